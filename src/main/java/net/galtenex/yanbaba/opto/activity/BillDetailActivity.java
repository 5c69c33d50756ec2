/*
 * Shows one income record, passed in as a serialized BillBean under the detail extra, and offers a
 * share popup from the title bar's share icon. initView finds the views, reads the extra and calls
 * bindData to fill them. The share icon calls share, which builds a full-screen PopupWindow of six
 * platform buttons. Each button runs onClickListener, which sends the app icon, a fixed text and a
 * link through a ShareAction for its platform and reports the outcome through umShareListener.
 * onActivityResult hands results back to UMShareAPI.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.BillBean;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

public class BillDetailActivity extends BaseActivity {

	private TextView tvState,tvMoney;
	private TextView tvDetailTitle,tvDetailWay,tvDetailMoney,tvItem,tvTime;
	private CircleImageView ivIcon;


	/**
	 * Set from the intent in initView. bindData reads it with no null check, so the detail extra
	 * must hold a BillBean.
	 */
	private BillBean detail;
	private ImageLoader imageLoader = ImageLoader.getInstance();


	/**
	 * Replaced by a new popup on every call to share. The dismiss in the popup's own click handler
	 * acts on whichever popup is stored here at that moment.
	 */
	PopupWindow popShare;
	/**
	 * Picks the platform from the clicked view's id. All branches use the same image, text and
	 * link, and only the SINA branch sets no title. umShareListener is declared below but is read
	 * only when a button is clicked, after both fields have been set.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.tv_weixin_friend){
				new ShareAction(BillDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
						.withMedia(new UMImage(BillDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon)))
						.withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
						.withTitle("明眸验光师")
						.withTargetUrl("http://www.share-host.example/weixin/login/share")
						.share();
			}else if(view.getId() == R.id.tv_sina){
				new ShareAction(BillDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
						.withMedia(new UMImage(BillDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon)))
						.withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
						.withTargetUrl("http://www.share-host.example/weixin/login/share")
						.share();
			}else if(view.getId() == R.id.tv_tab_message){
				new ShareAction(BillDetailActivity.this).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener)
						.withMedia(new UMImage(BillDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon)))
						.withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
						.withTitle("明眸验光师")
						.withTargetUrl("http://www.share-host.example/weixin/login/share")
						.share();
			}else if(view.getId() == R.id.tv_qq){
				new ShareAction(BillDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
						.withMedia(new UMImage(BillDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon)))
						.withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
						.withTitle("明眸验光师")
						.withTargetUrl("http://www.share-host.example/weixin/login/share")
						.share();
			}else if(view.getId() == R.id.tv_qq_friend){
				new ShareAction(BillDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
						.withMedia(new UMImage(BillDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon)))
						.withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
						.withTitle("明眸验光师")
						.withTargetUrl("http://www.share-host.example/weixin/login/share")
						.share();
			}else if(view.getId() == R.id.tv_weixin){
				new ShareAction(BillDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
						.withMedia(new UMImage(BillDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon)))
						.withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
						.withTitle("明眸验光师")
						.withTargetUrl("http://www.share-host.example/weixin/login/share")
						.share();
			}
		}
	};
	/**
	 * Each callback toasts the platform enum's name together with the outcome: success, failure or
	 * cancel.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(getBaseContext(), platform+" 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getBaseContext(), platform+" 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getBaseContext(), platform+" 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView(){
		setContentView(R.layout.activity_bill_detail);
		// The share icon in the title bar opens the popup, anchored to the view that was clicked.
		setTitle("收入详情","",false,R.mipmap.share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(v);
			}
		});
		tvState = (TextView) findViewById(R.id.tv_state);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
		tvItem = (TextView) findViewById(R.id.tv_item);

		tvDetailTitle = (TextView) findViewById(R.id.tv_detail_title);
		tvDetailWay = (TextView) findViewById(R.id.tv_detail_way);
		tvDetailMoney = (TextView) findViewById(R.id.tv_detail_money);
		tvTime = (TextView) findViewById(R.id.tv_time);
		detail = (BillBean) getIntent().getSerializableExtra("detail");
		bindData();
	}

	@Override
	public void viewClick(View v) {

	}

	/**
	 * Copies detail's strings straight into the views. The money string is used twice with
	 * different prefixes: "12.50" shows as ¥12.50 at the top and as +12.50 in the detail row. The
	 * icon is loaded from detail.getImage() through the shared ImageLoader instance.
	 */
	private void bindData(){
		String state = detail.getState();
		String ServiceName = detail.getServiceName();
		String PayType = detail.getPayType();
		String money = detail.getMoney();
		String time = detail.getTime();
		tvState.setText(state);
		tvDetailWay.setText(PayType);
		tvMoney.setText("¥"+money);
		tvDetailMoney.setText("+"+money);
		tvItem.setText(ServiceName);
		tvTime.setText(time);
		imageLoader.displayImage(detail.getImage(),ivIcon);
	}



	/**
	 * Inflates pop_share afresh on each call and attaches onClickListener to each of its six
	 * buttons. The buttons start a share but do not close the popup.
	 */
	private void share(View linear) {
		// 加载分享弹出框布局
		View mMenuView = LayoutInflater.from(this).inflate(
				R.layout.pop_share, null);
		LinearLayout tv_weixin_friend = (LinearLayout) mMenuView.findViewById(R.id.tv_weixin_friend);
		LinearLayout tv_sina = (LinearLayout) mMenuView.findViewById(R.id.tv_sina);
		LinearLayout tv_tab_message = (LinearLayout) mMenuView.findViewById(R.id.tv_tab_message);
		LinearLayout tv_qq = (LinearLayout) mMenuView.findViewById(R.id.tv_qq);
		LinearLayout tv_qq_friend = (LinearLayout) mMenuView.findViewById(R.id.tv_qq_friend);
		LinearLayout tv_weixin = (LinearLayout) mMenuView.findViewById(R.id.tv_weixin);

		tv_weixin_friend.setOnClickListener(onClickListener);
		tv_sina.setOnClickListener(onClickListener);
		tv_tab_message.setOnClickListener(onClickListener);
		tv_qq.setOnClickListener(onClickListener);
		tv_qq_friend.setOnClickListener(onClickListener);
		tv_weixin.setOnClickListener(onClickListener);

		//实例化一个PopupWindow
		popShare= new PopupWindow(mMenuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Returning false lets every touch go on to the popup's normal handling.
		popShare.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//设置弹出窗体外部可点击
		popShare.setTouchable(true);
		popShare.setOutsideTouchable(true);

		popShare.setFocusable(true);

		//设置弹出窗体动画效果
		popShare.setAnimationStyle(R.style.PopupAnimation);
		// linear only supplies the window to attach to. The popup fills the screen, centred with
		// no offset.
		popShare.showAtLocation(linear,Gravity.CENTER, 0, 0);
		popShare.update();
		//点击弹出框内容以外的区域则关闭弹出框
		mMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popShare.dismiss();
			}
		});

	}

		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK, so shares that return through another app's screen
		// report to umShareListener.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
	}
}
