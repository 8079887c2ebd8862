/*
 * Configures Glide for the whole app: debug-level logging, no request-origin tracing, and no
 * manifest module scanning.
 */
package com.hk.dordarex.base

import android.content.Context
import android.util.Log

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class CwGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setLogLevel(Log.DEBUG)
        builder.setLogRequestOrigins(false)
    }

    /**
     * Returning false skips the AndroidManifest lookup for legacy GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
