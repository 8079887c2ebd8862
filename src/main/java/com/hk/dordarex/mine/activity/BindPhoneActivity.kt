/*
 * Builds the phone-binding screen. onCreate inflates the layout and checks that every required
 * view is present, then wraps the views in a BindPhoneBinding. It then hooks the back, code and
 * bind buttons to debounced BindPhoneClickListener instances, told apart by an integer. The timer,
 * the dialog and the two boolean fields are not set in this class; onDestroy only releases
 * whatever the timer and dialog fields hold.
 */
package com.hk.dordarex.mine.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.hk.dordarex.base.BaseActivity
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.dismissSafely
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import databinding.BindPhoneBinding
import viewbinder.ViewBinder

/** 绑定手机号页面。 */
class BindPhoneActivity : BaseActivity() {
    companion object { const val INITIAL_STATE = 0 }

    lateinit var binding: BindPhoneBinding
    var countDownTimer: CountDownTimer? = null
    var isSending = false
    var isBinding = false
    var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用ViewBinding初始化布局
        val view = layoutInflater.inflate(R.layout.activity_bind_phone, null, false)
        // missingId is moved forward before each lookup, so when a lookup returns null it names
        // that view. For example, if etCode is absent the lookups stop there and the exception
        // reports the resource name of etCode.
        var missingId = R.id.btnBack
        val btnBack = ViewBinder.findChildView(R.id.btnBack, view) as ImageView?
        if (btnBack != null) {
            missingId = R.id.btnBind
            val btnBind = ViewBinder.findChildView(R.id.btnBind, view) as AppCompatButton?
            if (btnBind != null) {
                missingId = R.id.btnCode
                val btnCode = ViewBinder.findChildView(R.id.btnCode, view) as TextView?
                if (btnCode != null) {
                    missingId = R.id.etCode
                    val etCode = ViewBinder.findChildView(R.id.etCode, view) as EditText?
                    if (etCode != null) {
                        missingId = R.id.etPhone
                        val etPhone = ViewBinder.findChildView(R.id.etPhone, view) as EditText?
                        if (etPhone != null) {
                            missingId = R.id.layoutHeader
                            // layoutHeader must exist for the screen to load, but it is not kept
                            // in the binding.
                            if ((ViewBinder.findChildView(R.id.layoutHeader, view) as LinearLayout?) != null) {
                                val root = view as ConstraintLayout
                                binding = BindPhoneBinding(root, btnBack, btnBind, btnCode, etCode, etPhone)
                                setContentView(root)
                                // Each listener gets its own integer code: 2 for back, 0 for the
                                // code button and 1 for bind.
                                ClickDebounceUtils.hookSetOnClickListener(binding.btnBack, BindPhoneClickListener(this, 2))
                                ClickDebounceUtils.hookSetOnClickListener(binding.btnCode, BindPhoneClickListener(this, 0))
                                ClickDebounceUtils.hookSetOnClickListener(binding.btnBind, BindPhoneClickListener(this, 1))
                                // Returning here skips the exception below, which is reached only
                                // when one of the lookups fails.
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        // The dialog is dismissed and the timer cancelled before super.onDestroy. Both fields are
        // nulled so the activity no longer refers to them once it is gone.
        loadingDialog?.dismissSafely()
        loadingDialog = null
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

}
