package com.cyberia.gartelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheCleaner;
import unnamed.LocalDataCleaner;
import unnamed.UserManager;
import unnamed.UserState;

/**
 * The Java version's user session in the app started from its manifest: the account and the user
 * state are kept and come back after the process is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    /** What a new process finds: the application's state reloaded from what was kept. */
    private void restartProcess() {
        UserManager.getInstance().userId = "";
        UserManager.getInstance().token = "";
        UserManager.getInstance().isGuest = false;
        GarteLinApplication.userState = UserState.TEMPORARY_NOUID;
        GarteLinApplication.loadPreferences(app);
        UserManager.getInstance().init(app);
    }

    @Test
    public void aGuestWithATemporaryUidIsKeptAndRestored() {
        // The application Android created is the Java version's too.
        assertTrue(app instanceof GarteLinApplication);
        assertEquals(app, GarteLinApplication.instance);

        UserManager user = UserManager.getInstance();
        user.userId = "1001";
        user.token = "guest-token";
        user.nickname = "guest1001";
        user.save(app, true, false);
        GarteLinApplication.setTemporaryUidState();

        restartProcess();

        assertEquals(UserState.TEMPORARY_UID, GarteLinApplication.userState);
        assertEquals("1001", UserManager.getInstance().userId);
        assertEquals("guest-token", UserManager.getInstance().token);
        assertTrue(UserManager.getInstance().isGuest);
        assertTrue(UserManager.getInstance().valid);
        assertFalse(UserManager.getInstance().isLogined);
        // the guest account is also among the kept guest accounts, and not a signed-in one
        List<String> guests = new ArrayList<>();
        for (UserManager u : CacheCleaner.getInstance(app).getAllUsers(app)) {
            guests.add(u.userId + "/" + u.token);
        }
        assertEquals(java.util.Collections.singletonList("1001/guest-token"), guests);
        assertEquals(0, LocalDataCleaner.getInstance(app).getAccountCount(app));
    }

    @Test
    public void aSignedInUserIsKeptAndRestoredAndSignsOutCleanly() {
        UserManager user = UserManager.getInstance();
        user.userId = "2002";
        user.token = "user-token";
        user.nickname = "Alice";
        user.save(app, false, true);
        GarteLinApplication.setNormalUserState();

        restartProcess();

        assertEquals(UserState.NORMAL_USER, GarteLinApplication.userState);
        assertEquals("2002", UserManager.getInstance().userId);
        assertEquals("Alice", UserManager.getInstance().nickname);
        assertTrue(UserManager.getInstance().isLogined);
        assertTrue(LocalDataCleaner.getInstance(app).isLoginAccount(app, "2002"));
        assertTrue(CacheCleaner.getInstance(app).getAllUsers(app).isEmpty());

        UserManager.getInstance().logout(app);
        GarteLinApplication.updateUserStateLogout();
        restartProcess();

        assertEquals(UserState.TEMPORARY_NOUID, GarteLinApplication.userState);
        assertEquals("", UserManager.getInstance().userId);
        assertEquals("", UserManager.getInstance().token);
        assertFalse(UserManager.getInstance().valid);
        // the account stays in the list of accounts that signed in here
        assertTrue(LocalDataCleaner.getInstance(app).isLoginAccount(app, "2002"));
    }

    @Test
    public void aUserWithABoundPhoneSignsOutAndTheNextSessionHasNoBoundPhone() {
        UserManager user = UserManager.getInstance();
        user.userId = "2002";
        user.token = "user-token";
        user.save(app, false, true);
        user.saveBindType(app, "1");

        user.logout(app);
        restartProcess();

        assertEquals("", UserManager.getInstance().getBindState());
    }

    @Test
    public void aGuestWithoutATokenIsNotKeptAmongTheGuestAccounts() {
        UserManager guest = new UserManager();
        guest.userId = "3003";
        CacheCleaner.getInstance(app).saveUser(app, guest);
        assertTrue(CacheCleaner.getInstance(app).getAllUsers(app).isEmpty());
    }
}
