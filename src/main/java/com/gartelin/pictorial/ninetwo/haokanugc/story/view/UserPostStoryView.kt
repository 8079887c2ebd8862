/*
 * Shows a scrolling feed of one anchor's posts and grows it at either end, paging from the group
 * id of the first or last item shown. initArgs packs the flow type and optional starting data into
 * a Bundle for StoryView.init. loadStoryData then picks a backend by mFlowWorkType: the story-list
 * API for 1 and MyImgModel.getPostList for 2. Both paths insert new items at the top for "up" and
 * at the bottom otherwise. They share the inherited mIsLoadingData flag, which blocks overlapping
 * requests until a callback clears it.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.GetStoryListApi
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel
import com.cyberia.gartelin.http.onDataResponseListener
import unnamed.DebugLog
import unnamed.HttpObserver
import com.cyberia.gartelin.http.exception.ApiException

class UserPostStoryView : StoryView {

    /**
     * Created lazily in loadStoryData; loadAnchorStoryList sends nothing while this is still null,
     * so loadStoryData must run first.
     */
    var storyListApi: GetStoryListApi? = null

    /**
     * Sent with every request to choose whose posts are fetched; stays null when initArgs is not
     * given one.
     */
    var anchorId: String? = null

    constructor(context: Context) : super(context)

    /**
     * Returns the paging cursor: the first item's groupId for "up", the last item's for any other
     * type, and 0 when mData is null or empty. For groupIds 5, 7, 9 in that order, "up" gives 5
     * and "down" gives 9.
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
        // The flow type is always stored; the list and current item are put in only when non-null,
        // so a missing key means no data was given.
        var extras = Bundle().apply {
            putInt("key_flow_type", flowWorkType)
            list?.let { putParcelableArrayList("key_story_data", it) }
            detailPageBean?.let { putParcelable("current_data", it) }
        }
        // Assigned before super.init so anchorId is already set while init runs.
        this.anchorId = anchorId
        super.init(activity, extras)
    }

    fun loadAnchorStoryList(type: String) {
        DebugLog.logD(TAG, "loadAnchorStoryList")
        if (storyListApi != null) {
            storyListApi!!.getAnchorStoryList(getEdgeGroupId(type), type, anchorId, false,
                object : HttpObserver<StoryListBean> {
                    // Ends the refresh/load state and hides the prompt first, then merges any
                    // result through handleLoadedList, which also covers the empty case.
                    override fun onSuccess(bean: StoryListBean?) {
                        stopRefreshAndLoad(true)
                        hidePrompt()
                        bean?.let {
                            it.result?.let {
                                DebugLog.logD(TAG, "list的size:" + it.size)
                                handleLoadedList(type, it)
                            }
                            // The paging and debounce flags are updated only inside the non-null
                            // bean branch.
                            mHasMoreData = bean.isHasMore()
                            mIsLoadingData = false//确保防抖操作
                        }
                    }
                    override fun onFailure(error: ApiException) {
                        DebugLog.logE(TAG, "loadAnchorStoryList error:$error")
                        mIsLoadingData = false
                        stopRefreshAndLoad(true)
                    }
                })
        }
    }

    /**
     * 加载Anchor的单独接口的数据
     */
    fun loadAnchorWallpaperList(type: String, num: Int) {
        DebugLog.logD(TAG, "loadAnchorWallpaperList>>>>请求接口")
        // num is forwarded unchanged to getPostList, together with the edge groupId and the
        // direction.
        MyImgModel.getPostList(sActivity, anchorId, getEdgeGroupId(type), type, num, object : onDataResponseListener<List<DetailPageBean>?> {
            override fun onBegin() {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onDataSucess(list: List<DetailPageBean>?) {
                hidePrompt()
                mIsLoadingData = false
                // Every success sets mHasMoreData back to true; only an empty bottom load in
                // onDataEmpty clears it.
                mHasMoreData = true
                list?.let {
                    DebugLog.logD(TAG, "list的size:" + it.size)
                    val originSize: Int? =  mData?.size
                    val realAddList = filterNewItems(it)
                    // Prepending shifts every existing position, so "up" always does a full
                    // refresh. Appends use a ranged insert starting at originSize; for example, 10
                    // items plus 3 new notifies positions 10 to 12.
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
                // An empty result ends paging only when loading toward the bottom; for "up", the
                // empty prompt appears only if nothing is shown yet.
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

    /**
     * 处理
     *  1.刷新
     *  2.加载的请求
     */
    @SuppressLint("NotifyDataSetChanged")
    fun handleLoadedList(type: String, list: List<DetailPageBean>?) {
        // Null or empty results add nothing; for "up", the empty prompt is shown only when the
        // list already holds no items.
        if (list == null || list.isEmpty()) {
            //无数据的情况
            if ("up" == type) {
                if (mData == null || mData!!.isEmpty()) {
                    showEmptyPrompt()
                    DebugLog.logD(TAG, "刷新没有数据")
                }
            } else {
                DebugLog.logD(TAG, "加载没有数据")
            }
            stopRefreshAndLoad(true)
        } else {
            //有数据
            val originSize: Int? = mData?.size
            val realAddList = filterNewItems(list)
            // Only the items returned by filterNewItems are inserted; if it returns none, the
            // adapter is not notified.
            if (realAddList.size > 0) {
                if ("up" == type) {
                    mData?.addAll(0, realAddList)
                } else {
                    mData?.addAll(realAddList)
                }
                // Starting from an empty list uses a full refresh. Otherwise the insert range
                // starts at 0 for "up" or at the old size, e.g. 4 items plus 2 at the bottom
                // notifies positions 4 and 5.
                if (originSize == 0) {  // 如果列表此前没有数据,则不需要精细化刷新
                    mAdapter?.notifyDataSetChanged()
                } else {
                    mAdapter?.notifyItemsInserted(if ("up" == type) 0 else originSize!!, realAddList.size)
                }
            }
        }
    }

    override fun loadStoryData(
        clearOldHistoryData: Boolean,
        type: String,
        clearOldToLoadingUI: Boolean,
        num: Int,
    ) {
        // Drops the call while a request is in flight; the flag is set true below and cleared by
        // the request callbacks.
        if (mIsLoadingData) {
            return
        }
        // With clearOldToLoadingUI, the prompt is hidden only when no data is shown yet.
        if (clearOldToLoadingUI) {
            if (mData == null || mData!!.isEmpty()) {
                hidePrompt()
            }
        }
        // 以下就是网络请求了
        if (storyListApi == null) storyListApi = GetStoryListApi()
        mIsLoadingData = true
        // Flow type 1 uses the story-list API, and 2 uses the post list with a fixed num of 2.
        if (mFlowWorkType == 1) {
            DebugLog.logD(TAG, "555555")
            loadAnchorStoryList(type)
        } else if (mFlowWorkType == 2) {
            DebugLog.logE(TAG, "mFlowWorkType:$mFlowWorkType")
            loadAnchorWallpaperList(type, 2)
        }
    }

    override fun getPageName(): String {
        return super.getPageName()
    }
}
