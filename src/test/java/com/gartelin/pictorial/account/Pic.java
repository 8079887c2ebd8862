package com.gartelin.pictorial.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import app.start.AppLauncher;

/** The pictorial's start as its account tests take it: from the icon through the first-start guide to the slide. */
final class Pic {

    private Pic() {
    }

    static AppLauncher startToSlide() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(1500);
        launcher.clickInDialog("btn_confirm");
        Activity guide = launcher.top();
        guide.findViewById(R.id.button).performClick();
        launcher.run(3000);
        return launcher;
    }

    /** Signs the start's guest in by phone and SMS code through the sign-in screens, as SignInTest does. */
    static void signIn(AppLauncher launcher, String phone) throws Exception {
        LoginChecker.startLogin(launcher.top());
        launcher.run(300);
        signInOnScreen(launcher, phone);
    }

    /** The same on the sign-in screen the app opened. */
    static void signInOnScreen(AppLauncher launcher, String phone) throws Exception {
        Activity first = launcher.top();
        tap(launcher, first.findViewById(R.id.check));
        tap(launcher, first.findViewById(R.id.login_by_phone));
        Activity login = launcher.top();
        ((EditText) login.findViewById(R.id.regist_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edittext_verify_code)).setText("1234");
        tap(launcher, login.findViewById(R.id.tv_login_by_phone));
    }

    /** A tap as a person makes it (the screens drop one within 500 ms of the last), then the app runs on. */
    static void tap(AppLauncher launcher, View v) throws Exception {
        Thread.sleep(600);
        v.performClick();
        launcher.run(1500);
    }

    /** Taps the button of the dialog on screen that shows [text] (the app's plain dialogs have no ids). */
    static boolean tapInDialog(AppLauncher launcher, String text) throws Exception {
        View button = launcher.shownDialog() == null ? null : find(launcher.shownDialog().getWindow().getDecorView(), text);
        if (button == null) return false;
        button.performClick();
        launcher.run(300);
        return true;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
