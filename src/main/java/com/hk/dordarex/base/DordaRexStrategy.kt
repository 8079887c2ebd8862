package com.hk.dordarex.base

import app.functions.ArgFunction
import com.hk.dordarex.wallpaper.DordaRexPlayStrategy

/**
 * Factory of the cloud wallpaper strategy, registered under "cloud_wallpaper_strategy": each call
 * (the argument tells whether the engine is a preview) gives a new [DordaRexPlayStrategy].
 */
class DordaRexStrategy : ArgFunction {
    override fun invoke(isPreview: Any?): Any? = DordaRexPlayStrategy()
}
