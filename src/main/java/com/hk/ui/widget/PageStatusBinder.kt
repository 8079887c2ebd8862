/*
 * Maps a page load state onto a PageStatusView by setting its status and, for loading, empty and
 * error states, showing the matching overlay. The overlay text is errMessage when it is non-null;
 * otherwise it is the text configured on the view's PageStatusOverlays. For the error state, the
 * configured retry text is also pushed into the error overlay's button. A null or unlisted state
 * changes nothing, but the retry listener is still attached.
 */
package com.hk.ui.widget

import callback.DetailActions
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R

object PageStatusBinder {
    @JvmStatic
    fun bindState(
        view: PageStatusView,
        state: PageLoadState?,
        errMessage: String?,
        actions: DetailActions?,
    ) {
        val overlays = view.inner
        when (state) {
            PageLoadState.LOADING -> {
                view.setStatus(PageStatusView.Status.LOADING)
                view.showOverlay(OverlayState.LOADING, errMessage ?: overlays.loadingText)
            }
            PageLoadState.EMPTY -> {
                view.setStatus(PageStatusView.Status.EMPTY)
                view.showOverlay(OverlayState.EMPTY, errMessage ?: overlays.emptyText)
            }
            PageLoadState.ERROR -> {
                view.setStatus(PageStatusView.Status.ERROR)
                view.showOverlay(OverlayState.ERROR, errMessage ?: overlays.errorText)
                // The retry text goes to btn_page_status_retry when the error layout has it; it
                // goes to btn_retry only when that first id is absent.
                if (!overlays.retryText.isNullOrEmpty()) {
                    overlays.getStateView(OverlayState.ERROR)
                        .findViewById<android.widget.TextView>(R.id.btn_page_status_retry)
                        ?.let { it.text = overlays.retryText }
                        ?: overlays.getStateView(OverlayState.ERROR)
                            .findViewById<android.widget.TextView>(R.id.btn_retry)
                            ?.let { it.text = overlays.retryText }
                }
            }
            // CONTENT shows no overlay and only switches the status.
            PageLoadState.CONTENT -> {
                view.setStatus(PageStatusView.Status.CONTENT)
            }
            PageLoadState.LOADING_WITH_CONTENT -> {
                view.setStatus(PageStatusView.Status.LOADING_WITH_CONTENT)
                view.showOverlay(OverlayState.LOADING, errMessage ?: overlays.loadingText)
            }
            else -> Unit
        }
        // When actions is non-null, the listener is set on every call, whatever the state.
        actions?.let { retry -> view.setOnRetryClickListener { retry.run() } }
    }
}
