/*
 * Shows a subscribed album's images the same way as AlbumListStoryView, but adds an optional
 * subscription status to the init Bundle and reports its own analytics page name.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import unnamed.Analytics

open class SubscribeAlbumDetailListStoryView(context: Context) : AlbumListStoryView(context) {

    /**
     * The extra parameter makes this an overload, not an override, of the parent's
     * initArgsFromGroup. The body repeats the parent's steps, and super.init receives the Bundle
     * with the status added.
     */
    fun initArgsFromGroup(activity: Base92Activity,
                          mFlowWorkType: Int,
                          groupDetailId: String? = null,
                          isOwner: Boolean = false,
                          albumRole: Int,
                          mData: ArrayList<DetailPageBean>? = null,
                          currentData: DetailPageBean? = null,
                          pageIndex: Int? = null,
                          subscribeStatus: Int? = null) {

        var extra = Bundle()
        extra.putInt("key_flow_type", mFlowWorkType)
        mData?.run {
            extra.putParcelableArrayList("key_story_data", this)
        }
        currentData?.run {
            extra.putParcelable("current_data", this)
        }
        pageIndex?.run {
            if (this > 0) {
                mPageIndex = this
            }
        }
        // The key is written only when a status is passed; with null, the Bundle has no
        // subscribe_status entry.
        subscribeStatus?.run {
            extra.putInt("subscribe_status", this)
        }

        mAlbumId = groupDetailId
        owner = isOwner
        mAlbumRole = albumRole
        super.init(activity, extra)
    }

    override fun getPageName(): String {
        return Analytics.getInstance().Subscribe_AlbumDetailImagePage
    }

    // 是否提供分页展示指示
    override fun shouldShowPageLabel(): Boolean {
        return true
    }
}
