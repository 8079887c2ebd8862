/*
 * Shows a pager of story pages (DetailPageBean items) in a RecyclerView driven by a
 * PagerLayoutManager, with loading, error and empty prompts over it. init reads the launch Bundle,
 * registers for EventBus, builds the pager, adapter and listeners, and then calls the subclass's
 * loadStoryData; results come back through onRecommendStorySuccess or onStoryLoadFailed, which
 * edit mData, notify the adapter and close the refresh indicators. With slide type 0, refresh and
 * load-more are started by a horizontal drag on the first or last page; with any other slide type,
 * refreshLayout starts them. mData and mCurrentPosition are shared by all paths. Each edit to
 * mData is followed by an adapter notify, and EventBus handlers keep the beans in step with
 * changes made elsewhere, saving them to LocalStoryCache off the main thread. releaseResources,
 * called from onDestroy, undoes the registrations.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.gartelin.pictorial.PageFactory
import com.gartelin.pictorial.R
import com.gartelin.pictorial.home.PicRecycleView
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks
import com.gartelin.pictorial.ninetwo.events.EventClickSetAs
import com.gartelin.pictorial.ninetwo.events.EventCollectChange
import com.cyberia.gartelin.event.EventDeleteComment
import com.cyberia.gartelin.event.EventDeleteImg
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange
import com.gartelin.pictorial.ninetwo.events.EventHideMainBottomBar
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange
import com.gartelin.pictorial.ninetwo.events.EventOpenLiveServiceResult
import com.gartelin.pictorial.ninetwo.events.EventPageState
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg
import com.gartelin.pictorial.ninetwo.events.EventReportStory
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess
import com.gartelin.pictorial.ninetwo.events.EventShowMainBottomBar
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess
import com.gartelin.pictorial.ninetwo.events.EventUpdateCommentCount
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.MessageStoryView
import com.gartelin.pictorial.ninetwo.http.models.GroupListModel
import com.gartelin.pictorial.ninetwo.managers.PagerLayoutManager
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity
import com.gartelin.pictorial.view.StoryRefreshAndLoadBaseView

import java.util.stream.Collectors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Analytics
import com.cyberia.gartelin.http.onDataResponseListener
import unnamed.BlackListManager
import unnamed.BlockAccountSubscribe
import unnamed.CvStoryViewBinding
import unnamed.DebugLog
import unnamed.DeletedGroupManager
import unnamed.LocalImageManager
import unnamed.LocalStoryCache
import unnamed.LanguageUtil
import unnamed.MainHandlerHolder
import unnamed.ClickUtils
import unnamed.OnViewPagerListener
import unnamed.RemoveType
import unnamed.ReportManager
import unnamed.ReportParamsBuilder
import unnamed.StoryShowManager
import unnamed.StoryState
import unnamed.ToastUtil
import com.cyberia.gartelin.foundation.logsys.LogHelper
import io.reactivex.schedulers.Schedulers

abstract class StoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    BaseCustomView(context, attrs, defStyleAttr)
{

    /**
     * Bundle keys read by initData; the subscribe status default of 2 and the flow type default of
     * -1 are applied there.
     */
    companion object {
        const val KEY_FLOW_TYPE = "key_flow_type"
        const val KEY_STORY_DATA = "key_story_data"
        const val KEY_CURRENT_DATA = "current_data"
        const val KEY_SUBSCRIBE_STATUS = "subscribe_status"
    }

    /**
     * Host activity; initData sets it. It is used for prompt inflation, toasts, the adapter and
     * the detail request, and it is cleared again in releaseResources and onDetachedFromWindow, so
     * code that runs late must tolerate null.
     */
    var sActivity: Base92Activity? = null
    /**
     * No code in this class writes it; the idle-scroll prefetch in initPager skips its load while
     * it is true.
     */
    var mIsLoadingData = false

    var mAdapter: StoryAdapter? = null

    var mManager: PagerLayoutManager? = null
    /**
     * Comes from KEY_FLOW_TYPE, or -1 when that key is absent; value 1 makes the float callbacks
     * leave floatLayout alone.
     */
    var mFlowWorkType = 0
    /**
     * First bean of the initial list, which is not necessarily the opened one; a clearing reload
     * outside preinstall mode puts it back at index 0.
     */
    var mDetailPageBean: DetailPageBean? = null
    /**
     * Index into mData of the page being shown; setCurrentDetail, onPageSelected, onInitComplete,
     * scrollToPosition and removeImgAt move it.
     */
    var mCurrentPosition = 0

    /**
     * Holds LanguageUtil.isRtl(). When true, the refresh and load-more indicator views swap, drag
     * directions mirror, and preinstall mode reverses the layout.
     */
    private var verticalLayout = false
    /**
     * Set only by reportImageShow, in preinstall mode, for the "initComplete" report before the
     * first resume has been reported.
     */
    var recyclerViewInitComplete = false

    // 拖动结合横向刷新使用
    var isActionMove = false
    /**
     * True while the current drag is more than 340 px from its start; onTouchUp then starts an
     * edge load instead of cancelling.
     */
    var isShowRefreshAndLoad = false
    /**
     * These flags mark a refresh or load-more started from a drag that is still waiting;
     * hideHorizontalRefresh and hideHorizontalLoadMore reset them.
     */
    var isShowRefresh = false
    var isShowLoadMore = false

    val TAG = "StoryView"

    /**
     * Checked by onLoadMore and the idle prefetch; this class itself only ever sets it to true.
     */
    var mHasMoreData: Boolean = true

    /**
     * Comes from KEY_SUBSCRIBE_STATUS, with default 2, and is handed to the adapter factory.
     */
    var mSubscribeStatus = 2
    /**
     * Set to the current index when that page is released and reset to -1 after init;
     * onPageSelected uses it to tell a page that snapped back after release from a repeated
     * selection.
     */
    private var mLastPosition = -1
    /**
     * Backing list for the pager; initData may replace it with the Bundle's list, and
     * setCurrentDetail turns null into an empty list.
     */
    var mData: MutableList<DetailPageBean>? = ArrayList()

    fun getStoryList(): MutableList<DetailPageBean>? = mData

    /**
     * Paired with the unregister in releaseResources. Property initialisers and init blocks run in
     * textual order, so this runs before the binding is inflated.
     */
    init {
        BlackListManager.getInstance().register(this)
    }

    /**
     * Cleared the first time reportPageView reaches its default report path; reportImageShow reads
     * it.
     */
    var isFirstOnResume = true
    /**
     * Monitor for clearLocalImg.
     */
    private val lock = ByteArray(0)
    /**
     * Direction of the current drag, fixed at its first move past 50 px and kept until touch up.
     */
    var isMoveToStart = true

    /**
     * Inflated during construction and attached to this view, so every child view exists before
     * init is called.
     */
    var cvStoryViewBinding: CvStoryViewBinding? = CvStoryViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Non-null view of cvStoryViewBinding; it throws if that field has been nulled.
     */
    val binding: CvStoryViewBinding
        get() = cvStoryViewBinding!!

    // region story view API of the variants
    fun init(activity: Base92Activity, extra: Bundle) {
        // Entry point for hosts; it must be called once before the view is used, since it sets
        // sActivity, mData and the adapter.
        initData(activity, extra)
    }

    fun updateStoryData(refresh: Boolean, list: List<DetailPageBean?>?, flowType: Int) {
        // Forwards to onRecommendStorySuccess with its default of showing the no-more tip.
        onRecommendStorySuccess(refresh, list, flowType)
    }

    /** A failed load: the error prompt when nothing is shown yet; the drag indicators close. */
    fun loadStoriesIfEmpty(isRefresh: Boolean) {
        onStoryLoadFailed(true)
    }

    /** Loads started by an upload flow start again from the first page. */
    fun shouldResetPage(fromType: Int): Boolean = isUploadFromType(fromType)

    /**
     * The extension and the member isUploadFromType(Int) would both compile to
     * isUploadFromType(int) on the JVM, so the extension needs a different JVM name.
     */
    @JvmName("isUploadFromTypeOf")
    fun Int.isUploadFromType(): Boolean = isUploadFromType(this)

    /** Whether the page shows its position label (album stories do). */
    open fun shouldShowPageLabel(): Boolean = false

    /**
     * These wrappers forward to the prompt methods inherited from BaseCustomView.
     */
    fun showLoadingLayout() {
        showLoadingPrompt()
    }

    fun dismissLoadingLayout() {
        hidePrompt()
    }

    fun showServeErrorLayout() {
        showErrorPrompt()
    }

    fun showNetErrorLayout() {
        showNetErrorPrompt()
    }

    fun showNoContentLayout() {
        showEmptyPrompt()
    }

    fun onBackPress() {
        onBack()
    }

    /**
     * Delegates to the inherited isPageShown; canReportImage uses it in preinstall mode.
     */
    fun isResumed(): Boolean = isPageShown()
    // endregion

    open fun getLabelId(): String {
        return ""
    }

    /**
     * Order matters. mCurrentPosition is reset before setCurrentDetail, so it stays 0 when the
     * current bean is not in the list. The subscriber registers before any load can post events.
     * initComponents needs sActivity and a non-null mData, and setCurrentDetail guarantees the
     * latter. Message stories stop before any load.
     */
    open fun initData(activityParam: Base92Activity, args: Bundle) {
        sActivity = activityParam
        mFlowWorkType = args.getInt(KEY_FLOW_TYPE, -1)
        mSubscribeStatus = args.getInt(KEY_SUBSCRIBE_STATUS, 2)

        mCurrentPosition = 0
        // Missing key gives null here; setCurrentDetail replaces null with an empty list.
        mData = args.getParcelableArrayList(KEY_STORY_DATA)
        val currentBean = args.getParcelable<DetailPageBean>(KEY_CURRENT_DATA)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setCurrentDetail(currentBean)
        initComponents()

        if (isMessageStory()) {
            return
        }

        // Preinstall mode posts the first load, so it runs after this call has returned. An empty
        // list loads "up" with isDataEmpty true; three preloaded items load "down" with false.
        // Sources 1 and 2 tell the two paths apart.
        if (isPreinstallMode()) {
            MainHandlerHolder.handler.post {
                val isEmpty = mData != null && mData!!.size == 0
                val direction = if (mData != null && mData!!.size == 0) "up" else "down"
                loadStoryData(isEmpty, direction, true, 1)
            }
        } else {
            val isEmptyData = mData != null && mData!!.size == 0
            val direction = if (mData != null && mData!!.size == 0) "up" else "down"
            loadStoryData(isEmptyData, direction, true, 2)
        }
    }

    open fun getPageName(): String {
        return ReportManager.getInstance().Other_Default_SlideImagePage
    }

    open fun isCustomStyle(): Boolean {
        return false
    }

    /**
     * When true, reportPageView also sends an image-show report for the current page.
     */
    open fun needReportOnPageView(): Boolean = false

    fun isPreinstallMode(): Boolean {

        return (this is PreinstallFindStoryView)
    }

    fun isMessageStory() = (this is MessageStoryView)

    /**
     * verticalLayout is re-read on every resume, so a direction change made while paused is picked
     * up before the page view is reported.
     */
    override fun onResume() {
        super.onResume()

        mAdapter?.onViewResume()
        verticalLayout = LanguageUtil.isRtl()
        reportPageView()
    }

    /**
     * Loads started in this class use these sources: 1 and 2 for init, 3 for the idle-scroll
     * prefetch, 7 and 11 for automatic and manual refresh, and 8 for load more. "up" with
     * isDataEmpty true asks for a fresh list, and "down" asks for more items to append. Results
     * must come back through onRecommendStorySuccess or onStoryLoadFailed so the indicators close.
     */
    abstract fun loadStoryData(isDataEmpty: Boolean, direction: String, showLoading: Boolean, fromSource: Int)

    /**
     * 拖动时调整右侧加载更多布局的位置
     */
    fun adjustRightButtonMargin(usedWidth: Float) {
        // marginEnd = dp_m_80 - max(dp_m_80, usedWidth), so it is never above 0. It is 0 while
        // usedWidth is at or below dp_m_80, and each pixel beyond that makes it one pixel more
        // negative.
        val clampedWidth = Math.max(resources.getDimensionPixelSize(R.dimen.dp_m_80).toFloat(), usedWidth)
        val layoutParams = binding.loadMoreContainer.layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginEnd = (resources.getDimensionPixelSize(R.dimen.dp_m_80) - clampedWidth).toInt()
        binding.loadMoreContainer.layoutParams = layoutParams
        if (binding.loadMoreContainer?.visibility != View.VISIBLE) {
            binding.loadMoreContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * 拖动时调整左侧刷新布局的位置
     */
    fun adjustLeftButtonMargin(usedWidth: Float) {
        // marginStart = dp_m_80 + min(dp_80, usedWidth), so the container follows usedWidth pixel
        // for pixel up to dp_80 and then stops. moveHorizontalRefresh passes abs(drag) - 200, so a
        // 300 px drag gives dp_m_80 + 100.
        val clampedWidth = Math.min(resources.getDimensionPixelSize(R.dimen.dp_80).toFloat(), usedWidth)
        val layoutParams = binding.refreshContainer.layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginStart = (resources.getDimensionPixelSize(R.dimen.dp_m_80) + clampedWidth).toInt()
        binding.refreshContainer.layoutParams = layoutParams
        if (binding.refreshContainer?.visibility != View.VISIBLE) {
            binding.refreshContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Type 1 reuses binding.loadingLayout and throws away the freshly inflated view. Types 2, 3
     * and 4 (net error, server error, no data) fill in the inflated prompt's text and make its
     * image retry with onRefresh(false), debounced to 800 ms.
     */
    fun addPromptView(type: Int) {
        var layoutView: View = LayoutInflater.from(sActivity).inflate(R.layout.cv_story_releaseprompt, this, false)
        when (type) {
            1 -> {
                layoutView = binding.loadingLayout
            }

            2 -> {
                (layoutView.findViewById<View>(R.id.tv_empty_tip) as TextView).setText(R.string.netErrorTips)
                val emptyImg = layoutView.findViewById<View>(R.id.img_empty)!!
                emptyImg.setOnClickListener(NetErrorClick(emptyImg, 800, this))
            }

            3 -> {
                (layoutView.findViewById<View>(R.id.tv_empty_tip) as TextView).setText(R.string.serverException)
                val emptyImg = layoutView.findViewById<View>(R.id.img_empty)!!
                emptyImg.setOnClickListener(ServerErrorClick(emptyImg, 800, this))
            }

            4 -> {
                (layoutView.findViewById<View>(R.id.tv_empty_tip) as TextView).setText(R.string.temporarilyNoData)
                val emptyImg = layoutView.findViewById<View>(R.id.img_empty)!!
                emptyImg.setOnClickListener(EmptyTipClick(emptyImg, 800, this))
            }
        }
        promptHelper?.setPromptView(type, layoutView)
    }

    /**
     * Shown only when the last page is the current one; otherwise an empty append stays silent.
     */
    open fun showNoMoreTip() {
        if (mData != null && mData!!.size - 1 == mCurrentPosition) {
            ToastUtil.showToast(sActivity, LanguageUtil.getString("noMore", R.string.noMore))
        }
    }

    /**
     * Runs on touch up once a drag has passed 340 px. At the first page it starts a refresh, or a
     * load more when the RTL layout is reversed. At the last page it does the opposite, unless a
     * load more is already running. The horizontal layout pushes the indicator fully open with a
     * 2000 px pull. Whatever the result, the indicators are closed after 3 s.
     */
    private fun handleEdgeTouch(isStartEdge: Boolean) {
        if (isStartEdge) {
            if (mCurrentPosition == 0) {
                // 反转展示时，头部对应的是加载更多
                if (verticalLayout) {
                    if (mManager != null && mManager!!.reverseLayout) {
                        isShowLoadMore = true
                    } else {
                        isShowRefresh = true
                    }
                } else {
                    moveHorizontalRefresh(2000f)
                    isShowRefresh = true
                }
                onRefresh(true)
            }
        } else {
            // mData is non-null here, because onTouchMove returns before setting
            // isShowRefreshAndLoad when it is null.
            if (mCurrentPosition == mData!!.size - 1 && !isShowLoadMore) {
                if (verticalLayout) {
                    if (mManager != null && mManager!!.reverseLayout) {
                        isShowRefresh = true
                    } else {
                        isShowLoadMore = true
                    }
                } else {
                    moveHorizontalLoadMore(-2000f)
                    isShowLoadMore = true
                }
                onLoadMore()
            }
        }
        MainHandlerHolder.handler.postDelayed({ stopRefreshAndLoad(true) }, 3000)
    }

    /**
     * Saves each bean to LocalStoryCache on an RxJava io worker and disposes the worker when done.
     * The beans are the live objects from mData, so they are read off the main thread; an
     * exception skips the rest of the list.
     */
    fun updateLocalItemsAsync(list: List<DetailPageBean>) {
        val worker = Schedulers.io().createWorker()
        worker.schedule {
            try {
                for (model in list) {
                    LocalStoryCache.getInstance()?.updateStory(context, model)
                    LocalStoryCache.getInstance()?.updateStoryDetail(context, model)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            worker.dispose()
        }
    }

    /**
     * Needs mAdapter, so it must run after initPager. stopRefreshAndLoad(false) closes both drag
     * indicators at once, without animation.
     */
    fun bindListeners() {
        binding.backView.setOnClickListener(BackClick(binding.backView, 800, this))
        binding.closeView.setOnClickListener(CloseClick(binding.closeView, 800))

        stopRefreshAndLoad(false)

        mAdapter?.setOnDeleteImgListener(object : StoryAdapter.S1Callback {
            override fun onPrepare() {
                showLoadingLayout()
            }

            // In preinstall mode the item is not removed here: the EventDeleteImg posted below
            // reaches onImgDelete, and clearLocalImg removes the local copy.
            override fun onDeleted(index: Int, item: DetailPageBean?) {
                dismissLoadingLayout()
                if (!isPreinstallMode()) {
                    removeImgAt(index)
                }
                EventBus.getDefault().post(
                    if (item != null) {
                        val workType = item.getWorkType()
                        EventDeleteImg(item.groupId, workType)
                    } else {
                        null
                    }
                )
            }

            override fun onFinish() {
                dismissLoadingLayout()
            }
        })

        mAdapter?.setOnGourpImgRemoveListener(object : StoryAdapter.S3Listener {
            override fun onPrepare() {
                showLoadingLayout()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onGroupImgRemoved(removeType: RemoveType, index: Int, item: DetailPageBean?) {
                dismissLoadingLayout()
                if (removeType == RemoveType.REMOVE_FROM_REMOVE_GROUP) {
                    EventBus.getDefault().post(EventRemoveGroupImg(item?.groupId))
                } else if (removeType == RemoveType.REMOVE_FROM_NOT_INTERESTED) {
                    ToastUtil.showSuccessToast(sActivity, LanguageUtil.getString("operateSuccess", R.string.operateSuccess))
                }
                removeImgAt(index)
            }

            override fun onFinish() {
                dismissLoadingLayout()
            }
        })

    }

    /**
     * The title bar and menu are hidden in both modes; only the back button depends on preinstall
     * mode. The current bean is found by equals, and when it is missing the position is left
     * alone. Beans with a non-empty isCollect are marked state 2, so selecting them does not fetch
     * details again through updateGroupDetail.
     */
    fun setCurrentDetail(currentBean: DetailPageBean?) {
        if (isPreinstallMode()) {
            binding.titleBar.visibility = View.GONE
            binding.backView.visibility = View.GONE
            binding.menuView.visibility = View.GONE
        } else {
            binding.titleBar.visibility = View.GONE
            binding.backView.visibility = View.VISIBLE
            binding.menuView.visibility = View.GONE
        }

        val data = mData
        if (data != null) {
            val currentPos = data.indexOf(currentBean)
            if (currentPos >= 0) {
                mCurrentPosition = currentPos
            }
            mDetailPageBean = data.getOrNull(0)

            for (i in 0 until data.size) {
                val item = data[i]
                if (!TextUtils.isEmpty(item.isCollect)) {
                    item.mLoadedDetailStates = 2
                }
            }
        }

        if (mData == null) {
            mData = ArrayList()
        }
    }

    override fun onPause() {
        super.onPause()
        DebugLog.d(TAG, "onPause")
        mAdapter?.onViewPause()
    }

    /**
     * Releases the subscriptions and adapter before the base class handles destruction.
     */
    override fun onDestroy() {
        DebugLog.d("StoryView", " onDestroy")
        releaseResources()
        super.onDestroy()
    }

    /**
     * Resets the shared StoryState.isScrolling flag, since this view can no longer report an end
     * of scrolling.
     */
    fun releaseResources() {
        sActivity = null
        StoryState.isScrolling = false

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        BlackListManager.getInstance().unregister(this)

        mAdapter?.onViewDestroy()
    }

    /**
     * Horizontal-drag mode: mStoryRecycler is shown instead of refreshLayout, and its touch
     * callbacks drive the edge indicators.
     */
    fun initStoryRecyclerTouch() {
        binding.refreshLayout.visibility = View.GONE
        binding.mStoryRecycler.visibility = View.VISIBLE
        binding.refreshContainer?.visibility = View.GONE
        binding.loadMoreContainer?.visibility = View.GONE

        getStoryRecycler().setOnTouchMoreCallBack(object : PicRecycleView.OnTouchMoreListener {
            override fun onTouchStart(x: Float, y: Float) {

            }

            // Only the first and last pages react to a drag. A move smaller than 50 px is ignored.
            // For an LTR layout, x = +120 at page 0 pulls the refresh indicator; x = +400 also
            // sets isShowRefreshAndLoad, so release starts a refresh. A one-item list is both
            // first and last, so the direction decides which load starts.
            override fun onTouchMove(x: Float, y: Float) {
                if (isMessageStory()) {
                    return
                }

                if (mData == null) {
                    return
                }

                // 只有首项、末项支持拖动刷新
                if ((mCurrentPosition != 0 && mCurrentPosition != mData!!.size - 1)) {
                    return
                }

                if (Math.abs(x) > 50) {
                    if (!isActionMove) {
                        isActionMove = true

                        if (verticalLayout) {
                            if (mManager != null && mManager!!.reverseLayout) {
                                isMoveToStart = x > 0
                            } else {
                                isMoveToStart = x < 0
                            }
                        } else {
                            isMoveToStart = x > 0
                        }
                    }
                    isShowRefreshAndLoad = Math.abs(x) > 340

                    if (isMoveToStart) {
                        if (!isShowRefresh) {
                            if (mCurrentPosition == 0) {
                                if (verticalLayout) {
                                    if (mManager != null && mManager!!.reverseLayout) {
                                        moveHorizontalLoadMore(x)
                                    } else {
                                        moveHorizontalRefresh(x)
                                    }
                                } else {
                                    moveHorizontalRefresh(x)
                                }
                            }
                        }
                    } else {
                        if (!isShowLoadMore) {
                            if (mCurrentPosition == mData!!.size - 1) {
                                if (verticalLayout) {
                                    if (mManager != null && mManager!!.reverseLayout) {
                                        moveHorizontalRefresh(x)
                                    } else {
                                        moveHorizontalLoadMore(x)
                                    }
                                } else {
                                    moveHorizontalLoadMore(x)
                                }

                            }
                        }
                    }
                }
            }

            // Clears the drag flags for the next gesture and restores paging, which the move
            // methods turned off, using the same slide-type test as initSmartRefresh.
            override fun onTouchUp() {
                LogHelper.d("storyRefreshView", "canRefreshAndLoadMore  ${isMessageStory()} ,isShowRefreshAndLoad $isShowRefreshAndLoad ,isMoveToStart $isMoveToStart")

                if (isMessageStory()) {
                    return
                }

                if (isShowRefreshAndLoad) {
                    handleEdgeTouch(isMoveToStart)
                } else {
                    stopRefreshAndLoad(false)
                }

                isShowRefreshAndLoad = false
                isActionMove = false

                mManager?.setScrollEnabled(PageFactory().getSlideType() == 0)
            }
        })
    }

    /**
     * initPromptHelper must run before addAllPromptViews, which stores each prompt in
     * promptHelper.
     */
    fun initBaseViews() {
        initPromptHelper(sActivity, this, PromptCallback())
        addAllPromptViews()
    }

    /**
     * Keeps the non-null items that mData does not already contain, compared by equals. mData is
     * not updated during the loop, so an item that appears twice in list is kept twice. mData must
     * be non-null whenever list has items.
     */
    fun filterNewItems(list: List<DetailPageBean?>?): MutableList<DetailPageBean> {
        val filterList: MutableList<DetailPageBean> = ArrayList()
        if (list != null && !list.isEmpty()) {
            for (i in list.indices) {
                val item = list[i]
                if (item != null && !mData!!.contains(item)) {
                    filterList.add(item)
                }
            }
        }
        return filterList
    }

    /**
     * Sources 4, 5, 6, 7 and 11. Both refresh sources from onRefresh (7 and 11) are among them, so
     * shouldResetPage is true for every refresh.
     */
    fun isUploadFromType(fromType: Int): Boolean {
        return 4 == fromType || 5 == fromType || 6 == fromType || 7 == fromType || 11 == fromType
    }

    /**
     * Sets up the layout manager and its page callbacks, recycler tuning, the adapter and the
     * prefetch listener, then picks the refresh mode. It reads sActivity, mData and
     * mCurrentPosition, so initData must have set them first.
     */
    open fun initPager() {
        mManager = PagerLayoutManager(sActivity, PageFactory().getSlideType())
        mManager!!.setOnViewPagerListener(object : OnViewPagerListener {
            // Releasing the current page records it in mLastPosition and resets the comment hint.
            // Forward moves in preinstall mode inside a slide activity record a show for the next
            // item. Any exception here closes the view through onBackPress.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                DebugLog.i(TAG, "onPageRelease: mCurrentPosition" + mCurrentPosition + ": position:" + position + " isNext " + isNext)
                try {
                    if (mCurrentPosition == position) {
                        mLastPosition = position
                        refreshAddCommentText()
                    }

                    if (isNext && isPreinstallMode() && sActivity is PictorialSlideActivity) {
                        onStoryItemShow(position + 1, mData, false, isNext)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onBackPress()
                }
            }

            // The first page is tracked and reported at mCurrentPosition before that position is
            // synced to the first visible item. The 500 ms delay lets the first frame appear
            // before the network toast.
            override fun onInitComplete() {
                StoryState.isScrolling = false
                trackCurrentImage(mCurrentPosition)
                DebugLog.i(TAG, "[initRecyclerView] onInitComplete: 第一个item$mCurrentPosition")
                reportImageShow(mCurrentPosition, "initComplete")
                EventBus.getDefault().post(EventPageState(mCurrentPosition))

                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed({ checkNetworkOnDelay() }, 500)

                val data = mData
                if (data != null) {
                    val firstVisible = mManager!!.findFirstVisibleItemPosition()
                    if (firstVisible != -1) {
                        mCurrentPosition = firstVisible
                    }
                    // This is the first page's chance to load its details, since onPageSelected
                    // may not fire for it.
                    val item = data[mCurrentPosition]
                    if (item.mLoadedDetailStates != 2) {
                        updateGroupDetail(item.groupId, mCurrentPosition)
                    }
                    mLastPosition = -1
                }

                if (isPreinstallMode() && sActivity is PictorialSlideActivity) {
                    onStoryItemShow(mCurrentPosition, mData, true, true)
                    onPageSelectedAt(mCurrentPosition)
                }
            }

            // Every selection updates the analytics params and posts EventPageState, but an image
            // report is sent only when the page changes. Reselecting the current page returns
            // early unless that page was released first, which happens when it snaps back. For
            // example, with mCurrentPosition 3, a selection of 3 returns when mLastPosition is -1
            // and goes on when it is 3.
            override fun onPageSelected(isBottom: Boolean, position: Int, init: Boolean) {
                StoryState.isScrolling = false
                trackCurrentImage(position)
                if (mCurrentPosition != position) {
                    reportImageShow(position, "SlideSelected")

                }
                DebugLog.i(TAG, "[initRecyclerView] onPageSelected: 选中item$position, old mCurrentPosition$mCurrentPosition")
                if (isPreinstallMode() && position != mCurrentPosition && mData != null) {
                    if (mData!!.size > 0) {
                        onPageSelectedAt(position)
                    }
                }
                EventBus.getDefault().post(EventPageState(position))

                if (mCurrentPosition == position && mLastPosition != position) {
                    return
                }

                mAdapter?.onPageChanged()

                if (mData == null || mData!!.isEmpty()) {
                    return
                }
                val item = mData?.get(position)

                if (item?.mLoadedDetailStates != 2) {
                    updateGroupDetail(item?.groupId, position)
                }
                mCurrentPosition = position
            }
        })

        // Ten off-screen item views stay cached, so nearby pages come back without rebinding.
        getStoryRecycler().setLayoutManager(mManager)
        getStoryRecycler().setHasFixedSize(true)
        getStoryRecycler().setItemViewCacheSize(10)

        getStoryRecycler().setDrawingCacheEnabled(true)
        getStoryRecycler().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)

        (getStoryRecycler().itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The layout is reversed only for RTL in preinstall mode; otherwise the manager keeps its
        // default direction.
        verticalLayout = LanguageUtil.isRtl()
        if (verticalLayout) {
            mManager!!.reverseLayout = isPreinstallMode()
        }
        // The adapter options are set before setAdapter, so the first bind already sees them.
        mAdapter = PageFactory().createStoryAdapter(sActivity, mData, getPageName(), mSubscribeStatus)
        mAdapter?.setCustomStyle(isCustomStyle())
        mAdapter?.setPreinstallMode(isPreinstallMode())
        mAdapter?.setLabelId(getLabelId())
        getStoryRecycler().setAdapter(mAdapter)

        // Opens at the page that setCurrentDetail found.
        getStoryRecycler().scrollToPosition(mCurrentPosition)
        getStoryRecycler().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // When scrolling stops within 10 items of the end, more items are loaded quietly with
            // source 3. For example, with 20 items and the last visible item at index 10, 10 + 10
            // >= 20 starts a load. mIsLoadingData and mHasMoreData prevent repeat or useless
            // loads.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (isMessageStory()) {
                    return
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mManager?.findLastVisibleItemPosition()?.let {
                        if (mData != null && it + 10 >= mData!!.size && mHasMoreData && !mIsLoadingData) {
                            loadStoryData(false, "down", false, 3)
                        }
                    }

                    mAdapter?.onScrollIdle()
                }
            }
        })
        mAdapter?.setOnFloatViewClickListener(object : StoryAdapter.OnFloatViewClickListener {
            // Preinstall mode tells the main screen to show or hide its bottom bar. Flow type 1
            // never changes floatLayout, and other flow types change it only when isInit is true.
            override fun onShowFloat(isInit: Boolean) {
                DebugLog.d(TAG, "showFloatView:() isInit $isInit")
                if (isPreinstallMode()) {
                    EventBus.getDefault().post(EventShowMainBottomBar())
                }
                if (mFlowWorkType == 1) {
                    return
                }
                if (isInit) {
                    DebugLog.d(TAG, "showFloatView:()")
                    binding.floatLayout
                        .visibility = View.VISIBLE
                }
            }
            override fun onHideFloat(isInit: Boolean) {
                DebugLog.d(TAG, "hideFloatView:() isInit $isInit")
                if (isPreinstallMode()) {
                    EventBus.getDefault().post(EventHideMainBottomBar())
                }
                if (mFlowWorkType == 1) {
                    return
                }
                if (isInit) {
                    binding.floatLayout
                        .visibility = View.GONE
                }
            }
        })

        initRecyclerViewMode()
    }

    /**
     * Slide type 0 uses the drag-based indicators; any other slide type uses the refresh layout.
     */
    fun initRecyclerViewMode() {

        if (PageFactory().getSlideType() == 0) {
            initStoryRecyclerTouch()
        } else {
            initSmartRefresh()
        }
    }

    /**
     * For any slide type other than 0, setScrollEnabled receives false here. The header is 100,
     * the footer is 25, and the drag rate is 1. Auto load-more and overscroll are turned off, so
     * only an explicit pull calls onRefresh or onLoadMore.
     */
    fun initSmartRefresh() {
        binding.refreshLayout.visibility = View.VISIBLE
        binding.mStoryRecycler.visibility = View.GONE


        mManager?.setScrollEnabled(PageFactory().getSlideType() == 0)
        binding.refreshLayout?.let {
            it.setEnableAutoLoadMore(false)
            it.setEnableOverScrollBounce(false)
            it.setEnableOverScrollDrag(false)
            it.setEnableScrollContentWhenLoaded(false)
            it.setHeaderHeight(100f)
            it.setFooterHeight(25f)
            it.setDragRate(1f)

            it.setPrimaryColorsId(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
            )
        }

        binding.refreshLayout.setOnRefreshListener {
            onRefresh(true)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }
    }

    /**
     * initPager creates mAdapter, which bindListeners then uses. initBaseViews needs sActivity, so
     * this whole call must follow initData's assignments.
     */
    fun initComponents() {
        initPager()

        initBaseViews()

        bindListeners()
    }

    /**
     * mCurrentPosition is updated before the scroll, so callbacks fired by the scroll see the new
     * index; exceptions are swallowed.
     */
    fun scrollToPosition(position: Int) {
        try {
            mCurrentPosition = position
            getStoryRecycler().scrollToPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests fresh counters for one group, except in preinstall mode. The bean at position is
     * captured before the request, so a reply that arrives after the list has changed can be
     * recognised by identity.
     */
    private fun updateGroupDetail(groupId: String?, position: Int) {
        if (isPreinstallMode()) {
            return
        }
        DebugLog.i(TAG, "updateDetail")
        val target = mData?.getOrNull(position)
        GroupListModel()
            .getGroups(sActivity, groupId, object : onDataResponseListener<List<DetailPageBean>> {
                override fun onBegin() {}

                override fun onDataSucess(list: List<DetailPageBean>?) {
                    if (list != null && !list.isEmpty()) {
                        if (target != null && mData?.getOrNull(position) === target) {
                            val detail = list[0]
                            // The reply is applied only while the requested item is still at
                            // position. Only the first returned bean is used, and only its
                            // counters, follow, collect and avatar fields are copied. State 2
                            // stops later selections from fetching it again.
                            mData?.get(position)?.mLoadedDetailStates = 2
                            mData?.get(position)?.collectNum = detail.collectNum
                            mData?.get(position)?.commentNum = detail.commentNum
                            mData?.get(position)?.comments = detail.comments
                            mData?.get(position)?.isFllow = detail.isFllow
                            mData?.get(position)?.isCollect = detail.isCollect
                            mData?.get(position)?.userUrl = detail.userUrl
                            mData?.get(position)?.showNum = detail.showNum
                            mData?.get(position)?.latestFollower = detail.latestFollower
                            mData?.get(position)?.latestFollowerId = detail.latestFollowerId
                            mData?.get(position)?.setDownloadNum(detail.getDownloadNum())

                            mAdapter?.notifyCollectChanged()
                            mAdapter?.notifyNewCollectChanged()
                            mAdapter?.notifyCommentChanged(groupId)
                            mAdapter?.notifyFollowChanged()
                        }
                    }
                }

                override fun onDataEmpty() {}

                override fun onDataFailed(err: String?) {}
                override fun onNetError() {}
            })
    }

    /**
     * Does nothing while the refresh indicator is triggered, so only one indicator moves at a
     * time. Paging stops for the rest of the drag. An LTR drag of -300 passes -60 to
     * adjustRightButtonMargin, and an RTL drag of +300 also gives 240 - 300 = -60.
     */
    private fun moveHorizontalLoadMore(old: Float) {
        if (getHorizontalRefreshView().isTriggered()) {
            return
        }
        binding.loadMoreMask?.visibility = View.VISIBLE
        mManager?.setScrollEnabled(false)
        getHorizontalLoadMoreView().onPull(old)
        if (verticalLayout) {
            adjustRightButtonMargin(240 - old)
        } else {
            adjustRightButtonMargin(old + 240)
        }
    }

    /**
     * Does nothing while the load-more indicator is triggered. The margin input is abs(old) - 200,
     * so the 2000 px pull from handleEdgeTouch gives 1800, which adjustLeftButtonMargin clamps to
     * dp_80.
     */
    private fun moveHorizontalRefresh(old: Float) {
        if (getHorizontalLoadMoreView().isTriggered()) {
            return
        }
        binding.refreshMask?.visibility = View.VISIBLE
        mManager?.setScrollEnabled(false)
        getHorizontalRefreshView().onPull(old)
        adjustLeftButtonMargin(Math.abs(old) - 200)
    }

    /**
     * Reloads from the top without the loading overlay. Source 11 marks a manual refresh, and 7
     * marks the retry from error prompts.
     */
    fun onRefresh(isManual: Boolean) {
        DebugLog.d("StoryView", " onRefresh mIsLoadingData $mIsLoadingData")
        loadStoryData(true, "up", false, if (isManual) 11 else 7)
    }

    /**
     * With nothing more to load, only the indicators close, with animation.
     */
    fun onLoadMore() {
        if (mHasMoreData) {
            loadStoryData(false, "down", false, 8)
        } else {
            stopRefreshAndLoad(true)
        }
    }

    /**
     * An error prompt appears only when no page is shown. Connectivity decides between the
     * server-error and net-error prompts, and the indicators always close with animation.
     */
    open fun onStoryLoadFailed(isShowError: Boolean) {
        if (isShowError) {
            if (mData == null || mData!!.isEmpty()) {
                if (ClickUtils.isNetworkAvailable()) {
                    showServeErrorLayout()
                } else {
                    showNetErrorLayout()
                }
            }
        }
        stopRefreshAndLoad(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun onRecommendStorySuccess(isClear: Boolean, list: List<DetailPageBean?>?, fromType: Int, isShowTip: Boolean = true) {
        if (list == null || list.isEmpty()) {
            if (mData == null || mData!!.isEmpty()) {
                showNoContentLayout()
            }
            stopRefreshAndLoad(true)
        } else {
            if (isClear) {
                mData?.clear()
                if (isPreinstallMode()) {
                    getStoryRecycler().scrollToPosition(0)
                }
                val detailPageBean = mDetailPageBean
                if (detailPageBean != null && !isPreinstallMode()) {
                    mData?.add(0, detailPageBean)
                }
                mAdapter?.notifyDataSetChanged()
            }
            val oldSize = mData?.size
            val newItems = filterNewItems(list)
            if (!newItems.isEmpty()) {
                mData?.addAll(newItems)
                if (oldSize == null || oldSize != 0) {
                    mAdapter?.notifyRangeInserted(oldSize!!, newItems.size)
                } else {
                    mAdapter?.notifyDataSetChanged()
                }
                if (isPreinstallMode()) {
                    mAdapter?.onScrollIdle()
                }
            } else {
                showNoMoreTip()
                mHasMoreData = true
            }
            stopRefreshAndLoad(true)
        }
    }

    /**
     * 结束刷新和加载更多，并隐藏两侧的拖动布局
     */
    open fun stopRefreshAndLoad(showRecommend: Boolean) {
        if (PageFactory().getSlideType() == 0) {
            if (getHorizontalRefreshView().isTriggered()) {
                hideHorizontalRefresh(showRecommend)
            }
            if (getHorizontalLoadMoreView().isTriggered()) {
                hideHorizontalLoadMore(showRecommend)
            }
        } else {
            binding.refreshLayout.finishRefresh(showRecommend)
            binding.refreshLayout.finishLoadMore(showRecommend)
        }
        binding.loadMoreContainer?.visibility = View.INVISIBLE
        binding.refreshContainer?.visibility = View.INVISIBLE
    }

    /**
     * When a drag-started refresh is showing, the indicator animates closed. With showRecommend
     * false it is also dismissed at once and its margin reset, so a caller that cancels never
     * leaves it half open.
     */
    fun hideHorizontalRefresh(showRecommend: Boolean) {
        if (isShowRefresh) {
            adjustLeftButtonMargin(0f)
            getHorizontalRefreshView().animateDismiss()
        }
        if (!showRecommend) {
            adjustLeftButtonMargin(0f)
            getHorizontalRefreshView().dismiss()
        }
        isShowRefresh = false
        binding.refreshMask?.visibility = View.GONE
    }

    /**
     * Mirrors hideHorizontalRefresh for the load-more side.
     */
    fun hideHorizontalLoadMore(showRecommend: Boolean) {
        if (isShowLoadMore) {
            adjustRightButtonMargin(0f)
            getHorizontalLoadMoreView().animateDismiss()
        }
        if (!showRecommend) {
            adjustRightButtonMargin(0f)
            getHorizontalLoadMoreView().dismiss()
        }
        isShowLoadMore = false
        binding.loadMoreMask?.visibility = View.GONE
    }

    /**
     * With verticalLayout true, storyRefreshView acts as the load-more indicator and
     * storyLoadMoreView as the refresh one, so each sits on the side that matches the mirrored
     * direction.
     */
    private fun getHorizontalLoadMoreView(): StoryRefreshAndLoadBaseView =
        if (verticalLayout) binding.storyRefreshView else binding.storyLoadMoreView

    private fun getHorizontalRefreshView(): StoryRefreshAndLoadBaseView =
        if (verticalLayout) binding.storyLoadMoreView else binding.storyRefreshView

    /**
     * Uses the same slide-type test as initRecyclerViewMode, so every caller gets the recycler
     * that is shown.
     */
    fun getStoryRecycler(): PicRecycleView {
        if (PageFactory().getSlideType() == 0) {
            return binding.mStoryRecycler
        }
        return binding.mVerticalRecycler
    }

    /**
     * Resets the comment hint when the current page is released.
     */
    private fun refreshAddCommentText() {
        binding.addCommentText.text = LanguageUtil.getString("addComment", R.string.addComment)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun removeImgAt(i: Int) {
        if (i < mData!!.size) {
            DebugLog.d(TAG, "clearImgOnUI:$i")
            DebugLog.d(TAG, "clearImgOnUI mData.size():" + mData!!.size)
            mData?.removeAt(i)
            if (i == mData!!.size) {
                mCurrentPosition = mData!!.size - 1
                mAdapter?.notifyItemRemovedAt(i)
                DebugLog.d(TAG, "clearImgOnUI last")
            } else {
                mAdapter?.notifyDataSetChanged()
                DebugLog.d(TAG, "clearImgOnUI no last")
            }
            if (!isPreinstallMode()) {
                if (mData == null || mData!!.isEmpty()) {
                    onBackPress()
                }
            }
        }
    }

    /**
     * Registers all four prompt types with promptHelper: empty, server error, net error, then
     * loading.
     */
    fun addAllPromptViews() {
        addPromptView(4)
        addPromptView(3)
        addPromptView(2)
        addPromptView(1)
    }

    /**
     * Sends exactly one of three page reports: the configured slide page when the slide config is
     * enabled, the group slide page when the adapter flags the current group, or otherwise the
     * page view under getPageName. An empty page name skips all of them. isFirstOnResume is
     * cleared only on the last path.
     */
    fun reportPageView() {
        if (TextUtils.isEmpty(getPageName())) {
            return
        }
        if (PageFactory().getSlideConfig().isEnabled()) {
            ReportManager.getInstance().onPageShow(ReportParamsBuilder().setPageViewName(ReportManager.getInstance().configuredSlidePage).build())
            return
        }

        val count = mData?.size ?: 0
        if (mCurrentPosition >= 0 && mCurrentPosition < count) {
            val adapter = mAdapter
            if (adapter != null) {
                val groupId = mData?.get(mCurrentPosition)?.groupId
                if (adapter.shouldReportAsOtherPage(groupId)) {
                    ReportManager.getInstance().onPageShow(
                        ReportParamsBuilder().setPageViewName(ReportManager.getInstance().groupSlidePage).build()
                    )
                    return
                }
            }
        }

        ReportManager.getInstance().onPageView(
            ReportParamsBuilder().setPageName(getPageName()).build()
        )
        if (needReportOnPageView()) {
            reportImageShow(mCurrentPosition, "pageViewShowReport")
        }

        if (isFirstOnResume) {
            isFirstOnResume = false
        }
    }

    /**
     * Reports nothing for a missing index or when canReportImage is false. The "initComplete" flag
     * is set before that check, so it is recorded even while the page is hidden. The report uses a
     * 1-based position, so index 0 is sent as 1.
     */
    open fun reportImageShow(position: Int, fromType: String) {
        DebugLog.d(
            "AppEventReportUtils",
            "pageName:" + getPageName() + " appImageShow，isResumed:" + isResumed() + ",fromType:" + fromType
        )
        try {
            if (mData == null) {
                return
            }
            if (position >= mData!!.size) {
                return
            }
            if (isPreinstallMode()) {
                if ("initComplete" == fromType) {
                    if (isFirstOnResume) {
                        recyclerViewInitComplete = true
                    }
                }
            }
            val item = mData!![position]
            if (!canReportImage()) {
                return
            }
            if (item == null) {
                return
            }

            // 广告、订阅、创建组时特殊处理
            var url = ""
            // moreType 1 reports its link: deepLink when clickType is 0, clickurl otherwise.
            // hasLink is "1" only for a non-zero moreType with a subtitle and at least one link.
            if (item.moreType == 1) {
                url = if (item.clickType == 0) item.deepLink else item.clickurl
            }
            val showText =
                item.moreType != 0 && !TextUtils.isEmpty(item.subTitle) && (!TextUtils.isEmpty(
                    item.deepLink
                ) || !TextUtils.isEmpty(
                    item.clickurl
                ))

            val params =
                ReportParamsBuilder().setPageName(getPageName())
                    .setClickUrl(url)
                    .setHasLink(if (showText) "1" else "0")
                    .setImageType(item.imageType)
                    .setGroupId(item.groupId)
                    .setAuthorId(item.authorId)
                    .setRecExt(item.getRecExt())
                    .setAlbumId(item.getAlbumId().toString())
                    .build()
            // itemType 3 is reported as subscribecard, 17 and 21 as Advertisement, 2 as
            // createcard, and everything else as image.
            var eventName = "image"
            if (item.itemType == 3) {
                eventName = "subscribecard"
            } else if (item.itemType == 17 || item.itemType == 21) {
                eventName = "Advertisement"
            } else if (item.itemType == 2) {
                eventName = "createcard"
            }
            ReportManager.getInstance()
                .onImageShow(
                    "slide", eventName, position + 1, params
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * data must be non-null. Only preinstall mode records a show, and itemType 3 and 17 are
     * skipped.
     */
    open fun onStoryItemShow(pos: Int, data: List<DetailPageBean>?, fromInit: Boolean, visible: Boolean) {
        if (pos >= data!!.size) {
            return
        }
        val item = data[pos]
        if (isPreinstallMode()) {
            if (item.itemType != 3 && item.itemType != 17) {
                StoryShowManager.getInstance().addShowRecord(context, item.groupId,
                    "source_from_active_story_screen")
            }
        }
    }

    /**
     * Puts the page's group id and image type into Analytics' common params; a missing index
     * changes nothing.
     */
    private fun trackCurrentImage(index: Int) {
        try {
            if (mData == null) {
                return
            }
            if (index >= mData!!.size) {
                return
            }
            val currItem = mData!![index]
            val map: MutableMap<String, Any> = HashMap()
            map["slide"] = currItem.groupId
            map["image_type"] = currItem.imageType
            Analytics.getInstance().setCommonParams(map)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hook that initPager calls only in preinstall mode, on init and on each change of page.
     */
    open fun onPageSelectedAt(position: Int) {

    }

    /**
     * 是否上报图片显示
     */
    fun canReportImage(): Boolean {
        if (isPreinstallMode()) {
            return isResumed()
        }
        return true
    }

    private fun checkNetworkOnDelay() {
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.showToast(sActivity, LanguageUtil.getString("netErrorTips", R.string.netErrorTips))
        }
    }

    /**
     * Also closes the loading overlay in every subscribed view, including views that hold no
     * matching story.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun deleteStoryByReport(story: EventReportStory?) {

        dismissLoadingLayout()
        // Every live story view hears this; the position is the reporting view's, so a view drops
        // only the reported story, not whatever it holds at that index.
        if (story!!.groupId == mData?.getOrNull(story.position)?.groupId) {
            removeImgAt(story.position)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChange(event: EventFollowUserChange) {
        val changeItemList = mData?.stream()?.filter { item ->
            TextUtils.equals(
                item.latestFollowerId,
                event.followUserId
            ) && TextUtils.equals(
                item.latestFollower, event.followUserName
            ) && TextUtils.equals(
                item.userUrl?.firstOrNull()?.userUrl, event.followUserAvaterUrl
            ) && TextUtils.equals(
                item.authorId, event.followUserId
            )
        }?.collect(Collectors.toList())

        if (changeItemList == null) return
        DebugLog.d(TAG, "onFollowChange changeItemCount:$changeItemList")
        if (changeItemList.size <= 0) return
        mAdapter?.notifyFollowChanged()
        updateLocalItemsAsync(changeItemList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentSuccess(event: EventReleaseComment) {
        val changeItemList = mData?.stream()?.filter { item ->
            TextUtils.equals(item.groupId, event.mGroupId)
        }?.collect(Collectors.toList())

        if (changeItemList == null) return
        DebugLog.d(TAG, "onCommentSuccess changeItemList:$changeItemList")
        if (changeItemList.size > 0) {
            // The comment page holds a copy of the story: the new count comes with the event.
            for (item in changeItemList) item.commentNum = event.mCommentNum
            MainHandlerHolder.handler.postDelayed({
                for (item in changeItemList) {
                    mAdapter?.notifyCommentChanged(item.groupId)
                }
            }, 200)
            updateLocalItemsAsync(changeItemList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteComment(event: EventDeleteComment) {
        val changeItemList = mData?.stream()?.filter { item ->
            TextUtils.equals(item.groupId, event.mGroupId)
        }?.collect(Collectors.toList())

        if (changeItemList == null) return
        DebugLog.d(TAG, "onDeleteComment changeItemList:$changeItemList")
        if (changeItemList.size > 0) {
            MainHandlerHolder.handler.postDelayed({
                for (item in changeItemList) {
                    mAdapter?.notifyCommentChanged(item.groupId)
                }
            }, 200)
            updateLocalItemsAsync(changeItemList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCommentCount(event: EventUpdateCommentCount) {
        val changeItemList = mData?.stream()?.filter { item ->
            TextUtils.equals(
                item.groupId,
                event.groupId
            ) && TextUtils.equals(item.authorId, event.authorId)
        }?.collect(Collectors.toList())

        if (changeItemList == null) return
        DebugLog.d(TAG, "onFollowChange changeItemCount:$changeItemList")
        if (changeItemList.size > 0) {
            MainHandlerHolder.handler.postDelayed({
                for (item in changeItemList) {
                    mAdapter?.notifyCommentChanged(item.groupId)
                }
            }, 200)
            updateLocalItemsAsync(changeItemList)
        }
    }

    /**
     * Drops the activity references from the view and the adapter on detach. The EventBus
     * registration stays until releaseResources, so handlers can still run and must tolerate a
     * null sActivity. Preinstall mode also empties the recycled view pool.
     */
    public override fun onDetachedFromWindow() {
        if (isPreinstallMode()) {
            getStoryRecycler().recycledViewPool.clear()
        }
        sActivity = null
        mAdapter?.mContext = null
        super.onDetachedFromWindow()
    }

    // region 当服务被打开时，订阅壁纸
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeWallpaperWhenOpenLiveService(event: EventOpenLiveServiceResult) {
        if (event.isSuccess) {
            mAdapter?.subscribeWallpaper()
        }
    }
    // endregion

    // region 图片被设置为壁纸时
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickSetAs(event: EventClickSetAs) {
        if (mData != null) {
            if (mCurrentPosition >= mData!!.size) {
                return
            }

            val detailPageBean = mData!![mCurrentPosition]
            mAdapter?.onSetAsClicked(detailPageBean.groupId)
        }
    }
    // endregion

    // region 删除图片时
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImgDelete(event: EventDeleteImg) {
        val groupId = event.mGroupId
        clearLocalImg(groupId, 2)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearLocalImg(groupId: String, type: Int) {
        synchronized(lock) {
            DebugLog.d(TAG, "clearImg deleteLocalImg")
            if (TextUtils.isEmpty(groupId)) {
                return
            }
            try {
                if (isPreinstallMode()) {
                    val list = mData
                    if (list != null) {
                        val size = list.size
                        for (i in 0 until size) {
                            val data = list[i]
                            if (groupId == data.groupId && data.isFromLocal) {
                                removeImgAt(i)
                                break
                            }
                        }
                    }
                }
                LocalStoryCache.getInstance().deleteStory(context, groupId)
                LocalStoryCache.getInstance().deleteStoryImage(context, groupId)
                // 删除本地故事图
                LocalImageManager.getInstance().deleteImage(context, groupId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val deleteIds = DeletedGroupManager.getInstance().getDeletedIds()
            deleteIds?.add(groupId)

            try {
                val list = mData
                if (list != null) {
                    val size = list.size
                    var hasDel = false
                    for (i in size - 1 downTo 0) {
                        val data = list[i]
                        if (groupId == data.groupId && data.isFromLocal) {
                            list.removeAt(i)
                            hasDel = true
                        }
                    }
                    if (hasDel) {
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            }
        }
    }
    // endregion

    // region 收藏变化时
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectChange(event: EventCollectChange) {
        DebugLog.i(TAG, "EventCollectChange like:" + event.mCollectstate + event.mCollectNum)

        val changeItemList = mData?.stream()?.filter { item ->
            TextUtils.equals(event.mCollectstate, "0").let { isExit ->
                val isCurrentGroup = TextUtils.equals(item.groupId, event.mGroupId)
                val isAlbumSubscript = TextUtils.equals(item.collectionAlbumId, event.mCollectionId)
                if (isExit) {
                    isCurrentGroup || (isAlbumSubscript && !TextUtils.isEmpty(event.mCollectionId))
                } else {
                    isAlbumSubscript
                }
            }
        }?.collect(Collectors.toList())
            ?: return

        DebugLog.d(TAG, "onNewCollectChange changeItemCount:$changeItemList")
        if (changeItemList.size <= 0) return

        mAdapter?.notifyCollectChanged()

        updateLocalItemsAsync(changeItemList)
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewCollectChange(event: EventNewCollectChange) {
        DebugLog.i(TAG, "EventCollectChange onNewCollectChange:" + event.mCollectstate)

        val changeItemList = mData?.stream()?.filter { item ->
            TextUtils.equals(event.mCollectstate, "0").let { isExit ->
                val isCurrentGroup = TextUtils.equals(item.groupId, event.mGroupId)
                val isAlbumSubscript = TextUtils.equals(item.collectionAlbumId, event.mCollectionId)
                if (isExit) {
                    isCurrentGroup || (isAlbumSubscript && !TextUtils.isEmpty(event.mCollectionId))
                } else {
                    isAlbumSubscript

                }
            }
        }?.collect(Collectors.toList())
            ?: return

        if (changeItemList.size <= 0) return
        DebugLog.d(TAG, "onNewCollectChange changeItemCount:" + changeItemList.size)

        mAdapter?.notifyNewCollectChanged()

        if (TextUtils.equals(event.mCollectstate, "0")) {
            // 如果是取消收藏，直接删除本地缓存。
            LocalStoryCache.getInstance().deleteStory(context, event.mGroupId)
        }

        updateLocalItemsAsync(changeItemList)
    }
    // endregion

    // region 收藏集回调

    open fun onAlbumSubscribed(albumId: Int, subscribeStatus: Int) {
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread.
     */
    @Subscribe
    fun onSubscribeAlbumSuccess(event: EventSubscribeAlbumSuccess) {
        onAlbumSubscribed(event.getAlbumId(), event.getSubscribeStatus())
        mAdapter?.updateAlbumSubscribe(event.getAlbumId(), event.getSubscribeStatus())
    }

    @Subscribe
    fun onSubscribeAlbumSuccess(event: EventSubscribeCollectionSuccess) {
        onAlbumSubscribed(event.getAlbumId(), if (event.isAdd()) 1 else 2)
        mAdapter?.updateCollectionSubscribe(event.getAlbumId(), event.isAdd())
    }
    // endregion

    // 描述保存弹框保存动作成功后的事件
    @Subscribe
    fun onSaveWallpaperSuccess(event: EventSaveSuccess) {
        if (TextUtils.isEmpty(event.getGroupId())) {
            return
        }
        mData?.let {
            for (index in it.indices) {
                val item = it[index]
                if (event.getGroupId() == item.groupId) {
                    item.content = event.getContent()
                    item.setAuthority(event.getAuthority())
                    item.lanlon = event.getLanlon()
                    item.addr = event.getAddr()
                    item.poiTitle = event.getPoiTitle()
                    mAdapter?.notifyItemUpdated(index)
                }
            }
        }
    }

    // region 拉黑用户后移除其故事
    @BlockAccountSubscribe
    @SuppressLint("NotifyDataSetChanged")
    fun clearCommentsAfterBlockAccout() {
        val blackList: MutableList<DetailPageBean> = ArrayList()
        for (item in mData!!) {
            if (TextUtils.equals(item.authorId, BlackListManager.getInstance().getBlockedAuthorId())) {
                blackList.add(item)
            }
        }
        for (item in blackList) {
            mData!!.remove(item)
        }

        mAdapter!!.notifyDataSetChanged()
    }
    // endregion

    // 点击间隔小于 interval 时忽略
    private abstract class DelayClickListener(private val interval: Long) : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime < interval) {
                return
            }
            lastClickTime = now
            onDelayClick()
        }

        abstract fun onDelayClick()
    }

    private class EmptyTipClick(view: View, interval: Long, private val storyView: StoryView) : DelayClickListener(interval) {
        override fun onDelayClick() {
            storyView.onRefresh(false)
        }
    }

    private class ServerErrorClick(view: View, interval: Long, private val storyView: StoryView) : DelayClickListener(interval) {
        override fun onDelayClick() {
            storyView.onRefresh(false)
        }
    }

    private class NetErrorClick(view: View, interval: Long, private val storyView: StoryView) : DelayClickListener(interval) {
        override fun onDelayClick() {
            storyView.onRefresh(false)
        }
    }

    private class BackClick(view: View, interval: Long, private val storyView: StoryView) : DelayClickListener(interval) {
        override fun onDelayClick() {
            storyView.onBackPress()
        }
    }

    /**
     * Finishes the host only when the view's context is an Activity; otherwise the click does
     * nothing.
     */
    private class CloseClick(private val view: View, interval: Long) : DelayClickListener(interval) {
        override fun onDelayClick() {
            (view.context as? Activity)?.finish()
        }
    }

    // 提示布局自身消费点击事件
    private class PromptCallback : View.OnClickListener, Base92Callbacks.Callback {
        override fun onClick(v: View?) {
        }
    }
}
