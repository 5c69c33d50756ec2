/*
 * Lets an optometrist edit an existing eye-exam record that arrives in the launching Intent under
 * "detail", then sends the changes back to the server. onCreate builds the shared option popup and
 * calls initViews, which finds every view, registers click handlers, reads the record and calls
 * bindData to fill the fields and the image grid. Each tappable field opens the same
 * OptionsPopupWindow, loaded from the shared options1Items list and often filled through Add, and
 * writes the chosen item into its TextView. The submit view runs Updateopto, which turns the shown
 * labels into codes, packs the measurements into JSON, attaches new and kept images and posts
 * everything through ConsultService. The image lists mlist, oldlist and mlist2 are kept in step by
 * bindData, onActivityResult and the long-press delete dialog.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.OptpImaAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;
import net.galtenex.yanbaba.opto.widget.wheel.OptionsPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 验光师修改数据界面
 */
public class OptoDataDetail3Activity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener  {
	/**
	 * Request code that onItemClick passes to startActivityForResult and onActivityResult checks,
	 * so only results from the image selector are merged into the image lists.
	 */
	private static final int REQUEST_IMAGE = 100;// 从相册获取图片返回码
	/**
	 * Extra table rows that bindData and the purpose picker make visible only for the
	 * see-far-and-near purpose; nothing in this class hides them again once shown.
	 */
	private TableRow optp_ph_tablerow,optp_add_tablerow;
	/**
	 * Clears the caller's list and refills it with the fixed choices for one kind of measurement,
	 * in picker order, so index 0 is the entry preselected by setSelectOptions(0). Type 1 gives
	 * +20.00 down to -20.00 in 0.25 steps (161 items). Type 2 gives +6.00 to -6.00 in 0.25 steps
	 * (49). Type 3 gives 180 down to 0 in steps of 5 (37). Type 4 gives 20.0 up to 38.0 in 0.5
	 * steps (37). Type 5 gives 16 uneven values from 0.10 to 2.00. Type 6 gives 13.0 to 26.0 in
	 * 0.5 steps (27). Type 7 gives 0.00 to +4.00 in 0.25 steps (17). Any other type leaves the
	 * list empty.
	 */
	private void Add(int type ,ArrayList<String> options1Items)
	{
		// Clearing first matters because viewClick reuses one list for every picker; without it a
		// second tap would append another full copy and the picker would show every value twice.
		options1Items.clear();

	   // Callers in viewClick use type 1 for both sphere pairs, 2 for both cylinder pairs, 3 for
	   // both axis pairs, 4 for tvPdL/tvPdR, 5 for the naked-eye and both corrected pairs, 6 for
	   // tv_d_ph_l/tv_d_ph_r and 7 for tv_add_l/tv_add_r.
	   if(type==1)
	   {
		   // Signed values keep an explicit plus sign and two decimals and zero has no sign; the
		   // chosen string is written into the TextView and later sent unchanged by Updateopto, so
		   // the server receives exactly these spellings.
		   options1Items.add("+20.00");
		   options1Items.add("+19.75");
		   options1Items.add("+19.50");
		   options1Items.add("+19.25");
		   options1Items.add("+19.00");
		   options1Items.add("+18.75");
		   options1Items.add("+18.50");
		   options1Items.add("+18.25");
		   options1Items.add("+18.00");
		   options1Items.add("+17.75");
		   options1Items.add("+17.50");
		   options1Items.add("+17.25");
		   options1Items.add("+17.00");
		   options1Items.add("+16.75");
		   options1Items.add("+16.50");
		   options1Items.add("+16.25");
		   options1Items.add("+16.00");
		   options1Items.add("+15.75");
		   options1Items.add("+15.50");
		   options1Items.add("+15.25");
		   options1Items.add("+15.00");
		   options1Items.add("+14.75");
		   options1Items.add("+14.50");
		   options1Items.add("+14.25");
		   options1Items.add("+14.00");
		   options1Items.add("+13.75");
		   options1Items.add("+13.50");
		   options1Items.add("+13.25");
		   options1Items.add("+13.00");
		   options1Items.add("+12.75");
		   options1Items.add("+12.50");
		   options1Items.add("+12.25");
		   options1Items.add("+12.00");
		   options1Items.add("+11.75");
		   options1Items.add("+11.50");
		   options1Items.add("+11.25");
		   options1Items.add("+11.00");
		   options1Items.add("+10.75");
		   options1Items.add("+10.50");
		   options1Items.add("+10.25");
		   options1Items.add("+10.00");
		   options1Items.add("+9.75");
		   options1Items.add("+9.50");
		   options1Items.add("+9.25");
		   options1Items.add("+9.00");
		   options1Items.add("+8.75");
		   options1Items.add("+8.50");
		   options1Items.add("+8.25");
		   options1Items.add("+8.00");
		   options1Items.add("+7.75");
		   options1Items.add("+7.50");
		   options1Items.add("+7.25");
		   options1Items.add("+7.00");
		   options1Items.add("+6.75");
		   options1Items.add("+6.50");
		   options1Items.add("+6.25");
		   options1Items.add("+6.00");
		   options1Items.add("+5.75");
		   options1Items.add("+5.50");
		   options1Items.add("+5.25");
		   options1Items.add("+5.00");
		   options1Items.add("+4.75");
		   options1Items.add("+4.50");
		   options1Items.add("+4.25");
		   options1Items.add("+4.00");
		   options1Items.add("+3.75");
		   options1Items.add("+3.50");
		   options1Items.add("+3.25");
		   options1Items.add("+3.00");
		   options1Items.add("+2.75");
		   options1Items.add("+2.50");
		   options1Items.add("+2.25");
		   options1Items.add("+2.00");
		   options1Items.add("+1.75");
		   options1Items.add("+1.50");
		   options1Items.add("+1.25");
		   options1Items.add("+1.00");
		   options1Items.add("+0.75");
		   options1Items.add("+0.50");
		   options1Items.add("+0.25");
		   // Zero sits at index 80, the exact middle of the 161 entries, with 80 positive values
		   // above it and 80 negative values below.
		   options1Items.add("0.00");
		   options1Items.add("-0.25");
		   options1Items.add("-0.50");
		   options1Items.add("-0.75");
		   options1Items.add("-1.00");
		   options1Items.add("-1.25");
		   options1Items.add("-1.50");
		   options1Items.add("-1.75");
		   options1Items.add("-2.00");
		   options1Items.add("-2.25");
		   options1Items.add("-2.50");
		   options1Items.add("-2.75");
		   options1Items.add("-3.00");
		   options1Items.add("-3.25");
		   options1Items.add("-3.50");
		   options1Items.add("-3.75");
		   options1Items.add("-4.00");
		   options1Items.add("-4.25");
		   options1Items.add("-4.50");
		   options1Items.add("-4.75");
		   options1Items.add("-5.00");
		   options1Items.add("-5.25");
		   options1Items.add("-5.50");
		   options1Items.add("-5.75");
		   options1Items.add("-6.00");
		   options1Items.add("-6.25");
		   options1Items.add("-6.50");
		   options1Items.add("-6.75");
		   options1Items.add("-7.00");
		   options1Items.add("-7.25");
		   options1Items.add("-7.50");
		   options1Items.add("-7.75");
		   options1Items.add("-8.00");
		   options1Items.add("-8.25");
		   options1Items.add("-8.50");
		   options1Items.add("-8.75");
		   options1Items.add("-9.00");
		   options1Items.add("-9.25");
		   options1Items.add("-9.50");
		   options1Items.add("-9.75");
		   options1Items.add("-10.00");
		   options1Items.add("-10.25");
		   options1Items.add("-10.50");
		   options1Items.add("-10.75");
		   options1Items.add("-11.00");
		   options1Items.add("-11.25");
		   options1Items.add("-11.50");
		   options1Items.add("-11.75");
		   options1Items.add("-12.00");
		   options1Items.add("-12.25");
		   options1Items.add("-12.50");
		   options1Items.add("-12.75");
		   options1Items.add("-13.00");
		   options1Items.add("-13.25");
		   options1Items.add("-13.50");
		   options1Items.add("-13.75");
		   options1Items.add("-14.00");
		   options1Items.add("-14.25");
		   options1Items.add("-14.50");
		   options1Items.add("-14.75");
		   options1Items.add("-15.00");
		   options1Items.add("-15.25");
		   options1Items.add("-15.50");
		   options1Items.add("-15.75");
		   options1Items.add("-16.00");
		   options1Items.add("-16.25");
		   options1Items.add("-16.50");
		   options1Items.add("-16.75");
		   options1Items.add("-17.00");
		   options1Items.add("-17.25");
		   options1Items.add("-17.50");
		   options1Items.add("-17.75");
		   options1Items.add("-18.00");
		   options1Items.add("-18.25");
		   options1Items.add("-18.50");
		   options1Items.add("-18.75");
		   options1Items.add("-19.00");
		   options1Items.add("-19.25");
		   options1Items.add("-19.50");
		   options1Items.add("-19.75");
		   options1Items.add("-20.00");

	   }
	   else if(type==2)
	   {
		   options1Items.add("+6.00");
		   options1Items.add("+5.75");
		   options1Items.add("+5.50");
		   options1Items.add("+5.25");
		   options1Items.add("+5.00");
		   options1Items.add("+4.75");
		   options1Items.add("+4.50");
		   options1Items.add("+4.25");
		   options1Items.add("+4.00");
		   options1Items.add("+3.75");
		   options1Items.add("+3.50");
		   options1Items.add("+3.25");
		   options1Items.add("+3.00");
		   options1Items.add("+2.75");
		   options1Items.add("+2.50");
		   options1Items.add("+2.25");
		   options1Items.add("+2.00");
		   options1Items.add("+1.75");
		   options1Items.add("+1.50");
		   options1Items.add("+1.25");
		   options1Items.add("+1.00");
		   options1Items.add("+0.75");
		   options1Items.add("+0.50");
		   options1Items.add("+0.25");
		   // Zero sits at index 24 of these 49 entries, with 24 positive and 24 negative values
		   // around it.
		   options1Items.add("0.00");
		   options1Items.add("-0.25");
		   options1Items.add("-0.50");
		   options1Items.add("-0.75");
		   options1Items.add("-1.00");
		   options1Items.add("-1.25");
		   options1Items.add("-1.50");
		   options1Items.add("-1.75");
		   options1Items.add("-2.00");
		   options1Items.add("-2.25");
		   options1Items.add("-2.50");
		   options1Items.add("-2.75");
		   options1Items.add("-3.00");
		   options1Items.add("-3.25");
		   options1Items.add("-3.50");
		   options1Items.add("-3.75");
		   options1Items.add("-4.00");
		   options1Items.add("-4.25");
		   options1Items.add("-4.50");
		   options1Items.add("-4.75");
		   options1Items.add("-5.00");
		   options1Items.add("-5.25");
		   options1Items.add("-5.50");
		   options1Items.add("-5.75");
		   options1Items.add("-6.00");

	   }
	   else if(type==3)
	   {
		   // Highest value first: index 0 yields 180, index 18 yields 90 and the last index, 36,
		   // yields 0.
		   options1Items.add("180");
		   options1Items.add("175");
		   options1Items.add("170");
		   options1Items.add("165");
		   options1Items.add("160");
		   options1Items.add("155");
		   options1Items.add("150");
		   options1Items.add("145");
		   options1Items.add("140");
		   options1Items.add("135");
		   options1Items.add("130");
		   options1Items.add("125");
		   options1Items.add("120");
		   options1Items.add("115");
		   options1Items.add("110");
		   options1Items.add("105");
		   options1Items.add("100");
		   options1Items.add("95");
		   options1Items.add("90");
		   options1Items.add("85");
		   options1Items.add("80");
		   options1Items.add("75");
		   options1Items.add("70");
		   options1Items.add("65");
		   options1Items.add("60");
		   options1Items.add("55");
		   options1Items.add("50");
		   options1Items.add("45");
		   options1Items.add("40");
		   options1Items.add("35");
		   options1Items.add("30");
		   options1Items.add("25");
		   options1Items.add("20");
		   options1Items.add("15");
		   options1Items.add("10");
		   options1Items.add("5");
		   options1Items.add("0");

	   }
	   else if(type==4)
	   {
		   // Unlike the signed lists this one ascends, so the preselected index 0 is the smallest
		   // value, 20.0, and index k gives 20.0 + 0.5·k.
		   options1Items.add("20.0");
		   options1Items.add("20.5");
		   options1Items.add("21.0");
		   options1Items.add("21.5");
		   options1Items.add("22.0");
		   options1Items.add("22.5");
		   options1Items.add("23.0");
		   options1Items.add("23.5");
		   options1Items.add("24.0");
		   options1Items.add("24.5");
		   options1Items.add("25.0");
		   options1Items.add("25.5");
		   options1Items.add("26.0");
		   options1Items.add("26.5");
		   options1Items.add("27.0");
		   options1Items.add("27.5");
		   options1Items.add("28.0");
		   options1Items.add("28.5");
		   options1Items.add("29.0");
		   options1Items.add("29.5");
		   options1Items.add("30.0");
		   options1Items.add("30.5");
		   options1Items.add("31.0");
		   options1Items.add("31.5");
		   options1Items.add("32.0");
		   options1Items.add("32.5");
		   options1Items.add("33.0");
		   options1Items.add("33.5");
		   options1Items.add("34.0");
		   options1Items.add("34.5");
		   options1Items.add("35.0");
		   options1Items.add("35.5");
		   options1Items.add("36.0");
		   options1Items.add("36.5");
		   options1Items.add("37.0");
		   options1Items.add("37.5");
		   options1Items.add("38.0");

	   }
	   else if(type==5)
	   {
		   // The gaps widen as the values grow (0.10, 0.12, 0.15, 0.20 up to 1.20, 1.50, 2.00), so
		   // an index cannot be turned into a value by arithmetic; the listeners always read the
		   // string from the list.
		   options1Items.add("0.10");
		   options1Items.add("0.12");
		   options1Items.add("0.15");
		   options1Items.add("0.20");
		   options1Items.add("0.25");
		   options1Items.add("0.30");
		   options1Items.add("0.40");
		   options1Items.add("0.50");
		   options1Items.add("0.60");
		   options1Items.add("0.70");
		   options1Items.add("0.80");
		   options1Items.add("0.90");
		   options1Items.add("1.00");
		   options1Items.add("1.20");
		   options1Items.add("1.50");
		   options1Items.add("2.00");

	   }
	   else if(type==6)
	   {
		   // Ascending half steps: index k gives 13.0 + 0.5·k, so index 0 is 13.0 and index 26 is
		   // 26.0.
		   options1Items.add("13.0");
		   options1Items.add("13.5");
		   options1Items.add("14.0");
		   options1Items.add("14.5");
		   options1Items.add("15.0");
		   options1Items.add("15.5");
		   options1Items.add("16.0");
		   options1Items.add("16.5");
		   options1Items.add("17.0");
		   options1Items.add("17.5");
		   options1Items.add("18.0");
		   options1Items.add("18.5");
		   options1Items.add("19.0");
		   options1Items.add("19.5");
		   options1Items.add("20.0");
		   options1Items.add("20.5");
		   options1Items.add("21.0");
		   options1Items.add("21.5");
		   options1Items.add("22.0");
		   options1Items.add("22.5");
		   options1Items.add("23.0");
		   options1Items.add("23.5");
		   options1Items.add("24.0");
		   options1Items.add("24.5");
		   options1Items.add("25.0");
		   options1Items.add("25.5");
		   options1Items.add("26.0");

	   }
	   else if(type==7)
	   {
		   // Starts at 0.00 and rises, so the preselected entry adds nothing; index k is +0.25·k,
		   // for example index 8 is +2.00.
		   options1Items.add("0.00");
		   options1Items.add("+0.25");
		   options1Items.add("+0.50");
		   options1Items.add("+0.75");
		   options1Items.add("+1.00");
		   options1Items.add("+1.25");
		   options1Items.add("+1.50");
		   options1Items.add("+1.75");
		   options1Items.add("+2.00");
		   options1Items.add("+2.25");
		   options1Items.add("+2.50");
		   options1Items.add("+2.75");
		   options1Items.add("+3.00");
		   options1Items.add("+3.25");
		   options1Items.add("+3.50");
		   options1Items.add("+3.75");
		   options1Items.add("+4.00");

	   }
	}
	private RequestQueue rQueue;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Record received from the launching Intent; bindData reads every shown field from it and
	 * Updateopto takes its data_id, so it has to be present before the form is submitted.
	 */
	private OptoDataBean bean;

	/**
	 * One list shared by every picker: each viewClick case refills it before showing the popup,
	 * and each selection listener reads options1Items.get(index) when the user confirms. The list
	 * must therefore keep the shown items until the choice is made.
	 */
	private ArrayList<String> options1Items = new ArrayList<>();
	/**
	 * Single popup reused by all fields; each viewClick case replaces its picker data and its
	 * selection listener, so only the listener installed by the latest tap writes a value.
	 */
	OptionsPopupWindow pwOptions;

	/**
	 * 图片相关
	 */
	NoScrollGridView storeInfoIma;
	/**
	 * Built once in bindData over mlist; onActivityResult and the delete dialog change mlist and
	 * then call notifyDataSetChanged so the grid redraws.
	 */
	OptpImaAdapter adapter;
	/**
	 * Old entries from bindData come first, then selections appended by onActivityResult. Its size
	 * is also the position of the trailing add cell that onItemClick and onItemLongClick test
	 * against.
	 */
	ArrayList<String> mlist = new ArrayList<String>();// 图片绝对路径
	/**
	 * Same old images as the front of mlist, in the same order and at the same indexes, each cut
	 * to the text after its first 37 characters; Updateopto joins these into optist_pic_vachar.
	 */
	ArrayList<String> oldlist = new ArrayList<String>();// 旧图片路径
	ArrayList<String> mlist2 = new ArrayList<String>();// 新选择的图片路径

	private ImageView ivReturn;
	private TextView tvForm;
	private RelativeLayout rlDateTitle;
	private LinearLayout llDataDetail;
	/**
	 * tvName and tvNum are filled by bindData but get no click handler, so they always keep the
	 * record's values and are sent back unchanged.
	 */
	private TextView tvName, tvSex, tvAge, tvNum, tvProfession, tvMainEye, tvAim, tvTime, tvMedicalHistory,
    tvOptoHistory, tvNoHistory, tvNearOrNo;
	private TextView tvNakedR, tvNakedL;
	private TextView tvSphL, tvSphR, tvCylL, tvCylR, tvAxL, tvAxR, tvCvaL, tvCvaR;
	private TextView tvDSphL, tvDSphR, tvDCylL, tvDCylR, tvDAxL, tvDAxR, tvPdL, tvPdR, tvDCvaL, tvDCvaR;
	/**
	 * Filled from the bean's lun_pupil and lun_add values and sent back under the same key names
	 * inside the lun object.
	 */
	private TextView tv_d_ph_l, tv_d_ph_r, tv_add_l, tv_add_r;
	private LinearLayout llNoHistory;
	private TableLayout tlFormerData;

	/**
	 * Order matters here: setContentView has to run before initViews looks views up, and the popup
	 * has to exist before any click can reach viewClick.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_opto_data_detail );
		pwOptions = new OptionsPopupWindow( this );
		// Built from the base context and kept in a field for the lifetime of the activity.
		progressDialog = new CustomProgressDialog( getBaseContext() );
		// Volley queue created from the base context and kept in the rQueue field.
		rQueue = Volley.newRequestQueue( getBaseContext() );
		initViews();// 初始化view
	}

	@Override
	public void initView() {

	}

	/**
	 * Looks up every view, wires click handlers and only then reads the bean and binds it, because
	 * bindData writes into the views found here.
	 */
	private void initViews() {
		ivReturn = (ImageView) findViewById( R.id.iv_return );
		rlDateTitle = (RelativeLayout) findViewById( R.id.rl_date_title );
		tvName = (TextView) findViewById( R.id.tv_name );
		tvSex = (TextView) findViewById( R.id.tv_sex );
		tvAge = (TextView) findViewById( R.id.tv_age );
		tvNum = (TextView) findViewById( R.id.tv_num );
		tvProfession = (TextView) findViewById( R.id.tv_profession );
		tvMainEye = (TextView) findViewById( R.id.tv_main_eye );
		tvAim = (TextView) findViewById( R.id.tv_aim );
		tvMedicalHistory = (TextView) findViewById( R.id.tv_medical_history );
		tvOptoHistory = (TextView) findViewById( R.id.tv_opto_history );
		tvNoHistory = (TextView) findViewById( R.id.tv_no_history );
		tvNakedR = (TextView) findViewById( R.id.tv_naked_r );
		tvNakedL = (TextView) findViewById( R.id.tv_naked_l );
		llNoHistory = (LinearLayout) findViewById( R.id.ll_no_history );
		tvSphL = (TextView) findViewById( R.id.tv_sph_l );
		tvSphR = (TextView) findViewById( R.id.tv_sph_r );
		tvCylL = (TextView) findViewById( R.id.tv_cyl_l );
		tvCylR = (TextView) findViewById( R.id.tv_cyl_r );
		tvAxL = (TextView) findViewById( R.id.tv_ax_l );
		tvAxR = (TextView) findViewById( R.id.tv_ax_r );
		tvCvaL = (TextView) findViewById( R.id.tv_cva_l );
		tvCvaR = (TextView) findViewById( R.id.tv_cva_r );
		tlFormerData = (TableLayout) findViewById( R.id.tl_former_data );
		tvDSphL = (TextView) findViewById( R.id.tv_d_sph_l );
		tvDSphR = (TextView) findViewById( R.id.tv_d_sph_r );
		tvDCylL = (TextView) findViewById( R.id.tv_d_cyl_l );
		tvDCylR = (TextView) findViewById( R.id.tv_d_cyl_r );
		tvDAxL = (TextView) findViewById( R.id.tv_d_ax_l );
		tvDAxR = (TextView) findViewById( R.id.tv_d_ax_r );
		tvPdL = (TextView) findViewById( R.id.tv_pd_l );
		tvPdR = (TextView) findViewById( R.id.tv_pd_r );
		tvDCvaL = (TextView) findViewById( R.id.tv_d_cva_l );
		tvDCvaR = (TextView) findViewById( R.id.tv_d_cva_r );
		llDataDetail = (LinearLayout) findViewById( R.id.ll_data_detail );
		tvTime = (TextView) findViewById( R.id.tv_time );
		tvForm = (TextView) findViewById( R.id.tv_form );
		// The submit view is made visible for this screen; tapping it reaches the tv_form case of
		// viewClick, which calls Updateopto.
		tvForm.setVisibility(View.VISIBLE );
		tvNearOrNo = (TextView) findViewById( R.id.tv_near_or_no );
		tv_d_ph_l = (TextView) findViewById( R.id.tv_d_ph_l );
		tv_d_ph_r = (TextView) findViewById( R.id.tv_d_ph_r );
		tv_add_l = (TextView) findViewById( R.id.tv_add_l );
		tv_add_r = (TextView) findViewById( R.id.tv_add_r );
		storeInfoIma=(NoScrollGridView) findViewById( R.id.optp_info_ima );
		optp_ph_tablerow=(TableRow) findViewById( R.id.optp_ph_tablerow );
		optp_add_tablerow=(TableRow) findViewById( R.id.optp_add_tablerow );

		// Every view registered below has a matching case in viewClick keyed by its id; views left
		// out, such as tvName and tvNum, cannot be edited on this screen.
		tv_d_ph_l.setOnClickListener( this );
		tv_d_ph_r.setOnClickListener( this );
		tv_add_l.setOnClickListener( this );
		tv_add_r.setOnClickListener( this );

		ivReturn.setOnClickListener( this );
		tvAim.setOnClickListener( this );
		tvMedicalHistory.setOnClickListener( this );
		tvOptoHistory.setOnClickListener( this );
		tvMainEye.setOnClickListener( this );
		tvNakedL.setOnClickListener( this );
		tvNakedR.setOnClickListener( this );
		tvDSphL.setOnClickListener( this );
		tvDSphR.setOnClickListener( this );
		tvDCvaL.setOnClickListener( this );
		tvDCvaR.setOnClickListener( this );
		tvDCylL.setOnClickListener( this );
		tvDCylR.setOnClickListener( this );
		tvDAxL.setOnClickListener( this );
		tvDAxR.setOnClickListener( this );
		tvPdL.setOnClickListener( this );
		tvPdR.setOnClickListener( this );
		tvSex.setOnClickListener( this );
		tvAge.setOnClickListener( this );
		tvProfession.setOnClickListener( this );
		tvSphL.setOnClickListener( this );
		tvSphR.setOnClickListener( this );
		tvCylL.setOnClickListener( this );
		tvCylR.setOnClickListener( this );
		tvAxL.setOnClickListener( this );
		tvAxR.setOnClickListener( this );
		tvCvaL.setOnClickListener( this );
		tvCvaR.setOnClickListener( this );
		tvForm.setOnClickListener( this );

		// getParcelableExtra returns null when the extra is absent; bindData then skips
		// everything, leaving all fields empty and the grid without an adapter.
		bean = getIntent().getParcelableExtra( "detail" );
		bindData();
	}

	/**
	 * Copies the record into the views, chooses which sections show from the purpose and history
	 * values, and rebuilds the image lists that the grid and Updateopto depend on. It adds to
	 * mlist and oldlist without clearing them, so a second call would duplicate every image.
	 */
	private void bindData() {
		//修改数据界面之前绑定数据
		if (bean != null) {
			tvName.setText( bean.getOptoName() );
			tvTime.setText( bean.getTime() );
			tvSex.setText( bean.getSex() );
			tvAge.setText( bean.getAge() );
			tvNum.setText( bean.getSerialNumber() );
			tvProfession.setText( bean.getProfession() );
			tvMainEye.setText( bean.getMainEye() );
			tvAim.setText( bean.getGlasses() );

			// The distance label changes only for the two single-distance purposes; for the
			// far-and-near value the label keeps its layout text and the two extra rows are shown
			// instead, and any other value changes nothing.
			if("看远清晰".equals(bean.getGlasses())){
				tvNearOrNo.setText( "远用光度" );
			}else if ("看近清晰".equals(bean.getGlasses())) {
				tvNearOrNo.setText( "近用光度" );
			}else if(( "看远看近清晰" ).equals( bean.getGlasses() )){
				// Both rows are revealed together, so the pupil and add fields can be edited only
				// in this mode, though Updateopto sends their values in every mode.
				optp_ph_tablerow.setVisibility(View.VISIBLE );
				optp_add_tablerow.setVisibility(View.VISIBLE  );
			}

			tvMedicalHistory.setText( bean.getEye_history() );
			tvOptoHistory.setText( bean.getOpticians() );
			// Only the exact value "有" shows the former-data table; null, empty or any other text
			// shows the no-history block instead.
			if ("有".equals( bean.getOpticians() )) {
				llNoHistory.setVisibility( View.GONE );
				tvNoHistory.setVisibility( View.GONE );
				tlFormerData.setVisibility( View.VISIBLE );
			} else {
				llNoHistory.setVisibility( View.VISIBLE );
				tvNoHistory.setVisibility( View.VISIBLE );
				tlFormerData.setVisibility( View.GONE );
			}
			// Text is set as stored, with no check against the picker lists, so a stored value
			// that no picker offers still shows and is sent back unchanged unless edited.
			tvNakedR.setText( bean.getNakedEyeR() );
			tvNakedL.setText( bean.getNakedEyeL() );

			// The od getters fill the first measurement table and the lun getters below fill the
			// second; Updateopto reads the same views back under matching od_ and lun_ keys.
			tvSphL.setText( bean.getOdSphericalL() );
			tvSphR.setText( bean.getOdSphericalR() );
			tvCylL.setText( bean.getOdLenticularL() );
			tvCylR.setText( bean.getOdLenticularR() );
			tvAxL.setText( bean.getOdAxialL() );
			tvAxR.setText( bean.getOdAxialR() );
			tvCvaL.setText( bean.getOdRedressL() );
			tvCvaR.setText( bean.getOdRedressR() );

			// These second-table fields are bound whatever the history value is; only the first
			// table's visibility depends on it.
			tvDSphL.setText( bean.getLunSphericalL() );
			tvDSphR.setText( bean.getLunSphericalR() );
			tvDCylL.setText( bean.getLunLenticularL() );
			tvDCylR.setText( bean.getLunLenticularR() );
			tvDAxL.setText( bean.getLunAxialL() );
			tvDAxR.setText( bean.getLunAxialR() );
			tvPdL.setText( bean.getLunIpdL() );
			tvPdR.setText( bean.getLunIpdR() );
			tvDCvaL.setText( bean.getLunRedressL() );
			tvDCvaR.setText( bean.getLunRedressR() );
			// These four fields are filled even while their rows are hidden, which keeps their
			// values for Updateopto.
			tv_d_ph_l.setText( bean.getLun_pupil_l() );
			tv_d_ph_r.setText( bean.getLun_pupil_r() );
			tv_add_l.setText( bean.getLun_add_l() );
			tv_add_r.setText( bean.getLun_add_r() );

			/**
			 * 绑定就数据第一步：解析旧图片 第二步：截取图片字符 第三步：将图片添加到集合里 第四步：绑定图片 第四步：显示
			 * */
			if(bean.getOptist_pic5()!=null &&!StringUtil.isEmpty( bean.getOptist_pic5())) {
				// 第三步：将图片添加到集合里
				mlist.add( bean.getOptist_pic0() );
				// The chain tests slots from pic5 down and acts on the highest non-empty one,
				// copying that slot and every lower slot without testing the lower ones. Example:
				// pic0 to pic2 set and pic3 to pic5 empty falls through to the pic2 branch, giving
				// three entries in both mlist and oldlist.
				mlist.add( bean.getOptist_pic1() );
				mlist.add( bean.getOptist_pic2() );
				mlist.add( bean.getOptist_pic3() );
				mlist.add( bean.getOptist_pic4() );
				mlist.add( bean.getOptist_pic5() );
				//第二步：截取图片字符
				oldlist.add( bean.getOptist_pic0().substring( 37, bean.getOptist_pic0().length() ) );
				// Each kept image is stored again without its first 37 characters, so every value
				// reaching this line needs at least 37 characters; a 45-character value leaves its
				// last 8 characters.
				oldlist.add( bean.getOptist_pic1().substring( 37, bean.getOptist_pic1().length() ) );
				oldlist.add( bean.getOptist_pic2().substring( 37, bean.getOptist_pic2().length() ) );
				oldlist.add( bean.getOptist_pic3().substring( 37, bean.getOptist_pic3().length() ) );
				oldlist.add( bean.getOptist_pic4().substring( 37, bean.getOptist_pic4().length() ) );
				oldlist.add( bean.getOptist_pic5().substring( 37, bean.getOptist_pic5().length() ) );
			}else if (bean.getOptist_pic4()!=null &&!StringUtil.isEmpty( bean.getOptist_pic4())){
				// 第三步：将图片添加到集合里
				mlist.add( bean.getOptist_pic0() );
				// pic4 is the highest non-empty slot in this branch, giving five entries in each
				// list.
				mlist.add( bean.getOptist_pic1() );
				mlist.add( bean.getOptist_pic2() );
				mlist.add( bean.getOptist_pic3() );
				mlist.add( bean.getOptist_pic4() );
				//第二步：截取图片字符
				oldlist.add( bean.getOptist_pic0().substring( 37, bean.getOptist_pic0().length() ) );
				oldlist.add( bean.getOptist_pic1().substring( 37, bean.getOptist_pic1().length() ) );
				oldlist.add( bean.getOptist_pic2().substring( 37, bean.getOptist_pic2().length() ) );
				oldlist.add( bean.getOptist_pic3().substring( 37, bean.getOptist_pic3().length() ) );
				oldlist.add( bean.getOptist_pic4().substring( 37, bean.getOptist_pic4().length() ) );
			}else if (bean.getOptist_pic3()!=null &&!StringUtil.isEmpty( bean.getOptist_pic3())){
				// 第三步：将图片添加到集合里
				mlist.add( bean.getOptist_pic0() );
				// pic3 is the highest non-empty slot in this branch, giving four entries in each
				// list.
				mlist.add( bean.getOptist_pic1() );
				mlist.add( bean.getOptist_pic2() );
				mlist.add( bean.getOptist_pic3() );
				//第二步：截取图片字符
				oldlist.add( bean.getOptist_pic0().substring( 37, bean.getOptist_pic0().length() ) );
				oldlist.add( bean.getOptist_pic1().substring( 37, bean.getOptist_pic1().length() ) );
				oldlist.add( bean.getOptist_pic2().substring( 37, bean.getOptist_pic2().length() ) );
				oldlist.add( bean.getOptist_pic3().substring( 37, bean.getOptist_pic3().length() ) );
			}else if (bean.getOptist_pic2()!=null &&!StringUtil.isEmpty( bean.getOptist_pic2())){
				// 第三步：将图片添加到集合里
				mlist.add( bean.getOptist_pic0() );
				// pic2 is the highest non-empty slot in this branch, giving three entries in each
				// list.
				mlist.add( bean.getOptist_pic1() );
				mlist.add( bean.getOptist_pic2() );
				//第二步：截取图片字符
				oldlist.add( bean.getOptist_pic0().substring( 37, bean.getOptist_pic0().length() ) );
				oldlist.add( bean.getOptist_pic1().substring( 37, bean.getOptist_pic1().length() ) );
				oldlist.add( bean.getOptist_pic2().substring( 37, bean.getOptist_pic2().length() ) );
			}else if (bean.getOptist_pic1()!=null &&!StringUtil.isEmpty( bean.getOptist_pic1())){
				// 第三步：将图片添加到集合里
				mlist.add( bean.getOptist_pic0() );
				// pic1 is the highest non-empty slot in this branch, giving two entries in each
				// list; when all six slots are empty both lists stay empty and the grid shows only
				// its add cell.
				mlist.add( bean.getOptist_pic1() );
				//第二步：截取图片字符
				oldlist.add( bean.getOptist_pic0().substring( 37, bean.getOptist_pic0().length() ) );
				oldlist.add( bean.getOptist_pic1().substring( 37, bean.getOptist_pic1().length() ) );
			}else if (bean.getOptist_pic0()!=null &&!StringUtil.isEmpty( bean.getOptist_pic0())){
				// 第三步：将图片添加到集合里
				mlist.add( bean.getOptist_pic0() );
				//第二步：截取图片字符
				oldlist.add( bean.getOptist_pic0().substring( 37, bean.getOptist_pic0().length() ) );
			}
			storeInfoIma.setOnItemClickListener( this );
			// Both grid listeners are this activity: a tap on the trailing cell opens the selector
			// and a long press on an image offers to delete it.
			storeInfoIma.setOnItemLongClickListener( this );
			//老用户数据详情
			adapter = new OptpImaAdapter( this,
					mlist,"opto3" );
			// 第四步：绑定图片
			storeInfoIma.setAdapter( adapter );
		}
	}
	/**
	 * Comma-joined oldlist built in Updateopto; being a field, it keeps its last value between
	 * submits.
	 */
	String value;

	/**
	 * Checks the name, turns picker labels into the numeric codes the request carries, nests the
	 * measurements into JSON and posts everything together with the image lists. Only an empty
	 * name stops it; any unrecognised label falls back to a default code rather than failing.
	 */
	private void Updateopto() {
		String TvName = tvName.getText().toString();
		// tvName has no picker, so it is empty only when the record's name was empty or missing.
		if ("".equals( TvName )) {
			ToastUtil.getNormalToast( this, "用户名不能为空哦！" );
		} else {
			// These texts are read before the mappings below overwrite the local variables with
			// codes; the TextViews themselves keep their labels.
			String TvSex = tvSex.getText().toString();
			String TvAge = tvAge.getText().toString();
			String TvNum = tvNum.getText().toString();
			String TvProfession = tvProfession.getText().toString();
			String TvAim = tvAim.getText().toString();
			String TvMedicalHistory = tvMedicalHistory.getText().toString();
			String TvOptoHistory = tvOptoHistory.getText().toString();
			String TvMainEye = tvMainEye.getText().toString();
			// Each label-to-code map follows the order of its picker list in viewClick; unmatched
			// text, such as an empty field, becomes "0" here.
			if ("男".equals( TvSex )) {
				TvSex = "0";
			} else if ("女".equals( TvSex )) {
				TvSex = "1";
			} else {
				TvSex = "0";
			}
			// Picker order gives the codes: "1-13" is 0 through "45岁以上" is 4, and anything else
			// also becomes 0.
			if ("1-13".equals( TvAge )) {
				TvAge = "0";
			} else if ("14-24".equals( TvAge )) {
				TvAge = "1";
			} else if ("25-35".equals( TvAge )) {
				TvAge = "2";
			} else if ("36-45".equals( TvAge )) {
				TvAge = "3";
			} else if ("45岁以上".equals( TvAge )) {
				TvAge = "4";
			} else {
				TvAge = "0";
			}
			// Unmatched professions default to "5", the same code the last picker entry "其他"
			// reaches.
			if ("医生教师".equals( TvProfession )) {
				TvProfession = "0";
			} else if ("学生".equals( TvProfession )) {
				TvProfession = "1";
			} else if ("商务人士".equals( TvProfession )) {
				TvProfession = "2";
			} else if ("驾驶员".equals( TvProfession )) {
				TvProfession = "3";
			} else if ("高空作业者".equals( TvProfession ) || "高工作业者".equals( TvProfession )) {
				TvProfession = "4";
			} else {
				TvProfession = "5";
			}
			// Main eye: left is 0, right is 1, anything else is 0.
			if ("左".equals( TvMainEye )) {
				TvMainEye = "0";
			} else if ("右".equals( TvMainEye )) {
				TvMainEye = "1";
			} else {
				TvMainEye = "0";
			}
			// Codes 0, 1 and 2 follow the order of the purpose picker entries; an unmatched value
			// is sent as 0.
			if ("看远清晰".equals( TvAim )) {
				TvAim = "0";
			} else if ("看近清晰".equals( TvAim )) {
				TvAim = "1";
			} else if ("看远看近清晰".equals( TvAim )) {
				TvAim = "2";
			}else {
				TvAim = "0";
			}
			// Medical history: "无" is 0, "有" is 1, anything else is 0.
			if ("无".equals( TvMedicalHistory )) {
				TvMedicalHistory = "0";
			} else if ("有".equals( TvMedicalHistory )) {
				TvMedicalHistory = "1";
			} else {
				TvMedicalHistory = "0";
			}
			// Same mapping as medical history, applied to the former-prescription answer that also
			// drives the table visibility.
			if ("无".equals( TvOptoHistory )) {
				TvOptoHistory = "0";
			} else if ("有".equals( TvOptoHistory )) {
				TvOptoHistory = "1";
			} else {
				TvOptoHistory = "0";
			}

			// Measurement text is sent exactly as shown, with no parsing, so an empty field goes
			// out as an empty string.
			String TvNakedR = tvNakedR.getText().toString();
			String TvNakedL = tvNakedL.getText().toString();
			String TvSphL = tvSphL.getText().toString();
			String TvSphR = tvSphR.getText().toString();
			String TvCylL = tvCylL.getText().toString();
			String TvCylR = tvCylR.getText().toString();
			String TvAxL = tvAxL.getText().toString();
			String TvAxR = tvAxR.getText().toString();
			String TvCvaL = tvCvaL.getText().toString();
			String TvCvaR = tvCvaR.getText().toString();
			// odObject carries 10 keys paired as _l/_r, matching the od getters that bindData used
			// to fill the same views.
			JSONObject odObject = new JSONObject();
			try {
				odObject.put( "naked_eye_r", TvNakedR );
				odObject.put( "naked_eye_l", TvNakedL );
				odObject.put( "od_spherical_l", TvSphL );
				odObject.put( "od_spherical_r", TvSphR );
				odObject.put( "od_lenticular_l", TvCylL );
				odObject.put( "od_lenticular_r", TvCylR );
				odObject.put( "od_axial_l", TvAxL );
				odObject.put( "od_axial_r", TvAxR );
				odObject.put( "od_redress_l", TvCvaL );
				odObject.put( "od_redress_r", TvCvaR );
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Second-table values are read the same way, from the views bindData filled with the
			// lun getters.
			String TvDSphL = tvDSphL.getText().toString();
			String TvDSphR = tvDSphR.getText().toString();
			String TvDCylL = tvDCylL.getText().toString();
			String TvDCylR = tvDCylR.getText().toString();
			String TvDAxL = tvDAxL.getText().toString();
			String TvDAxR = tvDAxR.getText().toString();
			String TvPdL = tvPdL.getText().toString();
			String TvPdR = tvPdR.getText().toString();
			String TvDCvaL = tvDCvaL.getText().toString();
			String TvDCvaR = tvDCvaR.getText().toString();
			// Pupil and add values are read even when their rows are hidden, so the stored or
			// last-picked values are always sent.
			String lun_pupil_l=tv_d_ph_l.getText().toString();
			String lun_pupil_r=tv_d_ph_r.getText().toString();
			String lun_add_l=tv_add_l.getText().toString();
			String lun_add_r=tv_add_r.getText().toString();
			// lunObject carries 14 keys, the 10 second-table fields plus the pupil and add pairs.
			JSONObject lunObject = new JSONObject();
			try {
				lunObject.put( "lun_spherical_l", TvDSphL );
				lunObject.put( "lun_spherical_r", TvDSphR );
				lunObject.put( "lun_lenticular_l", TvDCylL );
				lunObject.put( "lun_lenticular_r", TvDCylR );
				lunObject.put( "lun_axial_l", TvDAxL );
				lunObject.put( "lun_axial_r", TvDAxR );
				lunObject.put( "lun_ipd_l", TvPdL );
				lunObject.put( "lun_ipd_r", TvPdR );
				lunObject.put( "lun_redress_l", TvDCvaL );
				lunObject.put( "lun_redress_r", TvDCvaR );
				lunObject.put( "lun_pupil_l", lun_pupil_l );
				lunObject.put( "lun_pupil_r", lun_pupil_r );
				lunObject.put( "lun_add_l", lun_add_l );
				lunObject.put( "lun_add_r", lun_add_r );
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Resulting optist_data shape is {"od":{...},"lun":{...}}, sent as one string
			// parameter.
			JSONObject optoDataObject = new JSONObject();
			try {
				optoDataObject.put( "od", odObject );
				optoDataObject.put( "lun", lunObject );
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Form fields go as body parameters; optist_id is read from stored preferences under
			// "id" and data_id from the bean, which has to be set by now.
			RequestParams params = new RequestParams();
			params.addBodyParameter( "optist_id", PreferenceUtil.getValue( "id", OptoDataDetail3Activity.this ) );
			params.addBodyParameter( "data_id", bean.getData_id() );
			params.addBodyParameter( "sex", TvSex );
			params.addBodyParameter( "age", TvAge );
			params.addBodyParameter( "serial_number", TvNum );
			params.addBodyParameter( "profession", TvProfession );
			params.addBodyParameter( "main_eye", TvMainEye );
			params.addBodyParameter( "glasses", TvAim );
			params.addBodyParameter( "eye_history", TvMedicalHistory );
			params.addBodyParameter( "opticians", TvOptoHistory );
			// The nested JSON travels as its toString() text, so the server receives one string
			// rather than separate fields.
			params.addBodyParameter( "optist_data", optoDataObject.toString() );

			// 新选择的图片去掉"file://"前缀后作为文件上传
			if (mlist2.size()>0){
				for (int i=0;i<mlist2.size();i++){
					params.addBodyParameter( "optist"+i, new File(mlist2.get(i).toString().substring(7,mlist2.get(i).toString().length())));
					System.out.println("**mlist2**"+mlist2.get(i).toString() );
				}
			}
			//旧图片路径以逗号拼接后上传
			if(oldlist.size()>0){
				// Builds a comma list: oldlist [a, b, c] gives "a,b,c". When oldlist is empty the
				// parameter is left out of the request.
				for(int i=0;i<oldlist.size();i++){
					if(i==0){
						value=oldlist.get( i ).toString();
					}else {
						value=value+","+oldlist.get( i ).toString();
					}
				}
				System.out.println("**oldlist**" +value);
				// Sends the short names of kept images; images deleted in the dialog are no longer
				// in oldlist and so are absent here.
				params.addBodyParameter( "optist_pic_vachar", value);
			}
			System.out.println( "**params**" + params );

			// On success: toast, close this screen and broadcast ReceiveType.UPDATAOPTO so
			// receivers elsewhere can reload. finish() only schedules the close, so the broadcast
			// after it still goes out. On error the service's message is shown and the screen
			// stays open for another try.
			ConsultService.me.UpdateOpto(this, params, new BaseService.ServiceCallBack() {
				@Override
				public void success() {
					ToastUtil.getNormalToast( OptoDataDetail3Activity.this, "修改成功" );
					OptoDataDetail3Activity.this.finish();
					Intent dataIntent = new Intent();
					dataIntent.setAction( ReceiveType.UPDATAOPTO );
					OptoDataDetail3Activity.this.sendBroadcast(dataIntent );
				}

				@Override
				public void erro(String erro) {
					// The service's message is shown as given; the entered values stay in the
					// views, so resubmitting needs no re-entry.
					Toast.makeText( OptoDataDetail3Activity.this, erro, Toast.LENGTH_SHORT ).show();
				}
			} );
		}
	}

	/**
	 * Dispatches on the tapped view's id. Every picker case follows the same steps: refill
	 * options1Items, hand it to the popup, preselect index 0, show it at the bottom of
	 * llDataDetail and install a listener that copies the chosen entry into that field's TextView.
	 */
	@Override
	public void viewClick( View v ) {

		switch (v.getId()) {
		// Closes without saving; no request is sent and nothing is broadcast.
		case R.id.iv_return:
			finish();
			break;
		// Submit: all checks and the request happen in Updateopto.
		case R.id.tv_form:
			Updateopto();
			break;
		case R.id.tv_sex:
			options1Items.clear();
			options1Items.add( "男" );
			options1Items.add( "女" );
			// setPicker is called only after the list is refilled, so the popup shows the choices
			// for this field.
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			// The listener reads options1Items at choice time, not a copy taken now; because every
			// tap refills the list before showing the popup, the index still matches the items
			// shown.
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvSex.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_age:
			// Same five age bands, in the same order, that Updateopto maps to codes 0 to 4.
			options1Items.clear();
			options1Items.add( "1-13" );
			options1Items.add( "14-24" );
			options1Items.add( "25-35" );
			options1Items.add( "36-45" );
			options1Items.add( "45岁以上" );
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvAge.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_profession:
			// Six entries whose positions match profession codes 0 to 5 in Updateopto.
			options1Items.clear();
			options1Items.add( "医生教师" );
			options1Items.add( "学生" );
			options1Items.add( "商务人士" );
			options1Items.add( "驾驶员" );
			options1Items.add( "高空作业者" );
			options1Items.add( "其他" );
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvProfession.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_main_eye:
			// Two entries matching main-eye codes 0 and 1.
			options1Items.clear();
			options1Items.add( "左" );
			options1Items.add( "右" );
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvMainEye.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_aim:
			// Three purposes whose order gives codes 0, 1 and 2 in Updateopto and whose text
			// drives the label and extra rows below.
			options1Items.clear();
			options1Items.add( "看远清晰" );
			options1Items.add( "看近清晰" );
			options1Items.add( "看远看近清晰" );
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					// Choosing the far-and-near purpose shows the extra rows; picking a
					// single-distance purpose later relabels the header but leaves those rows
					// visible.
					tvAim.setText( options1Items.get( options1 ) );
					// 根据选择的配镜目的(看远/看近/看远看近)切换标题栏文字或显示附加行
					if ("看远清晰".equals( options1Items.get( options1 ) )) {
						tvNearOrNo.setText( "远用光度" );
					} else if ("看近清晰".equals( options1Items.get( options1 ) )) {
						tvNearOrNo.setText( "近用光度" );
					} else if (("看远看近清晰").equals( options1Items.get( options1 ) )) {
						optp_ph_tablerow.setVisibility(View.VISIBLE );
						optp_add_tablerow.setVisibility(View.VISIBLE  );
					}
				}
			} );
			break;
		case R.id.tv_medical_history:
			// Same two answers, in the same order, as the former-prescription picker; Updateopto
			// maps them to 0 and 1.
			options1Items.clear();
			options1Items.add( "无" );
			options1Items.add( "有" );
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvMedicalHistory.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_opto_history:
			// Besides setting the text, this picker's listener switches between the former-data
			// table and the no-history block.
			options1Items.clear();
			options1Items.add( "无" );
			options1Items.add( "有" );
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					// Text is set first so the visibility switch below and a later submit see the
					// same answer.
					tvOptoHistory.setText( options1Items.get( options1 ) );

					// The visibility checks make the switch idempotent: choosing the same answer
					// twice leaves the layout as it is.
					if (("有").equals( options1Items.get( options1 ) )) {
						if (llNoHistory.getVisibility() == View.VISIBLE) {
							llNoHistory.setVisibility( View.GONE );
							tvNoHistory.setVisibility( View.GONE );
							tlFormerData.setVisibility( View.VISIBLE );
						}
					} else {
						if (llNoHistory.getVisibility() == View.GONE) {
							llNoHistory.setVisibility( View.VISIBLE );
							tvNoHistory.setVisibility( View.VISIBLE );
							tlFormerData.setVisibility( View.GONE );
						}
					}
				}
			} );
			break;

		case R.id.tv_naked_r:
			// Naked-eye fields use the 16 acuity values of type 5, the same list as the
			// corrected-acuity fields.
			Add(5,options1Items);
			//获取裸眼视力右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvNakedR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_naked_l:
			Add(5,options1Items);
			//获取裸眼视力左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvNakedL.setText( options1Items.get( options1 ) );
				}
			} );

			break;

       case R.id.tv_sph_l:
		   // Left and right cases differ only in the TextView the listener writes; keep each pair
		   // in step when changing one side.
		   Add(1,options1Items);
			//获取自觉球镜左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvSphL.setText( options1Items.get( options1 ) );
				}
			} );

			break;
		case R.id.tv_sph_r:
			Add(1,options1Items);
			//获取自觉球镜右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvSphR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_cyl_l:
			// Cylinder choices span only ±6.00, narrower than the ±20.00 sphere range, with zero
			// at index 24.
			Add(2,options1Items);
			//获取自觉柱镜左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvCylL.setText( options1Items.get( options1 ) );
				}
			} );

			break;
		case R.id.tv_cyl_r:
			Add(2,options1Items);
			//获取自觉柱镜右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvCylR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_ax_l:
			// Axis picker index 0 is 180; for example selecting index 18 writes 90.
			Add(3,options1Items);
			//获取自觉轴位左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvAxL.setText( options1Items.get( options1 ) );
				}
			} );

			break;
		case R.id.tv_ax_r:
			Add(3,options1Items);
			//获取自觉轴位右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvAxR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_cva_l:
			// Corrected acuity reuses the type 5 list, so its preselected entry is 0.10.
			Add(5,options1Items);
			//获取自觉矫正左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvCvaL.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_cva_r:
			Add(5,options1Items);
			//获取自觉矫正右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvCvaR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		// Second-table fields reuse the same value sets as the first table: sphere type 1,
		// cylinder 2, axis 3, acuity 5.
		case R.id.tv_d_sph_l:
			Add(1,options1Items);
			//获取散瞳球镜左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvDSphL.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_d_sph_r:
			Add(1,options1Items);
			//获取散瞳球镜右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvDSphR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_d_cyl_l:
			Add(2,options1Items);
			//获取散瞳柱镜左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvDCylL.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_d_cyl_r:
			Add(2,options1Items);
			//获取散瞳柱镜右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvDCylR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_d_ax_l:
			// Same 37 axis values as the first table, from 180 down to 0.
			Add(3,options1Items);
			//获取散瞳轴位左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvDAxL.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_d_ax_r:
			Add(3,options1Items);
			//获取散瞳轴位右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvDAxR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_pd_l:
			// Index k writes 20.0 + 0.5·k, for example index 4 gives 22.0.
			Add(4,options1Items);
			//获取散瞳瞳距左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvPdL.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_pd_r:
			Add(4,options1Items);
			//获取散瞳瞳距右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tvPdR.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_d_ph_l:
			// Type 6 starts at 13.0, so the preselected index 0 is the smallest value.
			Add(6,options1Items);
			//获取瞳孔距离左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tv_d_ph_l.setText( options1Items.get( options1 ) );
				}
			} );
			break;

		case R.id.tv_d_ph_r:
			// Same type 6 list as the left side; only the target TextView differs.
			Add(6,options1Items);
			//获取瞳孔距离右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					tv_d_ph_r.setText( options1Items.get( options1 ) );
				}
			} );
			break;
		case R.id.tv_add_l:
			// Add values start at 0.00, so confirming without scrolling writes 0.00.
			Add(7,options1Items);
			//获取远附加左眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					//获取远附加左眼
					tv_add_l.setText( options1Items.get( options1 ) );
				}
			} );
			break;

		case R.id.tv_add_r:
			// Same type 7 list as the left side, written into tv_add_r.
			Add(7,options1Items);
			//获取远附加右眼
			pwOptions.setPicker( options1Items );
			pwOptions.setSelectOptions( 0 );
			pwOptions.showAtLocation( llDataDetail, Gravity.BOTTOM, 0, 0 );
			pwOptions.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect( int options1, int option2, int options3 ) {
					//获取远附加右眼
					tv_add_r.setText( options1Items.get( options1 ) );
				}
			});
			break;
       case R.id.tv_d_cva_l:
		   // Uses the same type 5 list as the first table's corrected fields.
		   Add(5,options1Items);
		   //获取散瞳矫正左眼
		   pwOptions.setPicker(options1Items);
		   pwOptions.setSelectOptions(0);
		   pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
		   pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			   @Override
			   public void onOptionsSelect(int options1, int option2, int options3) {
				   tvDCvaL.setText(options1Items.get(options1));
			   }
		   });

		   break;
		case R.id.tv_d_cva_r:
			// Right-side twin of the case above; only the target TextView differs.
			Add(5,options1Items);
			//获取散瞳矫正右眼
			pwOptions.setPicker(options1Items);
			pwOptions.setSelectOptions(0);
			pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
			pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					tvDCvaR.setText(options1Items.get(options1));
				}
			});

			break;
		// Taps on any other view do nothing.
		default:
			break;
		}

	}
	/**
	 * Base teardown runs first, then ButterKnife.unbind is called for this activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
	//在GridView里 选择图片
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The grid has one more cell than mlist, so position mlist.size() is the add cell: with 3
		// images, positions 0 to 2 are images and 3 opens the selector. Taps on images do nothing
		// here.
		if (position == mlist.size()){
			Intent intent = new Intent(parent.getContext(), MultiImageSelector4Activity.class);
			// 是否显示调用相机拍照
			intent.putExtra("show_camera", true);
			// 选择模式
			intent.putExtra("select_count_mode", 1);//单选模式

			//当用户修改时mlist2表中的地址永远为空因为没有添加新图片;
			//再次修改图片张数用上次图片的张数
			if (oldlist.size() == 0 ){
				// With no old images the selector gets the count of new selections, otherwise the
				// full count of shown images; for example 2 old plus 1 new passes 3.
				intent.putExtra("size", mlist2.size());
			}else {
				intent.putExtra("size", mlist.size());
			}

			// The result comes back in onActivityResult tagged with REQUEST_IMAGE.
			startActivityForResult(intent, REQUEST_IMAGE);
		}

	}

	/**
	 * Merges only a successful REQUEST_IMAGE result that carries data; cancelled or other results
	 * go straight to the superclass call at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 多选返回的mSelectPath集合
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_IMAGE) {
				// A missing Intent is skipped, leaving all three image lists unchanged.
				if ( data != null ) {// 文件不为空
					ArrayList<String> mlist1=new ArrayList<String>();
					mlist1 = data.getStringArrayListExtra( "select_result" );
					for(int i=0;i<mlist1.size();i++){
					    mlist1.set( i,"file://"+mlist1.get(i));
					}
					// New images go to the end of mlist after the old ones, which keeps old images
					// at the front where their grid position equals their oldlist index.
					mlist2.addAll(mlist1);
					mlist.addAll(mlist1);
					adapter.notifyDataSetChanged();
				}
			}
		}
		// The superclass sees every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Asks for confirmation before removing an image; it returns false on every path, so the press
	 * is not marked as consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
								   long id) {
		// The trailing add-image cell holds no image to delete.
		if (position == mlist.size()) {
			return false;
		}

		// The dialog closes over position, which is final, so the confirm handler deletes the cell
		// that was long-pressed.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage( "你确定删除该图片吗" );
		// The negative button carries the confirm label and performs the delete, while the
		// positive button carries the cancel label and only dismisses.
		builder.setNegativeButton( "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The path is read before removal, because removing at position shifts later
				// entries down.
				final String s=mlist.get( position );
				mlist.remove( position );
				// Entries containing the image host prefix are old images; they sit at the front
				// of mlist in oldlist's order, so the same position removes the matching short
				// name. Example: [old0, old1, new0] with position 1 drops old1 from both lists.
				// Other entries are new selections and are removed from mlist2 by value.
				if (s.indexOf( "http://www.imagehost.example/" )!=-1){
					oldlist.remove( position );
				}else {
					if ( mlist2.size()==1){
						mlist2.clear();
					}else if ( mlist2.size()>1){
						mlist2.remove( s );
					}
				}
				System.out.println( "***"+mlist2 );
				// Refreshes after the lists change, so the grid drops the deleted cell and the add
				// cell moves up one position.
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		} );
		builder.setPositiveButton( "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		} );
		builder.create();
		builder.show();

		return false;
	}
}
