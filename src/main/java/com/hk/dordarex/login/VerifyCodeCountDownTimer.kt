/*
 * A sixty-second timer ticking once per second that writes the remaining seconds into the sheet's
 * code button, then re-enables the button with its original label.
 */
package com.hk.dordarex.login

import android.os.CountDownTimer
import com.cyberia.gartelin.R

class VerifyCodeCountDownTimer(
        @JvmField val sheet: ProfileLoginBottomSheet
    ) : CountDownTimer(60_000L, 1_000L) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the value, so 59999 ms shows as 59.
            val seconds = (millisUntilFinished / 1000).toInt()
            sheet.binding?.btnCode?.text = sheet.getString(R.string.cw_verify_code_resend_seconds, seconds)
        }

        override fun onFinish() {
            sheet.binding?.btnCode?.isEnabled = true
            sheet.binding?.btnCode?.text = sheet.getString(R.string.cw_get_verify_code)
        }
    }
