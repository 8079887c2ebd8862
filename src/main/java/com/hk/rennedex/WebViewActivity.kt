/*
 * Hosts a WebViewFragment. On first creation it copies the URL and optional title from the
 * launching intent into the fragment's arguments.
 */
package com.hk.rennedex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.EdgeToEdgeActivity
import databinding.ActivityWebViewBinding

open class WebViewActivity : EdgeToEdgeActivity() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // would create a duplicate.
        if (savedInstanceState != null) return
        val args = Bundle()
        // A missing URL becomes an empty string, which the fragment treats as blank and then
        // closes the page.
        val url = intent.getStringExtra(WebViewFragment.EXTRA_URL).orEmpty()
        args.putString(WebViewFragment.EXTRA_URL, url)
        val title = intent.getStringExtra(WebViewFragment.EXTRA_TITLE)
        if (title != null) args.putString(WebViewFragment.EXTRA_TITLE, title)
        val fragment: Fragment = WebViewFragment().apply { arguments = args }
        supportFragmentManager.beginTransaction().replace(binding.container.id, fragment).commit()
    }

    object WebViewLauncher {
        @JvmStatic
        fun launch(context: Context, url: String) {
            // The launcher passes no title, so the toolbar shows the page's own title.
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(WebViewFragment.EXTRA_URL, url)
            )
        }
    }
}
