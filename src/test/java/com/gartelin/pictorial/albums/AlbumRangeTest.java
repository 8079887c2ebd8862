package com.gartelin.pictorial.albums;

import static com.gartelin.pictorial.albums.AlbumsSupport.startToSlide;
import static com.gartelin.pictorial.albums.AlbumsSupport.tap;
import static com.gartelin.pictorial.albums.AlbumsSupport.waitFor;
import static com.gartelin.pictorial.albums.AlbumsSupport.waitForTop;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.AlbumSettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.CreateOrJoinGroupWallpaperApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.HttpObserver;

/** The range of an album's wallpapers the lock screen takes (newest or all), picked in the album's settings and kept by the server. */
@RunWith(PictorialTestRunner.class)
public class AlbumRangeTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    @Test
    public void pickedRangeIsKeptBothWays() throws Exception {
        AppLauncher launcher = startToSlide();
        AtomicReference<AlbumInfoBean> made = new AtomicReference<>();
        new CreateOrJoinGroupWallpaperApi().createAlbumGroup("Holiday", 1, new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean info) {
                made.set(info);
            }
        });
        waitFor(launcher, () -> made.get() != null);
        AlbumSettingActivity.launch(launcher.top(), String.valueOf(made.get().getAlbumId()), null);
        AlbumSettingActivity settings = waitForTop(launcher, AlbumSettingActivity.class);
        waitFor(launcher, () -> AlbumSettingActivity.getCurrentAlbum() != null);
        TextView range = settings.findViewById(R.id.postRangeChoseContent);

        for (int option : new int[]{0, 1}) {
            tap(launcher, settings.findViewById(R.id.post_range_chose_container));
            // The picker's options: the newest wallpapers, then all of them.
            ViewGroup options = (ViewGroup) ((ViewGroup) launcher.shownDialog().findViewById(android.R.id.content)).getChildAt(0);
            TextView picked = (TextView) options.getChildAt(option);
            String text = picked.getText().toString();
            assertEquals(option == 0 ? "Newest wallpapers" : "All wallpapers", text);
            picked.performClick();
            waitFor(launcher, () -> text.equals(range.getText().toString()));
            assertEquals(option + 1, AlbumSettingActivity.getCurrentAlbum().getRangeFlag());
        }
    }
}
