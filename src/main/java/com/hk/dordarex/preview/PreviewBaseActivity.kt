package com.hk.dordarex.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.cyberia.gartelin.R
import com.hk.dordarex.model.WallpaperAlbumImage

/**
 * Full-screen image pager of the preview activities. The images are the session's previews the
 * launcher stored under the "sessionId" extra, opened at "initial_index". A subclass adds a top
 * and a bottom control layout, and hears page changes through [onPageChanged].
 */
abstract class PreviewBaseActivity : AppCompatActivity() {

    /** The views of activity_preview_base. */
    class Views(val root: View) {
        val viewPager: ViewPager2 = root.requireViewById(R.id.viewPager)
        val layoutTopControl: FrameLayout = root.requireViewById(R.id.layoutTopControl)
        val layoutBottomControl: FrameLayout = root.requireViewById(R.id.layoutBottomControl)
        val layoutLockInfo: LinearLayout = root.requireViewById(R.id.layoutLockInfo)

        companion object {
            fun inflate(inflater: LayoutInflater) = Views(inflater.inflate(R.layout.activity_preview_base, null))
        }
    }

    lateinit var binding: Views

    val items = ArrayList<WallpaperAlbumImage>()

    /** The page opened first, clamped into the list (0 for an empty list). */
    var startPosition = 0

    private lateinit var pagerAdapter: PreviewPagerAdapter

    open fun getTopLayoutRes(): Int? = null

    open fun getBottomLayoutRes(): Int? = null

    open fun onPageChanged(position: Int) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Views.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras ?: Bundle()
        items.addAll(PreviewSessionUtils.getSessionPreviews(extras).filterNotNull())
        startPosition = extras.getInt("initial_index", 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))

        getTopLayoutRes()?.let { layoutInflater.inflate(it, binding.layoutTopControl, true) }
        getBottomLayoutRes()?.let { layoutInflater.inflate(it, binding.layoutBottomControl, true) }

        pagerAdapter = PreviewPagerAdapter(items, 0, "preview_activity_${hashCode()}", false) { }
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setCurrentItem(startPosition, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
        })
    }

    /** A view of the bottom control layout; throws when the layout has no such view. */
    fun requireBottomView(id: Int): View =
        binding.layoutBottomControl.findViewById(id)
            ?: throw IllegalStateException("Bottom control view not found: id=$id")

    fun currentItem(): WallpaperAlbumImage = items[binding.viewPager.currentItem]

    /** The current page's image view, or null while that page is not laid out. */
    fun currentView(): View? =
        pagerAdapter.getSharedElementContainer(binding.viewPager.currentItem)?.findViewById(R.id.ivPreviewImage)
}
