/*
 * Shows the user's personal wallpapers as a swipeable story and pages more in from the
 * personal-centre API. initPersonalArgs builds the Bundle for the base init and may set the
 * starting page. loadStoryData checks mIsLoadingData and hasMoreData before
 * loadMorePersonalWallpapers sends the request. The reply appends items, advances mPageIndex and
 * updates hasMoreData. onAlbumSubscribed updates the subscription flag on the items already loaded
 * whenever an album's subscription changes.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.R
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanPersonalWallpaper
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel
import unnamed.ClickUtils
import unnamed.Analytics
import com.cyberia.gartelin.http.exception.ApiException
import unnamed.HttpObserver
import unnamed.ToastUtil

class PersonalWallpaperListStoryView(context: Context) : StoryView(context) {

    var mPageIndex = 1
    var hasMoreData = true

    override fun showNoMoreTip() {
    }

    /**
     * Walks every loaded item. Only DetailPageBeanPersonalWallpaper entries with a matching album
     * id get the new flag, so several items from the same album all update, and other item types
     * are skipped.
     */
    override fun onAlbumSubscribed(albumId: Int, isSub: Int) {
        mData?.run {
            val size = this.size
            for (i in 0 until size) {
                var dp = this[i]
                if (dp is DetailPageBeanPersonalWallpaper) {
                    if (dp.getAlbumId() == albumId) {
                        dp.setIsSub(isSub)
                    }
                }
            }
        }
    }

    fun initPersonalArgs(activity: Base92Activity,
                         mFlowWorkType: Int,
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
        // Values of 0 or below are ignored, and mPageIndex stays at 1 or its earlier value.
        pageIndex?.run {
            if (this > 0) {
                mPageIndex = this
            }
        }
        super.init(activity, extra)
    }


    fun loadMorePersonalWallpapers(refresh: Boolean, flowType: Int) {
        PersonCenterModel.loadMorePersonalWpList(sActivity, mPageIndex, object : HttpObserver<WallpaperCarouselListBean?> {

            override fun onSuccess(deserialize: WallpaperCarouselListBean?) {
                stopRefreshAndLoad(true)
                hidePrompt()
                // The flag is cleared before the data is applied, so the guard is released even
                // when the reply carries no items.
                mIsLoadingData = false
                deserialize?.run {
                    // A non-empty result is appended and moves the page on. An empty one leaves
                    // mPageIndex unchanged, so if hasMore is still true the next call asks for the
                    // same page again.
                    if (deserialize.result != null && deserialize.result.size > 0) {
                        var result: List<DetailPageBean> = deserialize.result
                        updateStoryData(refresh, result, flowType)
                        mPageIndex += 1
                    }
                    hasMoreData = deserialize.isHasMore()
                } ?: run {
                    ToastUtil.show(sActivity, sActivity?.getString(R.string.dataError))
                }
            }

            override fun onFailure(error: ApiException) {
                stopRefreshAndLoad(true)
                mIsLoadingData = false
                // Code 1 never shows a toast. Other errors toast only when ClickUtils.isAllowed()
                // returns true.
                if (error.getCode() != 1 && ClickUtils.isAllowed()) {
                    ToastUtil.show(sActivity, sActivity?.getString(R.string.dataError))
                }
            }
        })
    }

    override fun loadStoryData(refresh: Boolean, type: String, checkEmpty: Boolean, flowType: Int) {
        if (mIsLoadingData) {
            return
        }
        // A refresh resets only this class's hasMoreData; the base view's mHasMoreData is not
        // touched here.
        if (refresh) {
            hasMoreData = true
        }
        if (!hasMoreData) {
            stopRefreshAndLoad(true)
            return
        }
        if (checkEmpty) {
            if (mData.isNullOrEmpty()) {
                hidePrompt()
            }
        }
        mIsLoadingData = true
        if (flowType.isUploadFromType()) {
            mPageIndex = 1
        }
        loadMorePersonalWallpapers(refresh, flowType)
    }

    override fun getPageName(): String {
        return Analytics.getInstance().My_Page_SlideImagePage
    }

}
