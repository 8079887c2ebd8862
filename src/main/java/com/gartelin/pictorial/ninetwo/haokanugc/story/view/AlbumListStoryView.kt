/*
 * Shows one album's images as a swipeable story and pages more of them in from the server.
 * initArgsFromGroup stores the album id, owner flag and role, and builds the Bundle that the base
 * StoryView is initialised with. initPager later hands those three values to the adapter.
 * loadStoryData, the base class's load hook, delegates to loadGroupDetailData, whose callback
 * appends results through updateStoryData and advances mPageIndex. mIsLoadingData is the in-flight
 * guard shared with the base view, and every callback except onBegin clears it.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.GroupModel
import com.cyberia.gartelin.http.onDataResponseListener
import unnamed.DebugLog
import unnamed.Analytics

open class AlbumListStoryView(context: Context) : StoryView(context) {
    var mAlbumId: String? = null
    var owner = false
    var mAlbumRole = 0

    /**
     * After the base pager setup, this hands the album state to the adapter; each call is skipped
     * when mAdapter is null.
     */
    override fun initPager() {
        super.initPager()
        mAdapter?.setOwner(owner)
        mAdapter?.setAlbumId(mAlbumId)
        mAdapter?.setAlbumRole(mAlbumRole)
    }


    fun initArgsFromGroup(activity: Base92Activity,
                          mFlowWorkType: Int,
                          groupDetailId: String? = null,
                          isOwner: Boolean = false,
                          albumRole: Int,
                          mData: ArrayList<DetailPageBean>? = null,
                          currentData: DetailPageBean? = null,
                          pageIndex: Int? = null) {
        var extra = Bundle()
        extra.putInt("key_flow_type", mFlowWorkType)
        mData?.run {
            extra.putParcelableArrayList("key_story_data", this)
        }
        currentData?.run {
            extra.putParcelable("current_data", this)
        }
        // A null page index, or one of 0 or below, is ignored and mPageIndex keeps its value (1 by
        // default); passing 3 makes the first request ask for page 3.
        pageIndex?.run {
            if (this > 0) {
                mPageIndex = this
            }
        }
        // These are assigned before super.init, so they are already in place for anything that
        // reads them later, such as initPager.
        mAlbumId = groupDetailId
        owner = isOwner
        mAlbumRole = albumRole
        super.init(activity, extra)
    }

    var mPageIndex = 1
    fun loadGroupDetailData(refresh: Boolean, flowType: Int) {
        DebugLog.log(TAG, "AlbumListStoryView ,pageIndex:$mPageIndex ,loadGroupDetailData:$mAlbumId")
        if (TextUtils.isEmpty(mAlbumId)) {
            return
        }

        // The id is stored as a String, but the request needs an Int. "42" becomes 42, while "4a"
        // throws, is caught, clears the loading flag and returns without any request.
        var albumId = 0
        mAlbumId?.run {
            try {
                albumId = this.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                mIsLoadingData = false
                return
            }
        }

        // The flag is set only once a request is about to go out, so neither early return above
        // leaves the guard set.
        mIsLoadingData = true
        GroupModel.getGroupImagesList(sActivity, albumId, mPageIndex,
                object : onDataResponseListener<List<AlbumDetailBean>?> {
                    override fun onNetError() {
                        stopRefreshAndLoad(true)
                        mIsLoadingData = false
                    }

                    override fun onBegin() {
                    }

                    override fun onDataSucess(deserialize: List<AlbumDetailBean>?) {
                        stopRefreshAndLoad(true)
                        hidePrompt()
                        updateStoryData(refresh, deserialize, flowType)
                        // Only success moves paging on. Empty, failed and network-error replies
                        // keep the same page, so the next call retries it.
                        mPageIndex += 1
                        mIsLoadingData = false
                    }

                    override fun onDataEmpty() {
                        stopRefreshAndLoad(true)
                        mIsLoadingData = false
                        // An empty page marks the end in the base view's mHasMoreData, and
                        // mPageIndex stays where it was.
                        mHasMoreData = false
                    }

                    override fun onDataFailed(errorMsg: String?) {
                        stopRefreshAndLoad(true)
                        mIsLoadingData = false
                    }
                })
    }

    // 是否提供分页展示指示
    override fun shouldShowPageLabel(): Boolean {
        return true
    }

    override fun loadStoryData(refresh: Boolean, type: String, checkEmpty: Boolean, flowType: Int) {
        if (mIsLoadingData) {
            return
        }

        if (checkEmpty) {
            if (mData.isNullOrEmpty()) {
                hidePrompt()
            }
        }
        // Upload flow types restart paging from page 1 instead of continuing from the stored
        // index.
        if (flowType.isUploadFromType()) {
            mPageIndex = 1
        }
        loadGroupDetailData(refresh, flowType)

    }

    override fun getPageName(): String {
        return Analytics.getInstance().Album_SlideImagePage
    }
}
