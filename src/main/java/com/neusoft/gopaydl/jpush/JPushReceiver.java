/*
 * Receives push-service broadcasts, logs each one with its extras, and branches on the action
 * string. A received notification raises a badge counter kept in shared preferences and redraws
 * the launcher badge with it. An opened notification starts the message list screen and then sends
 * a follow-up broadcast. Registration, custom message, rich-push callback and connection-change
 * actions, and any unknown action, are only logged.
 */
package com.neusoft.gopaydl.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.utils.BadgeUtil;
import com.neusoft.gopaydl.core.helper.AppGlobalHelper;
import com.neusoft.gopaydl.message.MessageCategoryListActivity;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs for every action before any branch, so the full extras appear in the
        // log even for unhandled actions.
        Log.d(TAG, "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[JPushReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notificationId);
            // The counter is read, raised by one, shown, then stored: with 3 stored the badge
            // shows 4 and 4 is saved, so the next notification shows 5.
            int badgeNumber = AppGlobalHelper.getSharePrefInt(context, "BADGE_NUM") + 1;
            BadgeUtil.setBadgeCount(context, badgeNumber, R.drawable.ico_red_circle);
            // Saving after the badge is drawn keeps the stored number equal to the last one shown.
            AppGlobalHelper.setSharePref(context, "BADGE_NUM", badgeNumber);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 用户点击打开了通知");
            Intent i = new Intent(context, MessageCategoryListActivity.class);  //打开自定义的Activity
            // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP reuses
            // an existing message list instance by closing the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            // Sent after the screen is started; it reaches whatever receiver is registered for
            // this action name.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("MAINACTIVITY_NEW_ORDER");
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(broadcastIntent);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification ID and the connection flag are read with their int and boolean getters;
        // every other key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    private String getStringFromMsg(Bundle bundle) {
        // Returns the payload stored under the push EXTRA key, or whatever getString gives when
        // that key is absent.
        return bundle.getString("cn.jpush.android.EXTRA");
    }
}
