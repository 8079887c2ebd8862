/*
 * Draws a row of star drawables and shows a rating, rounded to half stars, by clipping a filled
 * layer over the outlines. init reads the count, size, spacing, tints and drawables from
 * attributes. onMeasure sizes the view to the star row plus padding. onDraw paints every outline,
 * then every filled star inside a clip whose width follows the rating. setRating clamps the value
 * and redraws.
 */
package com.hk.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.cyberia.gartelin.R
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

class StarScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 默认使用5个星星
    private var starCount = 5

    // 默认星星大小 (sp -> px)
    private var starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics).toInt()

    // 默认星星间距 (dp转px)
    private var starSpacing = (2 * resources.displayMetrics.density).toInt()

    /**
     * Rating in stars; setRating clamps it to 0..starCount, while the XML value is taken as is.
     */
    private var rating = 0f

    // 填充色
    private var filledColor = Color.parseColor("#FBBF24")
    // 描边色
    private var outlineColor = Color.parseColor("#FBBF24") // 默认描边色与填充色一致

    /**
     * Resource ids are kept in their own fields so init can reload the drawables after the
     * attributes may have replaced them.
     */
    private var filledResId = R.drawable.ic_star_shape
    private var outlineResId = R.drawable.ic_star_outline

    // Drawables for stars
    private var filledDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_star_shape)?.mutate()
    /**
     * Both drawables are mutated so that tinting them does not change the shared drawable state
     * used elsewhere.
     */
    private var outlineDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_star_outline)?.mutate()

    private val bounds = Rect()

    init {
        if (attrs != null) {
            // The reads use raw styleable indexes, so each value depends on the attribute order
            // the styleable declares.
            context.obtainStyledAttributes(attrs, com.hk.ui.R.styleable.StarScoreView, 0, 0).apply {
                // At least one star, so the division by starCount in onDraw and the gap count stay
                // valid.
                starCount = getInt(5, 5).coerceAtLeast(1)
                rating = getFloat(4, 0f)
                starSize = getDimension(6, 
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)).toInt()
                starSpacing = getDimension(7, 
                    2 * resources.displayMetrics.density).toInt()
                    
                // 颜色和资源ID
                filledColor = getColor(2, Color.parseColor("#FBBF24"))
                outlineColor = getColor(0, Color.parseColor("#FBBF24"))
                
                filledResId = getResourceId(3, R.drawable.ic_star_shape)
                outlineResId = getResourceId(1, R.drawable.ic_star_outline) 
                
                // Recycled once every value is read; the TypedArray must not be used after this.
                recycle()
            }
        }
        // 重新加载并应用配置
        filledDrawable = AppCompatResources.getDrawable(context, filledResId)?.mutate()
        outlineDrawable = AppCompatResources.getDrawable(context, outlineResId)?.mutate()
        filledDrawable?.setTint(filledColor)
        outlineDrawable?.setTint(outlineColor)

        // Asks for a new measure and redraw because the size and drawables may have changed.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Row width, e.g. 5 stars of 54 px with 6 px spacing gives 5*54 + 4*6 = 294 px.
        val totalWidth = starCount * starSize + (starCount - 1) * starSpacing
        val startX = paddingLeft.toFloat()

        // 1. Draw background (outlines)
        for (i in 0 until starCount) {
            val left = (startX + i * (starSize + starSpacing)).toInt()
            bounds.set(left, paddingTop, left + starSize, paddingTop + starSize)
            outlineDrawable?.bounds = bounds
            outlineDrawable?.draw(canvas)
        }

        // 2. Clip for fill based on rating with half-star support
        // Determine fill width
        val displayRating = if (rating > 0f) (rating * 2).roundToInt() / 2f else 0f
        // Rounds to halves, e.g. 3.3 becomes round(6.6)/2 = 3.5. The fill edge is a share of the
        // whole row including gaps, e.g. 3.5 of 5 stars over 294 px ends 205.8 px past the left
        // padding.
        val fillWidth = startX + totalWidth * (displayRating / starCount)

        // Save canvas state before clipping
        val saveCount = canvas.save()
        
        // Clip that protects the fill from bleeding into the background
        canvas.clipRect(startX, paddingTop.toFloat(), fillWidth, (paddingTop + starSize).toFloat())
        
        // The finally block restores the canvas even if drawing throws, so the clip does not carry
        // over to later drawing.
        try {
            // 3. Draw fill stars
            for (i in 0 until starCount) {
                val left = (startX + i * (starSize + starSpacing)).toInt()
                bounds.set(left, paddingTop, left + starSize, paddingTop + starSize)
                filledDrawable?.bounds = bounds
                filledDrawable?.draw(canvas)
            }
        } finally {
            // Restore canvas state
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * resolveSize keeps the desired size unless the parent's spec is exact or caps it lower.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val totalWidth = starCount * starSize + (starCount - 1) * starSpacing
        val desiredWidth = paddingLeft + totalWidth + paddingRight
        val desiredHeight = paddingTop + starSize + paddingBottom
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), 
            resolveSize(desiredHeight, heightMeasureSpec))
    }

    fun setRating(score: Float) {
        // Clamped to 0..starCount, e.g. 7 with 5 stars becomes 5.
        this.rating = score.coerceIn(0f, starCount.toFloat())
        invalidate()
    }
}
