/*
 * Shows one consultation question and its paged answers, with a box for posting a new answer.
 * initView reads the question's text, author, time, answer count and up to six image URLs from the
 * intent extras, shows them, and binds AnswerAdapter to mList. setCommentList then fills mList one
 * page at a time through ConsultService. The pull-to-refresh handlers drive it through the shared
 * page, maxPage and firstLoad fields. Posting through setUserComment appends the returned answer
 * to the same list, and any picture can be opened full screen in a popup built by showLargeImage.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.AnswerAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.ConsultDetailBean;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.SoftManagerUtils;
import net.galtenex.yanbaba.opto.widget.CircleImageView;
import net.galtenex.yanbaba.opto.widget.NoScrollListView;

/**
 * 咨询的问题的解答
 */
public class AnswerForAskActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {


    /**
     * The fields from here to user_id are copied from intent extras in initView; id is sent as
     * advisory_id with both the list load and a new comment.
     */
    private String avatar;
    private String nicknam;
    private String update_at;
    private String comment_numebr;
    private String problem;
    private String id;
    private String user_id;
    private CircleImageView iv_icon;
    private TextView tv_time;
    private TextView tv_user_name;
    private TextView tv_comment;
    private TextView tv_commit;
    private NoScrollListView lv_chat_detail;
    /**
     * Shared with the adapter: pull-down clears it, each loaded page is appended to it, and a
     * posted comment is added at its end, each followed by notifyDataSetChanged.
     */
    private ArrayList<ConsultDetailBean> mList;
    private AnswerAdapter adapter;
    private EditText et_content;
    private  ImageView iv_content;
    private TextView tv_content;
    /**
     * with_maps0 to with_maps5 hold the question's image URLs; null or an empty string means that
     * slot has no picture.
     */
    private String with_maps0;
    private String with_maps1;
    private String with_maps2;
    private String with_maps3;
    private String with_maps4;
    private String with_maps5;
    private ImageLoader imageLoader= ImageLoader.getInstance();
    ImageView iv_hard_large;
    /**
     * Set by showLargeImage and set back to null when the popup is dismissed; the click listeners
     * call showAtLocation on it straight after showLargeImage builds it.
     */
    PopupWindow pop;
    LinearLayout iv_return;
    /**
     * Used to delay hiding the keyboard and scrolling to the new answer by 200 ms.
     */
    private Handler handler=new Handler();
    private ImageView zero;
    private ImageView one;
    private ImageView two;
    private ImageView three;
    private ImageView four;
    private ImageView five;

    private LinearLayout picone;
    private LinearLayout pictwo;
    /**
     * Starts from the comment_numebr extra and rises by one for each comment posted here.
     */
    private int commentNumber;
    private PullToRefreshScrollView pull_to_refresh_text;
    /**
     * The page number starts at 1. It is raised by each pull-up, reset by a pull-down, taken back
     * by one when a load fails, and sent with the list load and with new comments.
     */
    private int page=1 ;
    /**
     * Stays 0 until the first successful load, so every pull-up before then falls into the "all
     * loaded" branch.
     */
    private int maxPage;
    /**
     * 1 means no page has loaded yet; success uses it to clear mList and read maxPage once.
     */
    private int firstLoad=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page load needs id, adapter and pull_to_refresh_text from initView, so they
        // have to be set before this call.
        setCommentList();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_answer_for_ask2);
        mList=new ArrayList<ConsultDetailBean>();
        Intent intent=getIntent();
        id = intent.getStringExtra("id");
        user_id = intent.getStringExtra("user_id");
        update_at = intent.getStringExtra("update_at");
        problem = intent.getStringExtra("problem");
        avatar = intent.getStringExtra("avatar");
        nicknam = intent.getStringExtra("nicknam");
        comment_numebr=intent.getStringExtra("comment_numebr");
        with_maps0=intent.getStringExtra("with_maps0");
        with_maps1=intent.getStringExtra("with_maps1");
        with_maps2=intent.getStringExtra("with_maps2");
        with_maps3=intent.getStringExtra("with_maps3");
        with_maps4=intent.getStringExtra("with_maps4");
        with_maps5=intent.getStringExtra("with_maps5");
        // Integer.parseInt throws NumberFormatException if the comment_numebr extra is missing or
        // not a whole number.
        commentNumber=Integer.parseInt(comment_numebr);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        tv_comment=(TextView)findViewById(R.id.tv_comment);
        tv_commit=(TextView)findViewById(R.id.tv_commit);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        lv_chat_detail=(NoScrollListView)findViewById(R.id.nsl_answer);
        et_content=(EditText)findViewById(R.id.et_content);
        iv_content=(ImageView)findViewById(R.id.iv_content);
        tv_content=(TextView)findViewById(R.id.tv_content);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerForAskActivity.this.finish();
            }
        });
        picone=(LinearLayout) findViewById(R.id.ll_picone);
        pictwo=(LinearLayout) findViewById(R.id.ll_pictwo);
        zero=(ImageView)findViewById(R.id.iv_zero);
        one=(ImageView)findViewById(R.id.iv_one);
        two=(ImageView)findViewById(R.id.iv_two);
        three=(ImageView)findViewById(R.id.iv_three);
        four=(ImageView)findViewById(R.id.iv_four);
        five=(ImageView)findViewById(R.id.iv_five);
        pull_to_refresh_text=(PullToRefreshScrollView)findViewById(R.id.pull_to_refresh_text);
        // BOTH lets a pull from the top (reload from page 1) and a pull from the bottom (next
        // page) reach this activity's listener.
        pull_to_refresh_text.setMode(PullToRefreshBase.Mode.BOTH);
        pull_to_refresh_text.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        pull_to_refresh_text.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        pull_to_refresh_text.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        pull_to_refresh_text.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        pull_to_refresh_text.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        pull_to_refresh_text.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        pull_to_refresh_text.setOnRefreshListener(this);

        tv_time.setText(update_at);
        tv_content.setText(problem);
        tv_user_name.setText(nicknam);
        tv_comment.setText(comment_numebr);
        imageLoader.displayImage(avatar, iv_icon);
        // The highest filled slot decides the layout, so the slots are taken to be filled from 0
        // upward. For example, with only with_maps0 to with_maps2 set, the third branch shows
        // picone with zero, one and two and hides pictwo. Four or more pictures also show pictwo,
        // and a single picture goes into the large iv_content view instead.
        if (with_maps5!=null&&!with_maps5.equals("")){
            iv_content.setVisibility(View.GONE);
            picone.setVisibility(View.VISIBLE);
            pictwo.setVisibility(View.VISIBLE);
            zero.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            imageLoader.displayImage(with_maps0, zero);
            imageLoader.displayImage(with_maps1, one);
            imageLoader.displayImage(with_maps2, two);
            imageLoader.displayImage(with_maps3, three);
            imageLoader.displayImage(with_maps4, four);
            imageLoader.displayImage(with_maps5, five);
        }else if (with_maps4!=null&&!with_maps4.equals("")){
            iv_content.setVisibility(View.GONE);
            picone.setVisibility(View.VISIBLE);
            pictwo.setVisibility(View.VISIBLE);
            zero.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            imageLoader.displayImage(with_maps0, zero);
            imageLoader.displayImage(with_maps1, one);
            imageLoader.displayImage(with_maps2, two);
            imageLoader.displayImage(with_maps3, three);
            imageLoader.displayImage(with_maps4, four);
        }else if (with_maps3!=null&&!with_maps3.equals("")){
            iv_content.setVisibility(View.GONE);
            picone.setVisibility(View.VISIBLE);
            pictwo.setVisibility(View.VISIBLE);
            zero.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            imageLoader.displayImage(with_maps0, zero);
            imageLoader.displayImage(with_maps1, one);
            imageLoader.displayImage(with_maps2, two);
            imageLoader.displayImage(with_maps3, three);
        }else if (with_maps2!=null&&!with_maps2.equals("")){
            iv_content.setVisibility(View.GONE);
            picone.setVisibility(View.VISIBLE);
            pictwo.setVisibility(View.GONE);
            zero.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            imageLoader.displayImage(with_maps0, zero);
            imageLoader.displayImage(with_maps1, one);
            imageLoader.displayImage(with_maps2, two);
        }else if (with_maps1!=null&&!with_maps1.equals("")){
            iv_content.setVisibility(View.GONE);
            picone.setVisibility(View.VISIBLE);
            pictwo.setVisibility(View.GONE);
            zero.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            imageLoader.displayImage(with_maps0, zero);
            imageLoader.displayImage(with_maps1, one);
        }else if (with_maps0!=null&&!with_maps0.equals("")){
            iv_content.setVisibility(View.VISIBLE);
            picone.setVisibility(View.GONE);
            pictwo.setVisibility(View.GONE);
            imageLoader.displayImage(with_maps0, iv_content);
        }else {
            iv_content.setVisibility(View.GONE);
            picone.setVisibility(View.GONE);
            pictwo.setVisibility(View.GONE);
        }
        // Each picture view checks its own URL before opening the popup, so tapping a view whose
        // slot is empty does nothing.
        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps0!=null&&!with_maps0.equals("")){
                    showLargeImage(with_maps0);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps0!=null&&!with_maps0.equals("")){
                    showLargeImage(with_maps0);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps1!=null&&!with_maps1.equals("")){
                    showLargeImage(with_maps1);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps2!=null&&!with_maps2.equals("")){
                    showLargeImage(with_maps2);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps3!=null&&!with_maps3.equals("")){
                    showLargeImage(with_maps3);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps4!=null&&!with_maps4.equals("")){
                    showLargeImage(with_maps4);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (with_maps5!=null&&!with_maps5.equals("")){
                    showLargeImage(with_maps5);
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });
        /** 禁止输入框获取焦点*/
        tv_user_name.setFocusable(true);
        tv_user_name.setFocusableInTouchMode(true);
        tv_user_name.requestFocus();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, spaces included, enables the send button; setUserComment trims
                // the text before sending it.
                String temp = s.toString();
                if (temp.length()>0){
                    tv_commit.setClickable(true);
                    tv_commit.setTextColor(getResources().getColor(R.color.textGreen));
                }else {
                    tv_commit.setClickable(false);
                    tv_commit.setTextColor(getResources().getColor(R.color.textGray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden 200 ms later, while the comment request starts at once.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        SoftManagerUtils.hideSoftMethod(context,et_content);//隐藏软键盘
                    }
                }, 200);
                setUserComment();
            }
        });
        // Setting the listener made the button clickable: it stays off until text is typed.
        tv_commit.setClickable(false);
        // The adapter is given mList itself, so later changes to the list only need
        // notifyDataSetChanged.
        adapter=new AnswerAdapter(context,mList);
        lv_chat_detail.setAdapter(adapter);
    }

    @Override
    public void viewClick(View v) {

    }
    /**
     * Requests one page of answers for this question, using the current value of page. On success
     * it appends that page to mList; on failure it takes page back by one.
     */
    private void setCommentList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("advisory_id", id);
        params.addQueryStringParameter("page", page+"");
        ConsultService.me.setCommentList(context, params, new BaseService.ServiceBeanCallBack<ArrayList<ConsultDetailBean>>() {
            @Override
            public void success(ArrayList<ConsultDetailBean> result) {
                // firstLoad starts at 1, so only the first successful load clears the list and reads
                // the page count. firstLoad then drops to 0 and is never raised again, so maxPage keeps
                // the value read on that first load.
                if (firstLoad==1){
                    mList.clear();
                    firstLoad--;
                    // The page count comes from a static value on ConsultDetailBean, not from the
                    // result list.
                    maxPage= Integer.parseInt(ConsultDetailBean.getPage_num());
                }
                // Pages are appended, so the list grows in page order. Pull-down clears it before
                // asking again for page 1.
                mList.addAll(result);
                adapter.notifyDataSetChanged();
                // Both the success and failure callbacks end the refreshing state, whichever
                // direction started it.
                pull_to_refresh_text.onRefreshComplete();
            }

            @Override
            public void erro(String failReason) {
                Toast.makeText(context,failReason,Toast.LENGTH_SHORT).show();
                // That page was not loaded: the next pull-up asks for it again.
                page--;
                pull_to_refresh_text.onRefreshComplete();
            }
        });
    }
    /**
     * Posts the trimmed text as a comment by the user id stored in preferences, sending an empty
     * inquiry_id and the current page.
     */
    private void setUserComment() {
        String comment=et_content.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("advisory_id", id);
        params.addQueryStringParameter("user_reviews", PreferenceUtil.getValue("id",context));//用户id
        params.addQueryStringParameter("comment", comment);//评论信息
        params.addQueryStringParameter("inquiry_id", "");
        params.addQueryStringParameter("page", page+"");
        ConsultService.me.setUserComment(context, params, new BaseService.ServiceBeanCallBack<ConsultDetailBean>() {
            @Override
            public void success(ConsultDetailBean result) {
                // Sends a broadcast with the CONSULT_CENTER action after each successful post.
                Intent intent=new Intent("CONSULT_CENTER");
                sendBroadcast(intent);
                // Scrolls to the bottom after a delay, so the scroll runs once the new row added
                // below has been laid out.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pull_to_refresh_text.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);
                // Clearing the box fires the TextWatcher with empty text, which greys out the send
                // button again.
                et_content.setText("");
                // The returned answer is added locally instead of reloading the list, and page is
                // left as it is.
                mList.add(result);
                adapter.notifyDataSetChanged();
                commentNumber++;
                // For example, a count of 5 becomes 6 and is shown as "6 ", with a trailing space.
                tv_comment.setText(commentNumber+" ");
                Toast.makeText(context,"评论成功",Toast.LENGTH_SHORT).show();
                pull_to_refresh_text.onRefreshComplete();
            }





            @Override
            public void erro(String failReason) {
                Toast.makeText(context,failReason,Toast.LENGTH_SHORT).show();
                pull_to_refresh_text.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down starts again from page 1. firstLoad is already 0, so maxPage keeps the value
        // read on the first load.
        mList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        setCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // page is raised before the check, so with maxPage 3 the second and third pulls load, and
        // the fourth pull shows the toast instead and takes page back to 3, so a pull that loads
        // nothing (also one before the first load has given maxPage) skips no page.
        page++;
        if (page<=maxPage) {
            setCommentList();
        }else {
            // The extra pull loads nothing, and the footer is closed a second later rather than
            // inside this callback.
            page--;
            Toast.makeText(context,"已加载全部数据了",Toast.LENGTH_SHORT).show();
            pull_to_refresh_text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_to_refresh_text.onRefreshComplete();
                }
            }, 1000);
        }
    }
    /**
     * 显示大图片的popwindow
     * @param uri 图片的路径
     */
    private void showLargeImage(String uri) {
        // Each call inflates a new full-screen popup and replaces pop; the caller shows it right
        // after, centred on the tapped view.
        View view = LayoutInflater.from(this).inflate(R.layout.head_photo, null);
        // The last argument makes the popup focusable, so it takes input while it is shown.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 点击区域以外的区域消失
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        iv_hard_large = (ImageView) view.findViewById(R.id.iv_hard_large);

        imageLoader.displayImage(uri,iv_hard_large);


        // Tapping the picture or the area around it dismisses the popup and clears pop; the null
        // check stops a second tap from dismissing it twice.
        iv_hard_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                    pop = null;
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                    pop = null;
                }
            }
        });
    }
}
