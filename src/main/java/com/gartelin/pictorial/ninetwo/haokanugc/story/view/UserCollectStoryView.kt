/*
 * Shows a user's collected posts as a story feed. initArgs stores the group id and packs the flow
 * type, any preloaded items and the tapped item into a Bundle for the inherited init. Each
 * loadStoryData call, guarded by mIsLoadingData, requests the posts that follow the last loaded
 * item. It uses that item's groupId as the cursor instead of a page number. Every callback except
 * onBegin clears the flag, and every callback that clears it also stops the refresh and load
 * indicators.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel
import com.cyberia.gartelin.http.onDataResponseListener

/**
 * 收藏页面的steryView
 */
class UserCollectStoryView : StoryView {
    private var groupId: String? = null

    constructor(context: Context) : super(context)

    /**
     * Returns the first item's groupId for "up" and the last item's for any other value, parsed to
     * Int, or 0 when mData is null or empty. Example: items with groupIds 12, 15 and 20 give 12
     * for "up" and 20 for "down". toInt throws NumberFormatException if a groupId is not a decimal
     * integer.
     */
    fun getEdgeGroupId(type: String) : Int {
        var edgeGroup = 0
        if ("up" == type) {
            if (mData != null && mData!!.size > 0) {
                edgeGroup = mData!![0].groupId.toInt()
            }
        } else {
            if (mData != null && mData!!.size > 0) {
                edgeGroup = mData!![mData!!.size - 1].groupId.toInt()
            }
        }
        return edgeGroup
    }

    fun initArgs(
        activity: Base92Activity, flowType: Int,
        groupId: String? = null,
        data: ArrayList<DetailPageBean>? = null,
        clickData: DetailPageBean? = null
    ) {
        val args = Bundle()
        args.putInt("key_flow_type", flowType)
        data?.let {
            args.putParcelableArrayList("key_story_data", data)
        }
        clickData?.let {
            args.putParcelable("current_data", clickData)
        }
        this.groupId = groupId
        super.init(activity, args)
    }

    override fun loadStoryData(
        isRefresh: Boolean,
        type: String,
        pullByLoadAnim: Boolean,
        uploadType: Int) {
        if (mIsLoadingData) {
            return
        }
        if (pullByLoadAnim && (mData == null || mData!!.isEmpty())) {
            hidePrompt()
        }
        mIsLoadingData = true

        loadCollectPosts(isRefresh, uploadType)
    }

    fun loadCollectPosts(isRefresh: Boolean, uploadType: Int) {
        // Always pages downward from the last loaded item with request type 4. Before any data is
        // loaded the cursor is 0.
        MyImgModel.getPostList(sActivity, groupId, getEdgeGroupId("down"), "down", 4,
            object : onDataResponseListener<List<DetailPageBean?>?> {
                override fun onBegin() {}

                override fun onDataSucess(data: List<DetailPageBean?>?) {
                    stopRefreshAndLoad(true)
                    hidePrompt()
                    onRecommendStorySuccess(isRefresh, data, uploadType)
                    mIsLoadingData = false
                }

                // Only an empty reply sets mHasMoreData to false; failures and network errors
                // leave it unchanged.
                override fun onDataEmpty() {
                    stopRefreshAndLoad(true)
                    mIsLoadingData = false
                    mHasMoreData = false
                }

                override fun onDataFailed(msg: String?) {
                    stopRefreshAndLoad(true)
                    mIsLoadingData = false
                }

                override fun onNetError() {
                    stopRefreshAndLoad(true)
                    mIsLoadingData = false
                }
            })
    }
}
