package com.gartelin.pictorial.albums;

import static com.gartelin.pictorial.albums.AlbumsSupport.startToSlide;
import static com.gartelin.pictorial.albums.AlbumsSupport.tap;
import static com.gartelin.pictorial.albums.AlbumsSupport.waitFor;
import static com.gartelin.pictorial.albums.AlbumsSupport.waitForTop;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.gartelin.pictorial.ninetwo.haokanugc.cloud.subscribe.SubscribeAlbumListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.SubscribeAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.SubscribeAlbumDetailActivityV2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Album detail and subscribing: a section's album list, an album's page, subscribing to it. */
@RunWith(PictorialTestRunner.class)
public class SubscribeAlbumTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    @Test
    public void albumFromTheListIsShownAndSubscribed() throws Exception {
        AppLauncher launcher = startToSlide();
        // A home section's albums (the data's tab 1, Scenery) with none handed over: the page asks the server.
        SubscribeAlbumListActivity.start(launcher.top(), new ArrayList<>(), 1, 1);
        SubscribeAlbumListActivity list = waitForTop(launcher, SubscribeAlbumListActivity.class);
        waitFor(launcher, () -> list.recyclerView.getChildCount() > 0);
        assertEquals(2, list.albumList.size());
        assertEquals("Green valley", list.albumList.get(1).albumName);

        tap(launcher, list.recyclerView.getChildAt(0));
        SubscribeAlbumDetailActivityV2 page = waitForTop(launcher, SubscribeAlbumDetailActivityV2.class);
        waitFor(launcher, () -> page.albumDetail != null && page.detailPages.size() == 3
                && page.forYouContainer.getVisibility() == View.VISIBLE);
        assertEquals("Blue hour", page.tvAppBarAlbumName.getText().toString());
        assertEquals(2, page.subscribeStatus);
        // The other albums are recommended beside it.
        assertEquals(3, page.recommendAdapter.getItemCount());

        tap(launcher, page.tvAppBarSubscribe);
        waitFor(launcher, () -> page.subscribeStatus == 1 && page.tvAppBarSubscribe.isSelected());
        // The list follows the subscription.
        assertEquals(1, list.albumList.get(0).followed);

        // Opened again, the page shows the subscription the server kept.
        SubscribeAlbumDetailActivityV2.start(page, 101);
        launcher.run(200);
        SubscribeAlbumDetailActivityV2 again = (SubscribeAlbumDetailActivityV2) launcher.top();
        waitFor(launcher, () -> again != page && again.albumDetail != null);
        assertEquals(1, again.subscribeStatus);

        // The album's other page shows the subscription too, and its button ends it.
        SubscribeAlbumDetailActivity.start(again, 101);
        SubscribeAlbumDetailActivity other = waitForTop(launcher, SubscribeAlbumDetailActivity.class);
        waitFor(launcher, () -> other.subscribeStatus == 1);
        tap(launcher, other.subscribeButton);
        waitFor(launcher, () -> other.subscribeStatus == 2);
    }

    @Test
    public void albumListOpenedWithoutHandedOverItemsLoadsItsFirstPage() throws Exception {
        AppLauncher launcher = startToSlide();
        // Only the section's id: the page asks the server for its albums.
        launcher.top().startActivity(new Intent(launcher.top(), SubscribeAlbumListActivity.class).putExtra("sid", 1));
        SubscribeAlbumListActivity list = waitForTop(launcher, SubscribeAlbumListActivity.class);
        waitFor(launcher, () -> list.recyclerView.getChildCount() > 0);
        assertEquals(2, list.albumList.size());
        assertEquals("Green valley", list.albumList.get(1).albumName);
    }
}
