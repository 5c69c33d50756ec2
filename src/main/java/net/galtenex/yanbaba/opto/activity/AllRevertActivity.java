package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.AllRevertAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.AllRevertBean;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.service.PersonInfoService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

/**
 * 发布问题全部回复页面
 */
public class AllRevertActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pull_to_refresh_text;
	private AllRevertAdapter adapter;
	private int consult;
	/**
	 * Pages are 1-based; a pull-down or a "REVERT" broadcast resets this to 1, and a failed load
	 * takes it back by one.
	 */
	private int page = 1;
	private ArrayList<AllRevertBean> mList;
	private int maxPage;
	/**
	 * Starts at 1 and drops to 0 after the first response, so maxPage is read only once. Every
	 * page-1 response clears mList before adding its rows.
	 */
	private int one = 1;
	/**
	 * True only for the first load; every later request passes false.
	 */
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback writes into mList and the adapter, so both must exist before the response
		// arrives.
		getAllRevert(page);
	}

	private void getAllRevert(int page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id",
				PreferenceUtil.getValue("id", context));
		params.addQueryStringParameter("page", page + "");
		ConsultService.me.getAllRevert(context, isShow, params,
				new BaseService.ServiceTwoBeanCallBack<ArrayList<AllRevertBean>, String>() {

					@Override
					public void success(ArrayList<AllRevertBean> result,
							String s) {
						if (one == 1) {
							one--;
							mList.clear();
							// The second callback value is the page count; a non-numeric value
							// throws NumberFormatException.
							maxPage = Integer.parseInt(s);
						} else if (page == 1) {
							// A reload's answer replaces the list too: another page-1 request (the
							// first load or an earlier reload) may still have been on its way.
							mList.clear();
						}
						mList.addAll(result);
						adapter.notifyDataSetChanged();
						pull_to_refresh_text.onRefreshComplete();
					}

					@Override
					public void erro(String erro) {
						Toast.makeText(context, erro, Toast.LENGTH_SHORT)
								.show();
						// That page was not loaded: the next pull-up asks for it again.
						AllRevertActivity.this.page = page - 1;
						pull_to_refresh_text.onRefreshComplete();
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_allrevert);
		setTitle("全部回复", "", false, 0, null);
		consult = getIntent().getIntExtra("consult", 0);
		// Any "REVERT" broadcast reloads page 1. lookRevert sends one itself, so marking replies
		// read also refreshes this list.
		IntentFilter intentFilter = new IntentFilter("REVERT");
		registerReceiver(broadcastReceiver, intentFilter);
		mList = new ArrayList<AllRevertBean>();

		pull_to_refresh_text = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_text);
		// 设置上拉加载和下拉刷新
		pull_to_refresh_text.setMode(PullToRefreshBase.Mode.BOTH);
		pull_to_refresh_text.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉可以刷新");
		pull_to_refresh_text.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("数据刷新中");
		pull_to_refresh_text.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开立即刷新");

		pull_to_refresh_text.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉可以加载更多数据");
		pull_to_refresh_text.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载更多数据中...");
		pull_to_refresh_text.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开立即加载");
		// 上拉加载和下拉刷新监听
		pull_to_refresh_text.setOnRefreshListener(this);
		adapter = new AllRevertAdapter(context, mList);
		pull_to_refresh_text.setAdapter(adapter);
		pull_to_refresh_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int positions, long arg3) {
				// The refresh list counts its header as row 0, so one is subtracted: tapping the
				// first reply gives 1, which becomes index 0.
				int position = positions - 1;
				Intent intent = new Intent(AllRevertActivity.this,
						AnswerForAskActivity.class);
				intent.putExtra("with_maps0", mList.get(position).getWith_maps());
				intent.putExtra("user_id", mList.get(position).getUser_id());
				intent.putExtra("nicknam", mList.get(position).getNickname2());
				intent.putExtra("update_at", mList.get(position).getUpdate_at2());
				intent.putExtra("avatar", mList.get(position).getAvatar2());
				intent.putExtra("id", mList.get(position).getRevertId());
				intent.putExtra("problem", mList.get(position).getProblem());
				intent.putExtra("comment_numebr", "0");
				startActivity(intent);

			}
		});

		// A non-zero "consult" extra marks the replies as read when the screen opens.
		if (consult != 0) {
			lookRevert();
		}

	}

	private void lookRevert() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id",
				PreferenceUtil.getValue("id", context));
		PersonInfoService.me.lookRevert(context, params, new BaseService.ServiceCallBack() {

			@Override
			public void success() {
				sendBroadcast(new Intent("REVERT_READ"));
				sendBroadcast(new Intent("REVERT"));
			}

			@Override
			public void erro(String erro) {
				Toast.makeText(context, erro, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			isShow = false;
			mList.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			getAllRevert(page);
		}
	};

	@Override
	public void viewClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isShow = false;
		mList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		getAllRevert(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isShow = false;
		// Incremented before the check. For example, with maxPage 3, pulling after page 3 gives 4,
		// so only the toast appears, and the count goes back to 3: a pull that loads nothing (also
		// one before the first response has given maxPage) skips no page.
		page++;
		if (page <= maxPage) {
			getAllRevert(page);
		} else {
			page--;
			Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
			// When there is nothing more to load, the footer is closed one second later rather
			// than straight away.
			pull_to_refresh_text.postDelayed(new Runnable() {

				@Override
				public void run() {
					pull_to_refresh_text.onRefreshComplete();
				}
			}, 1000);
		}
	}

}
