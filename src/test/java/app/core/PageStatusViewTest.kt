package app.core

import android.app.Activity
import android.view.View
import android.widget.TextView
import callback.DetailActions
import com.cyberia.gartelin.R
import com.hk.ui.binding.PageLoadState
import com.hk.ui.widget.OverlayState
import com.hk.ui.widget.PageStatusBinder
import com.hk.ui.widget.PageStatusView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The page status view as the data-binding layouts drive it (PageStatusBinder.bindState): loading,
 * empty and error overlays over the page's content, and the retry button of the error overlay.
 */
@RunWith(RobolectricTestRunner::class)
class PageStatusViewTest {

    private fun statusView(): Pair<PageStatusView, View> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PageStatusView(activity)
        val content = TextView(activity).apply { text = "content" }
        view.addView(content)
        activity.setContentView(view)
        return view to content
    }

    private fun PageStatusView.overlay(state: OverlayState) = inner.views[state]

    @Test
    fun loadingErrorRetryAndContent() {
        val (view, content) = statusView()
        val retried = mutableListOf<Int>()
        val actions = DetailActions({ retried.add(it) }, 7)

        PageStatusBinder.bindState(view, PageLoadState.LOADING, null, actions)
        assertEquals(View.GONE, content.visibility)
        val loading = view.overlay(OverlayState.LOADING)!!
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals("加载中…", loading.findViewById<TextView>(R.id.tv_page_status_loading_msg)!!.text.toString())

        PageStatusBinder.bindState(view, PageLoadState.ERROR, "网络不可用", actions)
        assertEquals(View.GONE, loading.visibility)
        val error = view.overlay(OverlayState.ERROR)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("网络不可用", error.findViewById<TextView>(R.id.tv_page_status_error_msg)!!.text.toString())
        assertTrue(error.findViewById<View>(R.id.btn_page_status_retry)!!.performClick())
        assertEquals(listOf(7), retried)

        PageStatusBinder.bindState(view, PageLoadState.CONTENT, null, actions)
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, error.visibility)
        assertEquals(PageStatusView.Status.CONTENT, view.status)
    }

    @Test
    fun emptyShowsItsTextAndLoadingWithContentKeepsTheContent() {
        val (view, content) = statusView()

        PageStatusBinder.bindState(view, PageLoadState.EMPTY, "还没有订阅", null)
        val empty = view.overlay(OverlayState.EMPTY)!!
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, content.visibility)
        assertEquals("还没有订阅", empty.findViewById<TextView>(R.id.tv_page_status_empty_msg)!!.text.toString())

        PageStatusBinder.bindState(view, PageLoadState.LOADING_WITH_CONTENT, null, null)
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.VISIBLE, view.overlay(OverlayState.LOADING)!!.visibility)
        assertEquals(View.GONE, empty.visibility)

        // A null state changes nothing.
        PageStatusBinder.bindState(view, null, null, null)
        assertEquals(PageStatusView.Status.LOADING_WITH_CONTENT, view.status)
    }

    @Test
    fun retryWithoutListenerDoesNothingAndTheLastListenerWins() {
        val (view, _) = statusView()
        view.showError()
        val retry = view.overlay(OverlayState.ERROR)!!.findViewById<View>(R.id.btn_page_status_retry)!!
        assertFalse(retry.performClick())

        val calls = mutableListOf<String>()
        view.setOnRetryClickListener { calls += "first" }
        view.setOnRetryClickListener { calls += "second" }
        retry.performClick()
        assertEquals(listOf("second"), calls)
    }
}
