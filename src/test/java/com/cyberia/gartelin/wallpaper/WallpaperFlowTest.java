package com.cyberia.gartelin.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.findHolder;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.galleryInserts;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.signInGuest;
import static com.cyberia.gartelin.wallpaper.WallpaperTestSupport.waitFor;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.Main_VPAdapter;
import com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperRecyAdapter;
import com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import app.start.AppLauncher;

/**
 * The Java version's full-screen wallpaper page (the second page of the main screen's pager): it
 * shows the server's wallpapers one per screen, and the download button saves the shown one to the
 * gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFlowTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void theWallpaperPageShowsTheServersWallpapersAndSavesOneToTheGallery() throws Exception {
        signInGuest();
        AppLauncher launcher = new AppLauncher();
        MainActivity main = (MainActivity) launcher.start(new Intent(app, MainActivity.class));
        launcher.run(2000);
        // The main pager's wallpaper page, made by the main screen's pager adapter (its page 1).
        FrameLayout pager = new FrameLayout(main);
        main.addContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MainWallPaperView page = (MainWallPaperView) new Main_VPAdapter(main, null).instantiateItem(pager, 1);
        assertEquals(page, main.mainWallPaperView);

        // Browse: the recommended wallpapers of the API stand-in fill the page.
        assertTrue("wallpapers shown", waitFor(15000, () -> !page.wallpaperList.isEmpty()));
        assertFalse(page.wallpaperList.get(0).imageList.isEmpty());
        RecyclerView list = page.recyclerView;
        RecyclerView.ViewHolder first = findHolder(list, 0);

        // Download: the shown wallpaper goes into the media store, under DCIM, as a JPEG.
        first.itemView.findViewById(R.id.iv_download).performClick();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertTrue("saved to the gallery", waitFor(20000, () -> !galleryInserts(resolver).isEmpty()));
        ContentValues saved = galleryInserts(resolver).get(0);
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_DCIM, saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void aLikeTappedOnAWallpaperStaysWhenItsRowIsDrawnAgain() throws Exception {
        AppLauncher launcher = new AppLauncher();
        MainActivity main = (MainActivity) launcher.start(new Intent(app, MainActivity.class));
        launcher.run(2000);
        FrameLayout pager = new FrameLayout(main);
        main.addContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MainWallPaperView page = (MainWallPaperView) new Main_VPAdapter(main, null).instantiateItem(pager, 1);
        assertTrue("wallpapers shown", waitFor(15000, () -> !page.wallpaperList.isEmpty()));
        // Signed in, as a like needs.
        signInGuest();
        MainWallPaperRecyAdapter.Item0ViewHolder first = (MainWallPaperRecyAdapter.Item0ViewHolder) findHolder(page.recyclerView, 0);
        WallpaperItemInfo shown = page.wallpaperList.get(0);
        boolean liked = shown.isLike;
        int count = shown.likeNum;

        // The like button flips the like; the server takes it, and the row drawn again keeps it.
        first.likeView.performClick();
        waitFor(2000, () -> false);
        first.renderView(0);
        assertEquals(!liked, first.likeView.isSelected());
        assertEquals(String.valueOf(liked ? Math.max(count - 1, 0) : count + 1), first.likeCountView.getText().toString());
    }
}
