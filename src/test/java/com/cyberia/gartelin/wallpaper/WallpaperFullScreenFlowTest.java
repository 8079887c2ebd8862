package com.cyberia.gartelin.wallpaper;

import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.findHolder;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.findView;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.galleryInserts;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.signInGuest;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryNormalImageViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import apiserver.SharedServer;
import app.start.AppLauncher;

/**
 * The full-screen wallpaper flow opened by a link (hkugc://wallpaper?groupid=...) handed to the
 * main screen: it shows that work, then the recommended ones to browse on; its share sheet copies
 * the work's link, and saves the shown work to the gallery once the user allows the storage
 * permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFullScreenFlowTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aWallpaperLinkOpensTheFlowToShareBrowseAndSaveFrom() throws Exception {
        signInGuest();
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
        assertTrue("the work and the ones to browse on", waitFor(15000, () -> story.getDataList().size() > 1));
        assertEquals("3001", story.getDataList().get(0).groupId);

        // Share: the share sheet of the linked work copies its link.
        RecyclerView list = findView(story, RecyclerView.class);
        chooseInShareSheet(flow, (StoryNormalImageViewHolder) findHolder(list, 0), R.string.copyLink);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SharedServer.get().baseUrl() + "/share/3001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Browse: an upward swipe brings the next work, one per screen.
        swipeUp(list);
        waitFor(1000, () -> false);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());
        StoryNormalImageViewHolder shown = (StoryNormalImageViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(story.getDataList().get(1).groupId, shown.mBean.groupId);
        assertNotEquals("3001", shown.mBean.groupId);
        // Its share sheet and logs are filed under the flow's page id (a linked wallpaper: 54).
        assertEquals(Integer.valueOf(54), shown.mViewId);

        // Save: the share sheet's "Save" asks for the storage permissions; refused, nothing is saved.
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        chooseInShareSheet(flow, shown, R.string.save);
        answerPermissions(flow, PackageManager.PERMISSION_DENIED);
        waitFor(2000, () -> false);
        assertTrue(galleryInserts(resolver).isEmpty());

        // Allowed: the shown work goes into the media store, under DCIM, as a JPEG.
        chooseInShareSheet(flow, shown, R.string.save);
        answerPermissions(flow, PackageManager.PERMISSION_GRANTED);
        assertTrue("saved to the gallery", waitFor(20000, () -> !galleryInserts(resolver).isEmpty()));
        ContentValues saved = galleryInserts(resolver).get(0);
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_DCIM, saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    /** Taps the work's share button, then the option in the sheet it opens. */
    private static void chooseInShareSheet(WallpaperFullScreenFlowActivity flow, StoryNormalImageViewHolder holder, int option) throws Exception {
        holder.itemView.findViewById(R.id.share_wallpaper).performClick();
        waitFor(500, () -> false);
        DialogFragment sheet = (DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("feed");
        assertNotNull("share sheet", sheet);
        View choice = findText(sheet.getDialog().getWindow().getDecorView(), flow.getString(option));
        assertNotNull(flow.getString(option) + " in the sheet", choice);
        choice.performClick();
        waitFor(1000, () -> false);
    }

    /** The user's answer to the permission request the activity made, as the system hands it back. */
    private static void answerPermissions(WallpaperFullScreenFlowActivity flow, int result) {
        Intent request = shadowOf(flow).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(java.util.Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                java.util.Arrays.asList(names));
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(flow.getApplication()).grantPermissions(names);
        shadowOf(flow).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** A finger moving from the lower to the upper part of the list, quickly, as a swipe. */
    private static void swipeUp(RecyclerView list) {
        float x = list.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        float[] ys = {list.getHeight() * 0.8f, list.getHeight() * 0.6f, list.getHeight() * 0.4f, list.getHeight() * 0.2f};
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * ys.length, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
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
}
