package net.galtenex.yanbaba.opto.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.widget.EaseConversationList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.AskCentreActivity;
import net.galtenex.yanbaba.opto.activity.ChatActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeRemindActivity;
import net.galtenex.yanbaba.opto.activity.SystemMessagActivity;
import net.galtenex.yanbaba.opto.bean.ChatBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class MessageFragment extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private FrameLayout confirmFrame,confirmFrame2,confirmFrame3;
    private static MessageFragment instance;// 静态对象

    private View view=null;// 根View
    private RelativeLayout rlConsultCentre;//每个对应的跳转
    private RelativeLayout rlSubscribeRemind;//每个对应的跳转
    private RelativeLayout rlSystemMsg;//每个对应的跳转
    private TextView tvNewConsult;//最新消息
    private TextView tvNewSubscribe;//最新消息
    private TextView tvNewSys;//最新消息
    private ImageView ivIcon,ivSysIcon,ivGetIcon;//对应的管家图像
    private ImageView ivConsultGoto,ivGetGoto,ivSysGoto;//对应的前往图像
    private TextView tvMsgName,tvSysName,tvGetName;//对应的管家姓名
    private EaseConversationList lvHomeMsg;//最近联系人列表

    private RequestQueue rQueue;
    private Dialog dialog;
    protected FrameLayout errorItemContainer;

    private PullToRefreshScrollView pull_to_refresh_text;
    private LinearLayout confirmLinear,confirmLinear2,confirmLinear3;
    private TextView confirmCount,confirmCount2,confirmCount3;
    private ArrayList<ChatBean> mList;
    private Context context;
    private SharedPreferences shared;
    private ReceiveBroadCast receiveBroadCast;
    int OrderBadge,ConsultBadge,SystemBadge,PayBadge;

    public static MessageFragment getInstance() {
        if (instance == null) {
            instance = new MessageFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        if (view!= null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view=inflater.inflate(R.layout.fragment_home_msg, container, false);
            rQueue= Volley.newRequestQueue(context);
            initView();
            Inform();
            init();
            EMChat.getInstance().setAppInited();
        }
        return view;
    }

    private void init() {
        receiveBroadCast=new ReceiveBroadCast();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ReceiveType.READSTATE);
        filter.addAction(ReceiveType.NOTIFICATION);
        context.registerReceiver(receiveBroadCast,filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)){
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_consult_centre:// 咨询中心
                intent =new Intent(context,AskCentreActivity.class);
                intent.putExtra("consult",ConsultBadge);
                startActivity(intent);
                break;
            case R.id.rl_subscribe_remind:// 预约提醒
                intent =new Intent(context,SubscribeRemindActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_system_msg:// 系统消息
                intent =new Intent(context,SystemMessagActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initView() {
        IntentFilter revertFilter=new IntentFilter("REVERT");
        context.registerReceiver(revertBroadcastReceive,revertFilter);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        mList=new ArrayList<>();

        ivIcon=(ImageView) view.findViewById(R.id.iv_icon);
        tvMsgName=(TextView) view.findViewById(R.id.tv_msg_name);
        tvNewConsult=(TextView) view.findViewById(R.id.tv_new_consult);
        ivConsultGoto=(ImageView) view.findViewById(R.id.iv_consult_goto);
        rlConsultCentre=(RelativeLayout) view.findViewById(R.id.rl_consult_centre);

        ivGetIcon=(ImageView) view.findViewById(R.id.iv_get_icon);
        tvGetName=(TextView) view.findViewById(R.id.tv_get_name);
        tvNewSubscribe=(TextView) view.findViewById(R.id.tv_new_subscribe);
        ivGetGoto=(ImageView) view.findViewById(R.id.iv_get_goto);
        rlSubscribeRemind=(RelativeLayout) view.findViewById(R.id.rl_subscribe_remind);

        ivSysIcon=(ImageView) view.findViewById(R.id.iv_sys_icon);
        tvSysName=(TextView) view.findViewById(R.id.tv_sys_name);
        tvNewSys=(TextView) view.findViewById(R.id.tv_new_sys);
        ivSysGoto=(ImageView) view.findViewById(R.id.iv_sys_goto);
        rlSystemMsg=(RelativeLayout) view.findViewById(R.id.rl_system_msg);
        confirmCount=(TextView) view.findViewById(R.id.confirm_count);
        confirmLinear=(LinearLayout) view.findViewById(R.id.confirm_linear);
        confirmFrame=(FrameLayout) view.findViewById(R.id.hhhhhj);

        confirmCount2=(TextView) view.findViewById(R.id.confirm_count2);
        confirmLinear2=(LinearLayout) view.findViewById(R.id.confirm_linear2);
        confirmFrame2=(FrameLayout) view.findViewById(R.id.hhhhhj2);

        confirmCount3=(TextView) view.findViewById(R.id.confirm_count3);
        confirmLinear3=(LinearLayout) view.findViewById(R.id.confirm_linear3);
        confirmFrame3=(FrameLayout) view.findViewById(R.id.hhhhhj3);

        lvHomeMsg=(EaseConversationList) view.findViewById(R.id.lv_system_message);
        errorItemContainer = (FrameLayout) view.findViewById(R.id.fl_error_item);
        pull_to_refresh_text=(PullToRefreshScrollView)view.findViewById(R.id.pull_to_refresh_text);

        pull_to_refresh_text.setMode(PullToRefreshBase.Mode.BOTH);// 设置支持上拉、下拉
        pull_to_refresh_text.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        pull_to_refresh_text.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        pull_to_refresh_text.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        pull_to_refresh_text.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        pull_to_refresh_text.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        pull_to_refresh_text.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        pull_to_refresh_text.setOnRefreshListener(this);

        rlConsultCentre.setOnClickListener(this);
        rlSubscribeRemind.setOnClickListener(this);
        rlSystemMsg.setOnClickListener(this);

         conversationList.addAll(loadConversationList());//获取最近聊天列表
        if (conversationList != null) {
            lvHomeMsg.init(conversationList);//加载消息列表
            lvHomeMsg.refresh();
            lvHomeMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    EMConversation conversation=lvHomeMsg.getItem(position);
                    shared=getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
                    String nickname=shared.getString(conversation.getUserName()+"nickname","");
                    String avatar=shared.getString(conversation.getUserName()+"avatar","");
                    Intent intent =new Intent(context,ChatActivity.class);
                    intent.putExtra("nickname",nickname);// 好友名称
                    intent.putExtra("contacts_id",conversation.getUserName());//用户环信id
                    intent.putExtra("name", PreferenceUtil.getValue("real_name",context));//用户名称
                    intent.putExtra("avatar",avatar);//好友当前头像
                    intent.putExtra("userAvatar",PreferenceUtil.getValue("thumb",context));//用户头像
                    startActivity(intent);
                }
            });

            lvHomeMsg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    deleteMessage(position);
                    return true;
                }
            });
        }
    }

    private void Inform() {
        Map<String,String> params=new HashMap<>();
        params.put("user_id", PreferenceUtil.getValue("id",context));// 用户id
        params.put("server_side","optometrist");// 服务端类型
        NormalPostRequest jsonRequest = new NormalPostRequest(
                "https://www.eyecare.example/api/servicetype/inform",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String succeed =jsonObject.getString("succeed");
                            if("1".equals(succeed)){
                                String inform=jsonObject.getString("inform");
                                JSONObject object=new JSONObject(inform);
                                OrderBadge=object.getInt("order_badge");
                                ConsultBadge=object.getInt("consult_badge");
                                SystemBadge=object.getInt("system_badge");
                                PayBadge=object.getInt("pay_badge");

                                if(OrderBadge>0){
                                    confirmLinear2.setVisibility(View.VISIBLE);
                                    confirmCount2.setText(""+OrderBadge);
                                }else{
                                    confirmLinear2.setVisibility(View.GONE);
                                }
                                if (ConsultBadge>0){
                                    confirmLinear.setVisibility(View.VISIBLE);
                                    confirmCount.setText(ConsultBadge+"");
                                }else {
                                    confirmLinear.setVisibility(View.GONE);
                                }
                                if (SystemBadge>0){
                                    confirmLinear3.setVisibility(View.VISIBLE);
                                    confirmCount3.setText(SystemBadge+"");
                                }else {
                                    confirmLinear3.setVisibility(View.GONE);
                                }
                                Intent intent = new Intent();
                                intent.setAction("shuaxin");
                                getActivity().sendBroadcast(intent);
                            }
                            pull_to_refresh_text.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pull_to_refresh_text.onRefreshComplete();
                    }
                }, params);

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(36000,0,0));
        rQueue.add(jsonRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        Inform();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        Inform();
    }

    //监听广播
    private BroadcastReceiver revertBroadcastReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            confirmLinear.setVisibility(View.GONE);
        }
    };
    /**
     * 连接监听listener
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // 这两个错误码视为冲突，不显示断线提示
            if (error == -1023 || error == -1014) {
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                default:
                    break;
            }
        }
    };
    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        lvHomeMsg.refresh();
    }
    protected  boolean isConflict;
    protected boolean hidden;
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;// 随页面销毁，重建的页面用新的对象
        EMChatManager.getInstance().removeConnectionListener(connectionListener);// 移除连接监听
        context.unregisterReceiver(receiveBroadCast);
        context.unregisterReceiver(revertBroadcastReceive);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && !isConflict) {
            refresh();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }

    }

    private void deleteMessage(final int position){
        dialog=new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window=dialog.getWindow();
        window.setContentView(R.layout.dialog);
        TextView title=(TextView) window.findViewById(R.id.dialog_title);
        title.setText("确定删除该聊天记录？");
        TextView ok=(TextView)window.findViewById(R.id.dialog_ok);
        TextView exit=(TextView)window.findViewById(R.id.dialog_no);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EMConversation conversation=lvHomeMsg.getItem(position);
                if (conversation.getUserName() == null)
                    return;
                EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
                refresh();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
    /**
     * 获取会话列表
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation，并记下最后一条消息的时间用于排序
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        Log.e("获取消息列表",list+"");
        return list;
    }
    /**
     * 根据最后一条消息的时间排序
     *
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ReceiveType.READSTATE)) {//清除未读消息数
                Inform();
            } else if (intent.getAction().equals(ReceiveType.NOTIFICATION)) {//接收到通知
                Inform();
            }
        }
    }
}
