package com.gartelin.pictorial.social;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.SharedServer;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import unnamed.UploadDataManager;
import unnamed.UserManager;

import app.start.AppLauncher;

/** Shared steps of the pictorial's social tests: a signed-in start, waiting, tapping. */
final class Social {

    private Social() {
    }

    /**
     * The pictorial's first start from its icon (the guide's agreement, then the slide), with a
     * user signed in by phone code, as its start reads the account.
     */
    static AppLauncher signedIn(Application app, String phone) throws Exception {
        AppLauncher launcher = started();
        signIn(launcher, app, phone);
        return launcher;
    }

    /** The same start, the slide on top with the start's guest account. */
    static AppLauncher started() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(1000);
        assertTrue(launcher.clickInDialog("btn_confirm"));
        launcher.top().findViewById(R.id.button).performClick();
        until(launcher, () -> launcher.getStarted().stream().anyMatch(i -> i.getComponent() != null
                && PictorialSlideActivity.class.getName().equals(i.getComponent().getClassName())));
        onTop(launcher, PictorialSlideActivity.class);
        return launcher;
    }

    /** Signs the user with the phone in by phone code (after whoever held the session), as the start reads the account. */
    static void signIn(AppLauncher launcher, Application app, String phone) throws Exception {
        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(app, phone);
        // the start's guest account may hold the session until the sign-in's answer replaces it
        until(launcher, () -> {
            Map<String, Object> user = SharedServer.get().userByPhone("+86" + phone);
            return user != null && String.valueOf(user.get("userId")).equals(UserManager.getInstance().userId);
        });
        new PageFactory().checkLoginState();
    }

    /** A cropped picture of one colour handed to the publish page, as the picker hands it. */
    static void pickedPicture(Application app, int color) throws Exception {
        File picture = new File(app.getFilesDir(), "clip.jpg");
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SelectImgBean picked = new SelectImgBean();
        picked.setType(3);
        picked.setImgUrl(picture.getAbsolutePath());
        picked.setClipImgUrl(picture.getAbsolutePath());
        picked.setClipWidth(90);
        picked.setClipHeight(160);
        UploadBean bean = new UploadBean();
        bean.imgList.add(picked);
        UploadDataManager.getInstance().setUploadBean(bean);
    }

    /** Runs the app until done holds (up to 15 s of app time). */
    static void until(AppLauncher launcher, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) launcher.run(100);
        assertTrue("timed out; on " + launcher.top(), done.getAsBoolean());
    }

    static <T extends Activity> T onTop(AppLauncher launcher, Class<T> type) throws Exception {
        until(launcher, () -> type.isInstance(launcher.top()));
        return type.cast(launcher.top());
    }

    /** The shown row of a list that holds a text view showing text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (holds(row, text)) return row;
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps v as a person would: not within the app's fast-click window (real time) of the last tap. */
    static void tap(AppLauncher launcher, View v) throws Exception {
        launcher.run(300);
        Thread.sleep(600);
        assertTrue("tapped " + v, v.performClick());
        launcher.run(100);
    }
}
