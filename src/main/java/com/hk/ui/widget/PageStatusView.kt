package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyberia.gartelin.R

/**
 * Wraps a page's content and shows the loading, empty or error overlay over it. The overlays come
 * from [inner] (layouts and texts can be set in XML); the error overlay's retry button calls the
 * listener set with [setOnRetryClickListener].
 */
class PageStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Status {
        LOADING,
        LOADING_WITH_CONTENT,
        CONTENT,
        EMPTY,
        ERROR,
    }

    val inner = PageStatusOverlays(this, attrs)

    /** Content until a state is set; a new view shows its XML children as they are. */
    var status: Status = Status.CONTENT
        private set

    private var retryListener: View.OnClickListener? = null

    /**
     * Shows or hides the content for [status] and hides every overlay; the caller then shows the
     * overlay of the state with [showOverlay].
     */
    fun setStatus(status: Status) {
        this.status = status
        val contentVisible = status == Status.CONTENT || status == Status.LOADING_WITH_CONTENT
        val overlays = inner.views.values
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child in overlays) {
                child.visibility = View.GONE
            } else {
                child.visibility = if (contentVisible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Shows the overlay of [state] on top, with [text] as its message when not null.
     */
    fun showOverlay(state: OverlayState, text: CharSequence?) {
        val overlay = inner.getStateView(state)
        if (text != null) {
            overlay.findViewById<TextView>(messageId(state))?.text = text
        }
        if (state == OverlayState.ERROR) {
            bindRetry(overlay)
        }
        overlay.visibility = View.VISIBLE
        overlay.bringToFront()
    }

    fun showLoading(text: CharSequence? = null) {
        setStatus(Status.LOADING)
        showOverlay(OverlayState.LOADING, text ?: inner.loadingText)
    }

    fun showEmpty(text: CharSequence? = null) {
        setStatus(Status.EMPTY)
        showOverlay(OverlayState.EMPTY, text ?: inner.emptyText)
    }

    fun showError(text: CharSequence? = null) {
        setStatus(Status.ERROR)
        showOverlay(OverlayState.ERROR, text ?: inner.errorText)
    }

    /** Hides the overlays and shows the content. */
    fun hide() = setStatus(Status.CONTENT)

    /** The retry button of the error overlay calls [listener]; null leaves the button inert. */
    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        retryListener = listener
        inner.views[OverlayState.ERROR]?.let { bindRetry(it) }
    }

    private fun bindRetry(errorView: View) {
        val retry = errorView.findViewById<View>(R.id.btn_page_status_retry)
            ?: errorView.findViewById(R.id.btn_retry)
            ?: return
        val listener = retryListener
        if (listener == null) {
            retry.setOnClickListener(null)
        } else {
            retry.setOnClickListener { listener.onClick(it) }
        }
    }

    private fun messageId(state: OverlayState): Int = when (state) {
        OverlayState.LOADING -> R.id.tv_page_status_loading_msg
        OverlayState.EMPTY -> R.id.tv_page_status_empty_msg
        OverlayState.ERROR -> R.id.tv_page_status_error_msg
    }
}
