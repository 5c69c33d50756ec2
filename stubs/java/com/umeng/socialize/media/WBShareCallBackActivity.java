// Stand-in for the Umeng share SDK's WBShareCallBackActivity: the platform's answer screen, here a plain Activity that closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish(); // the stand-in share answers at once: nothing comes back through this screen
    }
}
