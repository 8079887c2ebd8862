package com.hk.dordarex.wallpaper

import com.hk.dordarex.creator.CreatorDetailFragment
import com.hk.dordarex.creator.CreatorDetailVm
import com.hk.dordarex.creator.CreatorItem
import com.hk.dordarex.subscribe.view.fragment.HistoryWallpapersFragment
import com.hk.dordarex.subscribe.vm.WallpaperPreviewVm
import com.hk.ui.binding.PageLoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A creator's page, and an album's history of wallpapers. */
@RunWith(RobolectricTestRunner::class)
class CreatorHistoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun creatorPageShowsProfileAlbumsAndWallpapers() {
        val app = WallpaperApp.startToWallpaperTab()
        app.open("/creator_detail") { withInt("creator_id", 501) }
        val page = app.fragment(CreatorDetailFragment::class.java)
        val vm = androidx.lifecycle.ViewModelProvider(page)[CreatorDetailVm::class.java]
        assertTrue("loaded", app.waitFor { vm.uiStateFlow.value.pageLoadState == PageLoadState.CONTENT })
        val items = vm.uiStateFlow.value.items
        val header = items.filterIsInstance<CreatorItem.Header>().single().profile
        val albums = items.filterIsInstance<CreatorItem.AlbumList>().flatMap { it.albums }
        val wallpapers = items.filterIsInstance<CreatorItem.Wallpaper>()
        println("creator ${header.id} ${header.name}: albums=${albums.map { it.albumName }} wallpapers=${wallpapers.map { it.wallpaper.image.imageId }}")
        assertEquals("Lin Studio", header.name)
        assertEquals(listOf(101, 102), albums.map { it.albumId })
        assertTrue(wallpapers.isNotEmpty())

        // the header image is the page's back
        app.click(page.binding!!.headerImage)
        assertTrue("closed", app.waitFor { !page.isAdded || page.requireActivity().isFinishing })
    }

    @Test
    fun viewAllOpensTheAlbumsHistoryOfWallpapers() {
        val app = WallpaperApp.startToWallpaperTab()
        val detail = app.openFirstAlbumDetail()
        app.click(WallpaperApp.view(detail.requireView(), "btnViewAll")!!)
        app.run(1000)
        val history = app.fragment(HistoryWallpapersFragment::class.java)
        val vm = androidx.lifecycle.ViewModelProvider(history)[WallpaperPreviewVm::class.java]
        val images = vm.itemsFlow.value.items.map { it.imageId }
        println("history of album ${vm.albumId}: $images")
        assertEquals(101, vm.albumId)
        assertEquals(listOf(1001, 1002, 1003), images)
    }
}
