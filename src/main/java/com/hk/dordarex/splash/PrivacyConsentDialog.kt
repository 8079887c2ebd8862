/*
 * Shows a modal consent dialog whose description links two phrases to clickable spans, and reports
 * the user's choice through the listener. Accept calls listener(true) and reject calls
 * listener(false), each followed by dismiss. Back presses and outside touches cannot close it, so
 * only one of the two buttons ends it. The width is applied in show(), after super.show().
 */
package com.hk.dordarex.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.WindowManager
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import app.databinding.DialogPrivacyBinding

class PrivacyConsentDialog(
    context: Context,
    @JvmField val listener: (agreed: Boolean) -> Unit,
) : Dialog(context) {

    init {
        val binding = DialogPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // Both calls are needed so that neither back nor a tap outside the window closes the
        // dialog without a listener call.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setDimAmount(0.35f)
        }

        // 设置 spannable 文本
        val fullText = this.context.getString(R.string.cw_privacy_consent_full)
        val userAgreement = this.context.getString(R.string.cw_user_agreement_book)
        val privacyPolicy = this.context.getString(R.string.cw_privacy_policy_book)

        val spannable = SpannableStringBuilder(fullText).apply {
            // indexOf returns -1 when the phrase is absent, and the checks below then skip that
            // span instead of passing a negative start. Only the first occurrence of each phrase
            // is linked.
            val uaStart = fullText.indexOf(userAgreement)
            val uaEnd = uaStart + userAgreement.length
            val ppStart = fullText.indexOf(privacyPolicy)
            val ppEnd = ppStart + privacyPolicy.length
            if (uaStart >= 0) {
                setSpan(
                    UserAgreementSpan(this@PrivacyConsentDialog),
                    uaStart,
                    uaEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (ppStart >= 0) {
                setSpan(
                    PrivacyPolicySpan(this@PrivacyConsentDialog),
                    ppStart,
                    ppEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding.descText.apply {
            text = spannable
            // LinkMovementMethod routes taps on the ClickableSpans to their onClick. Without it,
            // the linked phrases would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops a tapped link from showing a colored selection
            // background.
            highlightColor = Color.TRANSPARENT
        }

        ClickDebounceUtils.hookSetOnClickListener(
            binding.acceptButton,
            ApmClickTrail.wrap {
                // The listener runs before dismiss, so the dialog is still showing when the
                // listener sees the choice.
                listener(true)
                dismiss()
            })

        ClickDebounceUtils.hookSetOnClickListener(
            binding.rejectButton,
            ApmClickTrail.wrap {
                listener(false)
                dismiss()
            })
    }

    override fun show() {
        super.show()
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Converts 48dp to pixels. For example, at density 3 this is 144 px, so a 1080 px wide
        // screen gives a dialog 936 px wide.
        val margin = (48 * context.resources.displayMetrics.density).toInt()
        val targetWidth = screenWidth - margin
        window?.setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
