package com.hk.dordarex.splash

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.rennedex.WebViewActivity

internal class UserAgreementSpan(
    private val dialog: PrivacyConsentDialog
) : ClickableSpan() {
    /**
     * Opens the current environment's user agreement URL in the in-app web view, using the
     * dialog's context.
     */
    override fun onClick(widget: View) {
        val url = EnvSelector.env[EnvKey.H5_USER_AGREEMENT_URL]
        WebViewActivity.WebViewLauncher.launch(dialog.context, url)
    }

    /**
     * Drawn in #6366f1 with no underline so the link reads as colored text.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#6366f1")
        ds.isUnderlineText = false
    }
}
