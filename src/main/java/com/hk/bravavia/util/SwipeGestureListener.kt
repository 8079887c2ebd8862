/*
 * Turns fling gestures into left or right swipe events and sends them to the engine's media
 * manager, which it reaches through the owning GestureHandler's service.
 */
package com.hk.bravavia.util

import android.view.GestureDetector
import android.view.MotionEvent
import com.hk.bravavia.core.manager.WallpaperEvent
import kotlin.math.abs

class SwipeGestureListener(
    handler: GestureHandler,
) : GestureDetector.SimpleOnGestureListener() {

    val handler: GestureHandler = handler
    
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        val engine = handler.service.engine
        
        // Without a start event no distance can be measured, so the fling is left unconsumed.
        if (e1 == null) return false
        
        val deltaX = e2.getX() - e1.getX()
        val deltaY = e2.getY() - e1.getY()
        
        // Only clearly horizontal flings count. For example, deltaX -150, deltaY 40 and velocityX
        // -300 pass all three checks and give SWIPE_LEFT, while a 90-pixel drag is ignored.
        if (abs(deltaX) > abs(deltaY) && abs(deltaX) > 100.0f && abs(velocityX) > 100.0f) {
            if (deltaX > 0) {
                val event = WallpaperEvent.SWIPE_RIGHT
                engine.mediaManager.dispatchEvent(event)
            } else {
                val event = WallpaperEvent.SWIPE_LEFT
                engine.mediaManager.dispatchEvent(event)
            }
            return true
        }
        return false
    }

    /**
     * GestureDetector needs true from onDown to keep tracking the gesture and later report flings.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Every single tap is reported as consumed.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.getX()
        val y = e.getY()
        return true
    }
}
