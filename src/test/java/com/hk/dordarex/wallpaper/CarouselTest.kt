package com.hk.dordarex.wallpaper

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.hk.dordarex.mine.fragment.MyCarouselFragment
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.WallpaperPreviewFragment
import com.hk.dordarex.preview.vm.WallpaperPreviewViewModel
import kotlinx.coroutines.runBlocking
import com.hk.dordarex.api.WallpaperApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The carousel: an image added from its preview, listed, played by the engine, switched when the
 * screen goes off (for the next screen-on), the unlock seen, and the image removed again.
 */
@RunWith(RobolectricTestRunner::class)
class CarouselTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    private fun carouselIds(fragment: MyCarouselFragment) =
        fragment.carouselViewModel.uiStateFlow.value.items.filterIsInstance<WallpaperAlbumImage>().map { it.imageId }

    @Test
    fun theToolbarsBackClosesTheCarouselPage() {
        val app = WallpaperApp.startToWallpaperTab().signIn()
        app.open("/my_carousel")
        val carousel = app.fragment(MyCarouselFragment::class.java)
        app.click(carousel.binding!!.statusLayout.backIcon)
        assertTrue("closed", app.waitFor { !carousel.isAdded || carousel.requireActivity().isFinishing })
    }

    @Test
    fun addListSwitchAndRemove() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()

        // Add: the star of an image's preview; the account's carousel holds one more photo, added
        // with the same call from elsewhere.
        app.setFromPreview(app.openPreview(app.openFirstAlbumDetail(), 0))
        // The confirmation dialog says what happened.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        assertNotNull(WallpaperApp.text(dialog, app.top.getString(com.cyberia.gartelin.R.string.cw_added_to_carousel)))
        app.back()
        runBlocking { WallpaperApi.operateImage(1002, 20).collect {} }

        // List: the carousel page has both.
        app.open("/my_carousel")
        val carousel = app.fragment(MyCarouselFragment::class.java)
        assertTrue("listed", app.waitFor { carouselIds(carousel).size == 2 && 1001 in carouselIds(carousel) })
        println("carousel after add: ${carouselIds(carousel)}")

        // The engine starts on it (switching on screen-on, the default), and its sync fills the
        // queue with more wallpapers.
        val engine = app.startEngine()
        assertTrue(app.media(engine)!!.list.first().path.contains("image_1001_"))
        val strategy = engine.mediaManager.strategy as DordaRexPlayStrategy
        val result = app.runSyncWorker()
        println("sync worker: $result")
        assertTrue("more wallpapers synced", app.waitFor(15000) { strategy.wallpapers.size > 1 })
        app.run(1000)
        val first = app.media(engine)!!.list.first().path
        println("engine plays $first of ${strategy.wallpapers.size}")

        // Screen off: the receivers hand the event to the strategy, which swaps the wallpaper in
        // for the next screen-on. Unlocking marks the screen on.
        app.top.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertTrue("switched", app.waitFor(5000) { app.media(engine)!!.list.first().path != first })
        val second = app.media(engine)!!.list.first().path
        println("after screen off the engine plays $second")
        assertNotEquals(first, second)
        app.top.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        assertTrue("unlocked", app.waitFor(2000) { strategy.isScreenOn })

        // Remove: a tap on the photo that the first (closed) preview did not show opens a preview
        // on it, and its star takes it out; the list follows.
        app.run(500)
        val list = carousel.carouselViewModel.carouselAdapter.recyclerView!!
        val adapter = carousel.carouselViewModel.carouselAdapter.adapter
        val position = (0 until adapter.itemCount).first { adapter.getItem(it).imageId != 1001 }
        val tapped = adapter.getItem(position).imageId
        val other = carouselIds(carousel).single { it != tapped }
        app.click(WallpaperApp.view(list.findViewHolderForAdapterPosition(position)!!.itemView, "ivCarouselPhoto")!!)
        app.run(1500)
        val carouselPreview = app.fragment(WallpaperPreviewFragment::class.java)
        val shown = ViewModelProvider(carouselPreview)[WallpaperPreviewViewModel::class.java].getCurrentImage()!!
        assertEquals(tapped, shown.imageId)
        assertTrue(shown.isCollected)
        app.click(WallpaperApp.view(carouselPreview.requireView(), "shareButton")!!)
        app.run(1500)
        carousel.carouselViewModel.loadCarouselList()
        assertTrue("removed", app.waitFor(8000) { carouselIds(carousel) == listOf(other) })
        println("carousel after remove: ${carouselIds(carousel)}")
    }
}
