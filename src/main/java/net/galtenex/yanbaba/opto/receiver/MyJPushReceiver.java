/*
 * Handles JPush broadcasts and, when the user opens a notification, starts an app screen.
 * onReceive branches on the intent action, and only the notification-opened action starts
 * anything. A non-empty stored "id" preference leads to MainActivity, otherwise to LoginActivity.
 * A second check after the branch chain tests the same action and id again, then reads "jump_type"
 * from the notification extras to start one more screen. Other actions only read or log values.
 * receivingNotification logs a notification's title, alert and extras.
 */
package net.galtenex.yanbaba.opto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import net.galtenex.yanbaba.opto.activity.AllRevertActivity;
import net.galtenex.yanbaba.opto.activity.BillList2Activity;
import net.galtenex.yanbaba.opto.activity.LoginActivity;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeRemindActivity;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    /**
     * Tag for the LogUtil calls in receivingNotification; onReceive logs under its own literal
     * tags instead.
     */
    private static final String TAG = "MyReceiver";
    /**
     * Set to the "jump_type" of each opened notification that gets as far as parsing. As an
     * instance field it keeps the last value between calls on the same receiver object.
     */
    String type;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Source of every JPush field read in the branches and in the jump step below.
        Bundle bundle = intent.getExtras();
        Log.i("MyJPushReceiver", "========onReceive----ac=: " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String msg = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
            Log.v("hujuhjuhjuhj", msg);


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Non-empty "id" starts MainActivity; an empty or absent one starts LoginActivity, and
            // the jump step below is then skipped.
            if (!TextUtils.isEmpty(PreferenceUtil.getValue("id", context))) {
                Intent i = new Intent(context, MainActivity.class);
                // NEW_TASK is required when startActivity is called from a non-Activity context
                // such as this receiver's; CLEAR_TOP removes activities above an existing instance
                // of the target.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                .getAction())) {
            boolean connected = intent.getBooleanExtra(
                    JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        } else {
        }
        // Repeats the action and id test, so for a stored id this starts a second activity right
        // after MainActivity.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && !TextUtils.isEmpty(PreferenceUtil.getValue("id", context))) {

            // With no extras string the default "{}" parses to an empty object, and
            // getString("jump_type") then throws a JSONException that the inner catch swallows, so
            // no second activity starts.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
            try {
                // Extras that are not valid JSON throw here, and the outer catch prints the stack
                // trace.
                JSONObject object = new JSONObject(extras);
                try {
                    type = object.getString("jump_type");
                    Log.i("MyJPushReceiver", "========: type==" + type);
                    // Mapping: "1" goes to SubscribeRemindActivity, "2" and "4" both to
                    // BillList2Activity, "3" to AllRevertActivity, and any other value, for
                    // example "7", to MainActivity. Android's getString coerces a number, so
                    // {"jump_type":4} also yields "4".
                    if (type != null && "1".equals(type)) {

                        Intent intent1 = new Intent(context, SubscribeRemindActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else if (type != null && "4".equals(type)) {

                        Intent intent1 = new Intent(context, BillList2Activity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else if (type != null && "2".equals(type)) {

                        Intent intent1 = new Intent(context, BillList2Activity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else if (type != null && "3".equals(type)) {

                        Intent intent1 = new Intent(context, AllRevertActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //处理.. 打开自定义的Activity
        }
    }

    /**
     * Reads the title, alert text and extras string from the bundle and logs each one at debug
     * level; it returns nothing.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogUtil.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtil.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.d(TAG, "extras : " + extras);
    }

}
