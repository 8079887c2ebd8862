package com.hk.dordarex.wallpaper

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaData
import app.prefs.AppSettings
import com.hk.bravavia.service.AbstractDynamicWallpaperService
import com.hk.bravavia.service.MixedGlWallpaperService
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.mine.fragment.MyCarouselFragment
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.WallpaperPreviewFragment
import com.hk.dordarex.preview.vm.WallpaperPreviewViewModel
import com.hk.dordarex.wallpaper.DordaRexPlayStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    private fun media(engine: AbstractDynamicWallpaperService.DynamicEngine): MediaData? {
        val f = AbstractDynamicWallpaperService.DynamicEngine::class.java.getDeclaredField("currentMedia")
        f.isAccessible = true
        return f.get(engine) as MediaData?
    }

    private fun carouselIds(fragment: MyCarouselFragment) =
        fragment.carouselViewModel.uiStateFlow.value.items.filterIsInstance<WallpaperAlbumImage>().map { it.imageId }

    @Test
    fun addListSwitchAndRemove() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()

        // Add: the star of an image's preview.
        val detail = app.openFirstAlbumDetail()
        val row = WallpaperApp.view(detail.requireView(), "rvPreview") as RecyclerView
        app.click(WallpaperApp.view(row.getChildAt(0), "ivPreview")!!)
        app.run(1500)
        val preview = app.fragment(WallpaperPreviewFragment::class.java)
        assertEquals(1001, ViewModelProvider(preview)[WallpaperPreviewViewModel::class.java].getCurrentImage()!!.imageId)
        app.click(WallpaperApp.view(preview.requireView(), "shareButton")!!)
        assertTrue("added", app.waitFor(15000) { AppSettings.wallpaperScene == WallpaperApplyScene.ADD_CAROUSEL })

        // List: the carousel page has it.
        app.open("/my_carousel")
        val carousel = app.fragment(MyCarouselFragment::class.java)
        assertTrue("listed", app.waitFor { 1001 in carouselIds(carousel) })
        println("carousel after add: ${carouselIds(carousel)}")

        // The engine plays it, and its sync fills the queue with more wallpapers.
        AppSettings.switchWallpaperType = SwitchWallpaperType.SCREEN_ON
        val service = Robolectric.buildService(MixedGlWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as AbstractDynamicWallpaperService.DynamicEngine
        WallpaperApp.attachAsSystemWallpaper(engine)
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertTrue("engine playing", app.waitFor(8000) { media(engine) != null })
        val strategy = engine.mediaManager.strategy as DordaRexPlayStrategy
        // The strategy enqueued the engine's SyncWorker with WorkManager; Robolectric reports no
        // main process name, so WorkManager holds the work back: the worker is run here as
        // WorkManager runs it.
        val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
        val worker = com.hk.bravavia.sync.SyncWorker(
            app.top.applicationContext,
            androidx.work.WorkerParameters(
                java.util.UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(),
                androidx.work.WorkerParameters.RuntimeExtras(), 0, 0, executor,
                androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(executor),
                androidx.work.WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> androidx.work.impl.utils.futures.SettableFuture.create<Void>() },
                { _, _, _ -> androidx.work.impl.utils.futures.SettableFuture.create<Void>() }
            )
        )
        val result = worker.startWork()
        assertTrue("sync ran", app.waitFor(15000) { result.isDone })
        println("sync worker: ${result.get()}")
        assertTrue("more wallpapers synced", app.waitFor(15000) { strategy.wallpapers.size > 1 })
        app.run(1000)
        val first = media(engine)!!.list.first().path
        println("engine plays $first of ${strategy.wallpapers.size}")

        // Screen off: the receivers hand the event to the strategy, which swaps the wallpaper in
        // for the next screen-on. Unlocking marks the screen on.
        app.top.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertTrue("switched", app.waitFor(5000) { media(engine)!!.list.first().path != first })
        val second = media(engine)!!.list.first().path
        println("after screen off the engine plays $second")
        assertNotEquals(first, second)
        app.top.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        assertTrue("unlocked", app.waitFor(2000) { strategy.isScreenOn })

        // Remove: the star of the carousel image's preview takes it out; the list follows.
        app.run(500)
        val list = carousel.carouselViewModel.carouselAdapter.recyclerView!!
        val index = carouselIds(carousel).indexOf(1001)
        list.scrollToPosition(index)
        app.run(300)
        app.click(WallpaperApp.view(list.findViewHolderForAdapterPosition(index)!!.itemView, "ivCarouselPhoto")!!)
        app.run(1500)
        val carouselPreview = app.fragment(WallpaperPreviewFragment::class.java)
        assertTrue(ViewModelProvider(carouselPreview)[WallpaperPreviewViewModel::class.java].getCurrentImage()!!.isCollected)
        app.click(WallpaperApp.view(carouselPreview.requireView(), "shareButton")!!)
        app.run(1500)
        carousel.carouselViewModel.loadCarouselList()
        assertTrue("removed", app.waitFor(8000) { 1001 !in carouselIds(carousel) })
        println("carousel after remove: ${carouselIds(carousel)}")
    }
}
