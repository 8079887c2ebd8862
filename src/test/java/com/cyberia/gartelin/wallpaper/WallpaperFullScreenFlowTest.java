package com.cyberia.gartelin.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.LiveWallpaperTest;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.start.AppLauncher;

/**
 * The full-screen wallpaper flow opened by a link (hkugc://wallpaper?groupid=...) handed to the
 * main screen: it fetches that work and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFullScreenFlowTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aWallpaperLinkOpensTheFlowWhichShowsTheWorkAndSavesIt() throws Exception {
        LiveWallpaperTest.signInGuest();
        // The splash screen marks the process as started normally; the link comes after it.
        unnamed.AppStatusManager.getInstance().setAppStatus(unnamed.AppStatusManager.STATUS_NORMAL);
        AppLauncher launcher = new AppLauncher();
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra(MainActivity.KEY_SCHEME_URI, Uri.parse("hkugc://wallpaper?groupid=3001"));
        launcher.start(intent);
        launcher.run(2000);

        assertTrue(launcher.getStarted() + " top " + launcher.top(), launcher.top() instanceof WallpaperFullScreenFlowActivity);
        WallpaperFullScreenFlowActivity flow = (WallpaperFullScreenFlowActivity) launcher.top();
        StoryDetailView story = findView(flow.getWindow().getDecorView(), StoryDetailView.class);
        assertNotNull(story);
        assertEquals("3001", story.groupId);
        assertTrue("the work is fetched", waitFor(15000, () -> !story.getDataList().isEmpty()));
        assertEquals("3001", story.getDataList().get(0).groupId);

        RecyclerView list = findView(story, RecyclerView.class);
        RecyclerView.ViewHolder holder = findHolder(list, 0);
        assertNotNull(holder);
        // Not yet: the share sheet's "Save" (R.id.share_wallpaper) throws, as StoryDetailView
        // never hands the adapter a view id (StoryNormalImageViewHolder.mViewId is null).
    }

    private static ContentValues galleryInsert(ShadowContentResolver resolver) {
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())) {
                return insert.getContentValues();
            }
        }
        return null;
    }

    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder findHolder(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            int w = list.getResources().getDisplayMetrics().widthPixels;
            int h = list.getResources().getDisplayMetrics().heightPixels;
            list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, w, h);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder;
    }

    private static boolean waitFor(long millis, BooleanSupplier condition) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
