/*
 * Draws a loading placeholder as one Path that is painted twice: solid in the base color, then
 * through a horizontal gradient that sweeps across it. onSizeChanged rebuilds the path for the
 * chosen layout type from the view width, and rebuilds the gradient too. The add helpers all
 * append to the shared skeletonPath, scaling dp values by density. A ValueAnimator moves
 * shimmerProgress from -0.35 to 1.35 and invalidates on each frame. updateAnimation starts or
 * stops it whenever attachment or visibility changes, and onDraw checks the same conditions before
 * drawing the highlight.
 */
package com.hk.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.cyberia.gartelin.R

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Lightweight shimmer placeholder that draws the whole loading skeleton
 * in a single view.
 */
class SkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    companion object {
        /**
         * No when branch matches 0, so the default style draws the else layout.
         */
        const val DEFAULT_STYLE = 0
    }

    /**
     * Every layout constant below is in dp and is multiplied by this value to get pixels.
     */
    private val density = resources.displayMetrics.density
    private val skeletonPath = Path()
    private val shaderMatrix = Matrix()
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val baseColor = context.getColor(R.color.ui_skeleton_base)
    private val highlightColor = context.getColor(R.color.ui_skeleton_highlight)
    /**
     * Starts at the animator's first value, so a resting view has the highlight off the left edge.
     */
    internal var shimmerProgress = -0.35f
    /**
     * Read only once in init. Because the path is built in onSizeChanged, the style takes effect
     * at the first nonzero size.
     */
    private var layoutType = DEFAULT_STYLE
    /**
     * Half the gradient's span, because the shader runs from -gradientWidth to +gradientWidth.
     */
    private var gradientWidth = 0f
    private var shimmerGradient: LinearGradient? = null
    private var animator: ValueAnimator? = null

    init {
        // Reads index 0 of the styleable array, and the finally block recycles the TypedArray even
        // if the read throws.
        val a = context.obtainStyledAttributes(attrs, com.hk.ui.R.styleable.attrIdsFifth)
        try {
            layoutType = a.getInt(0, DEFAULT_STYLE)
        } finally {
            a.recycle()
        }
        basePaint.color = baseColor
        // The placeholder is decorative, so accessibility, clicks and focus are all turned off.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        isClickable = false
        isFocusable = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        // Cancels and drops the animator, then resets the progress, so reattaching builds a fresh
        // animator that starts from the left.
        animator?.apply {
            cancel()
            removeAllUpdateListeners()
        }
        animator = null
        shimmerProgress = -0.35f
        invalidate()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateAnimation()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        updateAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Clears the old shapes first, because every helper appends and a resize would otherwise
        // stack a second skeleton on top.
        skeletonPath.reset()
        val p = density
        // A zero width or height leaves the path empty, and onDraw then draws nothing.
        if (w > 0 && h > 0) {
            when (layoutType) {
                1 -> {
                    val content = computeContentRect(w.toFloat(), 920f, 16f)
                    val cardWidth = content.width()
                    var y = 20f * p
                    repeat(2) {
                        addAvatarCard(content.left, y, cardWidth)
                        // Each card advances y by the exact card height plus a 30dp gap.
                        y += computeCardHeight(cardWidth) + 30f * p
                    }
                }
                2 -> {
                    val content = computeContentRect(w.toFloat(), 920f, 0f)
                    addGrid(
                        left = content.left,
                        top = 8f * p,
                        width = content.width(),
                        itemWidth = 100f,
                        gap = 5f,
                        aspect = 1f,
                        rows = 3,
                        minColumns = 2,
                        maxColumns = 7,
                        radius = 18f,
                    )
                }
                3 -> {
                    val content = computeContentRect(w.toFloat(), 760f, 16f)
                    val contentWidth = content.width()
                    val left = content.left
                    // The hero is 64% of the content width, capped at 390dp.
                    val heroHeight = min(contentWidth * 0.64f, 390f * p)
                    var y = 18f * p
                    addRoundRect(left, y, contentWidth, heroHeight, 22f * p)
                    y += heroHeight + 22f * p
                    addRoundRect(left, y, contentWidth * 0.50f, 22f * p, 9f * p)
                    y += 36f * p
                    addRoundRect(left, y, contentWidth, 14f * p, 7f * p)
                    addRoundRect(left, y + 24f * p, contentWidth * 0.72f, 14f * p, 7f * p)
                    y += 62f * p
                    addRoundRect(left, y, contentWidth * 0.34f, 22f * p, 9f * p)
                    y += 36f * p
                    addGrid(
                        left = left,
                        top = y,
                        width = contentWidth,
                        itemWidth = 112f,
                        gap = 8f,
                        aspect = 1.75f,
                        rows = 1,
                        minColumns = 3,
                        maxColumns = 6,
                        radius = 14f,
                    )
                }
                4 -> {
                    val content = computeContentRect(w.toFloat(), 860f, 24f)
                    val contentWidth = content.width()
                    var y = 30f * p
                    val left = content.left
                    // An 80dp avatar circle, with the text bars to its right starting 98dp in.
                    skeletonPath.addCircle(left + 40f * p, y + 40f * p, 40f * p, Path.Direction.CW)
                    addRoundRect(left + 98f * p, y + 12f * p, min(contentWidth * 0.34f, 190f * p), 22f * p, 9f * p)
                    addRoundRect(left + 98f * p, y + 48f * p, min(contentWidth * 0.58f, 330f * p), 13f * p, 6f * p)
                    y += 118f * p
                    addRoundRect(left, y, contentWidth * 0.30f, 20f * p, 8f * p)
                    addRoundRect(content.right - 60f * p, y + 3f * p, 60f * p, 14f * p, 7f * p)
                    y += 36f * p
                    addColumns(left, y, contentWidth, 0.72f)
                    // Repeats the cover-height formula that addColumns uses with ratio 0.72, so
                    // the next title sits 34dp below the columns.
                    y += min((contentWidth - 8f * p * 2f) / 3f * 0.72f, 270f * p) + 34f * p
                    addRoundRect(left, y, contentWidth * 0.38f, 20f * p, 8f * p)
                    y += 34f * p
                    addGrid(
                        left = left,
                        top = y,
                        width = contentWidth,
                        itemWidth = 100f,
                        gap = 5f,
                        aspect = 2.16f,
                        rows = 2,
                        minColumns = 3,
                        maxColumns = 7,
                        radius = 14f,
                    )
                }
                5 -> {
                    val content = computeContentRect(w.toFloat(), 820f, 16f)
                    val contentWidth = content.width()
                    var y = 14f * p
                    repeat(3) {
                        val height = min(contentWidth * 0.66f, 300f * p)
                        addRoundRect(content.left, y, contentWidth, height, 18f * p)
                        addRoundRect(content.left + 14f * p, y + height - 58f * p, contentWidth * 0.44f, 18f * p, 8f * p)
                        addRoundRect(content.left + 14f * p, y + height - 31f * p, contentWidth * 0.28f, 11f * p, 5f * p)
                        y += height + 22f * p
                    }
                }
                6 -> {
                    val content = computeContentRect(w.toFloat(), 920f, 16f)
                    addGrid(
                        left = content.left,
                        top = 14f * p,
                        width = content.width(),
                        itemWidth = 100f,
                        gap = 8f,
                        aspect = 1.7777778f,
                        rows = 2,
                        minColumns = 2,
                        maxColumns = 7,
                        radius = 14f,
                    )
                }
                7 -> {
                    val content = computeContentRect(w.toFloat(), 760f, 24f)
                    val contentWidth = content.width()
                    var y = 8f * p
                    val left = content.left
                    addRoundRect(left, y, contentWidth, 182f * p, 16f * p)
                    addRoundRect(left + 16f * p, y + 18f * p, contentWidth * 0.34f, 17f * p, 8f * p)
                    val iconsTop = y + 66f * p
                    val iconGap = 48f * p
                    // The width minus 48dp is split into seven equal cells, and each cell holds
                    // one icon circle whose radius is capped at 14dp.
                    val iconSize = (contentWidth - iconGap) / 7f
                    for (index in 0 until 7) {
                        skeletonPath.addCircle(
                            left + 24f * p + index * iconSize + iconSize / 2f,
                            iconsTop,
                            min(iconSize * 0.26f, 14f * p),
                            Path.Direction.CW,
                        )
                    }
                    // Places the bar's top 48dp above the bottom of the 182dp panel.
                    addRoundRect(left + 16f * p, y + 182f * p - iconGap, contentWidth - 32f * p, 34f * p, 14f * p)
                    y += 24f * p + 182f * p
                    addRoundRect(left, y, contentWidth * 0.28f, 18f * p, 8f * p)
                    y += 34f * p
                    repeat(4) {
                        addRoundRect(left, y, contentWidth, 72f * p, 14f * p)
                        addRoundRect(left + 16f * p, y + 16f * p, contentWidth * 0.42f, 14f * p, 6f * p)
                        addRoundRect(left + 16f * p, y + 40f * p, contentWidth * 0.58f, 10f * p, 5f * p)
                        addRoundRect(content.right - 78f * p, y + 22f * p, 62f * p, 28f * p, 12f * p)
                        y += 82f * p
                    }
                }
                8 -> {
                    val content = computeContentRect(w.toFloat(), 920f, 24f)
                    addGrid(
                        left = content.left,
                        top = 8f * p,
                        width = content.width(),
                        itemWidth = 160f,
                        gap = 12f,
                        aspect = 1.42f,
                        rows = 2,
                        minColumns = 2,
                        maxColumns = 5,
                        radius = 16f,
                    )
                }
                9 -> {
                    val content = computeContentRect(w.toFloat(), 760f, 18f)
                    val contentWidth = content.width()
                    val left = content.left
                    var y = 16f * p
                    addRoundRect(left, y, contentWidth, 104f * p, 16f * p)
                    addRoundRect(left + 16f * p, y + 18f * p, contentWidth * 0.28f, 12f * p, 6f * p)
                    addRoundRect(left + 16f * p, y + 48f * p, contentWidth * 0.22f, 30f * p, 10f * p)
                    y += 128f * p
                    repeat(6) {
                        skeletonPath.addCircle(left + 22f * p, y + 24f * p, 20f * p, Path.Direction.CW)
                        addRoundRect(left + 56f * p, y + 8f * p, contentWidth * 0.42f, 15f * p, 7f * p)
                        addRoundRect(left + 56f * p, y + 34f * p, contentWidth * 0.28f, 11f * p, 5f * p)
                        addRoundRect(content.right - 72f * p, y + 15f * p, 72f * p, 17f * p, 7f * p)
                        y += 68f * p
                    }
                }
                else -> {
                    val content = computeContentRect(w.toFloat(), 920f, 24f)
                    val contentWidth = content.width()
                    var y = 24f * p
                    val left = content.left
                    addRoundRect(left, y, min(contentWidth * 0.42f, 190f * p), 28f * p, 10f * p)
                    addRoundRect(left, y + 38f * p, min(contentWidth * 0.26f, 110f * p), 12f * p, 6f * p)
                    skeletonPath.addCircle(
                        content.right - 20f * p,
                        y + 19f * p,
                        18f * p,
                        Path.Direction.CW,
                    )
                    y += 82f * p
                    val feedWidth = contentWidth
                    // A 16:9 box (0.5625 of the width), capped at 280dp tall.
                    val feedHeight = min(feedWidth * 0.5625f, 280f * p)
                    addRoundRect(left, y, feedWidth, feedHeight, 20f * p)
                    y += feedHeight + 24f * p
                    var x = left
                    // Three chips, each taking its ratio of the width but no more than 126dp, laid
                    // left to right with 10dp gaps.
                    listOf(0.24f, 0.30f, 0.22f).forEach { ratio ->
                        val width = min(feedWidth * ratio, 126f * p)
                        addRoundRect(x, y, width, 38f * p, 19f * p)
                        x += width + 10f * p
                    }
                    y += 64f * p
                    addAvatarCard(left, y, feedWidth)
                    // computeCardHeight gives the height of what addAvatarCard draws: the 56dp
                    // header plus the cover columns at ratio 1.78.
                    y += computeCardHeight(feedWidth) + 28f * p
                    addAvatarCard(left, y, feedWidth)
                }
            }
        }
        if (w > 0) {
            // For example, w=1080px at density 3 gives max(345.6, 360), so 360px, which makes a
            // gradient 720px wide.
            gradientWidth = max(w * 0.32f, 120f * p)
            // The highlight color sits at the middle stop of 0.5, and CLAMP makes the shader
            // repeat the end colors beyond the gradient.
            val gradient = LinearGradient(
                -gradientWidth,
                0f,
                gradientWidth,
                0f,
                intArrayOf(0x00FFFFFF, highlightColor, 0x00FFFFFF),
                floatArrayOf(0f, 0.50f, 1f),
                Shader.TileMode.CLAMP,
            )
            highlightPaint.shader = gradient
            shimmerGradient = gradient
        } else {
            gradientWidth = 0f
            shimmerGradient = null
            highlightPaint.shader = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (skeletonPath.isEmpty) return
        canvas.drawPath(skeletonPath, basePaint)
        // The base shapes are still drawn when shimmer is not allowed; only the highlight pass is
        // skipped.
        if (isInEditMode || !isAttachedToWindow || !isShown || !ValueAnimator.areAnimatorsEnabled()) return
        val gradient = shimmerGradient ?: return
        // Sweep the highlight from fully off the left edge to fully off the right edge.
        val shimmerCenter = shimmerProgress * (width + gradientWidth * 2f) - gradientWidth
        // With width 1080 and gradientWidth 360, progress -0.35 puts the center at -990, so the
        // band covers -1350 to -630, all off screen. Progress 1.35 puts the center at 2070, past
        // the right edge. Progress 0 leaves the band's right end exactly at x=0.
        shaderMatrix.setTranslate(shimmerCenter, 0f)
        gradient.setLocalMatrix(shaderMatrix)
        canvas.drawPath(skeletonPath, highlightPaint)
    }

    private fun updateAnimation() {
        val shouldAnimate = !isInEditMode &&
            isAttachedToWindow &&
            isShown &&
            ValueAnimator.areAnimatorsEnabled()
        if (shouldAnimate) {
            // Repeated visibility callbacks do not stack animators while one is already running.
            if (animator?.isStarted == true) return
            // One linear sweep takes 1250ms and repeats forever. Each frame stores the value and
            // redraws.
            animator = ValueAnimator.ofFloat(-0.35f, 1.35f).apply {
                duration = 1250L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    shimmerProgress = animation.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            // When hidden, detached or with animations disabled, the animator is released and the
            // highlight returns to its off-screen start.
            animator?.cancel()
            animator?.removeAllUpdateListeners()
            animator = null
            shimmerProgress = -0.35f
            invalidate()
        }
    }

    private fun addRoundRect(
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        radius: Float,
    ) {
        // Shapes with no area are skipped. This can happen when a fixed dp offset leaves nothing
        // on a very narrow view.
        if (width <= 0f || height <= 0f) return
        skeletonPath.addRoundRect(
            RectF(left, top, left + width, top + height),
            radius,
            radius,
            Path.Direction.CW,
        )
    }

    /**
     * For example, width 1080px, density 3, maxWidth 920 and margin 16 give a margin of 48px and
     * 984px available. That is under the 2760px cap, so the content is 984px wide starting at left
     * 48.
     */
    private fun computeContentRect(width: Float, maxWidth: Float, sideMarginDp: Float): RectF {
        val sideMargin = sideMarginDp * density
        val available = width - sideMargin * 2f
        // The width is at least 1dp even when the margins use up the whole view, and never more
        // than maxWidth dp.
        val contentWidth = min(if (available < density) density else available, maxWidth * density)
        // Centers a capped content area, but never lets it start closer to the edge than the
        // margin.
        val left = max(sideMargin, (width - contentWidth) / 2f)
        // Only the horizontal extent is used, so top and bottom are left at 0.
        return RectF(left, 0f, left + contentWidth, 0f)
    }

    private fun computeCardHeight(contentWidth: Float): Float {
        // Must stay equal to addColumns with ratio 1.78, or stacked cards will overlap or leave
        // gaps.
        val coverHeight = min((contentWidth - 8f * density * 2f) / 3f * 1.78f, 270f * density)
        return 56f * density + coverHeight
    }

    private fun addAvatarCard(left: Float, top: Float, contentWidth: Float) {
        val p = density
        skeletonPath.addCircle(left + 20f * p, top + 20f * p, 20f * p, Path.Direction.CW)
        val textLeft = left + 52f * p
        addRoundRect(textLeft, top + 3f * p, min(contentWidth * 0.36f, 170f * p), 15f * p, 7f * p)
        addRoundRect(textLeft, top + 26f * p, min(contentWidth * 0.22f, 100f * p), 10f * p, 5f * p)
        // A pill 86dp wide, right-aligned to the content edge.
        addRoundRect(left + contentWidth - 86f * p, top + 7f * p, 86f * p, 28f * p, 14f * p)
        addColumns(left, top + 56f * p, contentWidth, 1.78f)
    }

    private fun addColumns(left: Float, top: Float, contentWidth: Float, coverRatio: Float) {
        val p = density
        val gap = 8f * p
        // Three equal columns share the width left after two 8dp gaps, and each cover is capped at
        // 270dp.
        val columnWidth = (contentWidth - gap * 2f) / 3f
        val coverHeight = min(columnWidth * coverRatio, 270f * p)
        repeat(3) { index ->
            addRoundRect(
                left + index * (columnWidth + gap),
                top,
                columnWidth,
                coverHeight,
                14f * p,
            )
        }
    }

    private fun addGrid(
        left: Float,
        top: Float,
        width: Float,
        itemWidth: Float,
        gap: Float,
        aspect: Float,
        rows: Int,
        minColumns: Int,
        maxColumns: Int,
        radius: Float,
    ) {
        val p = density
        val gapPx = gap * p
        // For example, width 984px, density 3, item 100dp and gap 5dp give floor(999/315) = 3
        // columns. That is already within [2,7], so each item is (984-30)/3 = 318px wide and 318
        // times aspect tall.
        val fittedColumns = floor((width + gapPx) / (itemWidth * p + gapPx)).toInt()
        val columns = fittedColumns.coerceIn(minColumns, maxColumns)
        val naturalItemWidth = (width - gapPx * (columns - 1)) / columns
        // Items are never narrower than 36dp. With many forced columns the row can then run wider
        // than the width given.
        val safeItemWidth = if (naturalItemWidth < 36f * p) 36f * p else naturalItemWidth
        val itemHeight = safeItemWidth * aspect
        repeat(rows) { row ->
            repeat(columns) { column ->
                addRoundRect(
                    left + column * (safeItemWidth + gapPx),
                    top + row * (itemHeight + gapPx),
                    safeItemWidth,
                    itemHeight,
                    radius * p,
                )
            }
        }
    }
}
