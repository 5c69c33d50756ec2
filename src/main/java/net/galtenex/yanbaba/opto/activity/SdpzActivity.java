/*
 * Shows a local help page in a WebView. onCreate sets the layout, binds sdpz through ButterKnife,
 * and sets a title with no action. It then loads payhelp.html from the app's assets.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

public class SdpzActivity extends BaseActivity {


    @Bind(R.id.sdpz)
    WebView sdpz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdpz);
        // Must follow setContentView, since binding looks up R.id.sdpz in the layout that is
        // already set.
        ButterKnife.bind(this);
        setTitle("帮助","",false,0,null);
        sdpz.setWebViewClient(new WebViewClient(){
            // Loads each clicked link in this same WebView and returns true, so no external
            // browser is opened.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        sdpz.loadUrl("file:///android_asset/payhelp.html");
    }

    @Override
    public void initView() {

    }

    @Override
    public void viewClick(View v) {

    }
}
