/*
 * Shows a paged list of questions loaded through ConsultService, and lets the user search them,
 * open one, or open the replies screen. Paged loads go through getUserList. onCreate asks for page
 * 1, a pull-down or a CONSULT_CENTER broadcast empties mList and asks for page 1 again, and a
 * pull-up asks for the next page up to maxPage. A search through setUserList replaces mList with
 * every match and moves page to maxPage. mList is the shared state: the adapter shows it and
 * onItemClick reads rows from it by position, while the count passed in as the consult extra shows
 * as a badge until a REVERT_READ broadcast hides it.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.QuestionAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.QuestionBean;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.EditTextClears;
import net.galtenex.yanbaba.opto.widget.NoScrollListView;

public class AskCentreActivity extends BaseActivity implements AdapterView.OnItemClickListener ,
		PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private NoScrollListView lvAskList;//问题列表
	private EditTextClears etSearch;  //搜索内容
	private TextView tv_commit;
	private Handler handler = new Handler();
	private ArrayList<QuestionBean> mList; //解析数据
	private QuestionAdapter adapter;
	private PullToRefreshScrollView pull_to_refresh_image;
	private FrameLayout fl_inner;
	private LinearLayout iv_return;
	private TextView tv_num;
	/**
	 * Next page to request. It starts at 1 and goes back to 1 on every reload; a failed load takes
	 * it back by one, and a search moves it to maxPage.
	 */
	private int page = 1;
	/**
	 * Last page number. Only the first successful paged reply sets it, and nothing updates it
	 * afterwards; pull-ups stop at it and a search copies it into page.
	 */
	private int maxPage;
	/**
	 * Lets only the first successful reply clear the list and read maxPage. Later replies append,
	 * except a page-1 reply, which clears the list first.
	 */
	private int one = 1;
	/**
	 * Count from the consult extra, 0 when the extra is absent. It is shown in tv_num when not 0
	 * and is handed on to AllRevertActivity when fl_inner is tapped.
	 */
	private int consult;
	/**
	 * Passed to ConsultService with every request. It is true for the first load from onCreate and
	 * for searches, and false for pulls and broadcast reloads.
	 */
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getUserList(page);
	}

	//咨询中心广播刷新列表
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same steps as onPullDownToRefresh: the visible list is emptied at once, then page 1
			// is asked for again.
			isShow = false;
			page = 1;
			mList.clear();
			adapter.notifyDataSetChanged();
			getUserList(1);
		}
	};
	//阅读消息后取消红点广播
	private BroadcastReceiver readBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tv_num.setVisibility(View.GONE);
		}
	};

	//初始化控件
	@Override
	public void initView() {
		setContentView(R.layout.activity_ask_centre);
		setTitle("咨询中心", "", false, 0, null);
		// Both receivers are registered here and removed in onDestroy, so each lives exactly as
		// long as this screen.
		IntentFilter filter = new IntentFilter("CONSULT_CENTER");
		registerReceiver(broadcastReceiver, filter);
		IntentFilter readfilter = new IntentFilter("REVERT_READ");
		registerReceiver(readBroadcastReceiver, readfilter);
		// This one list object is used by both request callbacks, both reload paths and
		// onItemClick.
		mList = new ArrayList<>();
		consult = getIntent().getIntExtra("consult", 0);

		lvAskList = (NoScrollListView)findViewById(R.id.nslv_evaluate);
		etSearch = (EditTextClears)findViewById(R.id.et_search);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		pull_to_refresh_image = (PullToRefreshScrollView)findViewById(R.id.pull_to_refresh_text);
		fl_inner = (FrameLayout) findViewById(R.id.fl_inner);
		iv_return = (LinearLayout) findViewById(R.id.iv_return);
		tv_num = (TextView) findViewById(R.id.tv_num);

		//上拉下拉刷新
		pull_to_refresh_image.setMode(PullToRefreshBase.Mode.BOTH);
		pull_to_refresh_image.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
		pull_to_refresh_image.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
		pull_to_refresh_image.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
		pull_to_refresh_image.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
		pull_to_refresh_image.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
		pull_to_refresh_image.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
		pull_to_refresh_image.setOnRefreshListener(this);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AskCentreActivity.this.finish();
			}
		});
		fl_inner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AskCentreActivity.this.context, AllRevertActivity.class);
				intent.putExtra("consult", consult);
				AskCentreActivity.this.startActivity(intent);
			}
		});

		lvAskList.setAdapter(adapter);
		lvAskList.setOnItemClickListener(this);
		adapter = new QuestionAdapter();
		lvAskList.setAdapter(adapter);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				String temp = s.toString();
				// Whitespace counts here. Typing only spaces shows the button, but setUserList
				// trims the text to empty and shows a toast instead of searching.
				if(temp.length() > 0){
					tv_commit.setVisibility(View.VISIBLE);
				}else {
					tv_commit.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_commit.setOnClickListener(this);

		// With consult 0 the badge keeps the visibility the layout gives it.
		if (consult != 0){
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(consult + "");
		}
	}
	//联网请求
	private void getUserList(int page) {
		RequestParams params = new RequestParams();
		// find is sent empty here. Only setUserList sends a search term, and that request sends no
		// page.
		params.addQueryStringParameter("find","");
		params.addQueryStringParameter("page",page+"");
		ConsultService.me.setUserList(context, isShow, params, new BaseService.ServiceBeanCallBack<ArrayList<QuestionBean>>() {

			@Override
			public void success(ArrayList<QuestionBean> obj) {
				if(one==1){
					one--;
					mList.clear();
					maxPage = Integer.parseInt(QuestionBean.getPage_num());
				} else if (page == 1) {
					// A reload's answer replaces the list too: another reload (a pull-down, or
					// the CONSULT_CENTER one) may still have been on its way.
					mList.clear();
				}
				mList.addAll(obj);
				adapter.setData(mList);
				pull_to_refresh_image.onRefreshComplete();
			}

			@Override
			public void erro(String failReason) {
				Toast.makeText(context, failReason, Toast.LENGTH_SHORT).show();
				// That page was not loaded: the next pull-up asks for it again.
				AskCentreActivity.this.page = page - 1;
				pull_to_refresh_image.onRefreshComplete();
			}
		});
	}
	//发送请求查找内容
	private void setUserList() {
		isShow = true;
		String find = etSearch.getText().toString().trim();
		if(find!=null && !"".equals(find)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("find", find);
			ConsultService.me.setUserList(context, isShow, params, new BaseService.ServiceBeanCallBack<ArrayList<QuestionBean>>() {

				@Override
				public void success(ArrayList<QuestionBean> obj) {
					mList.clear();
					mList.addAll(obj);
					adapter.setData(mList);
					// The search shows all it found (it sends no page): a pull-up has no more to
					// add, until a reload goes back to the pages of all questions.
					page = maxPage;
					pull_to_refresh_image.onRefreshComplete();
				}

				@Override
				public void erro(String failReason) {
					Toast.makeText(context, failReason, Toast.LENGTH_SHORT).show();
					pull_to_refresh_image.onRefreshComplete();
				}
			});
		}else{
			Toast.makeText(context, "请填写查找问题", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered, so these calls must
		// stay paired with the two registerReceiver calls in initView.
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(readBroadcastReceiver);
	}

	//点击事件
	@Override
	public void viewClick(View v) {
		// Only tv_commit is handled, and it starts the search.
		switch (v.getId()){
			case R.id.tv_commit:
				setUserList();
				break;

			default:
				break;
		}
	}

	//listView点击进入答疑详情界面并传递必要参数
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Extras are looked up by exact key, so these key strings, spelled as they stand, must
		// match the ones AnswerForAskActivity reads. position indexes mList, the same list the
		// adapter was last given.
		Intent intent = new Intent(this,AnswerForAskActivity.class);
		intent.putExtra("with_maps0",mList.get(position).getContentIcon0());
		intent.putExtra("with_maps1",mList.get(position).getContentIcon1());
		intent.putExtra("with_maps2",mList.get(position).getContentIcon2());
		intent.putExtra("with_maps3",mList.get(position).getContentIcon3());
		intent.putExtra("with_maps4",mList.get(position).getContentIcon4());
		intent.putExtra("with_maps5",mList.get(position).getContentIcon5());
		intent.putExtra("user_id", mList.get(position).getUserId());
		intent.putExtra("nicknam", mList.get(position).getUserName());
		intent.putExtra("update_at", mList.get(position).getTime());
		intent.putExtra("avatar", mList.get(position).getuIcon());
		intent.putExtra("id", mList.get(position).getUid());
		intent.putExtra("problem", mList.get(position).getContent());
		intent.putExtra("comment_numebr", mList.get(position).getComment_numebr());
		startActivity(intent);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		isShow = false;
		page = 1;
		// Clearing before the request empties the view at once; the page-1 reply then fills it
		// again.
		mList.clear();
		adapter.notifyDataSetChanged();
		getUserList(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		isShow = false;
		// page is increased before the check. With maxPage 3, pulls fetch pages 2 and 3; the next
		// pull makes page 4, shows the toast and takes page back to 3, so a pull that loads nothing
		// (also one before the first reply has given maxPage) skips no page.
		page++;
		if(page<=maxPage){
			getUserList(page);
		}else {
			page--;
			Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
			// The footer is closed one second later rather than inside this callback, so the
			// loading label stays up briefly alongside the toast.
			pull_to_refresh_image.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_to_refresh_image.onRefreshComplete();
				}
			}, 1000);
		}
	}
}
