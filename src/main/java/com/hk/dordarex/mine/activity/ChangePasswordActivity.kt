/*
 * Builds the change-password screen. onCreate inflates the layout and requires six child views
 * before building a ChangePasswordBinding. It fills the phone field from the locally persisted
 * account and attaches debounced ChangePasswordClickListener instances to the back, code and save
 * buttons. resetSendButton re-enables the code button with a label given by its caller. onDestroy
 * cancels the timer and dismisses the dialog that other code stores in these fields.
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
import com.hk.melberio.AccountRepository
import com.hk.dordarex.base.BaseActivity
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.dismissSafely
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import databinding.ChangePasswordBinding
import viewbinder.ViewBinder

/** 修改密码页面。 */
class ChangePasswordActivity : BaseActivity() {
    companion object { const val INITIAL_STATE = 0 }

    lateinit var binding: ChangePasswordBinding
    var countDownTimer: CountDownTimer? = null
    var isSending = false
    var isSaving = false
    var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用ViewBinding初始化布局
        val view = layoutInflater.inflate(R.layout.activity_change_password, null, false)
        // missingId always holds the id of the lookup in progress, so a null result names the
        // absent view. For example, a layout without etNewPwd stops at that check and throws with
        // the resource name of etNewPwd.
        var missingId = R.id.btnBack
        val btnBack = ViewBinder.findChildView(R.id.btnBack, view) as ImageView?
        if (btnBack != null) {
            missingId = R.id.btnCode
            val btnCode = ViewBinder.findChildView(R.id.btnCode, view) as TextView?
            if (btnCode != null) {
                missingId = R.id.btnSave
                val btnSave = ViewBinder.findChildView(R.id.btnSave, view) as AppCompatButton?
                if (btnSave != null) {
                    missingId = R.id.etCode
                    val etCode = ViewBinder.findChildView(R.id.etCode, view) as EditText?
                    if (etCode != null) {
                        missingId = R.id.etNewPwd
                        val etNewPwd = ViewBinder.findChildView(R.id.etNewPwd, view) as EditText?
                        if (etNewPwd != null) {
                            missingId = R.id.etPhone
                            val etPhone = ViewBinder.findChildView(R.id.etPhone, view) as EditText?
                            if (etPhone != null) {
                                missingId = R.id.layoutHeader
                                // layoutHeader is required for the screen to load but is not
                                // stored in the binding.
                                if ((ViewBinder.findChildView(R.id.layoutHeader, view) as LinearLayout?) != null) {
                                    val root = view as ConstraintLayout
                                    binding = ChangePasswordBinding(root, btnBack, btnCode, btnSave, etCode, etNewPwd, etPhone)
                                    setContentView(root)

                                    // 显示当前账号的脱敏手机号
                                    val info = AccountRepository.localCache.getPersistedAccount()
                                    // If there is no persisted account or it has no mobile number,
                                    // the safe-call chain yields null. The field is then set to an
                                    // empty string, clearing any text from the layout.
                                    val phone = info?.mobile?.getMaskedPhone()
                                    binding.etPhone.setText(phone ?: "")

                                    // The integer passed to each listener separates the actions: 2
                                    // for back, 0 for code and 1 for save. These are the same
                                    // codes BindPhoneActivity uses for its matching buttons.
                                    ClickDebounceUtils.hookSetOnClickListener(binding.btnBack, ChangePasswordClickListener(this, 2))
                                    ClickDebounceUtils.hookSetOnClickListener(binding.btnCode, ChangePasswordClickListener(this, 0))
                                    ClickDebounceUtils.hookSetOnClickListener(binding.btnSave, ChangePasswordClickListener(this, 1))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * This sets isEnabled back to true along with the label, so a button disabled elsewhere
     * becomes clickable again. It does not touch isSending or countDownTimer, so callers must
     * reset those themselves.
     */
    fun resetSendButton(text: String) {
        binding.btnCode.isEnabled = true
        binding.btnCode.text = text
    }

    override fun onDestroy() {
        // Here the timer is cancelled before the dialog is dismissed, the reverse of
        // BindPhoneActivity. Both fields are nulled before super.onDestroy either way.
        countDownTimer?.cancel()
        countDownTimer = null
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroy()
    }

}
