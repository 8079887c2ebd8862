package com.hk.bravavia.render.gl

import com.hk.bravavia.data.model.ScaleType

/**
 * What the GL wallpaper renderer shows now: the mode, the current media paths, the surface size and
 * the request counter that marks stale asynchronous work.
 */
class GlRendererState {

    enum class RenderMode { NONE, IMAGE, VIDEO }

    var mode = RenderMode.NONE
    var scaleType = ScaleType.CENTER_CROP
    var width = 0
    var height = 0
    var imagePath: String? = null
    var videoPath: String? = null
    var currentPath: String? = null
    var requestCounter = 0L
    var currentRequest = 0L
    var onlyBlur = false
    var preserveAspect = false
    var ready = false
    var startTime = 0L
}
