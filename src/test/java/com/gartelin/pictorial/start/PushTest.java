package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gartelin.pictorial.firebase.FirebasePushService;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;
import unnamed.UserManager;

/** Push after the first start: the token is bound on the server, a message shows, its click opens the slide. */
@RunWith(PictorialTestRunner.class)
public class PushTest {

    @Test
    public void tokenIsBoundAndAMessagesClickOpensTheSlide() throws Exception {
        AppLauncher launcher = FirstStart.done();
        Application app = launcher.getApplication();
        FirebasePushService service = Robolectric.buildService(FirebasePushService.class).create().get();

        service.onNewToken("fcm-token-1");
        String bound = "";
        for (int i = 0; i < 40 && !"1".equals(bound); i++) {
            launcher.run(100);
            bound = Prefs.getString(app, "file_lower_request", UserManager.getInstance().userId + "fcm-token-1", "");
        }
        // Only the server's success stores the user and token as bound.
        assertEquals("1", bound);

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m-1")
                .addData("title", "New pictures").addData("content", "Today's lock screen").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New pictures", shown.extras.getString(Notification.EXTRA_TITLE));

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        PictorialSlideActivity slide = (PictorialSlideActivity) launcher.start(click);
        launcher.run(500);
        assertEquals("Push", slide.openSource);
    }

    @Test
    public void eachKindOpensWhatItNames() throws Exception {
        AppLauncher launcher = FirstStart.done();
        FirebasePushService service = Robolectric.buildService(FirebasePushService.class).create().get();
        // activity_info opens its deep link when an app takes it, else its web address.
        Intent link = click(launcher, service, "p-1", "type", "activity_info",
                "info_deeplink", "hkmagazine://home_story?imageId=1002", "info_url", "http://example.test/a.html");
        assertEquals("hkmagazine://home_story?imageId=1002", link.getDataString());
        Intent url = click(launcher, service, "p-2", "type", "activity_info",
                "info_deeplink", "nobody://x", "info_url", "http://example.test/b.html");
        assertEquals("http://example.test/b.html", url.getDataString());

        launcher.start(click(launcher, service, "p-3", "type", "activity_setting"));
        launcher.run(500);
        assertEquals(SettingActivity.class, launcher.top().getClass());
    }

    /** The click of the notification a message of these data shows. */
    private static Intent click(AppLauncher launcher, FirebasePushService service, String title, String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(title).addData("title", title);
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service.onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) launcher.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return shadowOf(n.contentIntent).getSavedIntent();
        }
        throw new AssertionError("no notification " + title);
    }
}
