package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.FormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import apiserver.SharedServer;
import unnamed.UserManager;

/** Another person's page of the user centre: follow and unfollow, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /** A creator of the stand-in's data (stubs/server/example-data.json). */
    private static final String CREATOR_ID = "501";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void aPageWithoutAPersonClosesAndAnotherPersonIsFollowedAndUnfollowed() throws Exception {
        // wrong input: no person to show
        PersonalCenterActivity none = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class)).setup().get();
        assertTrue(none.isFinishing());

        signIn(app, "13900002222");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        Intent open = new Intent(app, PersonalCenterActivity.class).putExtra(PersonalCenterActivity.EXTRA_UID, CREATOR_ID);
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        waitUntil(() -> "Lin Studio".contentEquals(((TextView) page.findViewById(R.id.tv_name)).getText()));
        assertEquals("Lin Studio", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        tap(page.findViewById(R.id.tv_follow));
        waitUntil(() -> SharedServer.get().follows(me).contains(501));
        assertEquals(Collections.singletonList(501), SharedServer.get().follows(me));

        // unfollowing asks first (once the page has taken the follow's answer)
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_follow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> SharedServer.get().follows(me).isEmpty());
        assertTrue(SharedServer.get().follows(me).isEmpty());
    }

    @Test
    public void thePagesCountsAreShortenedWithoutLosingATenth() {
        String language = App.sLanguageCode;
        try {
            App.sLanguageCode = "en";
            assertEquals("10.1K", FormatUtil.INSTANCE.formatRank(10100, ""));
            App.sLanguageCode = "zh";
            assertEquals("1.2万", FormatUtil.INSTANCE.formatRank(12000, ""));
        } finally {
            App.sLanguageCode = language;
        }
    }
}
