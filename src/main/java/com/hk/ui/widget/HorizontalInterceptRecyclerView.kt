/*
 * Decides, gesture by gesture, whether this horizontal list or its parent gets a drag. On
 * ACTION_DOWN it records the touch point. It marks the gesture ignored when the touch lands in
 * padding, misses every child, or falls right of the rightmost child. An ignored gesture lets the
 * parent intercept, and onTouchEvent refuses it as well. Otherwise the first move that travels
 * more horizontally than vertically makes it a horizontal drag. After that, the parent is blocked
 * only while the list can still scroll that way. Up or cancel resets everything.
 */
package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import kotlin.math.abs
import kotlin.math.max

/**
 * 横向 RecyclerView：
 * 1) 只能在内容区域内横向拖动
 * 2) 非内容区域（比如空白区）不触发横向拖动
 */
class HorizontalInterceptRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : SafeRecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    private var horizontalDrag = false
    private var ignoreTouch = false

    /**
     * Largest right edge among the attached children, never below paddingLeft. With no children it
     * equals paddingLeft, so any touch past the left padding counts as beyond the content.
     */
    private val contentRightEdge: Float
        get() {
            if (childCount == 0) return paddingLeft.toFloat()
            var edge = paddingLeft.toFloat()
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                edge = max(edge, child.right.toFloat())
            }
            return edge
        }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                // For example, with children ending at x=600, a touch at x=700 inside the padding
                // box sees no child there and is ignored, even on a wide list.
                ignoreTouch = e.x < paddingLeft ||
                    e.x > width - paddingRight ||
                    e.y < paddingTop ||
                    e.y > height - paddingBottom ||
                    findChildViewUnder(e.x, e.y) == null ||
                    e.x > contentRightEdge
                if (ignoreTouch) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    horizontalDrag = false
                    return false
                }
                parent.requestDisallowInterceptTouchEvent(true)
                horizontalDrag = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (ignoreTouch) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }

                val dx = e.x - downX
                val dy = e.y - downY
                // The direction is decided once per gesture. A tie, including a move with no
                // travel, returns without setting horizontalDrag, so the next move tests again.
                if (!horizontalDrag) {
                    if (abs(dx) > abs(dy)) {
                        horizontalDrag = true
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                }

                if (horizontalDrag) {
                    val canScrollLeft = canScrollHorizontally(-1)
                    val canScrollRight = canScrollHorizontally(1)
                    // A positive dx drags content right and needs canScrollHorizontally(-1). At
                    // the start of the list the parent is released and can take the swipe. Zero dx
                    // keeps the list.
                    val shouldScroll = when {
                        dx > 0f -> canScrollLeft
                        dx < 0f -> canScrollRight
                        else -> true
                    }
                    if (!shouldScroll) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                horizontalDrag = false
                ignoreTouch = false
            }
        }

        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Ignored gestures are refused here too, and the flag is cleared on up or cancel so the
        // next ACTION_DOWN starts fresh.
        if (ignoreTouch) {
            if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                ignoreTouch = false
            }
            return false
        }
        return super.onTouchEvent(e)
    }
}
