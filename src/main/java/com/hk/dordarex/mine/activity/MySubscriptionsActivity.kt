/*
 * Shows the user's subscribed albums in a list and reacts to taps on the subscribe button, on an
 * album card and on an album image. The list lives in the `subscriptions` field: loading from the
 * service, unsubscribing and album events from the event bus each rebuild it in place and then
 * call `refreshList`. An image tap opens the preview screen through `previewTransition`. On the
 * way back, `scrollToImage` and `findImageView` locate the matching row and image view. The bus
 * registration made at the end of `onCreate` is undone in `onDestroy`.
 */
package com.hk.dordarex.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyberia.gartelin.R
import com.hk.dordarex.base.BaseActivity
import com.hk.dordarex.databinding.ActivityMySubscriptionsBinding
import com.hk.dordarex.preview.IntentReceiver
import com.hk.dordarex.preview.ItemCallback
import com.hk.dordarex.preview.PreviewCallback
import com.hk.dordarex.subscribe.view.adapter.SubscriptionAdapter
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.DialogUtils
import com.hk.ui.LoadingDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import album.AlbumDetail
import bus.EventBusHelper
import event.AlbumEvent
import holder.AlbumViewHolder
import listing.ListUpdater

class MySubscriptionsActivity : BaseActivity(), PreviewCallback {
    
    private lateinit var binding: ActivityMySubscriptionsBinding
    /**
     * Backing list for the adapter. It is cleared and refilled in place, never reassigned, so each
     * rebuild must finish with `refreshList` for the screen to show it.
     */
    private val subscriptions = ArrayList<AlbumDetail>()
    private lateinit var adapter: SubscriptionAdapter
    /**
     * Keeps `onCreate` from starting more than one initial load on this instance.
     */
    private var dataRequested = false

    
    /**
     * Loading dialog of the card click in progress, if any. It is tracked so a newer click or
     * `onDestroy` can dismiss it.
     */
    private var pendingTask: LoadingDialog? = null
    private var needsRefresh = false
    
    private val previewTransition by lazy {
        IntentReceiver(
            pageCallback = this
        )
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityMySubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        ClickDebounceUtils.hookSetOnClickListener(binding.btnBack) {
            finish()
        }
        
        // The retry action reruns the same load as the first request, without the `dataRequested`
        // check.
        binding.pageStatusView.setOnRetryClickListener {
            lifecycleScope.launch {
                loadSubscriptions()
            }
        }
        
        adapter = SubscriptionAdapter(
            onSubscribeClick = { album ->
                lifecycleScope.launch {
                    onSubscribeClick(album)
                }
            },
            onCardClick = { album ->
                lifecycleScope.launch {
                    onCardClick(album)
                }
            },
            onImageClick = { album, views ->
                lifecycleScope.launch {
                    handleImageClick(album, views)
                }
            }
        )
        
        binding.rvSubscriptions.layoutManager = LinearLayoutManager(this)
        binding.rvSubscriptions.adapter = adapter
        
        binding.pageStatusView.l(getString(R.string.cw_loading))
        if (!dataRequested) {
            dataRequested = true

            lifecycleScope.launch {
                loadSubscriptions()
            }
        }
        
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        // Dismisses any card-click dialog still showing and unregisters from the bus before the
        // activity goes away.
        pendingTask?.let {
            DialogUtils.dismiss(it)
        }
        pendingTask = null

        EventBusHelper.unregister(this)
        super.onDestroy()
    }
    
    /**
     * Counts as a success only if the HTTP call succeeded and the body reports ok. A missing
     * `validList` becomes an empty list, so `refreshList` then takes its empty branch.
     */
    private suspend fun loadSubscriptions() {
        val result = DordaRexService.requireApi(this@MySubscriptionsActivity).getSubscribeEdit()
        if (result.isSuccessful && result.body()?.isOk() == true) {
            subscriptions.clear()
            subscriptions.addAll(result.body()?.data?.validList.orEmpty())
            refreshList()
        } else {
            binding.pageStatusView.j(
                message = getString(R.string.cw_subscriptions_load_failed)
            )
        }
    }
    
    fun refreshList() {
        ListUpdater.update(adapter, subscriptions)
        
        if (subscriptions.isEmpty()) {
            binding.pageStatusView.i()
            // The empty-title call is posted, so it runs on a later main-loop pass after the `i()`
            // call just made.
            binding.pageStatusView.post {
                binding.pageStatusView.j(getString(R.string.cw_subscriptions_empty_title))
            }
        } else {
            binding.pageStatusView.i()
        }
    }
    
    private suspend fun onSubscribeClick(album: AlbumDetail) {
        // A missing or non-numeric id (for example "abc") parses to 0, which equals
        // `DEFAULT_VALUE`, so no request is sent.
        val albumId = album.albumId.toIntOrNull() ?: 0
        if (albumId != DEFAULT_VALUE) {
            val resultOrNull = withResultReportLoading(
                task = {
                    DordaRexService.requireApi(this).postUnSubscribeAlbum(
                        albumId = albumId
                    )
                },
                onError = {
                    NotificationUtils.centerToast(R.string.cw_subscriptions_unsubscribe_failed)
                }
            ) ?: return

            if (resultOrNull.isSuccessful && resultOrNull.body()?.isOk() == true) {
                val index = subscriptions.indexOfFirst { it.albumId == album.albumId }
                if (index != -1) {
                    // The row is replaced by a copy marked `isSubscribed = false` rather than
                    // removed, so the album stays listed in its unsubscribed state.
                    val updated = subscriptions.toMutableList()
                    updated[index] = album.copy(isSubscribed = false)
                    subscriptions.clear()
                    subscriptions.addAll(updated)
                    adapter.submitList(subscriptions)
                    refreshList()
                }
            }
        }
    }
    
    private suspend fun onCardClick(album: AlbumDetail) {
        pendingTask?.let {
            DialogUtils.dismiss(it)
        }
        // Any earlier dialog was dismissed just above, so at most one card-click dialog is tracked
        // at a time.
        val dialog = LoadingDialog.show(this)
        pendingTask = dialog
        
        val albumId = album.albumId.toIntOrNull() ?: 0
        if (albumId != DEFAULT_VALUE) {
            // Anything thrown by the request or by checked() ends in the failure toast instead of
            // crashing the click; cancellation is passed on.
            runCatching {
                withLoadingCatching(this@MySubscriptionsActivity) {
                    val albumInfo = DordaRexService.requireApi(this@MySubscriptionsActivity).getAlbumInfo(
                        albumId = albumId
                    )
                    return@withLoadingCatching albumInfo.checked()

                }
            }.onSuccess {
                // `it` is the album info that `checked()` passed through, and it is handed to the
                // detail screen.
                AlbumDetailActivity.start(this@MySubscriptionsActivity, it)
            }.onFailure {
                if (it is CancellationException) throw it
                NotificationUtils.centerToast(getString(R.string.cw_subscriptions_album_load_failed))
            }
        }
        // Another card tap may have replaced `pendingTask` while this request was suspended. Only
        // the dialog this call opened is dismissed here, so the newer one stays up.
        if (pendingTask === dialog) {
            pendingTask?.let {
                DialogUtils.dismiss(it)
            }
            pendingTask = null
        }
    }
    
    private suspend fun handleImageClick(album: AlbumDetail, views: Pair<Int, View>) {
        needsRefresh = true
        imageDestinationSharedElement = views.second
        
        val imageList = album.images
        val position = imageList.indexOfFirst { it.id == views.first }
        // An image id that is not in the album gives -1 from `indexOfFirst`; the clamp turns that
        // into 0, so the preview opens at the first image.
        val startIndex = position.coerceAtLeast(0)
        DetailHolder.previewContext = DetailPreviewContext(this)
            .images(imageList)
            .startPosition(startIndex)
            .replace()
        this.imageStartPosition = startIndex
        
        previewTransition.startIntent(
            source = this,
            target = PreviewActivity::class.java
        )
    }
    
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        // Passes the returned data to the transition helper, which then calls back into
        // `scrollToImage` and `findImageView`.
        previewTransition.receive(data)
    }
    
    /**
     * Returns false when the adapter has no RecyclerView or no album contains the image. For
     * example, if the image is the third in album row 4, the list scrolls to row 4 and the
     * callback gets 2.
     */
    override fun scrollToImage(imageId: Int, callback: ItemCallback): Boolean {
        val recyclerView = adapter.recyclerView ?: return false
        // Find the album row that holds the image
        val albumIndex = (0 until adapter.itemCount).firstOrNull { index ->
            adapter.getItem(index).images.any { it.id == imageId }
        } ?: return false
        val imagePosition = adapter.getItem(albumIndex).images.indexOfFirst { it.id == imageId }
        recyclerView.scrollToPosition(albumIndex)
        // The scrolled row gets a view holder only after the next layout, so the holder is looked
        // up just before the next draw.
        OneShotPreDrawListener.add(recyclerView) {
            val holder = recyclerView.findViewHolderForAdapterPosition(albumIndex)
            if (holder is AlbumViewHolder) {
                callback.onImageResult(imagePosition)
            }
        }
        return true
    }
    
    override fun findImageView(imageId: Int): View? {
        val recyclerView = adapter.recyclerView ?: return null
        // Only rows whose album holds the image are checked. A row with no bound holder (off
        // screen) is skipped, and the first view found is returned.
        for (index in 0 until adapter.itemCount) {
            val images = adapter.getItem(index).images
            if (images.none { it.id == imageId }) continue
            val holder = recyclerView.findViewHolderForAdapterPosition(index) as? AlbumViewHolder ?: continue
            val imageView = holder.findImageView(imageId)
            if (imageView != null) {
                return imageView
            }
        }
        return null
    }
    
    /**
     * Delivered on the main thread, so the list and views can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumChanged(event: AlbumEvent) {
        // A subscribed event updates every row through `update`. An unsubscribe removes the rows
        // whose `id` matches `event.albumId`.
        val updated = if (event.subscribed) {
            subscriptions.map { it.update(event) }
        } else {
            subscriptions.filter { it.id != event.albumId }
        }
        subscriptions.clear()
        subscriptions.addAll(updated)
        refreshList()
    }
    
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
