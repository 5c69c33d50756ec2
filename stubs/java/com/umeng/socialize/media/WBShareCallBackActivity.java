// Stand-in for the Umeng share SDK's WBShareCallBackActivity: the platform's answer screen, here a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
