/*
 * Shows a creator's content in a three-column grid. onCreate binds views by hand, then starts
 * loading items from a view model keyed by the creator id extra. Retry reruns the same load. As a
 * PreviewCallback, it lets a preview screen scroll back to a wallpaper and get its cell by tag.
 * onActivityReenter passes the returned intent to an IntentReceiver created lazily on this
 * activity.
 */
package com.hk.dordarex.creator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.BaseActivity
import com.hk.dordarex.preview.IntentReceiver
import com.hk.dordarex.preview.ItemCallback
import com.hk.dordarex.preview.PreviewCallback
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.ViewUtils
import com.hk.ui.widget.PageStatusView
import com.cyberia.gartelin.R
import j0.ViewBinder
import kotlinx.coroutines.launch
import u1.CreatorDetailBinding

class CreatorDetailActivity : BaseActivity(), PreviewCallback {

    private lateinit var binding: CreatorDetailBinding

    private lateinit var mainAdapter: CreatorAdapter

    /**
     * Lazy, so the extra is read on first use from the initial load. A launch without the extra
     * yields id 0.
     */
    private val viewModel by lazy { CreatorDetailViewModel(intent.getIntExtra(EXTRA_CREATOR_ID, 0)) }

    private val items = ArrayList<CreatorItem>()

    /**
     * Kept as a Lazy object rather than a delegate, so it is read through .value in
     * onActivityReenter.
     */
    private val reenterHandler = lazy { IntentReceiver(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_creator_detail, null, false)
        // Holds the id of the lookup being tried, so a null result reports that view's resource
        // name in the exception below.
        var missingId = R.id.btnBack
        val btnBack = ViewBinder.findChildViewById(R.id.btnBack, view) as ImageView?
        if (btnBack != null) {
            missingId = R.id.page_status_view
            val pageStatusView = ViewBinder.findChildViewById(R.id.page_status_view, view) as PageStatusView?
            if (pageStatusView != null) {
                missingId = R.id.rv_creator_content
                val rvCreatorContent = ViewBinder.findChildViewById(R.id.rv_creator_content, view) as RecyclerView?
                if (rvCreatorContent != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws.
                    val root = view as ConstraintLayout
                    binding = CreatorDetailBinding(root, btnBack, pageStatusView, rvCreatorContent)
                    setContentView(root)

                    ClickDebounceUtils.hookSetOnClickListener(binding.btnBack) {
                        finish()
                    }
                    ViewUtils.applyInsets(binding.btnBack)

                    // Each retry launches a fresh load in lifecycleScope. The page state is set
                    // again when it finishes.
                    binding.pageStatusView.setOnRetryClickListener {
                        lifecycleScope.launch {
                            loadCreatorDetail()
                        }
                    }
                    // Setup RecyclerView
                    mainAdapter = CreatorAdapter(
                        CreatorListener(this)
                    )
                    val layoutManager = GridLayoutManager(this, 3)
                    // Out of 3 columns, a wallpaper takes 1 span, so three sit per row. Any other
                    // item takes 3 spans, a full row.
                    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val item = mainAdapter.getItem(position)
                            return if (item is CreatorItem.WallpaperItem) 1
                            else 3
                        }
                    }
                    binding.rvCreatorContent.layoutManager = layoutManager
                    binding.rvCreatorContent.adapter = mainAdapter
                    binding.rvCreatorContent.addItemDecoration(ItemSpacingDecoration(this))

                    // Load data
                    lifecycleScope.launch {
                        loadCreatorDetail()
                    }
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * A null result sets FAILURE and leaves the current items shown. Otherwise the items are
     * replaced: an empty list gives EMPTY, anything else gives CONTENT.
     */
    private suspend fun loadCreatorDetail() {
        val detailItems = viewModel.loadCreatorDetail()
        if (detailItems == null) {
            binding.pageStatusView.state = PageStatusView.State.FAILURE
            return
        }
        items.clear()
        items.addAll(detailItems)
        mainAdapter.submitList(items)
        binding.pageStatusView.state =
            if (items.isEmpty()) PageStatusView.State.EMPTY else PageStatusView.State.CONTENT
    }

    /**
     * Copies the adapter's items and finds the first wallpaper with the given id. If it is
     * visible, the callback runs at once. Otherwise the grid jumps to that position and the
     * callback is posted to run after the jump is queued. Returns false if the id is absent or the
     * layout manager isn't a GridLayoutManager.
     */
    override fun scrollToWallpaper(wallpaperId: Int, callback: ItemCallback): Boolean {
        val itemCount = mainAdapter.itemCount
        val currentItems = ArrayList<CreatorItem>(itemCount)
        for (position in 0 until itemCount) {
            currentItems.add(mainAdapter.getItem(position) as CreatorItem)
        }
        val index = currentItems.indexOfFirst {
            it is CreatorItem.WallpaperItem && it.data.info.id == wallpaperId
        }
        if (index != -1) {
            val layoutManager =
                binding.rvCreatorContent.layoutManager as? GridLayoutManager ?: return false
            // On an empty grid these are -1 (RecyclerView.NO_POSITION). A found index is at least
            // 0, so it falls outside -1..-1 and takes the scroll branch.
            val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
            if (index in firstVisiblePos..lastVisiblePos) {
                callback.invoke()
            } else {
                binding.rvCreatorContent.scrollToPosition(index)
                binding.rvCreatorContent.post {
                    callback.invoke()
                }
            }
            return true
        }
        return false
    }

    /**
     * Checks only the attached holders in the visible range, so a cell scrolled off screen gives
     * null. The Int tag is compared with each itemView.tag by equality.
     */
    override fun findViewByTag(tag: Int): View? {
        // search the visible view holders
        val layoutManager = binding.rvCreatorContent.layoutManager as? GridLayoutManager ?: return null
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        for (position in firstVisiblePos..lastVisiblePos) {
            // Positions in the range may have no holder yet, such as -1 on an empty grid or
            // mid-layout, so those are skipped.
            val viewHolder = binding.rvCreatorContent.findViewHolderForAdapterPosition(position) ?: continue
            if (viewHolder.itemView.tag == tag) {
                return viewHolder.itemView
            }
        }
        return null
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        reenterHandler.value.handleIntent(data)
    }

    companion object {
        private const val EXTRA_CREATOR_ID = "creator_id"
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, creatorId: Int) {
            val intent = Intent(context, CreatorDetailActivity::class.java)
            intent.putExtra(EXTRA_CREATOR_ID, creatorId)
            context.startActivity(intent)
        }
    }
}
