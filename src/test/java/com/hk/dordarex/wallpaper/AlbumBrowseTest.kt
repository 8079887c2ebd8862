package com.hk.dordarex.wallpaper

import android.view.inputmethod.EditorInfo
import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.dordarex.subscribe.view.fragment.WallpaperAlbumListFragment
import com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment
import com.hk.dordarex.subscribe.view.fragment.WallpaperSearchFragment
import com.hk.dordarex.subscribe.vm.WallpaperSearchViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search from the wallpaper tab, and an album's detail page with its images. */
@RunWith(RobolectricTestRunner::class)
class AlbumBrowseTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun searchFindsAlbumsByKeyword() {
        val app = WallpaperApp.startToWallpaperTab()
        app.click(WallpaperApp.view(app.top.window.decorView, "ivSearch")!!)
        val search = app.fragment(WallpaperSearchFragment::class.java)
        val field = search.binding!!.layoutLoading.etSearch
        field.setText("blue")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val state = search.viewModel.state
        assertTrue("results", app.waitFor { state.value.viewState == WallpaperSearchViewState.RESULTS })
        println("search 'blue' -> ${state.value.items.map { it.albumName }} hint=${state.value.resultHint}")
        assertEquals(listOf("Blue hour"), state.value.items.map { it.albumName })

        // A keyword nothing matches ends on the empty view.
        field.setText("nothing-like-this")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue("empty", app.waitFor { state.value.viewState == WallpaperSearchViewState.EMPTY })
    }

    @Test
    fun albumCardOpensItsDetailWithImages() {
        val app = WallpaperApp.startToWallpaperTab()
        val list = app.fragment(WallpaperAlbumListFragment::class.java)
        assertTrue(app.waitFor { list.viewModel.state.value.items.isNotEmpty() })
        app.run(500)
        val card = list.viewModel.albumAdapter.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView
        app.click(card)
        app.run(1500)
        val detail = app.fragment(WallpaperDetailFragment::class.java)
        assertTrue("details loaded", app.waitFor { detail.viewModel.currentDetails != null })
        val details = detail.viewModel.currentDetails!!
        val previews = detail.viewModel.uiState.value.contentItems.filterIsInstance<SubscribeItem.Preview>()
        println("detail ${details.albumId} ${details.albumName}: images=${details.albumImages.map { it.imageId }} preview rows=${previews.map { it.items.size }}")
        assertEquals(101, details.albumId)
        assertEquals(listOf(1001, 1002, 1003), details.albumImages.map { it.imageId })
        assertEquals(3, previews.single().items.size)
        assertNotNull(WallpaperApp.text(app.top.window.decorView, "Blue hour"))
    }
}
