/*
 * A clickable span that opens the privacy policy URL from the current environment configuration in
 * WebViewActivity, and draws its text bold in a fixed colour without an underline.
 */
package com.hk.dordarex.login

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.rennedex.WebViewActivity

class PrivacyPolicySpan(
    @JvmField val sheet: ProfileLoginBottomSheet
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // requireContext throws if the sheet is detached when the span is tapped.
        WebViewActivity.WebViewLauncher.launch(
            sheet.requireContext(),
            EnvSelector.env.getUrl(EnvKey.H5_PRIVACY_POLICY_URL)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#6366f1")
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
