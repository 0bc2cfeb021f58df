/*
 * Checks how the app handles JPush broadcasts sent through the Robolectric application. A received
 * notification is expected to raise the badge count kept in shared preferences and to set that
 * count as the number on the posted notification. An opened notification is expected to start the
 * message category list and to broadcast MAINACTIVITY_NEW_ORDER. The push helper idles the main
 * looper after each send, so the checks that follow already see the receiver's effects.
 */
package com.neusoft.gopaydl.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.gopaydl.core.helper.AppGlobalHelper;
import com.neusoft.gopaydl.message.MessageCategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action) {
        Intent intent = new Intent(action);
        // Every push carries the same notification id, 7.
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it here delivers the broadcast before push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationsCountOnTheBadge() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        // Each test gets a fresh Robolectric application, so two received pushes starting from an
        // empty store give exactly 2.
        assertEquals(2, AppGlobalHelper.getSharePrefInt(app, "BADGE_NUM"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The count is expected in the number field of the first notification posted.
        assertEquals(2, shadowOf(manager).getAllNotifications().get(0).number);
    }

    @Test
    public void openedNotificationShowsMessagesAndTellsTheMainScreen() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCategoryListActivity.class.getName(), started.getComponent().getClassName());
        boolean told = false;
        // This list also holds the test's own NOTIFICATION_OPENED intent, so the loop looks for
        // the action anywhere in the list instead of at a fixed index.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "MAINACTIVITY_NEW_ORDER".equals(sent.getAction());
        }
        assertTrue(told);
    }
}
