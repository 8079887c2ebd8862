package com.cyberia.gartelin.haokanugc.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;

import app.start.AppLauncher;
import unnamed.AppStatusManager;

/** Shared steps of the tests that start from the Java main screen. */
public final class MainScreenSteps {
    private MainScreenSteps() {
    }

    /** Starts the main screen (with link, as SchemeJumpActivity hands one on, unless null) and lets it load. */
    public static Activity openMain(AppLauncher launcher, String link) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
        // the splash marks the process as started normally before it goes on to the main screen
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        if (link != null) {
            intent.putExtra(MainActivity.KEY_SCHEME_URI, Uri.parse(link));
        }
        Activity main = launcher.start(intent);
        launcher.run(1500);
        return main;
    }

    /** The home feed of the main screen, once it shows at least count posts. */
    public static FollowFlowPage homeFeed(Activity main, int count) throws InterruptedException {
        FollowFlowPage feed = find(main.getWindow().getDecorView(), FollowFlowPage.class);
        JavaScreensSupport.waitUntil(() -> feed.dataList.size() >= count);
        return feed;
    }

    /** The first view of type under view (depth first), or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays view out as a 1080x1920 screen shows it (lists then bind their rows). */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
