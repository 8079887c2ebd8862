/*
 * Shows albums as a one-page-at-a-time horizontal pager, with the current album's name and
 * description, a use/stop button and, for local (type 1) albums, an image-picker button. The album
 * list arrives through AlbumManager's albumListCache listener and is applied on the main handler.
 * It falls back to a single camera-album placeholder when the list is empty. useAlbum sends use or
 * stop requests through the cache and updates use state, the manager's using album and saved
 * albums in its callback. Progress, pull completion and image-picker results arrive as main-thread
 * EventBus events, matched against uploadingAlbum and currentPosition. The scroll listener keeps
 * currentPosition in step with the settled page, and the `uploading` flag spans a request until
 * its result or pull event arrives.
 */
package com.gartelin.pictorial.strategyb.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gartelin.pictorial.PageFactory
import com.gartelin.pictorial.R
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean
import com.gartelin.pictorial.ninetwo.managers.PagerLayoutManager
import com.gartelin.pictorial.strategyb.widgets.ScrollingPagerIndicator
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityPictorialPlanBBinding
import unnamed.AlbumAdapter
import unnamed.AlbumBean
import unnamed.AlbumManager
import unnamed.Analytics
import unnamed.AppContext
import unnamed.ClickUtils
import com.cyberia.gartelin.foundation.util.DisplayUtil
import unnamed.EventParams
import unnamed.EventPullImgResult
import unnamed.EventSelectWallPaperImg
import unnamed.EventUseAlbumProgress
import unnamed.LaunchTypeUtil
import unnamed.LayoutConfig
import unnamed.LanguageUtil
import unnamed.LogUtil
import unnamed.MainHandlerHolder
import unnamed.OnAlbumListListener
import unnamed.OnUseAlbumListener
import unnamed.AppFlags
import unnamed.PlanBHelper
import unnamed.SelectImgCache
import com.cyberia.gartelin.foundation.util.StatusBarUtil
import unnamed.ToastUtil
import kotlin.math.min
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own album-list listener, card-click listener, button-click listener and
 * dialog-window listener, so all of these callbacks share the fields below.
 */
class PictorialPlanBActivity : Base92Activity(), OnAlbumListListener, AlbumAdapter.OnClickImgListener, View.OnClickListener, WindowDialogFragment.WindowDialogListener {

    private lateinit var binding: ActivityPictorialPlanBBinding
    private lateinit var recyclerView: RecyclerView
    
    /**
     * Number of pages after the current one whose covers are preloaded; at position 2 with 10
     * albums, covers 3 through 7 are loaded (start 3, end min(8, 10) = 8, exclusive).
     */
    val preloadCount = 5
    /**
     * This same list instance is handed to the adapter; every index read below is bounds-checked
     * against its size first.
     */
    private val albums = mutableListOf<AlbumBean>()
    private var adapter: AlbumAdapter? = null
    private var selectedAlbum: AlbumBean? = null
    /**
     * Holds the album of the page that last settled, whether or not it is uploading; progress
     * events are shown only when their album id equals this album's id.
     */
    private var uploadingAlbum: AlbumBean? = null
    /**
     * Starts at 0 and is changed only by the scroll listener when scrolling goes idle on a new
     * fully visible page.
     */
    private var currentPosition = 0
    /**
     * Set when a use action starts; cleared on failure, on a type 1 success, or when a pull result
     * of type 23 arrives. While set, the first-item setup is skipped and useAlbum rejects requests
     * for other albums.
     */
    private var uploading = false
    /**
     * Window of the open WindowDialogFragment, reported through setDialogWindow and cleared on
     * dismiss; result toasts go into this window when it is known.
     */
    private var dialogWindow: Window? = null
    private var pagerIndicator: ScrollingPagerIndicator? = null
    /**
     * Taken from the intent extra in onCreate, but recomputed from LaunchTypeUtil in onNewIntent.
     */
    private var fromScheme = false

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.d("PictorialMainActivity", "onCreate")
        super.onCreate(savedInstanceState)
        
        // 处理 Intent
        if (intent != null) {
            // Defaults to false when the extra is absent.
            fromScheme = intent.getBooleanExtra("fromtype_scheme", false)
            PageFactory().handleIntent(this, intent, false)
        }
        
        // Marks the plan B page as the current page and clears the other two page flags.
        AppFlags.isMainPage = false
        AppFlags.isDetailPage = false
        AppFlags.isPlanBPage = true
        
        // 使用 ViewBinding
        binding = ActivityPictorialPlanBBinding.inflate(layoutInflater)
        // The binding must be set before initViews, which reads binding views and sets listeners
        // on them.
        setContentView(binding.root)
        
        // Views and the adapter are built before the cache listener is registered, so an immediate
        // album-list callback finds the adapter and indicator in place.
        initViews()
        observeAlbumCache()
        registerEventBus()
        AlbumManager.get().bindActivity(this)
    }

    override fun initViews() {
        // The !! throws at startup if the layout has no view with this id.
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        val layoutManager = PagerLayoutManager(this, 0)
        recyclerView.layoutManager = layoutManager
        
        adapter = AlbumAdapter(this, albums).apply {
            setOnClickImgListener(this@PictorialPlanBActivity)
        }
        recyclerView.adapter = adapter
        // Snapping leaves one page fully visible whenever scrolling stops, which the scroll
        // listener relies on to read the current position.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        
        pagerIndicator = findViewById(R.id.recyclerview_pager_indicator_horizontal)
        pagerIndicator!!.attachToRecyclerView(recyclerView)
        
        // 设置滚动监听
        recyclerView.addOnScrollListener(AlbumScrollListener(layoutManager))
        
        // 设置子视图附加监听
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Runs whenever an attach leaves exactly one child, which includes the first page
                // being laid out. No scroll-state change happens then, so the first page's labels
                // and button would otherwise stay unset. The post defers the work until after the
                // current layout pass.
                if (recyclerView.childCount == 1) {
                    recyclerView.post { initFirstItem() }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
            
            private fun initFirstItem() {
                // Repeats the scroll listener's page setup for currentPosition. It is skipped
                // while uploading because refreshUseButton would reset the button text and hide
                // the progress bar mid-upload.
                if (currentPosition >= 0) {
                    LogUtil.d("PictorialMainActivity", "recyclerview init $currentPosition")
                    if (!uploading) {
                        refreshUseButton(currentPosition, false)
                        if (currentPosition < albums.size) {
                            val album = albums[currentPosition]
                            binding.tvName.text = album.name
                            binding.tvDesc.text = album.desc
                            uploadingAlbum = album
                            logAlbumSlide(currentPosition, album, "onChildViewAttachedToWindow")
                            preloadImages(currentPosition)
                        }
                    }
                }
            }
        })
        
        binding.useBg.setOnClickListener(this)
        binding.ivSelectImg.setOnClickListener(this)
        
        // Posting defers the helper call until the button's queued work has run, after the view is
        // attached.
        binding.useBg.post { showUseButtonDelayed() }
        
        // When LayoutConfig asks for it, both bottom buttons get a dp_50 bottom margin. setMargins
        // also zeroes the other three margins, and the cast throws if the parent's layout params
        // are not FrameLayout params.
        if (LayoutConfig.needsBottomMargin()) {
            val params = binding.useBg.layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, 0, 0, DisplayUtil.getDimenPx(this, R.dimen.dp_50))
            binding.useBg.layoutParams = params
            
            val selectImgParams = binding.ivSelectImg.layoutParams as FrameLayout.LayoutParams
            selectImgParams.setMargins(0, 0, 0, DisplayUtil.getDimenPx(this, R.dimen.dp_50))
            binding.ivSelectImg.layoutParams = selectImgParams
        }
    }

    private fun showUseButtonDelayed() {
        PlanBHelper.onUseButtonReady(binding.useBg)
    }

    private fun observeAlbumCache() {
        AlbumManager.get().albumListCache.register(this, this)
    }

    /**
     * Applies a list only while the activity is alive and holds at most one album, so a list that
     * already has several albums is never replaced. The loader is dismissed only on that path, and
     * a failed dismiss is ignored. The UI work is posted to the main handler, so it runs on the
     * main thread whichever thread calls back.
     */
    override fun onAlbumList(list: List<AlbumBean>?) {
        LogUtil.d("PictorialMainActivity", "onAlbumList $list")
        var update = false
        
        if (isFinishing || albums.size > 1) {
            LogUtil.d("PictorialMainActivity", "onAlbumList not update ui")
        } else {
            update = true
            try {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
            } catch (e: Exception) {
            }
        }
        
        if (update) {
            MainHandlerHolder.handler.post { applyAlbumList(list) }
        }
    }

    private fun applyAlbumList(list: List<AlbumBean>?) {
        // A null or empty list shows the camera placeholder instead. A non-empty list sets one
        // indicator dot per album, and the helper call is posted once more so it runs after the
        // adapter update.
        if (!list.isNullOrEmpty()) {
            adapter?.setAlbums(list, "onAlbumList()")
            pagerIndicator?.setVisibleDotCount(list.size)
            MainHandlerHolder.handler.post { initAlbumsPager(list) }
        } else {
            showCameraAlbumPlaceholder()
        }
    }

    private fun initAlbumsPager(list: List<AlbumBean>) {
        PlanBHelper.onAlbumListShown(this, list)
    }

    /**
     * Builds a one-item list whose only album is type 1, the type that enables the image picker
     * and local-image handling everywhere in this class, named with the localized camera-album
     * string.
     */
    private fun showCameraAlbumPlaceholder() {
        val list = mutableListOf<AlbumBean>()
        val placeholder = AlbumBean()
        placeholder.type = 1
        placeholder.name = LanguageUtil.getString("cameraAlbum", R.string.cameraAlbum)
        list.add(placeholder)
        adapter?.setAlbums(list, "showAlbumData()")
    }

    override fun onStartSource(source: Int) {
        LogUtil.d("PictorialMainActivity", "onStart source $source")
        // Source 2 shows the loader and the camera placeholder. The loader is dismissed in
        // onAlbumList when that update is applied.
        if (source == 2) {
            try {
                loadingDialog.show()
            } catch (e: Exception) {
            }
            showCameraAlbumPlaceholder()
        }
    }

    /**
     * Only type 1 cards react, by opening the image dialog. An analytics failure is swallowed so
     * the dialog still opens.
     */
    override fun onClickImg(position: Int, album: AlbumBean?) {
        if (album != null && album.type == 1) {
            // The listener is registered before every showDialog call so the dialog can report its
            // window back through setDialogWindow and onDialogDismissed.
            WindowDialogFragment.setOnGetDialogWindowListener(this)
            WindowDialogFragment.showDialog(supportFragmentManager, true)
            
            try {
                reportImageEvent("slide", "ImageCard", album.id.toString())
            } catch (e: Exception) {
            }
        }
    }

    private fun reportImageEvent(event: String, label: String, name: String) {
        // The event carries this page's name, the given label and the value, and is logged under
        // the "image" category.
        val eventId = EventParams().setPage(pageSimpleName).setLabel(label).setValue(name).build()
        Analytics.getInstance().logEvent(event, "image", eventId)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // Opens the same dialog as a camera-card click and also reports a "Set" page
                // click.
                R.id.iv_select_img -> {
                    WindowDialogFragment.setOnGetDialogWindowListener(this)
                    WindowDialogFragment.showDialog(supportFragmentManager, true)
                    reportPageClick("Set")
                }
                // Toggles use: an album with useState 1 is sent action 0 (stop), any other state
                // action 1 (use). A type 1 album also passes its cached selected images, which
                // useAlbum requires before it starts a use.
                R.id.use_bg -> {
                    if (currentPosition >= albums.size) return
                    
                    val position = if (albums[currentPosition].useState == 1) 0 else 1
                    if (albums[currentPosition].type == 1) {
                        useAlbum(currentPosition, position, SelectImgCache.getSelectImgs(applicationContext))
                    } else {
                        useAlbum(currentPosition, position, null)
                    }
                }
            }
        }
    }

    /**
     * Uses the same listener registration as opening, but calls showDialog with false.
     */
    fun dismissWindowDialog() {
        WindowDialogFragment.setOnGetDialogWindowListener(this)
        WindowDialogFragment.showDialog(supportFragmentManager, false)
    }

    override fun setDialogWindow(window: Window?) {
        dialogWindow = window
    }

    override fun onDialogDismissed() {
        dialogWindow = null
    }

    /**
     * Out-of-range positions are ignored. The picker button is shown only for type 1 albums, the
     * progress bar is always hidden, and the label and background follow useState 1 versus any
     * other value.
     */
    fun refreshUseButton(position: Int, force: Boolean) {
        LogUtil.d("PictorialMainActivity", "refreshBtn position $position")
        
        if (position < 0 || position >= albums.size) return
        
        val album = albums[position]
        if (album.type == 1) {
            binding.ivSelectImg.visibility = View.VISIBLE
        } else {
            binding.ivSelectImg.visibility = View.GONE
        }
        
        binding.useProgress.visibility = View.GONE
        
        if (album.useState == 1) {
            binding.tvUse.text = LanguageUtil.getString("in_use", R.string.in_use)
            binding.useBg.setBackgroundResource(R.drawable.shape_20_333333_btn_bg)
        } else {
            binding.tvUse.text = LanguageUtil.getString("use", R.string.use)
            binding.useBg.setBackgroundResource(R.drawable.shape_wallpaper_settings_use_btn_bg)
        }
    }

    /**
     * Runs four checks in order (bounds, an upload in progress on another album, network, missing
     * images for a type 1 use), then calls albumListCache.useAlbum with action 1 to use or 0 to
     * stop. The callback updates use state, the manager and saved albums.
     */
    fun useAlbum(position: Int, action: Int, images: ArrayList<SelectImgBean>?) {
        if (position < 0 || position >= albums.size) return
        
        val manager = AlbumManager.get()
        val album = albums[position]
        val currentUse = manager.getUsingAlbum()
        
        // 正在使用其他相册时提示等待
        if (uploading) {
            // While uploading, only the album already in use, or a using album with id 0, may
            // proceed. A null using album also blocks: null != 0 and null != album.id are both
            // true.
            if (currentUse?.id != 0 && currentUse?.id != album.id) {
                ToastUtil.show(this, LanguageUtil.getString("upload_please_wait", R.string.upload_please_wait))
                return
            }
        }
        
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips))
            return
        }
        
        // A type 1 use with no images opens the picker dialog and returns. Its result comes back
        // through onSelectImgFinish, which calls this method again.
        if (action == 1) {
            if (album.type == 1) {
                if (images.isNullOrEmpty()) {
                    WindowDialogFragment.setOnGetDialogWindowListener(this)
                    WindowDialogFragment.showDialog(supportFragmentManager, true)
                    return
                }
            }
            
            // The bar is shown at 0% before the request goes out, and the uploading flag blocks
            // other albums until the result arrives.
            binding.useProgress.visibility = View.VISIBLE
            onUseAlbumProgress(EventUseAlbumProgress(album.id, 0.0f))
            uploading = true
        }
        
        manager.albumListCache.useAlbum(album.id, action, object : OnUseAlbumListener {
            override fun onResult(isSuccess: Boolean) {
                LogUtil.d("PictorialMainActivity", "useAlbum isSuccess $isSuccess")
                
                if (isSuccess) {
                    selectedAlbum = album
                    
                    // A successful use marks this album as in use in the list and in the manager
                    // before the type-specific handling.
                    if (action == 1) {
                        reportEventWithLabel("Use", album.id.toString())
                        AlbumManager.get().syncUseState(AppContext.get())
                        album.useState = 1
                        manager.setUsingAlbum(album)
                        
                        // A local album finishes at once: the upload flag is cleared, a success
                        // toast is shown, the images are saved and the button is refreshed.
                        if (album.type == 1) {
                            uploading = false
                            
                            if (!isFinishing) {
                                val window = dialogWindow
                                if (window != null) {
                                    ToastUtil.showInWindow(this@PictorialPlanBActivity, window, 
                                        LanguageUtil.getString("use_success_and_lock_magazine", R.string.use_success_and_lock_magazine))
                                } else {
                                    ToastUtil.show(this@PictorialPlanBActivity, 
                                        LanguageUtil.getString("use_success_and_lock_magazine", R.string.use_success_and_lock_magazine))
                                }
                            }
                            
                            if (images.isNullOrEmpty()) {
                                images?.addAll(SelectImgCache.getSelectImgs(applicationContext))
                            }
                            
                            manager.saveSelectImgs(applicationContext, images)
                            refreshUseButton(position, false)
                        } else {
                            // Other albums show 10% and then pull images with type 23. Completion
                            // arrives later in onPullImgResult, which clears `uploading` and
                            // refreshes the button.
                            onUseAlbumProgress(EventUseAlbumProgress(album.id, 0.1f))
                            manager.resetPullState()
                            manager.pullImages("story_click_use", 23)
                        }
                        
                    } else {
                        // Stopping clears use state and sets an empty AlbumBean as the manager's
                        // using album, rather than null.
                        reportEventWithLabel("unUse", album.id.toString())
                        album.useState = 0
                        manager.setUsingAlbum(AlbumBean())
                        manager.resetPullState()
                        refreshUseButton(position, false)
                    }
                    
                    // The camera album's card is redrawn at the first type 1 index, the same index
                    // that updateCameraAlbumImg writes to.
                    if (album.type == 1) {
                        val idx = albums.indexOfFirst { it.type == 1 }
                        if (idx != -1) {
                            adapter?.notifyItemChanged(idx)
                        }
                    }
                    
                    // Clears use state on the first other album marked in use, so the list keeps
                    // this album as the in-use one. Only one such album is cleared.
                    if (!isFinishing) {
                        albums.firstOrNull { it.useState == 1 && it.id != album.id }?.let {
                            it.useState = 0
                        }
                    }
                    
                    // The list is saved after every successful use or stop, even when the activity
                    // is finishing.
                    manager.albumListCache.saveAlbums(AppContext.get(), albums, false)
                    
                } else {
                    // On failure the upload flag is cleared and a message matching the action is
                    // shown. For a local album with an open dialog it goes into the dialog's
                    // window, otherwise it is an ordinary toast.
                    uploading = false
                    
                    if (!isFinishing) {
                        val window = dialogWindow
                        if (album.type == 1 && window != null) {
                            if (action == 1) {
                                ToastUtil.showInWindow(this@PictorialPlanBActivity, window, 
                                    LanguageUtil.getString("use_fail", R.string.use_fail))
                            } else {
                                ToastUtil.showInWindow(this@PictorialPlanBActivity, window, 
                                    LanguageUtil.getString("cancel_use_fail", R.string.cancel_use_fail))
                            }
                        } else {
                            if (action == 1) {
                                ToastUtil.show(this@PictorialPlanBActivity, 
                                    LanguageUtil.getString("use_fail", R.string.use_fail))
                            } else {
                                ToastUtil.show(this@PictorialPlanBActivity, 
                                    LanguageUtil.getString("cancel_use_fail", R.string.cancel_use_fail))
                            }
                        }
                    }
                    
                    // Refreshing restores the button label and hides the progress bar that was
                    // shown at the start.
                    refreshUseButton(position, false)
                }
            }
        })
    }

    /**
     * Runs on the main thread and is ignored once finishing. The progress is a fraction: 0.1 shows
     * "10%" and sets the bar to 10.0, and 0.456 shows "45%" because toInt truncates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUseAlbumProgress(event: EventUseAlbumProgress) {
        LogUtil.d("PictorialMainActivity", "onUseAlbumProgress")
        
        if (isFinishing) return
        
        uploadingAlbum?.let {
            if (it.id == event.albumId) {
                val progress = (100.0f * event.progress).toInt()
                binding.tvUse.text = "$progress%"
                binding.useProgress.visibility = View.VISIBLE
                binding.useProgress.setProgress(100.0f * event.progress)
            }
        }
    }

    /**
     * Type 23 matches the pull started in useAlbum. The upload flag is cleared and the toast is
     * shown for any such event, but the progress is set to 100 only when the album id matches
     * uploadingAlbum. The button is refreshed for currentPosition, not for the pulled album's
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPullImgResult(event: EventPullImgResult) {
        LogUtil.d("PictorialMainActivity", "onPullImgResult ${event.type}")
        
        if (isFinishing) return
        
        if (event.type == 23) {
            uploading = false
            uploadingAlbum?.let {
                if (it.id == event.albumId) {
                    it.progress = 100.0f
                    AlbumManager.get().syncUseState(AppContext.get())
                }
            }
            refreshUseButton(currentPosition, false)
            ToastUtil.show(this, LanguageUtil.getString("use_success_and_lock_magazine", R.string.use_success_and_lock_magazine))
        }
    }

    /**
     * Type 1 reports a picked image and type 2 a deletion; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectImgFinish(event: EventSelectWallPaperImg) {
        val manager = AlbumManager.get()
        
        when (event.type) {
            1 -> {
                // A type 1 event without an image is dropped before anything changes.
                val img = event.selectImg ?: return
                AlbumManager.get().syncUseState(AppContext.get())
                LogUtil.d("PictorialMainActivity", "onSelectImgFinish ${img.getImgUrl()}")
                
                // The picked URL becomes the camera album's cover. If that album is not in use,
                // useAlbum starts using it with the event's images and saves on success. Otherwise
                // the images and list are saved here, the card is redrawn and the album is set as
                // the manager's using album.
                val index = updateCameraAlbumImg(img.getImgUrl())
                if (index != -1 && albums[index].useState == 0) {
                    useAlbum(index, 1, event.selectImgBeanList)
                } else {
                    if (event.selectImgBeanList != null) {
                        manager.saveSelectImgs(applicationContext, event.selectImgBeanList)
                    }
                    if (index != -1) {
                        adapter?.notifyItemChanged(index)
                        if (index < albums.size) {
                            AlbumManager.get().setUsingAlbum(albums[index])
                        }
                    }
                    manager.albumListCache.saveAlbums(AppContext.get(), albums, false)
                }
            }
            2 -> {
                AlbumManager.get().syncUseState(AppContext.get())
                val images = event.selectImgBeanList
                
                // Deleting the last image clears the cover URL and stops using the camera album.
                // That stop still goes through useAlbum's upload and network checks, so it can be
                // refused.
                if (images.isNullOrEmpty()) {
                    LogUtil.d("PictorialMainActivity", "onDeleteAllImgFinish ${albums.size}")
                    val index = updateCameraAlbumImg("")
                    if (index != -1) {
                        useAlbum(index, 0, event.selectImgBeanList)
                    }
                } else {
                    LogUtil.d("PictorialMainActivity", "onDeleteOneImg")
                    // When images remain, the first remaining image becomes the cover, the list is
                    // saved and the deleted image is removed from the manager by id.
                    val img = images[0]
                    val index = updateCameraAlbumImg(img.getImgUrl())
                    if (index != -1) {
                        adapter?.notifyItemChanged(index)
                    }
                    manager.albumListCache.saveAlbums(AppContext.get(), albums, false)
                    
                    val album = event.selectImg
                    if (album != null) {
                        manager.deleteSelectImg(album.getId())
                    }
                }
            }
        }
    }

    // 把图片地址写入第一个本地相册，返回其位置，没有则返回 -1
    private fun updateCameraAlbumImg(imgUrl: String): Int {
        val index = albums.indexOfFirst { it.type == 1 }
        
        if (index != -1) {
            albums[index].imgUrl = imgUrl
            return index
        }
        
        return -1
    }

    /**
     * Acts only when scrolling goes idle on a fully visible page different from currentPosition.
     * For example, a fling from page 0 to page 1 sets position 1, refreshes the button and labels,
     * logs the slide and preloads pages 2 through 6.
     */
    inner class AlbumScrollListener(private val manager: PagerLayoutManager) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val position = manager.findFirstCompletelyVisibleItemPosition()
                
                // A value of -1, meaning no page is fully visible, and a re-settle on the same
                // page are both ignored.
                if (position >= 0 && currentPosition != position) {
                    currentPosition = position
                    LogUtil.d("PictorialMainActivity", "onScrollStateChanged position $position")
                    
                    refreshUseButton(currentPosition, true)
                    
                    if (currentPosition < albums.size) {
                        val album = albums[currentPosition]
                        binding.tvName.text = album.name
                        binding.tvDesc.text = album.desc
                        uploadingAlbum = album
                        logAlbumSlide(currentPosition, album, "onScrollStateChanged")
                        preloadImages(currentPosition)
                    }
                }
            }
        }
    }

    /**
     * No slide is logged while the image bottom sheet is open. The logged value is the album id.
     */
    private fun logAlbumSlide(position: Int, album: AlbumBean, reason: String) {
        if (isAnyBottomSheetShowing()) return
        
        val eventId = EventParams()
            .setPage(pageSimpleName)
            .setValue(album.id.toString())
            .build()
        Analytics.getInstance().logSlideEvent("slide", "image", eventId)
    }

    /**
     * Returns true at the first WindowDialogFragment whose dialog is a BottomSheetDialog that is
     * currently showing.
     */
    private fun isAnyBottomSheetShowing(): Boolean {
        val fragments: List<Fragment>? = supportFragmentManager.fragments
        if (fragments != null) {
            for (i in fragments.indices) {
                val fragment = fragments[i]
                if (fragment is WindowDialogFragment && fragment.dialog is BottomSheetDialog) {
                    val dialog = fragment.dialog as BottomSheetDialog
                    if (dialog.isShowing) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Back does nothing while the bottom sheet is open; otherwise the base back handling runs.
     */
    override fun onBackAction() {
        if (isAnyBottomSheetShowing()) {
            return
        }
        super.onBackAction()
    }

    /**
     * Preloads covers for up to preloadCount pages after position at the card's display size. Any
     * exception ends preloading silently.
     */
    private fun preloadImages(position: Int) {
        try {
            if (isFinishing) return
            
            // The width depends on the font scale: exactly 1.0 uses dp_239, any other scale uses
            // dp_220.
            val width = if (resources.configuration.fontScale == 1.0f) {
                DisplayUtil.getDimenPx(this, R.dimen.dp_239)
            } else {
                DisplayUtil.getDimenPx(this, R.dimen.dp_220)
            }
            
            // The height is width times 20/9 with integer division; for example, a width of 478 px
            // gives 9560 / 9 = 1062.
            val height = 20 * width / 9
            val start = position + 1
            
            if (start >= albums.size) return
            
            val end = min(start + preloadCount, albums.size)
            
            for (i in start until end) {
                val album = albums[i]
                // The flag is set before the URL check, so an album with an empty cover is also
                // marked and never tried again.
                if (!album.preloaded) {
                    album.preloaded = true
                    if (!TextUtils.isEmpty(album.coverUrl)) {
                        val options: BaseRequestOptions<RequestOptions> = RequestOptions()
                        options.error(R.drawable.radius_16_333333)
                        options.placeholder(R.drawable.radius_16_000000)
                        
                        // Loads the cover into Glide's cache at the given size, storing the
                        // decoded resource on disk, without showing it.
                        Glide.with(this)
                            .load(album.coverUrl)
                            .apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .preload(width, height)
                    }
                }
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Unlike onCreate, fromScheme comes from LaunchTypeUtil, and the intent is handled with true
     * instead of false.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        
        if (intent != null) {
            fromScheme = LaunchTypeUtil.isType(2)
            LogUtil.d("PictorialMainActivity", "onNewIntent:,isFromScheme:$fromScheme")
            PageFactory().handleIntent(this, intent, true)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The page name attached to this class's analytics events.
     */
    override fun getPageSimpleName(): String {
        return Analytics.getInstance().Image_Card_Page
    }

    override fun setStatusBarStyle() {
        StatusBarUtil.setStatusBar(window, 0, false)
    }

    /**
     * The cache listener is removed first, so no further onAlbumList posts are queued. PlanBHelper
     * is then deactivated and releases the album list, and EventBus subscribers are unregistered
     * last.
     */
    override fun onDestroy() {
        AlbumManager.get().albumListCache.removeListener(this)
        super.onDestroy()
        PlanBHelper.setActive(false)
        PlanBHelper.releaseAlbums(albums)
        PlanBHelper.release()
        unregisterEventBus()
    }
}
