/*
 * Shows a three-column grid of WallpaperAlbumImage items and acts as the PreviewCallback for
 * shared-element previews. onCreate builds the binding, wires the back and retry actions, sets up
 * the adapter and grid, and shows a loading state. Only the first onResume launches loadImages in
 * lifecycleScope. When another activity returns, onActivityReenter hands its intent to an
 * IntentReceiver. findSharedView and scrollToImage map an image id to a position in images to find
 * or scroll to the matching grid cell.
 */
package com.hk.dordarex.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.p0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carousel.CarouselAdapter
import com.hk.dordarex.base.BaseActivity
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.IntentReceiver
import com.hk.dordarex.preview.ItemCallback
import com.hk.dordarex.preview.PreviewCallback
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.widget.PageStatusView
import com.cyberia.gartelin.R
import databinding.MyCarouselBinding
import kotlinx.coroutines.launch
import viewbinder.ViewBinder

/** 我的轮播页面。 */
class MyCarouselActivity : BaseActivity(), PreviewCallback {
    companion object { const val INITIAL_STATE = 0 }

    lateinit var binding: MyCarouselBinding

    lateinit var adapter: CarouselAdapter

    /**
     * findSharedView and scrollToImage use indexes in this list directly as adapter positions. The
     * list therefore has to stay in the same order as the adapter's items, or the wrong cell is
     * returned or scrolled to.
     */
    val images = ArrayList<com.hk.dordarex.model.WallpaperAlbumImage>()

    /**
     * This flag makes onResume start loading only once per activity instance. isLoadStarted is
     * neither read nor written in this class.
     */
    private var isResumed = false
    var isLoadStarted = false

    /**
     * lazy creates the receiver on first use, which in this class is the first onActivityReenter
     * call.
     */
    private val previewController by lazy { IntentReceiver(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用ViewBinding初始化布局
        val view = layoutInflater.inflate(R.layout.activity_my_carousel, null, false)
        // missingId follows the same pattern as the other screens. For example, if viewLine is
        // absent, every earlier check passes and the exception names viewLine.
        var missingId = R.id.btnBack
        val btnBack = ViewBinder.findChildView(R.id.btnBack, view) as ImageView?
        if (btnBack != null) {
            missingId = R.id.pageStatusView
            val pageStatusView = ViewBinder.findChildView(R.id.pageStatusView, view) as PageStatusView?
            if (pageStatusView != null) {
                missingId = R.id.rvCarousel
                val rvCarousel = ViewBinder.findChildView(R.id.rvCarousel, view) as RecyclerView?
                if (rvCarousel != null) {
                    missingId = R.id.tvTitle
                    if ((ViewBinder.findChildView(R.id.tvTitle, view) as TextView?) != null) {
                        missingId = R.id.viewLine
                        val viewLine: View? = ViewBinder.findChildView(R.id.viewLine, view)
                        if (viewLine != null) {
                            val root = view as ConstraintLayout
                            binding = MyCarouselBinding(root, btnBack, pageStatusView, rvCarousel, viewLine)
                            setContentView(root)

                            ClickDebounceUtils.hookSetOnClickListener(binding.btnBack, MyCarouselClickListener(this, 0))
                            // The retry action on the status view is separate from the debounced
                            // back-button hook and is not passed through ClickDebounceUtils.
                            binding.pageStatusView.setOnRetryClickListener(MyCarouselActions(this, 0))

                            adapter = CarouselAdapter(CarouselItemListener(this))

                            // 设置网格列数；正常加载每行 3 个；
                            val spanCount = 3
                            // 设置间距；
                            val spacePx = resources.getDimensionPixelOffset(R.dimen.dp_8)
                            // With a span count of 3, items 0, 1 and 2 fill the first row and item
                            // 3 starts the second. The dp_8 dimension reaches SpaceItemDecoration
                            // as a whole number of pixels.
                            binding.rvCarousel.layoutManager = GridLayoutManager(this, spanCount)
                            binding.rvCarousel.adapter = this@MyCarouselActivity.adapter
                            binding.rvCarousel.addItemDecoration(SpaceItemDecoration(spacePx))

                            // 初始化时显示加载中；
                            binding.pageStatusView.showLoading(getString(R.string.cw_loading))
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // 仅在首次 onResume 时加载
        if (isResumed) return
        isResumed = true
        // lifecycleScope cancels this coroutine if the activity is destroyed before loadImages
        // finishes.
        lifecycleScope.launch {
            loadImages(this@MyCarouselActivity)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        previewController.handle(data)
    }

    override fun findSharedView(imageId: Int): View? {
        // With ids [5, 9, 12] and imageId 12, position is 2. An unknown id gives -1, the holder
        // lookup finds nothing and the method returns null.
        val position = images.indexOfFirst { item ->
            val itemId = (item as com.hk.dordarex.model.WallpaperAlbumImage).id
            itemId == imageId
        }

        val holder = binding.rvCarousel.findViewHolderForAdapterPosition(position)
        // The result is also null when the cell is not laid out, for example when it is scrolled
        // off screen, or when the holder is not a CarouselViewHolder.
        return (holder as? CarouselAdapter.CarouselViewHolder)?.binding?.previewSharedContainer
    }

    override fun scrollToImage(imageId: Int, callback: ItemCallback): Boolean {
        val position = images.indexOfFirst { item ->
            val itemId = (item as com.hk.dordarex.model.WallpaperAlbumImage).id
            itemId == imageId
        }
        // -1 means the id is not in images, so the method reports failure without scrolling.
        if (position == -1) return false

        // scrollToPosition only requests the scroll, and the target cell appears after a later
        // layout pass. The callback is therefore not invoked here; it is handed, together with the
        // RecyclerView, to ScrollToPositionRunnable.
        binding.rvCarousel.scrollToPosition(position)
        val recyclerView = binding.rvCarousel
        p0_2.a(recyclerView, ScrollToPositionRunnable(recyclerView, callback))
        return true
    }

}
