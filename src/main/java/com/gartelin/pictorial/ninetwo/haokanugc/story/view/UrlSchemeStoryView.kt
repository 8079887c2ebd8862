/*
 * Shows a story feed opened from a URL scheme, choosing among three GetStoryListApi requests that
 * share one page counter. loadStoryData is the entry point: it drops calls while mIsLoadingData is
 * set, creates the API object lazily, sets the flag, optionally resets mPageIndex, and then
 * branches on mFlowWorkType. On flow 1 or 2 the first page comes from the group-specific request
 * when mGroupId is present. Later pages, and any page without a group, come from the story or
 * wallpaper recommendation request. Successful responses advance mPageIndex and copy the server's
 * hasMore flag into mHasMoreData.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.GetStoryListApi
import com.cyberia.gartelin.http.exception.ApiException
import unnamed.DebugLog
import unnamed.HttpObserver

class UrlSchemeStoryView : StoryView {
    /**
     * Created lazily in loadStoryData; each load method skips its request while this is null.
     */
    private var storyListApi: GetStoryListApi? = null
    /**
     * Set by initArgs. When it is non-empty it selects the group-specific request for page 1.
     */
    var mGroupId: String? = null
    /**
     * Sent with wallpaper recommendation requests; it stays 0 unless assigned from outside.
     */
    var mTypeId:Int = 0
    var mPageIndex = 1

    constructor(context: Context) : super(context) {}

    fun initArgs(activity: Base92Activity, flowType: Int, gId: String? = null) {
        val args = Bundle()
        args.putInt("key_flow_type", flowType)
        mGroupId = gId
        super.init(activity, args)
    }

    /**
     * 推荐流
     */
    fun loadRecommendStory(isRefresh: Boolean, uploadType: Int) {
        DebugLog.logI(TAG, "loadRecommendStory isRefresh:$isRefresh")
        if (storyListApi != null) {
            storyListApi!!.getStoryRecommendList(
                mPageIndex,
                object : HttpObserver<StoryListBean?> {
                    override fun onSuccess(data: StoryListBean?) {
                        hidePrompt()
                        // A null body leaves the page index and mHasMoreData unchanged but still
                        // clears the loading flag. A body whose result is null still advances the
                        // page.
                        if (data != null) {
                            val result = data.result
                            if (result != null) {
                                DebugLog.logI(TAG, "数据的size:" + result.size)
                                onRecommendStorySuccess(isRefresh, result, uploadType)
                            }
                            mPageIndex++
                            mHasMoreData = data.isHasMore
                        }
                        mIsLoadingData = false
                    }

                    override fun onFailure(error: ApiException?) {
                        DebugLog.logI(TAG, "loadRecommendStory加载失败:" + error?.message)
                        mIsLoadingData = false
                        // On failure the page index stays where it is and loadStoriesIfEmpty is
                        // called with the refresh flag.
                        loadStoriesIfEmpty(isRefresh)
                    }
                })
        }
    }

    /**
     * type=2的加载
     */
    fun loadRecommendWallpaper(isRefresh: Boolean, uploadType: Int) {
        DebugLog.logI(TAG, "loadRecommendWallpaper")
        if (storyListApi != null) {
            storyListApi!!.getWallpaperRecommendList(
                mPageIndex,
                mTypeId,
                mGroupId,
                object : HttpObserver<StoryListBean?> {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onSuccess(data: StoryListBean?) {
                        stopRefreshAndLoad(true)
                        hidePrompt()
                        if (data != null) {
                            val list = data.result
                            if (list != null) {
                                DebugLog.logI(TAG, "list:" + list.size)
                                // The trailing true is passed on the wallpaper and group-specific
                                // paths, but loadRecommendStory does not pass it.
                                onRecommendStorySuccess(isRefresh, list, uploadType, true)
                            }
                            mPageIndex++
                            mHasMoreData = data.isHasMore
                        }
                        mIsLoadingData = false
                    }

                    override fun onFailure(error: ApiException) {
                        mIsLoadingData = false
                        DebugLog.logD(TAG, "loadRecommendWallpaper:$error")
                        loadStoriesIfEmpty(isRefresh)
                        stopRefreshAndLoad(true)
                    }
                })
        }
    }

    fun loadUrlSchemeRecommendStory(isRefresh: Boolean, flowType: Int, uploadType: Int) {
        // Unlike the other two loaders, this one sets mIsLoadingData and hides the prompt itself
        // before making its request.
        mIsLoadingData = true
        hidePrompt()
        DebugLog.logI(TAG, "loadUrlSchemeRecommendStory")
        if (storyListApi != null) {
            storyListApi!!.getGroupIdRecommendList(
                sActivity,
                mPageIndex,
                mGroupId,
                flowType,
                object : HttpObserver<StoryListBean?> {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onSuccess(data: StoryListBean?) {
                        DebugLog.logD("storyDetail", "onSuccess")
                        stopRefreshAndLoad(true)
                        hidePrompt()
                        if (data != null) {
                            val list = data.result
                            if (list != null) {
                                onRecommendStorySuccess(
                                    isRefresh,
                                    list,
                                    uploadType,
                                    true
                                )
                            }
                            // After page 1 succeeds the index becomes 2, so the next loadStoryData
                            // on flow 1 or 2 switches to the non-group recommendation request.
                            mPageIndex++
                            mHasMoreData = data.isHasMore
                        }
                        mIsLoadingData = false
                    }

                    // Failure here only logs, clears the flag and stops the indicators; it does
                    // not call loadStoriesIfEmpty as the other two loaders do.
                    override fun onFailure(error: ApiException) {
                        DebugLog.logD("storyDetail", "onError:$error")
                        mIsLoadingData = false
                        DebugLog.logD(TAG, "loadUrlSchemeRecommendStory:$error")
                        stopRefreshAndLoad(true)
                    }
                })
        }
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
        if (storyListApi == null) {
            storyListApi = GetStoryListApi()
        }
        mIsLoadingData = true
        // start again from the first page for this upload type
        if (shouldResetPage(uploadType)) {
            mPageIndex = 1
        }

        // Only flow types 1 and 2 start a request here.
        when (mFlowWorkType) {
            1 -> {
                // Example: mPageIndex 1 with a non-empty mGroupId goes to getGroupIdRecommendList.
                // mPageIndex 3, or a null or empty mGroupId, goes to getStoryRecommendList
                // instead.
                if (mPageIndex == 1 && !TextUtils.isEmpty(mGroupId)) {
                    loadUrlSchemeRecommendStory(isRefresh, mFlowWorkType, uploadType)
                } else {
                    loadRecommendStory(isRefresh, uploadType)
                }
            }
            2 -> {
                DebugLog.logI(TAG, "22222")
                if (mPageIndex == 1 && !TextUtils.isEmpty(mGroupId)) {
                    loadUrlSchemeRecommendStory(isRefresh, mFlowWorkType, uploadType)
                } else {
                    loadRecommendWallpaper(isRefresh, uploadType)
                }
            }
        }
    }
}
