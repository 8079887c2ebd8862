package com.hk.dordarex.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource
import com.hk.bravavia.data.database.swapDataFromStagingToMain
import com.hk.bravavia.data.model.ScaleType
import com.hk.bravavia.data.provider.MediaDownloadManager
import com.hk.bravavia.data.provider.WallpaperRefreshPipeline
import com.hk.bravavia.data.provider.WallpaperResourceProvider
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor
import com.hk.bravavia.render.gl.pipeline.TexturePool
import com.hk.dordarex.album.AlbumAdapter
import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.album.vm.AlbumScreenUiState
import com.hk.dordarex.album.vm.AlbumStateUpdater
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment
import com.hk.ui.binding.PageLoadState
import effects.EffectChain
import app.strategy.StrategyRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The rules and error paths the wallpaper jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class WallpaperRulesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun albumListUpdatesKeepOnlyListedSelectionsAndRemoveDeletedPhotos() {
        val state = AlbumScreenUiState(DataStatus.SUCCESS, listOf(image(3), image(7)), setOf(3, 7), true, false, "", "", "", true, "", true)
        // A load keeps the selections still listed and stays in manage mode.
        val loaded = AlbumStateUpdater(listOf(image(3), image(5)), 0).invoke(state)
        assertEquals(setOf(3), loaded.selectedIds)
        assertTrue(loaded.manageMode)
        // A load with an empty list leaves manage mode.
        assertTrue(!AlbumStateUpdater(emptyList<WallpaperAlbumImage>(), 0).invoke(state).manageMode)
        // A delete removes the photos, clears the selection and leaves manage mode.
        val deleted = AlbumStateUpdater(listOf(3), 1).invoke(state)
        assertEquals(listOf(7), deleted.items.map { it.imageId })
        assertEquals(emptySet<Int>(), deleted.selectedIds)
        assertTrue(!deleted.manageMode)
    }

    @Test
    fun anAlbumTheServerDoesNotKnowShowsTheServersErrorOnItsPage() {
        // A link to an album the server does not know: the detail page ends in its error state
        // with the server's message.
        val app = WallpaperApp.startToWallpaperTab()
        app.open("/wallpaper_detail") { withInt("albumId", 999999) }
        val detail = app.fragment(WallpaperDetailFragment::class.java)
        val state = detail.viewModel.uiState
        assertTrue("error shown", app.waitFor { state.value.pageLoadState == PageLoadState.ERROR })
        println("detail of album 999999: ${state.value.pageLoadState} '${state.value.pageStatusMessage}'")
        assertEquals("album not found: 999999", state.value.pageStatusMessage)
        assertTrue(detail.viewModel.currentDetails == null)
    }

    /**
     * Runs the launch chain for [image] from a plain activity, [whileRunning] called on each turn of
     * the main looper, and returns its result.
     */
    private fun launch(image: WallpaperAlbumImage, whileRunning: (AppCompatActivity) -> Unit = {}): WallpaperUseResult {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val context = createWallpaperContext(activity, listOf(image), WallpaperApplyScene.USE_SINGLE)
        val job = GlobalScope.async(Dispatchers.Main) { applyWallpaper(context) }
        var waited = 0
        while (!job.isCompleted && waited < 20000) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            whileRunning(activity)
            Thread.sleep(50)
            waited += 50
        }
        return runBlocking { job.await() }
    }

    @Test
    fun aWallpaperThatCannotBeDownloadedEndsTheLaunchAsFailed() {
        // The launch chain stops at its download step: the result carries the download error
        // (-2), which the apply sheet turns into the set-up guide.
        val result = launch(image(424242, apiserver.SharedServer.get().baseUrl() + "/img/no-such-image.png"))
        println("launch of a missing image: $result")
        assertTrue(!result.isSuccess)
        assertEquals(-2, result.errorCode)
    }

    @Test
    fun closingTheSystemPickerWithoutSettingEndsTheLaunchAsFailed() {
        // The live wallpaper is not set: the chain opens the system's picker; closed without
        // setting it, the launch fails (-3) and the strategy saved before is kept.
        val strategyBefore = StrategyRegistry.preferences.value.getString("current_strategy_type", "preview")
        var picked = false
        val result = launch(image(1001, apiserver.SharedServer.get().baseUrl() + "/img/blue.png")) { activity ->
            val shadow = Shadows.shadowOf(activity)
            val picker = shadow.nextStartedActivityForResult?.intent
                ?.takeIf { it.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER } ?: return@launch
            picked = true
            shadow.receiveResult(picker, Activity.RESULT_CANCELED, null)
        }
        println("launch with the picker closed: $result")
        assertTrue("picker opened", picked)
        assertEquals(-3, result.errorCode)
        assertEquals(strategyBefore, StrategyRegistry.preferences.value.getString("current_strategy_type", "preview"))
    }

    @Test
    fun syncKeepsWholeGroupsOnlyAndDeletesFilesNoLongerUsed() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val db = WallpaperResourceProvider.getOrCreateDatabase(app)
        val downloads = MediaDownloadManager(app)
        // A wallpaper of an earlier sync, on disk.
        val old = File(downloads.downloadDirectory.value, "old.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(db.addResource(RemoteWallpaperResource(groupId = 70, albumId = 5, resourceUrl = "old.png", width = 1, height = 1), old.path))
        val img = apiserver.SharedServer.get().baseUrl() + "/img/"
        fun group(id: Int, vararg names: String) = RemoteWallpaperResource(groupId = id, albumId = 5, resourceUrl = img + names[0],
            width = 1080, height = 1920, variants = names.mapIndexed { i, n -> RemoteResourceVariant(1080 - i, 1920, img + n) })
        // The second group has a variant the server does not have: the whole group is dropped.
        WallpaperRefreshPipeline().refreshResources(listOf(group(71, "blue.png"), group(72, "teal.png", "no-such.png")), downloads, db)
        val kept = db.getAllExistingResources()
        val files = downloads.downloadDirectory.value.listFiles()!!.map { it.name }
        println("after sync: groups=${kept.map { it.resource.groupId }} files=$files")
        assertEquals(listOf(71), kept.map { it.resource.groupId })
        assertEquals(listOf(File(kept.single().variants.single().path).name), files)
        assertTrue("unused file deleted", !old.exists())
    }

    @Test
    fun aSecondSyncRightAfterTheFirstStillTellsTheScreensToReload() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val db = WallpaperResourceProvider.getOrCreateDatabase(app)
        val downloads = MediaDownloadManager(app)
        val img = apiserver.SharedServer.get().baseUrl() + "/img/"
        fun group(id: Int, name: String) = RemoteWallpaperResource(groupId = id, albumId = 5, resourceUrl = img + name,
            width = 1080, height = 1920, variants = listOf(RemoteResourceVariant(1080, 1920, img + name)))
        val pipeline = WallpaperRefreshPipeline()
        pipeline.refreshResources(listOf(group(81, "blue.png")), downloads, db)
        val before = Shadows.shadowOf(app).broadcastIntents.size
        // The second sync comes within three seconds of the first; its new wallpaper is still announced.
        pipeline.refreshResources(listOf(group(82, "teal.png")), downloads, db)
        val sent = Shadows.shadowOf(app).broadcastIntents.drop(before).map { it.action }
        println("second sync: groups=${db.getAllExistingResources().map { it.resource.groupId }} broadcasts=$sent")
        assertEquals(listOf(82), db.getAllExistingResources().map { it.resource.groupId })
        assertTrue("sync broadcast after the second sync", "action_notify_sync_from_DB" in sent)
    }

    @Test
    fun tappingAPhotoAfterANewOneIsAddedOpensThePreviewAtThatPhoto() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var opened = -1
        val adapter = AlbumAdapter({ _, _, position -> opened = position }, {}, {}, {}, {}, {}, { false }, { false }, {})
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        fun show(vararg ids: Int) {
            var committed = false
            adapter.submitList(ids.map { AlbumAdapter.AlbumItem.PhotoItem(image(it)) }) { committed = true }
            for (i in 0 until 100) {
                Shadows.shadowOf(Looper.getMainLooper()).idle()
                if (committed) break
                Thread.sleep(20)
            }
            assertTrue("list committed", committed)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        show(1, 2)
        // A new photo lands first: photo 2 is now the third photo.
        show(3, 1, 2)
        val holder = list.findViewHolderForAdapterPosition(2) as AlbumAdapter.PhotoViewHolder
        holder.binding.rootView.performClick()
        assertEquals(2, opened)
    }

    @Test
    fun aPortraitVideoLeftRotatedByThePlayerFillsThePreviewUpright() {
        // A phone video stored as 1920x1080 with a rotation of 90 that the player leaves to the
        // view: the preview's 1080x2340 view shows it turned upright and cropped, not squeezed.
        val view = com.hk.velsarix.playerview.TextureRenderView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 1080, 2340)
        view.onVideoSizeChanged(androidx.media3.common.VideoSize(1920, 1080, 90, 1f))
        val matrix = view.getTransform(null)
        val shown = android.graphics.RectF(0f, 0f, 1080f, 2340f).also { matrix.mapRect(it) }
        val frameTopLeft = floatArrayOf(0f, 0f).also { matrix.mapPoints(it) }
        println("rotated video shown at $shown, frame's top left at ${frameTopLeft.toList()}")
        // The frame's 1920 runs down the 2340 of the view; its 1080 becomes 2340 * 1080 / 1920.
        assertEquals(1316f, shown.width(), 1f)
        assertEquals(2340f, shown.height(), 1f)
        // Turned a quarter clockwise, the frame's top left corner is at the top right.
        assertEquals(1198f, frameTopLeft[0], 1f)
        assertEquals(0f, frameTopLeft[1], 1f)
    }

    @Test
    fun aSwapThatDoesNotKeepStagingLeavesNoGroupToBeCopiedAgain() = runBlocking {
        val db = WallpaperResourceProvider.getOrCreateDatabase(RuntimeEnvironment.getApplication())
        fun staged(id: Int) = listOf(RemoteWallpaperResource(groupId = id, albumId = 5, resourceUrl = "$id.png", width = 1080, height = 1920)
            to listOf(RemoteResourceVariant(1080, 1920, "$id.png") to "/sdcard/$id.png"))
        db.clearStagingTables()
        db.stageResources(staged(91))
        db.swapDataFromStagingToMain(false)
        // The next sync stages only group 92; group 91 is gone from it.
        db.stageResources(staged(92))
        db.swapDataFromStagingToMain(false)
        println("after two swaps: 91=${db.getResourceByGroupId(91)} 92=${db.getResourceByGroupId(92)?.variants?.size} variants")
        assertEquals(null, db.getResourceByGroupId(91))
        assertEquals(1, db.getResourceByGroupId(92)!!.variants.size)
    }

    @Test
    fun aPortraitPhotoFillsTheWallpaperAndALandscapeOneShowsWhole() {
        // The wallpaper's render chain on a 1080x2340 screen: its first stage scales the quad.
        val chain = EffectChain(TexturePool())
        chain.config.width = 1080
        chain.config.height = 2340
        fun quad(scaleType: ScaleType, width: Int, height: Int): List<Float> {
            chain.config.scaleType = scaleType
            chain.effects.first().process(TextureDescriptor(1, TextureDescriptor.TextureType.TEXTURE_2D, width, height, FloatArray(16), 0), chain.config)
            return listOf(chain.config.matrix[0], chain.config.matrix[5])
        }
        // A 1080x1920 photo (center crop) fills the height and crops its sides: 0.5625 / 0.4615.
        val portrait = quad(ScaleType.CENTER_CROP, 1080, 1920)
        // A 1920x1080 photo (fit center) fills the width, with the blur above and below it.
        val landscape = quad(ScaleType.FIT_CENTER, 1920, 1080)
        println("quad scales: portrait $portrait landscape $landscape")
        assertEquals(1.219f, portrait[0], 0.001f)
        assertEquals(1f, portrait[1], 0.001f)
        assertEquals(1f, landscape[0], 0.001f)
        assertEquals(0.260f, landscape[1], 0.001f)
    }

    private fun image(id: Int, url: String = "") = WallpaperAlbumImage(
        imageId = id, imageUrl = url, smallUrl = "", startTime = 0, endTime = 0, height = 0, width = 0, isLive = false,
        videoInfo = null, md5 = null, fileSize = null, isSubscribe = false, isCollected = false, canSubscribe = true,
        albumType = 1, blurUrl = "", description = "", uniqueId = id.toString(), variants = emptyList(), source = "album", albumId = 0
    )
}
