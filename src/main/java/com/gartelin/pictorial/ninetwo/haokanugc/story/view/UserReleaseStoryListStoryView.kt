/*
 * Shows a feed of one anchor's released posts, paging through MyImgModel.getPostList in both
 * directions from the group id at the top or bottom of the current list. initArgs packs the flow
 * type and optional initial data into a Bundle for StoryView.init. loadStoryData always requests
 * the post list, whatever the flow type. The inherited mIsLoadingData flag is set before each
 * request and cleared in every result callback, so overlapping loads are dropped.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel
import com.cyberia.gartelin.http.onDataResponseListener
import unnamed.DebugLog
import unnamed.Analytics

class UserReleaseStoryListStoryView : StoryView {

    /**
     * Identifies whose posts getPostList fetches; it stays null if initArgs is given none.
     */
    var anchorId: String? = null

    constructor(context: Context) : super(context)

    /**
     * The paging cursor is the first item's groupId for "up", the last item's otherwise, and 0 for
     * a null or empty list; e.g. groupIds 3, 8 give 3 for "up" and 8 for a bottom load.
     */
    fun getEdgeGroupId(type: String): Int {
        var groupId = 0
        if ("up" == type) { // 最上面的一期的groupId
            if (mData != null && mData!!.size > 0) {
                groupId = mData!![0].groupId.toInt()
            }
        } else {    // 底部加载最后一个
            if (mData != null && mData!!.size > 0) {
                groupId = mData!![mData!!.size - 1].groupId.toInt()
            }
        }
        return groupId
    }

    fun initArgs(
        activity: Base92Activity,
        flowWorkType: Int,
        anchorId: String? = null,
        list: ArrayList<DetailPageBean>? = null,
        detailPageBean: DetailPageBean? = null
    ) {
        var extras = Bundle().apply {
            putInt("key_flow_type", flowWorkType)
            list?.let { putParcelableArrayList("key_story_data", it) }
            detailPageBean?.let { putParcelable("current_data", it) }
        }
        // Set before super.init so anchorId is in place while init runs.
        this.anchorId = anchorId
        super.init(activity, extras)
    }

    /**
     * 加载Anchor的单独接口的数据
     */
    fun loadAnchorWallpaperList(type: String, num: Int) {
        DebugLog.logD(TAG, "loadAnchorWallpaperList>>>>请求接口")
        MyImgModel.getPostList(sActivity, anchorId, getEdgeGroupId(type), type, num, object : onDataResponseListener<List<DetailPageBean>?> {
            override fun onBegin() {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onDataSucess(list: List<DetailPageBean>?) {
                hidePrompt()
                mIsLoadingData = false
                // Every success re-enables paging; only an empty bottom load in onDataEmpty turns
                // it off.
                mHasMoreData = true
                list?.let {
                    DebugLog.logD(TAG, "list的size:" + it.size)
                    val originSize: Int? =  mData?.size
                    val realAddList = filterNewItems(it)
                    // Top inserts shift all positions and get a full refresh. Bottom appends
                    // notify from originSize unless the list was empty; e.g. 6 items plus 2 new
                    // notifies positions 6 and 7.
                    if ("up" == type) {
                        mData?.addAll(0, realAddList)
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        mData?.addAll(realAddList)
                        if (originSize == 0) {
                            mAdapter?.notifyDataSetChanged()    // 如果列表此前没有数据,则不需要精细化刷新
                        } else {
                            mAdapter?.notifyItemsInserted(originSize!!, realAddList.size)
                        }
                    }
                }
                stopRefreshAndLoad(true)
            }

            override fun onDataFailed(errorMsg: String?) {
                mIsLoadingData = false
                showLoadingPrompt()
                stopRefreshAndLoad(true)
            }

            override fun onDataEmpty() {
                mIsLoadingData = false
                // An empty bottom load ends paging; an empty top refresh shows the empty prompt
                // only when nothing is displayed.
                if ("up" != type) mHasMoreData = false
                if ("up" == type) {
                    if (mData == null || mData!!.isEmpty()) {
                        showEmptyPrompt()
                    }
                    stopRefreshAndLoad(true)
                } else {
                    showLoadingPrompt()
                    stopRefreshAndLoad(true)
                }
            }

            override fun onNetError() {
                DebugLog.logE(TAG, "loadAnchorWallpaperList onNetError")
                mIsLoadingData = false
                stopRefreshAndLoad(true)
            }
        })
    }

    override fun loadStoryData(
        clearOldHistoryData: Boolean,
        type: String,
        clearOldToLoadingUI: Boolean,
        num: Int,
    ) {
        // Ignores the call while a request is pending; the flag is cleared in each result callback
        // above.
        if (mIsLoadingData) {
            return
        }
        if (clearOldToLoadingUI) {
            if (mData == null || mData!!.isEmpty()) {
                hidePrompt()
            }
        }
        // 以下就是网络请求了
        mIsLoadingData = true
        // Always requests with num 2, whatever num was passed to loadStoryData.
        loadAnchorWallpaperList(type, 2)
    }
    override fun getPageName(): String {
        // Returns this screen's own analytics page name rather than delegating to StoryView.
        return Analytics.getInstance().My_All_Post_SlideImagePage
    }
}
