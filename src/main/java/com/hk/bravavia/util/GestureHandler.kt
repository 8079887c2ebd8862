/*
 * Builds a GestureDetector whose SwipeGestureListener reaches the wallpaper engine through the
 * service held by this handler.
 */
package com.hk.bravavia.util

import android.content.Context
import android.view.GestureDetector
import com.hk.bravavia.service.EngineCallbackAdapter

class GestureHandler(
    context: Context,
    val service: EngineCallbackAdapter,
) {

    interface GestureCallback

    val gestureDetector: GestureDetector = GestureDetector(context, SwipeGestureListener(this))
}
