package com.cyberia.gartelin.haokanugc.settings;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.next;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.runUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import com.bumptech.glide.Glide;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.account.changelogin.AccountChangeActivity;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.LiveWallpaperService;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;
import com.gartelin.part.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberia.gartelin.JavaTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.start.AppLauncher;
import unnamed.AppConfig;

import unnamed.LocalDataCleaner;
import unnamed.UserManager;
import unnamed.UserState;

/** The settings screen, opened from the person tab: clearing the cache, and signing out to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void clearingTheCacheReportsItAndSigningOutEndsTheSession() throws Exception {
        // a signed-in user opens the settings with the person tab's settings button
        JavaScreensSupport.signIn(app, "13900003311");
        UserManager user = UserManager.getInstance();
        AppLauncher launcher = new AppLauncher();
        Activity main = launcher.start(new Intent(app, MainActivity.class));
        launcher.run(1500);
        tap(main.findViewById(R.id.tabperson));
        View person = MainScreenSteps.find(main.getWindow().getDecorView(), PersonalCenterPage.class);
        TextView name = person.findViewById(R.id.tv_name);
        waitUntil(() -> user.nickname.contentEquals(name.getText()));
        tap(person.findViewById(R.id.btn_setting));
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(((ViewGroup) menu.findViewById(R.id.container)).getChildAt(0));
        launcher.run(500);
        SettingActivity settings = (SettingActivity) launcher.top();
        View clear = settings.findViewById(R.id.clear_cache);
        clear.performClick();
        View done = clear.findViewById(R.id.iv_done);
        waitUntil(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(app.getString(R.string.clearCacheSuccessful), ShadowToast.getTextOfLatestToast());

        assertEquals(1, LocalDataCleaner.getInstance(app).getAccountCount(app));
        View exit = settings.findViewById(R.id.app_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        tap(exit);
        waitUntil(settings::isFinishing);

        assertTrue(settings.isFinishing());
        // the signed-in account is no longer among the kept ones
        assertEquals(0, LocalDataCleaner.getInstance(app).getAccountCount(app));
        assertEquals(UserState.TEMPORARY_NOUID, GarteLinApplication.userState);
        // the session is over: no token is held or kept for later requests
        assertEquals("", user.token);
        user.init(app);
        assertEquals("", user.token);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCacheOnDisk() throws Exception {
        JavaScreensSupport.signIn(app, "13900003318");
        // Glide outlives a test: it starts again here, on this test's cache folder
        Glide.tearDown();
        File cached = new File(Glide.getPhotoCacheDir(app), "picture.0");
        assertTrue(cached.createNewFile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View clear = settings.findViewById(R.id.clear_cache);
        clear.performClick();
        View done = clear.findViewById(R.id.iv_done);
        waitUntil(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.clearCacheSuccessful), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void switchAccountRemovesAnotherAccountAfterAskingFirst() throws Exception {
        // two accounts signed in here; the settings' account switch lists both
        JavaScreensSupport.signIn(app, "13900003312");
        String first = UserManager.getInstance().userId;
        JavaScreensSupport.signIn(app, "13900003313");
        waitUntil(() -> LocalDataCleaner.getInstance(app).getAccountCount(app) == 2);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.acount_change));
        AccountChangeActivity change = next(settings, AccountChangeActivity.class);
        ViewGroup rows = change.findViewById(R.id.ll_accounts);
        runUntil(2_000, () -> rows.getChildCount() == 2);

        // a long press on the other account offers to remove it, then asks before it does
        rows.findViewWithTag(first).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.card_delete_account));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.accountDelete), ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        tap(ask.findViewById(R.id.tv_delete));
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
        assertFalse(LocalDataCleaner.getInstance(app).isLoginAccount(app, first));
        assertTrue(app.getSharedPreferences(first, 0).getAll().isEmpty());
    }

    @Test
    public void switchAccountTapOnTheOtherAccountSwitchesToIt() throws Exception {
        // signed in with one number, then another added; the person tab's settings open the account switch
        JavaScreensSupport.signIn(app, "13900003314");
        UserManager user = UserManager.getInstance();
        String first = user.userId, token = user.token, name = user.nickname;
        JavaScreensSupport.signIn(app, "13900003315");
        waitUntil(() -> LocalDataCleaner.getInstance(app).getAccountCount(app) == 2);
        AppLauncher launcher = new AppLauncher();
        Activity main = launcher.start(new Intent(app, MainActivity.class));
        launcher.run(1500);
        tap(main.findViewById(R.id.tabperson));
        View person = MainScreenSteps.find(main.getWindow().getDecorView(), PersonalCenterPage.class);
        tap(person.findViewById(R.id.btn_setting));
        tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(0));
        launcher.run(500);
        tap(launcher.top().findViewById(R.id.acount_change));
        launcher.run(500);
        ViewGroup rows = launcher.top().findViewById(R.id.ll_accounts);
        runUntil(2_000, () -> rows.getChildCount() == 2);

        // the other account's row shows its name; a tap switches to it
        View row = rows.findViewWithTag(first);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_accountname)).getText().toString());
        tap(row);
        waitUntil(() -> first.equals(user.userId));
        assertEquals(first, user.userId);
        assertEquals(token, user.token);
        // the person tab (its title) shows the account switched to
        TextView shown = person.findViewById(R.id.authorName);
        waitUntil(() -> name.contentEquals(shown.getText()));
        assertEquals(name, shown.getText().toString());
    }

    @Test
    public void anAccountFieldSetButNotYetStoredIsKeptAndASignInIsStillSeen() throws Exception {
        HkAccount.getInstance().mNickName = "Edited";
        assertEquals("Edited", HkAccount.getInstance().mNickName);
        JavaScreensSupport.signIn(app, "13900003316");
        String uid = UserManager.getInstance().userId;
        waitUntil(() -> uid.equals(HkAccount.getInstance().mUID));
        assertEquals(uid, HkAccount.getInstance().mUID);
    }

    @Test
    public void theWallpaperSettingsMadeAnewTakeTheLivePickersResult() throws Exception {
        // this app's live wallpaper was chosen in the system's picker, and the wallpaper settings
        // were made anew meanwhile (the screen turned)
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        SettingsWallpaperActivity screen = Robolectric.buildActivity(SettingsWallpaperActivity.class).setup().recreate().get();
        screen.onActivityResult(AppConfig.INSTANCE.getRequestCode(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the running live wallpaper is told to redraw
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.hk.alrevo.android.change_wallpaper", sent.get(sent.size() - 1).getAction());
    }
}
