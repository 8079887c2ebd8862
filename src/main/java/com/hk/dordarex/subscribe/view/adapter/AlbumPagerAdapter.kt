/*
 * Supplies one ViewPager2 page fragment per tab, and the page count equals tabs.size.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.wallpaper.album.WallpaperTab
import com.hk.dordarex.album.PersonalAlbumFragment
import com.hk.dordarex.subscribe.view.fragment.WallpaperAlbumListFragment

class AlbumPagerAdapter(
    fragment: Fragment,
    val tabs: List<WallpaperTab>
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        val tab = tabs.getOrNull(position)
        // A position with no tab still gets a list page, with type id 0.
        if (tab == null) {
            return WallpaperAlbumListFragment().apply {
                arguments = Bundle().apply { putInt("arg_type_id", 0) }
            }
        }
        // typeId 1010 gets PersonalAlbumFragment with no arguments; every other tab passes its
        // typeId under arg_type_id.
        return if (tab.typeId == 1010) {
            PersonalAlbumFragment()
        } else {
            WallpaperAlbumListFragment().apply {
                arguments = Bundle().apply { putInt("arg_type_id", tab.typeId) }
            }
        }
    }

    override fun getItemCount(): Int = tabs.size
}
