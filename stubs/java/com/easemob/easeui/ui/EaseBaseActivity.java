// Working replacement for the EaseUI kit's EaseBaseActivity: the support FragmentActivity the chat screen is built on.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
