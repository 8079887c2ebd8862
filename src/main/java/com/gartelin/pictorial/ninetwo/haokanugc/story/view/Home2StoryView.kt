/*
 * Shows a home-feed section as a swipeable story and pages more items in by section id.
 * initArgsFromHome2 stores the section id, label and starting page, and builds the Bundle for the
 * base StoryView's init. loadStoryData applies the in-flight and has-more guards, sets
 * mIsLoadingData and then calls loadHome2Items. That callback appends items, advances mPageIndex
 * and records whether the server reports more. Two end flags are kept: hasMoreData from onHasMore,
 * and the base view's mHasMoreData, which an empty reply clears.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.Home3Model
import unnamed.PagedApiCallback
import unnamed.Analytics

open class Home2StoryView(context: Context) : StoryView(context) {

    var mSid: Int = 0
    var mPageIndex = 1
    var label_id = ""

    /**
     * Updated from the server's onHasMore report. Once it is false, loadStoryData makes no request
     * until a refresh.
     */
    var hasMoreData = true

    /**
     * Overridden with an empty body, so this view shows no end-of-list tip from here.
     */
    override fun showNoMoreTip() {

    }

    fun initArgsFromHome2(activity: Base92Activity,
                          mFlowWorkType: Int,
                          sId: Int? = null,
                          typeId: String? = null,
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
        pageIndex?.run {
            if (this > 0) {
                mPageIndex = this
            }
        }
        // Null arguments keep the current section id and label; only a non-null value overwrites
        // them.
        sId?.run {
            mSid = this
        }
        typeId?.run {
            label_id = this
        }
        super.init(activity, extra)
    }

    /**
     * This does not set mIsLoadingData itself. loadStoryData sets it before calling, and each
     * callback except onBegin clears it.
     */
    fun loadHome2Items(refresh: Boolean, flowType: Int) {

        Home3Model.getHome2ItemDatasForStory(sActivity, mSid, mPageIndex,
                object : PagedApiCallback<List<DetailPageBean>?> {
                    override fun onHasMore(hasMore: Boolean) {
                        hasMoreData = hasMore
                    }

                    override fun onBegin() {
                    }

                    // The page index is not advanced here, so a later call retries the same page.
                    override fun onDataFailed(errorMsg: String?) {
                        stopRefreshAndLoad(true)
                        mIsLoadingData = false
                    }

                    override fun onDataSucess(deserialize: List<DetailPageBean>?) {
                        stopRefreshAndLoad(true)
                        hidePrompt()
                        updateStoryData(refresh, deserialize, flowType)
                        // Starting at 1, a successful load requests page 1 and leaves mPageIndex
                        // at 2 for the next call.
                        mPageIndex += 1
                        mIsLoadingData = false
                    }

                    override fun onNetError() {
                        stopRefreshAndLoad(true)
                        mIsLoadingData = false
                    }

                    override fun onDataEmpty() {
                        stopRefreshAndLoad(true)
                        mIsLoadingData = false
                        mHasMoreData = false
                    }
                })
    }

    /**
     * Returns the typeId given to initArgsFromHome2, or the initial value when none was passed.
     */
    override fun getLabelId(): String {
        return label_id
    }

    override fun getPageName(): String {
        return Analytics.getInstance().Home_SlideImagePage
    }

    /**
     * Order matters. The in-flight check comes first, then refresh resets hasMoreData (and the
     * base view's mHasMoreData, which an empty page cleared) so a pull-to-refresh still fetches
     * after the end was reached, and later pages load again.
     */
    override fun loadStoryData(refresh: Boolean, type: String, checkEmpty: Boolean, flowType: Int) {
        if (mIsLoadingData) {
            return
        }
        if (refresh) {
            hasMoreData = true
            mHasMoreData = true
        }
        // For example, after onHasMore(false) a load-more call only stops the spinner and returns
        // without a request.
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
        // Upload flow types restart from page 1 even when a later page was stored.
        if (flowType.isUploadFromType()) {
            mPageIndex = 1
        }
        loadHome2Items(refresh, flowType)
    }

}
