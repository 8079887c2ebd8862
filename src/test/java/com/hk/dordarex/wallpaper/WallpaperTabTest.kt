package com.hk.dordarex.wallpaper

import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.album.PersonalAlbumFragment
import com.hk.dordarex.subscribe.view.fragment.WallpaperAlbumListFragment
import com.hk.dordarex.subscribe.view.fragment.WallpaperFragment
import com.hk.ui.binding.PageLoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallpaper tab: its category tabs come from the server, and each tab lists its albums (or photos). */
@RunWith(RobolectricTestRunner::class)
class WallpaperTabTest {

    companion object {
        /** The app reads the server's URL at its first start, before any test body runs. */
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun tabListsTheAlbumsOfEachCategory() {
        val app = WallpaperApp.startToWallpaperTab()
        val tab = app.fragment(WallpaperFragment::class.java)
        assertTrue("tabs loaded", app.waitFor { tab.viewModel.uiState.value.pageLoadState == PageLoadState.CONTENT })
        val names = tab.viewModel.uiState.value.tabs.map { it.typeName }
        assertTrue(names.toString(), names.containsAll(listOf("Scenery", "Colour", "My photos")))

        val list = app.fragment(WallpaperAlbumListFragment::class.java)
        assertTrue("albums loaded", app.waitFor { list.viewModel.state.value.items.isNotEmpty() })
        val albums = list.viewModel.state.value.items.map { it.albumName }
        println("tabs=$names albums=$albums")
        assertEquals(listOf("Blue hour", "Green valley"), albums)
        app.run(500)
        assertNotNull("album card shown", WallpaperApp.text(app.top.window.decorView, "Blue hour"))

        // Tapping the next category tab turns the pager to its page, which lists that category.
        app.click(WallpaperApp.text(app.top.window.decorView, "Colour")!!)
        app.run(1000)
        val shown = { tab.childFragmentManager.fragments.filterIsInstance<WallpaperAlbumListFragment>().single { it.isResumed } }
        assertTrue("colour albums", app.waitFor { shown().viewModel.state.value.items.isNotEmpty() })
        val colour = shown().viewModel.state.value.items.map { it.albumName }
        println("Colour tab: page ${tab.binding!!.viewPager.currentItem} albums=$colour")
        assertEquals(listOf("Orange studies", "Archive"), colour)

        // The "My photos" tab lists the user's own photos: none yet for a new guest.
        app.click(WallpaperApp.text(app.top.window.decorView, "My photos")!!)
        app.run(1000)
        val photos = app.fragment(PersonalAlbumFragment::class.java)
        assertTrue("photos loaded", app.waitFor { photos.viewModel.uiState.value.dataStatus == DataStatus.SUCCESS })
        println("My photos: ${photos.viewModel.uiState.value.items.map { it.imageId }}")
        // The tips row that ends the list reads words, not its views' names.
        app.run(500)
        assertNull(WallpaperApp.text(app.top.window.decorView, "Tips content"))
        assertNull(WallpaperApp.text(app.top.window.decorView, "Tips title"))
    }
}
