/*
 * Lists the current user's articles, fetched through ConsultService with the id stored under the
 * key id in PreferenceUtil, in a pull-down-to-refresh list. The list reloads at creation, on every
 * pull, and whenever an "ARTICLE" broadcast arrives, which ArticleWriteActivity sends after
 * publishing. The title-bar add icon opens ArticleWriteActivity, and a tapped row opens
 * ArticleDetailActivity with that article's name, picture address and content.
 */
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.ArticleListAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.ArticleListBean;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

public class ArticleIssueActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView searchResultList;
    private ArticleListAdapter adapter;
    private ArrayList<ArticleListBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch callback uses mList, adapter and searchResultList from initView, so initView
        // must have run before a result comes back.
        getArticleList();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_article_issue);
        setTitle("文章发布", "", false, R.mipmap.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ArticleWriteActivity.class);
                startActivity(intent);
            }
        });
        // Registered here and removed again in onDestroy.
        IntentFilter intentFilter = new IntentFilter("ARTICLE");
        registerReceiver(broadcastReceiver, intentFilter);
        mList = new ArrayList<ArticleListBean>();
        searchResultList = (PullToRefreshListView) findViewById(R.id.search_result_list);
        // Only the top pull is enabled, which is why onPullUpToRefresh is empty.
        searchResultList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // The (true, false) proxy reaches only the header loading layout, so these labels apply to
        // the pull-down indicator.
        ILoadingLayout startLabels = searchResultList.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉可以刷新");
        startLabels = searchResultList.getLoadingLayoutProxy(true, false);
        searchResultList.setRefreshingLabel("数据刷新中");
        startLabels = searchResultList.getLoadingLayoutProxy(true, false);
        startLabels.setReleaseLabel("松开立即刷新");
        searchResultList.setOnRefreshListener(this);
        // The adapter holds mList itself, so the success callback must refill this same list
        // rather than replace it.
        adapter = new ArticleListAdapter(context, mList);
        searchResultList.setAdapter(adapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of mList, so one is subtracted: position 1 reads
                // mList.get(0).
                int positions = position - 1;
                Intent intent = new Intent(context,ArticleDetailActivity.class);
                intent.putExtra("title",mList.get(positions).getName());
                intent.putExtra("url",mList.get(positions).getImg_title());
                intent.putExtra("content",mList.get(positions).getContent());
                startActivity(intent);
            }
        });

    }

    private void getArticleList(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("user_id",PreferenceUtil.getValue("id",context));
        ConsultService.me.getArticleList(context, params, new BaseService.ServiceBeanCallBack<ArrayList<ArticleListBean>>() {
            @Override
            public void success(ArrayList<ArticleListBean> result) {
                // Clearing and then adding swaps the whole content in place, showing the server
                // result exactly as returned.
                mList.clear();
                mList.addAll(result);
                adapter.notifyDataSetChanged();
                // Called on both success and error so the refresh indicator stops either way.
                searchResultList.onRefreshComplete();
            }

            @Override
            public void erro(String erro) {
                Toast.makeText(ArticleIssueActivity.this,erro,Toast.LENGTH_SHORT).show();
                searchResultList.onRefreshComplete();
            }
        });
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getArticleList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Any intent matching the "ARTICLE" filter triggers a full reload; its contents are not read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getArticleList();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);

    }
}
