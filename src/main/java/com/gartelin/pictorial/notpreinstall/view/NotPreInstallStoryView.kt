/*
 * Shows a pageable list of recommended stories on top of StoryView, moving through it with smooth
 * scrolls and fetching more when the user reaches either end. The navigation methods change
 * mCurrentPosition and call loadStoryData when they hit a boundary. loadStoryData hands off to
 * loadRecommendStories, which sets mIsLoadingData for the span of an asynchronous GetStoryListApi
 * request and gives the results to updateStoryData. openStoryWithData puts the launch arguments
 * into a Bundle for StoryView.init and can set mPageIndex first.
 */
package com.gartelin.pictorial.notpreinstall.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.Toast

import com.gartelin.pictorial.R
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.haokanugc.story.viewholder.StoryNormalImageViewHolder
import com.gartelin.pictorial.ninetwo.http.models.GetStoryListApi

import com.cyberia.gartelin.http.exception.ApiException
import unnamed.ClickUtils
import unnamed.DebugLog
import unnamed.HttpObserver

open class NotPreInstallStoryView(context: Context, attrs: AttributeSet?) : StoryView(context, attrs) {
    private var storyListApi: GetStoryListApi? = null
    /**
     * Page number sent as the first argument of every recommendation request; it starts at 1, and
     * openStoryWithData changes it only to a positive value.
     */
    var mPageIndex = 1

    open fun scrollToNext() {
        try {
            // With 5 items, positions 0 to 3 advance, and position 4 falls through to loading. Any
            // exception, including one from a null mData, is caught and the call does nothing.
            if (mCurrentPosition < mData!!.size - 1) {
                getStoryRecycler().smoothScrollToPosition(++mCurrentPosition)
            } else {
                // Stops requests from stacking while one is in flight, and stops new ones once no
                // more data is expected.
                if (mHasMoreData && !mIsLoadingData) {
                    Toast.makeText(context, R.string.loadingTips, Toast.LENGTH_LONG).show()
                    // The 9 only matters for loadStoryData's fromType check; the request it sends
                    // is made with fromType 2.
                    loadStoryData(false, "down", false, 9)
                }
            }
        } catch (e: Exception) {
        }
    }

    open fun scrollToPrevious() {
        try {
            // At position 0, or at an index beyond the list, it asks for a refresh instead;
            // loadStoryData still skips the call if a load is already running.
            if (mCurrentPosition <= mData!!.size - 1 && mCurrentPosition > 0) {
                getStoryRecycler().smoothScrollToPosition(--mCurrentPosition)
            } else {
                loadStoryData(true, "up", false, 12)
                Toast.makeText(context, R.string.loadingTips, Toast.LENGTH_SHORT).show();
            }
        } catch (e: Exception) {
        }

    }

    open fun getCurrentImagePath(): String? {
        // Returns null when the holder at the current position is missing or is not a
        // StoryNormalImageViewHolder.
        return (getStoryRecycler().findViewHolderForAdapterPosition(mCurrentPosition) as? StoryNormalImageViewHolder)?.pageData?.path
    }

    open fun getCurrentImageUrl(): String? {
        return (getStoryRecycler().findViewHolderForAdapterPosition(mCurrentPosition) as? StoryNormalImageViewHolder)?.pageData?.url
    }

    fun openStoryWithData(
        activity: Base92Activity,
        mFlowWorkType: Int,
        mData: ArrayList<DetailPageBean>?=null,
        currentData: DetailPageBean?=null,
        pageIndex: Int? = null,
    ) {
        val bundle = Bundle()
        bundle.putInt("key_flow_type", mFlowWorkType)

        if (mData != null) {
            bundle.putParcelableArrayList("key_story_data", mData);
        }

        if (currentData != null) {
            bundle.putParcelable("current_data", currentData);
        }

        // A pageIndex that is null, 0 or negative leaves the current mPageIndex unchanged.
        if (pageIndex != null && pageIndex > 0) {
            mPageIndex = pageIndex
        }

        super.init(activity, bundle)
    }


    fun loadRecommendStories(fromType: Int, isRefresh: Boolean, imageId: String?) {
        DebugLog.i(TAG, "mainPageLoadRecomendDatas fromType:$fromType,isRefresh:$isRefresh，imageId：$imageId")

        if (ClickUtils.isNetworkAvailable()) {
            if (storyListApi == null) {
                storyListApi = GetStoryListApi()
            }

            // The prompt is hidden here only when nothing has been shown yet.
            if (mData.isNullOrEmpty()) {
                hidePrompt()
            }

            // Set before the request goes out; both callbacks clear it, which lets scrollToNext
            // and loadStoryData load again.
            mIsLoadingData = true
            storyListApi?.let {
                it.getRlmStoryRecommendList(mPageIndex, 1, imageId, 5, object : HttpObserver<StoryListItemBean?> {
                    override fun onSuccess(bean: StoryListItemBean?) {
                        mIsLoadingData = false
                        hidePrompt()

                        updateStoryData(isRefresh, bean?.result, fromType)
                    }

                    override fun onFailure(error: ApiException?) {
                        loadStoriesIfEmpty(false)
                        mIsLoadingData = false
                        showNoMoreTip()
                    }
                })
            }

        } else {
            // Without a network, the flag is cleared, the refresh and load indicators stop, and an
            // error prompt is shown.
            mIsLoadingData = false
            stopRefreshAndLoad(true)
            showNetErrorPrompt()
        }
    }

    override fun loadStoryData(
        isRefresh: Boolean,
        direction: String,
        upStair: Boolean,
        fromType: Int
    ) {
        // A fromType of 3 is ignored; any other value is replaced by 2. Only isRefresh is passed
        // on, and direction and upStair are not used.
        if (!mIsLoadingData && fromType != 3) {
            DebugLog.d(TAG, "loadFindRecommendStory2: isRefresh $isRefresh fromType $fromType")
            loadRecommendStories(2, isRefresh, null)
        }
    }

    fun reportStoryEnter(
        eventId: Int,
        storyList: MutableList<DetailPageBean>?,
        currentStoryIndex: Boolean,
        isDouble: Boolean
    ) {
    }
}
