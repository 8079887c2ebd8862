package com.hk.dordarex.wallpaper

import com.hk.dordarex.mine.fragment.MySubscriptionsFragment
import com.hk.ui.LoadingDialog
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Subscribing to an album from its detail page, and the subscriptions list following it. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun subscribeFromDetailThenUnsubscribeFromTheList() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()
        val detail = app.openFirstAlbumDetail()
        assertTrue("not subscribed yet", detail.viewModel.currentDetails?.isSubscribed() == false)

        // Subscribe: the apply sheet runs the launch chain, which subscribes on the server.
        app.click(WallpaperApp.view(detail.requireView(), "subscribeButton")!!)
        assertTrue("subscribed", app.waitFor(10000) { detail.viewModel.currentDetails?.isSubscribed() == true })

        // The subscriptions list has the album.
        app.open("/my_subscriptions")
        val subs = app.fragment(MySubscriptionsFragment::class.java)
        val state = subs.subscriptionsViewModel.uiState
        assertTrue("listed", app.waitFor { state.value.items.any { it.albumId == 101 } })
        println("subscriptions after subscribe: ${state.value.items.map { it.albumId to it.subscribeStatus }}")

        // Unsubscribe from the list's card button: the card turns to "subscribe", and the list
        // loaded again no longer has the album.
        app.run(500)
        val card = subs.subscriptionsViewModel.subscribeAdapter.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView
        app.click(WallpaperApp.view(card, "btnSetWallpaper")!!)
        assertTrue("card unsubscribed", app.waitFor(8000) { state.value.items.single { it.albumId == 101 }.subscribeStatus == 0 })
        subs.subscriptionsViewModel.loadSubscribeList()
        assertTrue("unlisted", app.waitFor(8000) { state.value.items.none { it.albumId == 101 } })
        println("subscriptions after unsubscribe and reload: ${state.value.items.map { it.albumId }}")
        assertTrue("detail follows", detail.viewModel.currentDetails?.isSubscribed() == false)
    }

    @Test
    fun unsubscribingOnTheDetailPageShowsProgressUntilDone() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()
        val detail = app.openFirstAlbumDetail()
        val button = WallpaperApp.view(detail.requireView(), "subscribeButton")!!
        app.click(button)
        assertTrue("subscribed", app.waitFor(10000) { detail.viewModel.currentDetails?.isSubscribed() == true })

        // The same button unsubscribes: a progress dialog shows while the request runs and closes
        // when it is done.
        Thread.sleep(600) // the button drops a tap within half a second of the last one
        app.click(button)
        assertTrue("unsubscribed", app.waitFor(8000) { detail.viewModel.currentDetails?.isSubscribed() == false })
        app.run(500)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue("progress shown: $progress", progress is LoadingDialog)
        assertTrue("progress closed", !progress.isShowing)
    }
}
