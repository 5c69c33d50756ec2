/*
 * Shows the signed-in user's contact list, sorted by the spelling of each nickname, with a letter
 * side bar for jumping and a search box for filtering. onCreate builds the views and then loads
 * the contacts through ConsultService. The success callback rebuilds mList with sort letters,
 * sorts it, and reapplies the current search text. filterData is the one path that hands rows to
 * the adapter, both on load and on each keystroke. A DELETEUSER broadcast starts the same reload;
 * its receiver is registered in onCreate and removed in onDestroy.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.AddressListAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.VipBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.CharacterParser;
import net.galtenex.yanbaba.opto.util.EditTextClears;
import net.galtenex.yanbaba.opto.util.PinyinComparator;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.SideBar;

/**
 * 通讯录页面
 */
public class AddressListActivity extends BaseActivity {
	private ListView lvAddress;
	/**
	 * Full, sorted contact list from the last load; the adapter receives filtered views of it
	 * through filterData.
	 */
	private ArrayList<VipBean> mList;
	private SideBar lvAddressLetter;
	private AddressListAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private TextView dialog;
	/**
	 * Scratch value, used only inside filledData, for the current row's spelling.
	 */
	private String pinyin;
	private EditTextClears et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initViews();
		setAddressList();
		// Registered after the first load starts; it must stay paired with the unregister in
		// onDestroy, or the receiver outlives the activity.
		registerReceiver(deleteReceiver, new IntentFilter(ReceiveType.DELETEUSER));
	}

	// 详细资料页删除联系人后重新加载列表
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Reloads the whole list from the server instead of removing one row locally, so the
			// page matches the server after a delete.
			setAddressList();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}

	@Override
	public void initView() {

	}

	private void setAddressList() {
		RequestParams params = new RequestParams();
		// The stored login id is sent as user_id, so the list belongs to the signed-in account.
		params.addQueryStringParameter("user_id", PreferenceUtil.getValue("id",
				context));
		ConsultService.me.setAddressList(context, params,
				new BaseService.ServiceBeanCallBack<ArrayList<VipBean>>() {

					@Override
					public void success(ArrayList<VipBean> result) {
						// Cleared before refilling so that a reload replaces the rows instead of
						// appending duplicates.
						mList.clear();
						Log.e("result----",  result+"");
						mList.addAll(filledData(result));
						Collections.sort(mList, pinyinComparator);
						// Reapplies whatever is in the search box, so a reload after a delete
						// keeps the user's filter instead of showing every contact.
						filterData(et_search.getText().toString());
					}

					@Override
					public void erro(String failReason) {
						// On failure only the reason is shown, and mList and the adapter keep
						// their previous rows.
						Toast.makeText(AddressListActivity.this, failReason,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initViews() {
		setTitle("通讯录", "", false, 0, null);
		mList = new ArrayList<VipBean>();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		dialog = (TextView) findViewById(R.id.dialog);
		lvAddressLetter = (SideBar) findViewById(R.id.lv_address_letter);
		et_search = (EditTextClears) findViewById(R.id.et_search);
		lvAddress = (ListView) findViewById(R.id.lv_addres);
		adapter = new AddressListAdapter(this, mList);
		lvAddress.setAdapter(adapter);

		lvAddressLetter
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Maps the touched letter's first character to the first list position
						// with that sort letter; -1 means no contact falls under it, and then the
						// list does not scroll.
						int position = adapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							lvAddress.setSelection(position);
						}
					}
				});

		lvAddressLetter.setTextView(dialog);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every change of text, including clearing it, which brings back the
				// full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void viewClick(View v) {

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param filledData
	 * @return 带排序字母的新列表
	 */
	private ArrayList<VipBean> filledData(ArrayList<VipBean> filledData) {
		// Builds new VipBean copies instead of changing the received objects, adding the sort
		// letter that each row needs for grouping.
		ArrayList<VipBean> mSortList = new ArrayList<VipBean>();

		for (int i = 0; i < filledData.size(); i++) {
			VipBean sortModel = new VipBean();
			sortModel.setContact_way(filledData.get(i).getContact_way());
			sortModel.setEmail(filledData.get(i).getEmail());
			sortModel.setGender(filledData.get(i).getGender());
			sortModel.setAvatar(filledData.get(i).getAvatar());
			sortModel.setId(filledData.get(i).getId());
			sortModel.setNickname(filledData.get(i).getNickname());
			sortModel.setPositing(filledData.get(i).getPositing());
			sortModel.setMobile_phone(filledData.get(i).getMobile_phone());
			sortModel.setName(filledData.get(i).getName());
			sortModel.setUser_id(filledData.get(i).getUser_id());
			Log.e("所有的user_id----", filledData.get(i).getUser_id());
			Log.e("所有的user_id2----", sortModel.getUser_id());
			// Contacts without a nickname go under "#".
			if (TextUtils.isEmpty(filledData.get(i).getNickname())) {
				pinyin = "#";
			} else {
				pinyin = characterParser.getSelling(filledData.get(i)
						.getNickname());
			}
			// Only the first character of the spelling decides the group: a spelling starting with
			// "z" gives "Z", while one starting with a digit or symbol fails [A-Z] and falls into
			// "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		ArrayList<VipBean> filterDateList = new ArrayList<VipBean>();

		// An empty query uses mList itself rather than a copy, so the sort below reorders mList in
		// place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mList;
		} else {
			filterDateList.clear();
			for (VipBean sortModel : mList) {
				String name = sortModel.getNickname();
				// A row matches when its nickname contains the query or its spelling starts with
				// it; both tests compare the text as typed, and a row with a null nickname never
				// matches a non-empty query.
				if (name != null && (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.setData(filterDateList);
	}
}
