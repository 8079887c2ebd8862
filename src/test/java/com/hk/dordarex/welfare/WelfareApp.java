package com.hk.dordarex.welfare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import apiserver.ApiServer;
import apiserver.SharedServer;
import com.hk.dordarex.login.ProfileLoginBottomSheet;
import com.hk.dordarex.view.activity.MainActivity;
import app.start.AppLauncher;


/**
 * Starts the app the way a user does (launcher, privacy agreement accepted, main screen) against
 * the API server stand-in, and finds views and fragments on the screen it lands on.
 */
final class WelfareApp {

    /**
     * The app fixes its API base URL at its first start in the JVM, so all app tests share one
     * server, started on a free port before that.
     */
    static ApiServer server() {
        return SharedServer.get();
    }

    final AppLauncher launcher;
    /** The phone the last sign-in used, as the app sends it to the server ("+86..."). */
    String signedInPhone;

    private WelfareApp(AppLauncher launcher) {
        this.launcher = launcher;
    }

    /** Launcher -> splash -> privacy agreement accepted -> main screen. */
    static WelfareApp startToMain() throws Exception {
        server();
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        // The privacy agreement shows on a first start; once accepted the app remembers it.
        launcher.clickInDialog("accept");
        for (int i = 0; i < 40 && !(launcher.top() instanceof MainActivity); i++) launcher.run(250);
        assertTrue("main screen, not " + launcher.top(), launcher.top() instanceof MainActivity);
        launcher.run(1000);
        return new WelfareApp(launcher);
    }

    /** Main screen -> welfare tab; returns its fragment. */
    WelfareFragment openWelfareTab() throws Exception {
        click(view(top(), "btnWelfare"));
        launcher.run(3000);
        return fragment(WelfareFragment.class);
    }

    Activity top() {
        return launcher.top();
    }

    WelfareApp run(long millis) throws Exception {
        launcher.run(millis);
        return this;
    }

    /** The first fragment of [type] anywhere in the top activity's fragment tree. */
    <T extends Fragment> T fragment(Class<T> type) {
        T found = find(((FragmentActivity) top()).getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " on screen", found);
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The shown view whose id name is [idName] in [activity]'s window. */
    static View view(Activity activity, String idName) {
        View found = find(activity.getWindow().getDecorView(), idName);
        assertNotNull("view " + idName, found);
        return found;
    }

    /** The shown view whose id name is [idName] under [root]. */
    static View find(View root, String idName) {
        if (root.getId() != View.NO_ID && root.isShown()) {
            try {
                if (idName.equals(root.getResources().getResourceEntryName(root.getId()))) return root;
            } catch (Resources.NotFoundException ignored) {
                // ids the code makes up have no name
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown TextView under [root] whose text is [text]. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Welfare actions wait behind the app's sign-in check: when it asks (the phone sheet shows),
     * signs in with a new phone number and a code. Returns whether it asked.
     */
    boolean signInIfAsked() throws Exception {
        ProfileLoginBottomSheet sheet = find(((FragmentActivity) top()).getSupportFragmentManager(), ProfileLoginBottomSheet.class);
        if (sheet == null || sheet.getDialog() == null) return false;
        View root = sheet.getDialog().getWindow().getDecorView();
        String phone = "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
        signedInPhone = "+86" + phone;
        ((EditText) find(root, "etPhone")).setText(phone);
        click(find(root, "btnCode"));
        launcher.run(1500);
        ((EditText) find(root, "etCode")).setText("1234");
        click(find(root, "btnPrivacyCheck"));
        click(find(root, "btnLogin"));
        launcher.run(3000);
        return true;
    }

    void click(View view) throws Exception {
        assertTrue("clickable " + view, view.isShown());
        view.performClick();
        launcher.run(200);
    }
}
