package com.hk.dordarex.mine.activity

import android.content.Context
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.rennedex.WebViewActivity

/**
 * Opens the H5 pages of the current environment in the app's web view.
 */
object UrlRouter {
    /** The official website. */
    val URL_OFFICIAL_SITE: EnvKey = EnvKey.LEVECT_WEBSITE_URL

    fun open(context: Context, key: EnvKey) {
        WebViewActivity.WebViewLauncher.launch(context, EnvSelector.env.getUrl(key))
    }
}
