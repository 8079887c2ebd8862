package com.hk.dordarex.wallpaper

import android.app.WallpaperManager
import android.service.wallpaper.WallpaperService
import android.content.ComponentName
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.prefs.AppSettings
import com.hk.bravavia.service.AbstractDynamicWallpaperService
import com.hk.bravavia.service.MixedGlWallpaperService
import com.hk.bravavia.strategy.StaticTextStrategy
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.preview.vm.WallpaperPreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import java.io.File

/**
 * Previews an album image and sets it the first time (the star of the preview adds the image to
 * the carousel and applies it; the system's picker sets the live wallpaper), and the engine takes
 * that image.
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
        val app = WallpaperApp.startToWallpaperTab().signIn()
        val detail = app.openFirstAlbumDetail()

        // The preview opens on the tapped image; a swipe moves to the second one.
        val preview = app.openPreview(detail, 0)
        val vm = androidx.lifecycle.ViewModelProvider(preview)[WallpaperPreviewViewModel::class.java]
        assertEquals(1001, vm.getCurrentImage()!!.imageId)
        (WallpaperApp.view(preview.requireView(), "vpPreview") as ViewPager2).currentItem = 1
        app.run(500)
        println("preview opened on image 1001 of ${vm.images.map { it.imageId }}, swiped to ${vm.getCurrentImage()!!.imageId}")
        assertEquals(1002, vm.getCurrentImage()!!.imageId)

        // The star sets it: the apply sheet runs the launch chain (download, carousel on the
        // server). The app's live wallpaper is not set yet, so the chain opens the system's
        // live-wallpaper picker on MixedGlWallpaperService.
        app.click(WallpaperApp.view(preview.requireView(), "shareButton")!!)
        val shadow = Shadows.shadowOf(app.top)
        var picker: Intent? = null
        assertTrue("picker opened", app.waitFor(15000) {
            picker = shadow.nextStartedActivityForResult?.intent
            picker?.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
        })
        println("picker: ${picker!!.action} ${picker!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)}")
        assertEquals(MixedGlWallpaperService::class.java.name,
            picker!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)

        // The user sets it there: the system starts the engine, the chain goes on (the engine's
        // database, strategy) and the engine takes the image.
        val engine = app.startEngine()
        assertTrue("set", app.waitFor(8000) { AppSettings.wallpaperScene == WallpaperApplyScene.ADD_CAROUSEL })
        val path = app.media(engine)!!.list.first().path
        println("engine media: ${app.media(engine)!!.list.map { it.path }}")
        assertTrue(path, File(path).exists())
        assertTrue(path, path.contains("image_1002_"))

        // Back closes the preview and the album; photo 1 of the next album opens a preview of its
        // own on that photo, not the first preview again.
        val second = app.back().back().openPreview(app.openFirstAlbumDetail(1), 1)
        assertEquals(1012, androidx.lifecycle.ViewModelProvider(second)[WallpaperPreviewViewModel::class.java].getCurrentImage()!!.imageId)
    }

    @Test
    fun aPreviewEngineBesideTheLiveOneLeavesTheLiveOneItsOwnWallpaper() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()
        app.setFromPreview(app.openPreview(app.openFirstAlbumDetail(), 0))
        // The system's wallpaper picker previews another picture with an engine of the service.
        StaticTextStrategy.message = "/sdcard/other.png"
        val service = Robolectric.buildService(MixedGlWallpaperService::class.java).create().get()
        val preview = service.onCreateEngine() as AbstractDynamicWallpaperService.DynamicEngine
        WallpaperApp.attachAsSystemWallpaper(preview)
        val wrapper = WallpaperService.Engine::class.java.getDeclaredField("mIWallpaperEngine").apply { isAccessible = true }.get(preview)
        wrapper.javaClass.getDeclaredField("mIsPreview").apply { isAccessible = true }.setBoolean(wrapper, true)
        preview.onCreate(preview.surfaceHolder)
        preview.onSurfaceCreated(preview.surfaceHolder)
        assertEquals("/sdcard/other.png", app.media(preview)!!.list.first().path)

        // The live wallpaper's engine of the same service starts beside it: it never takes the
        // preview's picture, only its own.
        val live = service.onCreateEngine() as AbstractDynamicWallpaperService.DynamicEngine
        WallpaperApp.attachAsSystemWallpaper(live)
        live.onCreate(live.surfaceHolder)
        live.onSurfaceCreated(live.surfaceHolder)
        val first = app.media(live)?.list?.first()?.path
        assertTrue("own wallpaper", app.waitFor(8000) { app.media(live)?.list?.first()?.path?.contains("image_1001_") == true })
        assertTrue(first != "/sdcard/other.png")
    }
}
