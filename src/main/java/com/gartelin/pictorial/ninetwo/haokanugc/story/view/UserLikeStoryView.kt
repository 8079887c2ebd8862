/*
 * Shows the posts a user has liked as a story feed that can grow in both directions. initArgs
 * stores the group id and hands the flow type, preloaded items and tapped item to the inherited
 * init through a Bundle. loadStoryData requests data only when mFlowWorkType is 2. It then calls
 * loadAnchorWallpaperList with the direction string and request type 3, which uses the first or
 * last loaded item's groupId as a cursor. New items are filtered, then prepended for "up" or
 * appended otherwise, and the adapter is notified to match.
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

/**
 * 点赞页面的storyView
 */
class UserLikeStoryView : StoryView {
    private var groupId: String? = null
    constructor(context: Context) : super(context)

    /**
     * Follows the same cursor rule as the collect view: the first item's groupId for "up", the
     * last item's otherwise, and 0 when mData is null or empty. toInt throws if a groupId is not
     * an integer.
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
        gId: String? = null,
        datas: ArrayList<DetailPageBean>? = null,
        clickData: DetailPageBean? = null
    ) {
        val args = Bundle()
        args.putInt("key_flow_type", flowType)
        datas?.let {
            args.putParcelableArrayList("key_story_data", datas)
        }
        clickData?.let {
            args.putParcelable("current_data", clickData)
        }
        groupId = gId
        super.init(activity, args)
    }

    override fun getPageName(): String {
        return Analytics.getInstance().My_Like_SlideImagePage
    }

    override fun loadStoryData(isRefresh: Boolean, type: String, pullByLoadAnim: Boolean, uploadType: Int) {
        if (mIsLoadingData) {
            return
        }
        if (pullByLoadAnim && (mData == null || mData!!.isEmpty())) {
            hidePrompt()
        }
        // For other flow types nothing is requested and mIsLoadingData is not set.
        when (mFlowWorkType) {
            2 -> {
                mIsLoadingData = true
                loadAnchorWallpaperList(type, 3)
            }
        }
    }

    fun loadAnchorWallpaperList(type: String, postFollowType: Int) {
        DebugLog.logI(TAG, "loadAnchorWallpaperList>>>>请求接口")
        MyImgModel.getPostList(sActivity, groupId, getEdgeGroupId(type), type, postFollowType, object :
            onDataResponseListener<List<DetailPageBean?>?> {
            override fun onBegin() {}
            @SuppressLint("NotifyDataSetChanged")
            override fun onDataSucess(data: List<DetailPageBean?>?) {
                hidePrompt()
                mIsLoadingData = false
                // Every successful reply allows more loading; only an empty reply in a direction
                // other than "up" clears mHasMoreData.
                mHasMoreData = true
                data?.let {
                    DebugLog.logI(TAG, "list的size:${it.size}")
                    // Read before the new items are added, so it gives the start position of the
                    // appended range.
                    val currentSize = mData?.size
                    // filterNewItems is inherited; only its result is inserted and counted in the
                    // notification.
                    val realData = filterNewItems(data)
                    if (type == "up") {
                        // Prepending shifts every existing position, so the whole adapter is
                        // refreshed rather than a single range.
                        mData?.addAll(0, realData)
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        mData?.addAll(realData)
                        // Example: with 10 items and 5 new ones, notifyRangeAdded(10, 5) updates
                        // only the tail. With 0 items, the full refresh is used instead.
                        if ((currentSize != null) && (currentSize == 0)) {
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            mAdapter?.notifyRangeAdded(currentSize!!, realData.size)
                        }
                    }
                }
                stopRefreshAndLoad(true)
            }

            override fun onDataEmpty() {
                mIsLoadingData = false
                // An empty "up" reply keeps mHasMoreData and shows the empty prompt only when
                // nothing is loaded. An empty downward reply ends further paging and shows the
                // loading prompt.
                if (type != "up") mHasMoreData = false
                if (type == "up") {
                    if (mData == null || mData!!.isEmpty()) {
                        showEmptyPrompt()
                    }
                    stopRefreshAndLoad(true)
                } else {
                    showLoadingPrompt()
                    stopRefreshAndLoad(true)
                }
            }

            override fun onDataFailed(msg: String?) {
                mIsLoadingData = false
                showLoadingPrompt()
                stopRefreshAndLoad(true)
            }

            override fun onNetError() {
                DebugLog.logD(TAG, "loadAnchorWallpaperList onNetError")
                mIsLoadingData = false
                stopRefreshAndLoad(true)
            }
        })
    }
}
