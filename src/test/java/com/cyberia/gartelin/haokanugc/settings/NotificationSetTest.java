package com.cyberia.gartelin.haokanugc.settings;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification switches: shown from the server, a turned switch stays turned. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSetTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void aSwitchTurnedOffIsShownOffNextTime() throws Exception {
        signIn(app, "13900004444");

        NotificationSetActivity first = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
        waitUntil(() -> first.findViewById(R.id.zan).isSelected());
        assertTrue("every switch starts on", first.findViewById(R.id.zan).isSelected());
        assertTrue(first.findViewById(R.id.comment).isSelected());

        tap(first.findViewById(R.id.zan));
        assertFalse(first.findViewById(R.id.zan).isSelected());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the server took it", first.findViewById(R.id.zan).isSelected());

        NotificationSetActivity again = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
        waitUntil(() -> again.findViewById(R.id.comment).isSelected());
        assertTrue(again.findViewById(R.id.comment).isSelected());
        assertFalse("the like switch stays off", again.findViewById(R.id.zan).isSelected());
    }
}
