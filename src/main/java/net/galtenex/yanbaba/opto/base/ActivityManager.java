/*
 * Keeps one process-wide stack of live activities. BaseActivity pushes each of its instances in
 * onCreate and removes it in onDestroy, and popActivity finishes an activity and drops it from the
 * stack at once.
 */
package net.galtenex.yanbaba.opto.base;

import android.app.Activity;

import java.util.Stack;

/**
 * activity栈管理
 */
public class ActivityManager {

    private static ActivityManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static ActivityManager getScreenManager() {
        // The instance is created on the first call and shared after that.
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭activity并移出栈
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // For a BaseActivity, the later onDestroy calls removeActivity again, which finds
            // nothing and leaves the stack unchanged.
            activityStack.remove(activity);
        }
    }

    /**
     * activity销毁时移出栈
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
