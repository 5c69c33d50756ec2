// Working replacement for the EaseUI kit's EaseUI: its one-time set-up, which the in-memory chat does not need.
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // conversations live in EMChatManager's memory: nothing to open or register
    }
}
