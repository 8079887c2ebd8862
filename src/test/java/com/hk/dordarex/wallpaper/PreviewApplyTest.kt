package com.hk.dordarex.wallpaper

import androidx.recyclerview.widget.RecyclerView
import app.media.MediaData
import app.prefs.AppSettings
import com.hk.bravavia.service.AbstractDynamicWallpaperService
import com.hk.bravavia.service.MixedGlWallpaperService
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.preview.WallpaperPreviewFragment
import com.hk.dordarex.preview.vm.WallpaperPreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Previews an album image, sets it (the star of the preview adds the image to the carousel and
 * applies it), and starts the live wallpaper engine, which takes that image.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewApplyTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun previewAnImageAndSetItTheEngineTakesIt() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()
        val detail = app.openFirstAlbumDetail()

        // Tap the first image of the detail's preview row: the preview opens on it; a swipe moves
        // to the second one.
        val row = WallpaperApp.view(detail.requireView(), "rvPreview") as RecyclerView
        println("rvPreview: items=${row.adapter?.itemCount} children=${row.childCount} size=${row.width}x${row.height} shown=${row.isShown}")
        val image = row.getChildAt(0)
        app.click(WallpaperApp.view(image, "ivPreview")!!)
        app.run(1500)
        val preview = app.fragment(WallpaperPreviewFragment::class.java)
        val vm = androidx.lifecycle.ViewModelProvider(preview)[WallpaperPreviewViewModel::class.java]
        assertEquals(1001, vm.getCurrentImage()!!.imageId)
        (WallpaperApp.view(preview.requireView(), "vpPreview") as androidx.viewpager2.widget.ViewPager2).currentItem = 1
        app.run(500)
        val chosen = vm.getCurrentImage()!!
        println("preview opened on image ${chosen.imageId} of ${vm.images.map { it.imageId }}")
        assertEquals(1002, chosen.imageId)

        // The star sets the previewed image: the apply sheet runs the launch chain (download,
        // carousel on the server, the engine's database, strategy).
        val star = WallpaperApp.view(preview.requireView(), "shareButton")!!
        app.click(star)
        assertTrue("applied", app.waitFor(15000) { AppSettings.wallpaperScene == WallpaperApplyScene.ADD_CAROUSEL })
        app.run(1000)

        // The system starts the live wallpaper service; its engine loads the strategy the chain
        // saved, which reads the database and hands the image to the engine.
        val service = Robolectric.buildService(MixedGlWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as AbstractDynamicWallpaperService.DynamicEngine
        WallpaperApp.attachAsSystemWallpaper(engine)
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertTrue("engine got media", app.waitFor(8000) { media(engine) != null })
        val media = media(engine)!!
        val path = media.list.first().path
        println("engine media: ${media.list.map { it.path }}")
        assertTrue(path, File(path).exists())
        assertTrue(path, path.contains("image_1002_"))
    }

    /** The media the engine rendered, or queued while its surface was not ready. */
    private fun media(engine: AbstractDynamicWallpaperService.DynamicEngine): MediaData? {
        fun field(name: String): MediaData? {
            val f = AbstractDynamicWallpaperService.DynamicEngine::class.java.getDeclaredField(name)
            f.isAccessible = true
            return f.get(engine) as MediaData?
        }
        return field("currentMedia") ?: field("pendingMedia") ?: field("queuedMedia")
    }
}
