/*
 * Shows a paged story feed for one tag. initArgsFromTagList stores the tag identity and an
 * optional starting page, packs the flow type, any preloaded items and the tapped item into a
 * Bundle, and passes it to the inherited init. Each loadStoryData call is guarded by the shared
 * mIsLoadingData flag, may reset mPageIndex to 1, and then calls loadTagListDatas.
 * loadTagListDatas asks TagModel for the page at mPageIndex and advances the index only after a
 * successful response. Every callback clears mIsLoadingData so that later loads are not blocked.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.R
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.TagModel
import com.cyberia.gartelin.http.onDataResponseListener
import unnamed.DebugLog
import unnamed.LanguageUtil
import unnamed.Analytics
import unnamed.ToastUtil

class TagListStoryView: StoryView {
    private var tagId: String? = null
    private var tagName: String? = null
    private var tagType = 0
    /**
     * Next page to request. It starts at 1, may be seeded from initArgsFromTagList, and is
     * incremented after each successful page.
     */
    var mPageIndex = 1

    constructor(context: Context) : super(context)

    fun initArgsFromTagList(
        activity: Base92Activity,
        flowType: Int,
        tagId: String?,
        tagName: String?,
        tagType: Int,
        data: ArrayList<DetailPageBean>? = null,
        clickData: DetailPageBean? = null,
        firstPageIndex: Int? = null
    ) {
        val args = Bundle()
        args.putInt("key_flow_type", flowType)
        data?.let {
            args.putParcelableArrayList("key_story_data", data)
        }
        clickData?.let {
            args.putParcelable("current_data", clickData)
        }
        // Only a positive starting page replaces the default: null, 0 or -3 leave mPageIndex at 1,
        // while 4 makes the first request ask for page 4.
        firstPageIndex?.let {
            if (firstPageIndex > 0) {
                mPageIndex = firstPageIndex
            }
        }

        // These are kept on the view rather than in the Bundle and are sent with every
        // getTagImgList request.
        this.tagId = tagId
        this.tagName = tagName
        this.tagType = tagType
        super.init(activity, args)
    }

    override fun getPageName(): String {
        return Analytics.getInstance().Tag_SlideImagePage
    }

    override fun loadStoryData(
        isRefresh: Boolean,
        type: String,
        pullByLoadAnim: Boolean,
        uploadType: Int) {
        // Drops overlapping requests; the flag is set just below and cleared in every callback of
        // loadTagListDatas.
        if (mIsLoadingData) {
            return
        }
        if (pullByLoadAnim && (mData == null || mData!!.isEmpty())) {
            hidePrompt()
        }
        mIsLoadingData = true
        // start again from the first page for this upload type
        if (shouldResetPage(uploadType)) {
            mPageIndex = 1
        }

        loadTagListDatas(isRefresh, uploadType)
    }

    fun loadTagListDatas(isRefresh: Boolean, uploadType: Int) {
        DebugLog.logD(TAG, "loadTagListDatas loadData mIsLoadingData:$mIsLoadingData ,pageIndex:$mPageIndex")
        TagModel.getTagImgList(sActivity,
            tagId, mPageIndex,
            tagName,
            tagType,
            object : onDataResponseListener<List<DetailPageBean?>?> {
                override fun onDataSucess(data: List<DetailPageBean?>?) {
                    stopRefreshAndLoad(true)
                    hidePrompt()
                    mIsLoadingData = false
                    onRecommendStorySuccess(isRefresh, data, uploadType)
                    // The index is incremented after the data is delivered, so each successful
                    // page moves the next request forward by one; empty or failed responses keep
                    // the same index.
                    mPageIndex++
                }

                override fun onBegin() {}

                // Empty and failed results are handled the same way: the flag is cleared and
                // loadStoriesIfEmpty is called with the refresh flag.
                override fun onDataEmpty() {
                    mIsLoadingData = false
                    loadStoriesIfEmpty(isRefresh)
                }

                override fun onDataFailed(msg: String?) {
                    mIsLoadingData = false
                    loadStoriesIfEmpty(isRefresh)
                }

                // Unlike empty and failed results, a network error shows a toast and does not fall
                // back to loadStoriesIfEmpty; it only stops the indicators.
                override fun onNetError() {
                    stopRefreshAndLoad(true)
                    mIsLoadingData = false
                    ToastUtil.showToast(sActivity,
                        LanguageUtil.getString("netErrorTips", R.string.netErrorTips))
                }
            })
    }
}
