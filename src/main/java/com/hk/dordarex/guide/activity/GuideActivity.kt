/*
 * Runs a fixed onboarding pager. Each GuidePage supplies an image for the pager plus texts that
 * sit outside it. Swiping is disabled, so pages advance only through the shared next listener;
 * each page change flows from onPageSelected into updatePage, which swaps the texts and sets the
 * button label, skip visibility and indicator. launchMainAndFinish and onDestroy share
 * launchTriggered to report to GuideResultDispatcher: true when main is launched, false when the
 * screen is destroyed without launching. The system back press is swallowed by NoOpBackCallback.
 */
package com.hk.dordarex.guide.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.mvvm.BaseBindingFragment
import com.hk.dordarex.launch.GuideResultDispatcher
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.applyStatusBarTopMargin
import com.hk.quademex.utils.dpToPx
import com.cyberia.gartelin.R
import app.databinding.ActivityGuideBinding
import com.hk.fendarel.AppRouter
import app.router.RouteGroup
import transformer.GuidePageTransformer

@RouteGroup
class GuideActivity : BaseBindingFragment<ActivityGuideBinding>() {

    /**
     * Built once on first access from GuidePagesProvider, whose result is cast unchecked to
     * List<GuidePage>.
     */
    @Suppress("UNCHECKED_CAST")
    val pages: List<GuidePage> by lazy {
        GuidePagesProvider().invoke() as List<GuidePage>
    }
    /**
     * Set by launchMainAndFinish so routing and the true report happen at most once; onDestroy
     * reads it to decide whether to report false.
     */
    @JvmField
    var launchTriggered = false
    /**
     * Kept in step with the pager: onPageSelected writes the shown position, and the next listener
     * advances it before calling setCurrentItem.
     */
    @JvmField
    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireBinding().brandChip.applyStatusBarTopMargin()
        // This callback is enabled from the start and does nothing, so system back never leaves
        // the guide.
        onBackPressedDispatcher.addCallback(
            this,
            NoOpBackCallback(true)
        )

        val textColor = getColor(R.color.text_primary)
        requireBinding().indicator.apply {
            applyBackground(false)
            // Inactive dashes use the text color at alpha 107 of 255, about 42% opacity.
            dashInactiveColor = ColorUtils.setAlphaComponent(textColor, 107)
            dashActiveColor = textColor
            setPageCount(pages.size)
        }
        // The first page's texts are set without animation before the pager is configured, so they
        // show at once.
        currentPage = 0
        updatePage(currentPage, false)

        requireBinding().guidePager.apply {
            // The adapter only receives image resource ids; titles, descriptions and labels are
            // swapped by updatePage.
            adapter = PageAdapter(pages.mapTo(arrayListOf(), { it.imageRes }))
            // With user input off, pages change only through setCurrentItem in the next listener.
            isUserInputEnabled = false
            (getChildAt(0) as? RecyclerView)?.itemAnimator = null
            // The limit equals the page count so every page's view stays created; with 4 pages all
            // 4 are kept.
            offscreenPageLimit = pages.size
            setPageTransformer(GuidePageTransformer())
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    updatePage(position, animate = true)
                }
            })
        }

        // primaryButton and skipButton share this listener. On the last page it launches main;
        // before that it moves one page ahead, capped at lastIndex.
        val nextListener = ApmClickTrail.wrap(View.OnClickListener {
            // With 3 pages lastIndex is 2: clicks on pages 0 and 1 move forward, and a click on
            // page 2 launches main.
            if (currentPage >= pages.lastIndex) {
                launchMainAndFinish()
            } else {
                currentPage = (currentPage + 1).coerceAtMost(pages.lastIndex)
                requireBinding().guidePager.setCurrentItem(currentPage, true)
            }
        })
        ClickDebounceUtils.hookSetOnClickListener(requireBinding().primaryButton, nextListener)
        ClickDebounceUtils.hookSetOnClickListener(requireBinding().skipButton, nextListener)
        // The brand chip launches main from any page, skipping the remaining pages.
        ClickDebounceUtils.hookSetOnClickListener(
            requireBinding().brandChip,
            ApmClickTrail.wrap(View.OnClickListener { launchMainAndFinish() })
        )
    }

    override fun onDestroy() {
        // Reports false only when no launch happened, so a launch and a later destroy don't both
        // report.
        if (!launchTriggered) {
            GuideResultDispatcher.complete(false)
        }
        super.onDestroy()
    }

    private fun updatePage(index: Int, animate: Boolean) {
        // With no pages nothing is updated, and the texts and indicator keep their current state.
        if (pages.isEmpty()) return
        val page = pages[index]
        if (animate) {
            // The new text is set when the 180 ms fade to 0.3 alpha ends, then GuideTextUpdater
            // fades it back in.
            requireBinding().introTitle.animate().alpha(0.3f).setDuration(180L)
                .withEndAction(GuideTextUpdater(this, page, 1))
                .start()
            requireBinding().introDesc.animate().alpha(0.3f).setDuration(180L)
                .withEndAction(GuideTextUpdater(this, page, 0))
                .start()
        } else {
            requireBinding().introTitle.setText(page.titleRes)
            requireBinding().introDesc.setText(page.descRes)
        }
        requireBinding().primaryLabel.setText(page.ctaRes)
        // The chip's accessibility description follows the current page's call-to-action text.
        requireBinding().brandChip.contentDescription = getString(page.ctaRes)
        // The skip button appears only on the last page, where it shares the next listener and
        // therefore launches main.
        requireBinding().skipButton.visibility = if (index == pages.lastIndex) View.VISIBLE else View.GONE
        requireBinding().indicator.setCurrentPage(index)
    }

    private fun launchMainAndFinish() {
        // Repeat calls, such as a chip tap after a button tap, return at once, so the success
        // report, the "/main" route and finish run only once.
        if (launchTriggered) return
        launchTriggered = true
        GuideResultDispatcher.complete(true)
        AppRouter.build("/main")
            .withString("main_activity_from", "1")
            .withBoolean("has_intent", false)
            .navigation(this)
        finish()
    }

    companion object {
        const val defaultIndex = 0
    }

}

/**
 * Shows one full-size, center-cropped image per page, taken by position from the resource id list.
 */
private class PageAdapter(
    private val pageResIds: ArrayList<Int>,
) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

    override fun getItemCount(): Int = pageResIds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val shapeImageView = ShapeableImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // 底部两个角为圆角，顶部为直角
        val cornerRadius = 48.dpToPx()

        shapeImageView.apply {
            shapeAppearanceModel = ShapeAppearanceModel.Builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius)
                .build()
        }

        return PageViewHolder(shapeImageView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // Binding only swaps the drawable; the shape and layout params are set once in
        // onCreateViewHolder.
        holder.imageView.setImageResource(pageResIds[position])
    }

    class PageViewHolder(val imageView: ShapeableImageView) : RecyclerView.ViewHolder(imageView)
}
