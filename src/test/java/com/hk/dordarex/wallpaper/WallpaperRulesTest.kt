package com.hk.dordarex.wallpaper

import com.hk.bravavia.data.database.WallpaperResourceEntity
import com.hk.bravavia.data.database.WallpaperResourceVariantEntity
import com.hk.bravavia.data.provider.WallpaperResourceProvider
import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.album.vm.AlbumScreenUiState
import com.hk.dordarex.album.vm.AlbumStateUpdater
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import metadata.parseSlashOrNumber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
    fun sceneAndAlbumTypeValues() {
        // The values travel in bundles and preferences; unknown ones fall back.
        assertEquals(WallpaperApplyScene.ADD_CAROUSEL, WallpaperApplyScene.fromValue(2))
        assertEquals(WallpaperApplyScene.USE_SINGLE, WallpaperApplyScene.fromValue(1))
        assertEquals(AlbumType.SUNSET_RUN, AlbumType.fromValue(3))
        assertEquals(AlbumType.SUBSCRIBE, AlbumType.fromValue(42))
    }

    @Test
    fun exifNumbersAreReadAsRationalsOrDecimals() {
        assertEquals(2.8, parseSlashOrNumber("28/10")!!, 1e-9)
        assertEquals(4.0, parseSlashOrNumber(" 4 ")!!, 1e-9)
        assertNull(parseSlashOrNumber("1/0"))
        assertNull(parseSlashOrNumber("f2"))
    }

    @Test
    fun albumListUpdatesKeepOnlyListedSelectionsAndRemoveDeletedPhotos() {
        val state = AlbumScreenUiState(DataStatus.SUCCESS, emptyList(), setOf(3, 7), true, false, "", "", "", true, "", true)
        // A load with an empty list leaves manage mode and drops every selection.
        val loaded = AlbumStateUpdater(emptyList<WallpaperAlbumImage>(), 0).invoke(state)
        assertEquals(emptySet<Int>(), loaded.selectedIds)
        assertTrue(!loaded.manageMode)
        // A delete clears the selection and leaves manage mode.
        val deleted = AlbumStateUpdater(listOf(3), 1).invoke(state)
        assertEquals(emptySet<Int>(), deleted.selectedIds)
        assertTrue(!deleted.manageMode)
    }

    @Test
    fun serverErrorsReachTheCallerAsFailures() = runBlocking {
        // An album the server does not know: the detail request fails with the server's error.
        val result = runCatching { WallpaperApi.getAlbumDetails(999999) }
        println("albumDetails(999999): ${result.exceptionOrNull()}")
        assertTrue(result.isFailure)
        // Subscribing to an album the server does not know is refused; the flow ends as an Error.
        val results = WallpaperApi.getRankList(999999, 1).asResult().toList()
        println("subscribe(999999): ${results.map { it.javaClass.simpleName }}")
        assertTrue(results.last() is FlowResult.Error)
    }

    @Test
    fun aWallpaperThatCannotBeDownloadedEndsTheLaunchAsFailed() {
        // The launch chain stops at its download step: the result carries the download error
        // (-2), which the apply sheet turns into the set-up guide.
        val activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java)
            .setup().get()
        val missing = WallpaperAlbumImage(
            imageId = 424242, imageUrl = apiserver.SharedServer.get().baseUrl() + "/img/no-such-image.png",
            smallUrl = "", startTime = 0, endTime = 0, height = 0, width = 0, isLive = false, videoInfo = null,
            md5 = null, fileSize = null, isSubscribe = false, isCollected = false, canSubscribe = true,
            albumType = 1, blurUrl = "", description = "", uniqueId = "424242", variants = emptyList(),
            source = "album", albumId = 0
        )
        val context = com.hk.dordarex.wallpaper.createWallpaperContext(activity, listOf(missing), WallpaperApplyScene.USE_SINGLE)
        val job = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.Main) {
            com.hk.dordarex.wallpaper.applyWallpaper(context)
        }
        var waited = 0
        while (!job.isCompleted && waited < 20000) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited += 50
        }
        val result = runBlocking { job.await() }
        println("launch of a missing image: $result")
        assertTrue(!result.isSuccess)
        assertEquals(-2, result.errorCode)
    }

    @Test
    fun engineDatabaseStoresAndListsResources() = runBlocking {
        // The engine's Room database (WallpaperDatabase_Impl and its DAO).
        val db = WallpaperResourceProvider.getOrCreateDatabase(RuntimeEnvironment.getApplication())
        val dao = db.resourceDao
        val now = System.currentTimeMillis()
        dao.insertResource(WallpaperResourceEntity(groupId = 77, albumId = "5", startTime = now - 1000, endTime = 0,
            resourceType = "image", isValid = true, weight = "1"))
        dao.insertVariants(listOf(WallpaperResourceVariantEntity(groupId = 77, width = 10, height = 20,
            resUrl = "http://x/77.png", path = "/tmp/77.png", md5 = null, fileSize = 1L, downloadTime = now)))
        val all = dao.getAllResources()
        println("database rows: ${all.map { it.resource.groupId to it.variants.map { v -> v.path } }}")
        assertEquals(listOf(77), all.map { it.resource.groupId })
        assertEquals("/tmp/77.png", dao.getResourceByGroupId(77)!!.variants.single().path)
        assertEquals(listOf(77), dao.getResourcesByAlbumId("5").map { it.resource.groupId })
        assertEquals(1, dao.updateResourceValidity(77, false))
        dao.clearAllWallpaperVariants()
        dao.clearAllWallpaperResources()
        assertTrue(dao.getAllResources().isEmpty())
    }
}
