package com.cyberia.gartelin.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.signInGuest;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.PushActivity;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.messagepush.MyFirebaseMessagingService;
import com.cyberia.gartelin.pushmessage.bean.PushInfo;
import com.cyberia.gartelin.pushmessage.bean.ResponseBody_PushBind;
import com.cyberia.gartelin.wallpaper.WallpaperFullScreenFlowActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;
import apiserver.SharedServer;

/**
 * Push messages as FCM and HMS deliver them to the services the manifest declares: a notification
 * message is shown by the push SDK and its click goes through PushActivity to the page the push
 * names; an HMS data message with an image sets it as the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** A push telling of a user: targetType 9 opens that user's page. */
    private static final String HMS_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    private static final String FCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String INFO = "{\"targetType\":9,\"targetId\":\"1001\",\"content\":\"New follower\"}";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        PushActivity.pendingPush = null;
    }

    @Test
    public void theJavaPrivacyAgreementStartsUmengPushWhoseClickLeavesThePushForTheScreens() throws Exception {
        // Before the agreement U-Push is only pre-initialised: no device registration.
        PushAgent agent = PushAgent.getInstance(app);
        assertNull(agent.getRegistrationId());
        WallpaperFullScreenFlowActivity screen = Robolectric.setupActivity(WallpaperFullScreenFlowActivity.class);
        List<String> answers = new ArrayList<>();
        screen.showPrivacyDialog(new BaseActivity.PrivacyPolicyListener() {
            @Override public void onAgree() { answers.add("agree"); }
            @Override public void onDecline() { answers.add("decline"); }
        });
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.cyberia.gartelin.R.id.btn_confirm).performClick();
        assertEquals(java.util.Collections.singletonList("agree"), answers);
        assertTrue("registered", waitFor(2000, () -> agent.getRegistrationId() != null));

        // A notification click: PushHelper's handler keeps the push for the next screen and opens the app.
        UMessage message = new UMessage();
        message.extra = java.util.Collections.singletonMap("info", INFO);
        agent.clickNotification(message);
        waitFor(500, () -> false);
        assertEquals("1001", PushActivity.pendingPush.getTargetId());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anHmsNotificationIsShownAndItsClickOpensThePageItNames() throws Exception {
        signInGuest();
        Intent message = new Intent(HMS_EVENT).setClass(app, MyHmsMessageService.class)
                .putExtra("message_type", "received_message")
                .putExtra("message_id", "hms-1")
                .putExtra("notify_title", "GarteLin")
                .putExtra("notify_body", "New follower")
                .putExtra("notify_intent_uri", new Intent().setClass(app, PushActivity.class)
                        .putExtra("info", INFO).toUri(Intent.URI_INTENT_SCHEME));
        Robolectric.buildService(MyHmsMessageService.class, message).create().startCommand(0, 1);

        Notification shown = onlyNotification();
        assertEquals("New follower", shown.extras.getString(Notification.EXTRA_TEXT));
        assertClickOpensThePersonalPage(shown);
    }

    @Test
    public void anFcmNotificationIsShownAndItsClickOpensThePageItNames() throws Exception {
        signInGuest();
        Intent message = new Intent(FCM_RECEIVE)
                .putExtra("from", "1234567")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "GarteLin")
                .putExtra("gcm.notification.body", "New follower")
                .putExtra("gcm.notification.click_action", "com.cyberia.gartelin.PUSH_CLICK")
                .putExtra("info", INFO);
        inBackground();
        deliverFcm(message);

        Notification shown = onlyNotification();
        assertEquals("GarteLin", shown.extras.getString(Notification.EXTRA_TITLE));
        assertClickOpensThePersonalPage(shown);
    }

    @Test
    public void anFcmDataMessageReachesTheAppAndShowsNothing() throws Exception {
        org.robolectric.shadows.ShadowLog.clear();
        Intent message = new Intent(FCM_RECEIVE).putExtra("from", "1234567").putExtra("info", INFO);
        deliverFcm(message);
        // The app's handler got the data payload (it only logs it).
        assertTrue("handled", waitFor(5000, () -> {
            for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("message")) {
                if (item.msg.startsWith("Message data payload:") && item.msg.contains("1001")) return true;
            }
            return false;
        }));
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void anHmsDataMessageWithAnImageSetsItAsTheWallpaper() throws Exception {
        String image = SharedServer.get().baseUrl() + "/img/" + firstImageName();
        Intent message = new Intent(HMS_EVENT).setClass(app, MyHmsMessageService.class)
                .putExtra("message_type", "received_message")
                .putExtra("message_id", "hms-2")
                .putExtra("data", "{\"imageId\":\"7\",\"imageUrl\":\"" + image + "\",\"userId\":\"3\",\"status\":0}");
        Robolectric.buildService(MyHmsMessageService.class, message).create().startCommand(0, 1);

        // No live wallpaper of the app is set and no screen is chosen: both screens get the image.
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        assertTrue("set", waitFor(20000, () -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void hmsDataWithoutAnImageOrWithoutDataChangesNothing() throws Exception {
        for (String data : new String[]{null, "", "{\"status\":0}", "not json"}) {
            Intent message = new Intent(HMS_EVENT).setClass(app, MyHmsMessageService.class)
                    .putExtra("message_type", "received_message").putExtra("data", data);
            Robolectric.buildService(MyHmsMessageService.class, message).create().startCommand(0, 1);
        }
        waitFor(2000, () -> false);
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aPushTokenIsBoundOnlyWithATokenAndForAGuestOnlyAsAction0() throws Exception {
        List<String> calls = new ArrayList<>();
        PushTokenBindModel model = new PushTokenBindModel(app);
        model.pushTokenBind("", 0, listener(calls));
        model.pushTokenBind("token-1", 1, listener(calls));
        assertTrue("nothing sent without a token or, for a guest, with another action", calls.isEmpty());

        model.pushTokenBind("token-1", 0, listener(calls));
        assertTrue(waitFor(15000, () -> calls.size() > 1));
        assertEquals("begin", calls.get(0));
        assertEquals("success", calls.get(1));
    }

    // ------------------------------------------------------------------ helpers

    private void assertClickOpensThePersonalPage(Notification shown) throws Exception {
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        AppLauncher launcher = new AppLauncher();
        launcher.start(click);
        launcher.run(3000);
        List<String> opened = new ArrayList<>();
        for (Intent started : launcher.getStarted()) {
            opened.add(started.getComponent() == null ? String.valueOf(started) : started.getComponent().getShortClassName());
        }
        // PushActivity relayed the click, the main screen took the push (and cleared it) and
        // opened the page it names: user 1001's page.
        assertTrue(opened.toString(), opened.get(0).endsWith("GarteLinNotificationClickActivity"));
        Intent personal = null;
        for (Intent started : launcher.getStarted()) {
            if (started.getComponent() != null && started.getComponent().getClassName().endsWith("PersonalCenterActivity")) {
                personal = started;
            }
        }
        assertNotNull(opened.toString(), personal);
        assertEquals("1001", personal.getStringExtra("uid"));
        assertNull(PushActivity.pendingPush);
    }

    /**
     * As Google Play services does: the FCM broadcast to the app; firebase-messaging's receiver (in
     * the manifest) hands it to the app's messaging service, which then runs it.
     */
    private void deliverFcm(Intent message) throws Exception {
        message.setPackage(app.getPackageName()).addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        app.sendBroadcast(message);
        Intent[] started = new Intent[1];
        assertTrue("messaging service started", waitFor(10000, () -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent() != null
                    && MyFirebaseMessagingService.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        Robolectric.buildService(MyFirebaseMessagingService.class, started[0]).create().startCommand(0, 1);
    }

    /** The app has no screen in front, as when FCM shows a notification message itself. */
    private void inBackground() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(info));
    }

    private Notification onlyNotification() throws Exception {
        assertTrue("shown", waitFor(5000, () -> shadowOf(notificationManager()).getAllNotifications().size() == 1));
        return shadowOf(notificationManager()).getAllNotifications().get(0);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    private static String firstImageName() throws Exception {
        java.io.File[] images = new java.io.File("stubs/server/images").listFiles();
        java.util.Arrays.sort(images);
        return images[0].getName();
    }

    private static com.cyberia.gartelin.http.onDataResponseListener<ResponseBody_PushBind> listener(List<String> calls) {
        return new com.cyberia.gartelin.http.onDataResponseListener<ResponseBody_PushBind>() {
            @Override public void onBegin() { calls.add("begin"); }
            @Override public void onDataSucess(ResponseBody_PushBind data) { calls.add("success"); }
            @Override public void onDataEmpty() { calls.add("empty"); }
            @Override public void onDataFailed(String err) { calls.add("failed " + err); }
            @Override public void onNetError() { calls.add("net error"); }
        };
    }
}
