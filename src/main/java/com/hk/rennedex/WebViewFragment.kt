/*
 * Shows one web page whose URL and optional title come from fragment arguments. Once the view
 * exists, it checks the URL and builds a PageHolder from the binding. It then sets up the toolbar,
 * the progress client, and the user-agent and bridge from WebViewDefaults. Next it ties the web
 * view to the view lifecycle, restores or loads the page, and registers a back callback. closePage
 * disables that callback and replays a back press so the activity's next back handler runs. All
 * view references are dropped when the view is destroyed.
 */
package com.hk.rennedex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hk.dordarex.preview.InvokeClickListener
import com.hk.rennedex.DeviceInfoBridge.BridgeConstants
import com.cyberia.gartelin.R
import databinding.FragmentWebViewBinding

open class WebViewFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: FragmentWebViewBinding? = null
    var pageHolder: PageHolder? = null
    var backCallback: BackPressCallback? = null

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Clearing view-bound references lets the destroyed view be collected; with pageHolder
        // null, state saving skips the web view.
        backCallback = null
        pageHolder = null
        binding = null
        super.onDestroyView()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // Saves web history into the fragment state so onViewCreated can restore it instead of
        // reloading.
        pageHolder?.webView?.saveState(outState)
        super.onSaveInstanceState(outState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = getUrlArgument()
        // A null, blank or rejected URL closes the page before any view setup, which leaves
        // pageHolder and backCallback null.
        if (url.isNullOrBlank() || !isUrlAllowed(url)) {
            onUrlMissing()
            return
        }
        val binding = requireNotNull(binding)
        val pageHolder = PageHolder(binding.webView, binding.toolbar, binding.progressBar)
        val initialTitle = getTitleArgument()
        pageHolder.toolbar.apply {
            // The AppCompat back arrow is used only when the layout supplies no navigation icon.
            if (navigationIcon == null) {
                setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            }
            // Navigation icon clicks close the page through ClosePageAction.
            setNavigationOnClickListener(InvokeClickListener(1, ClosePageAction(this@WebViewFragment)))
            if (!initialTitle.isNullOrEmpty()) {
                title = initialTitle
            }
        }

        // Replaces HKWebView's console client; the initial title decides whether page titles later
        // overwrite the toolbar.
        pageHolder.webView.webChromeClient = ProgressChromeClient(pageHolder, initialTitle)


        // Adds the provider's text after a space, so agent "UA" plus extra "Foo" gives "UA Foo". A
        // null or empty result adds nothing.
        WebViewDefaults.userAgentProvider?.invoke()?.let { extra ->
            if (extra.isNotEmpty()) {
                val ua = pageHolder.webView.settings.userAgentString
                pageHolder.webView.settings.userAgentString = "$ua $extra"
            }
        }

        // The bridge is added before the first load because injected objects appear only on the
        // next page load.
        WebViewDefaults.bridgeFactory?.invoke(pageHolder.webView)
            ?.let { bridge ->
                pageHolder.webView.addJavascriptInterface(
                    bridge, BridgeConstants.JS_INTERFACE_NAME
                )
            }
        
        // Observing the view lifecycle pauses, resumes and destroys the web view together with
        // this fragment's view.
        viewLifecycleOwner.lifecycle.addObserver(pageHolder.webView)
        // restoreState returns null when nothing could be restored, so a non-null result means
        // history came back and no load is needed.
        val restored = savedInstanceState?.let { pageHolder.webView.restoreState(it) }
        if (restored == null && url.isNotEmpty()) pageHolder.webView.loadUrl(url)
        // The holder is published only after setup, so back handling and state saving see a
        // complete page.
        this.pageHolder = pageHolder
        val callback = BackPressCallback(this)
        // Because it is bound to the view lifecycle owner, the callback is removed automatically
        // when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        this.backCallback = callback
    }

    /**
     * Default reaction to a missing or rejected URL.
     */
    open fun onUrlMissing() {
        closePage()
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"
    }

    open fun getTitleArgument(): String? {
        return arguments?.getString(EXTRA_TITLE)
    }

    open fun getUrlArgument(): String? {
        return arguments?.getString(EXTRA_URL)
    }

    /**
     * Default accepts every URL.
     */
    open fun isUrlAllowed(url: String): Boolean {
        return true
    }

    fun closePage() {
        // Disabling first keeps the replayed back press from reaching this fragment's own
        // callback, which would call closePage again.
        backCallback?.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
