/*
 * Forwards whole-set change notifications to the banner adapter; range notifications aren't
 * overridden.
 */
package com.hk.ui.widget.banner

import androidx.recyclerview.widget.RecyclerView

class BannerDataObserver(val adapter: BannerView.BannerAdapter) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        adapter.notifyDataSetChanged()
    }
}
