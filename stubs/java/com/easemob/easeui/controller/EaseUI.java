// Working replacement for the EaseUI kit's EaseUI: its one-time set-up with the application context.
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private Context appContext;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }
}
