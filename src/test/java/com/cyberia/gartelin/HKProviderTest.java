package com.cyberia.gartelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager;

/**
 * HKProvider, declared in the manifest, answers other apps' query for the user of this device.
 */
@RunWith(RobolectricTestRunner.class)
public class HKProviderTest {

    private static final Uri USER_INFO = Uri.parse("content://com.gartelin.hkprovider/user_info");

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void theUserInfoQueryAnswersWithTheCurrentUser() {
        UserManager user = UserManager.getInstance();
        user.userId = "4004";
        user.token = "t-4004";
        user.nickname = "Bob";
        user.save(app, true, false);

        try (Cursor c = app.getContentResolver().query(USER_INFO, null, null, null, null)) {
            assertNotNull(c);
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("4004", c.getString(c.getColumnIndexOrThrow("user_id")));
            assertEquals("t-4004", c.getString(c.getColumnIndexOrThrow("user_token")));
            assertEquals("Bob", c.getString(c.getColumnIndexOrThrow("user_nickname")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("user_is_guest")));
        }
    }

    @Test
    public void noUserOrAnotherPathAnswersNothing() {
        assertNull(app.getContentResolver().query(USER_INFO, null, null, null, null));

        UserManager user = UserManager.getInstance();
        user.userId = "5005";
        user.token = "t-5005";
        user.save(app, false, true);
        assertNull(app.getContentResolver().query(Uri.parse("content://com.gartelin.hkprovider/other"), null, null, null, null));

        // signing out removes the current user
        user.logout(app);
        assertNull(app.getContentResolver().query(USER_INFO, null, null, null, null));
    }
}
