// Stand-in for the Umeng share SDK's UMShareAPI: the stand-in share never waits on an activity result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareAction.share() has already reported its result
    }
}
