/*
 * Manages the account screen. onCreate binds views by hand, checking each in turn and throwing
 * with the resource name of the first missing one, then calls setupViews. setupViews reads the
 * persisted account and whether a mobile number is bound, and that flag sets the info group's
 * visibility and every hint text. Rows open bind-phone or change-password screens. Cancel-account
 * asks for confirmation, then runs logout, shows a toast and finishes. These values are computed
 * once in onCreate and not re-read when the activity resumes.
 */
package com.hk.dordarex.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.hk.dordarex.login.logout
import com.hk.dordarex.login.requireLogin
import com.hk.melberio.AccountRepository
import com.hk.quademex.utils.showToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.hk.dordarex.base.BaseActivity
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import j0.ViewBinder
import u1.AccountManagementBinding

/**
 * Account Management Activity
 * View account info, bind phone, change password (for registered users)
 */
class AccountManagementActivity : BaseActivity() {

    private lateinit var binding: AccountManagementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_account_management, null, false)
        // Holds the id being looked up, so the exception below names the first view whose lookup
        // returned null.
        var missingId = R.id.btnBack
        val btnBack = ViewBinder.findChildViewById(R.id.btnBack, view) as ImageView?
        if (btnBack != null) {
            missingId = R.id.itemBindPhone
            val itemBindPhone = ViewBinder.findChildViewById(R.id.itemBindPhone, view) as LinearLayout?
            if (itemBindPhone != null) {
                missingId = R.id.itemCancelAccount
                val itemCancelAccount = ViewBinder.findChildViewById(R.id.itemCancelAccount, view) as LinearLayout?
                if (itemCancelAccount != null) {
                    missingId = R.id.itemPassword
                    val itemPassword = ViewBinder.findChildViewById(R.id.itemPassword, view) as LinearLayout?
                    if (itemPassword != null) {
                        missingId = R.id.layoutAccountInfoGroup
                        val layoutAccountInfoGroup =
                            ViewBinder.findChildViewById(R.id.layoutAccountInfoGroup, view) as LinearLayout?
                        if (layoutAccountInfoGroup != null) {
                            missingId = R.id.layoutHeader
                            // Checked for presence only; the header layout isn't kept in the
                            // binding.
                            if ((ViewBinder.findChildViewById(R.id.layoutHeader, view) as LinearLayout?) != null) {
                                missingId = R.id.tvAccountInfoTitle
                                val tvAccountInfoTitle =
                                    ViewBinder.findChildViewById(R.id.tvAccountInfoTitle, view) as TextView?
                                if (tvAccountInfoTitle != null) {
                                    missingId = R.id.tvAccountSecurityTitle
                                    // Presence check only; the result isn't stored.
                                    if ((ViewBinder.findChildViewById(R.id.tvAccountSecurityTitle, view) as TextView?) != null) {
                                        missingId = R.id.tvBindPhoneDesc
                                        val tvBindPhoneDesc =
                                            ViewBinder.findChildViewById(R.id.tvBindPhoneDesc, view) as TextView?
                                        if (tvBindPhoneDesc != null) {
                                            missingId = R.id.tvCancelAccountDesc
                                            val tvCancelAccountDesc =
                                                ViewBinder.findChildViewById(R.id.tvCancelAccountDesc, view) as TextView?
                                            if (tvCancelAccountDesc != null) {
                                                missingId = R.id.tvPasswordDesc
                                                val tvPasswordDesc =
                                                    ViewBinder.findChildViewById(R.id.tvPasswordDesc, view) as TextView?
                                                if (tvPasswordDesc != null) {
                                                    missingId = R.id.tvTitle
                                                    // Presence check only, like the security title
                                                    // above.
                                                    if ((ViewBinder.findChildViewById(R.id.tvTitle, view) as TextView?) != null) {
                                                        missingId = R.id.viewHeaderDivider
                                                        val viewHeaderDivider: View? =
                                                            ViewBinder.findChildViewById(R.id.viewHeaderDivider, view)
                                                        if (viewHeaderDivider != null) {
                                                            // The layout's root must be a ConstraintLayout, or
                                                            // this cast throws.
                                                            val root = view as ConstraintLayout
                                                            binding = AccountManagementBinding(
                                                                root, btnBack, itemBindPhone, itemCancelAccount,
                                                                itemPassword, layoutAccountInfoGroup, tvAccountInfoTitle,
                                                                tvBindPhoneDesc, tvCancelAccountDesc, tvPasswordDesc,
                                                                viewHeaderDivider
                                                            )
                                                            setContentView(root)
                                                            // Must run after binding is assigned, because
                                                            // setupViews reads the lateinit binding.
                                                            setupViews()
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun setupViews() {
        // Get current account info
        val accountInfo = AccountRepository.localCache.getPersistedAccount()
        // The screen treats an account as registered only when a mobile number is bound, and this
        // one flag drives the visibility and texts below.
        val isRegistered = AccountRepository.hasBoundMobile()

        // Show/hide account info section (only for registered users)
        binding.tvAccountInfoTitle.visibility = if (isRegistered) View.VISIBLE else View.GONE
        binding.layoutAccountInfoGroup.visibility = if (isRegistered) View.VISIBLE else View.GONE

        // Falls back to the bind-phone prompt when there is no persisted account, no mobile, or
        // the masked number is blank. For example, a null account shows cw_bind_phone_first.
        binding.tvBindPhoneDesc.text = accountInfo?.mobile?.getMaskedPhoneWithCountryCode()
            .takeUnless { it.isNullOrBlank() }
            ?: getString(R.string.cw_bind_phone_first)

        binding.tvPasswordDesc.text = if (isRegistered) {
            getString(R.string.cw_change_password_hint_bound)
        } else {
            getString(R.string.cw_password_hint_need_phone)
        }

        binding.tvCancelAccountDesc.text = if (isRegistered) {
            getString(R.string.cw_cancel_account_hint_registered)
        } else {
            getString(R.string.cw_cancel_account_hint_guest)
        }

        // back button click
        ClickDebounceUtils.hookSetOnClickListener(binding.btnBack) { finish() }

        // bind phone click
        ClickDebounceUtils.hookSetOnClickListener(binding.itemBindPhone) {
            // Opened whether or not a phone is bound; this row has no registration check.
            startActivity(Intent(this, BindPhoneActivity::class.java))
        }

        // password click
        ClickDebounceUtils.hookSetOnClickListener(binding.itemPassword) {
            // isRegistered was captured when setupViews ran, so a phone bound later on another
            // screen isn't seen here until the activity is recreated.
            if (isRegistered) {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            } else {
                // For an unregistered account, opening ChangePasswordActivity is passed as the
                // block to requireLogin(false) instead of starting directly.
                requireLogin(false) {
                    startActivity(Intent(this, ChangePasswordActivity::class.java))
                }
            }
        }

        // cancel account click
        ClickDebounceUtils.hookSetOnClickListener(binding.itemCancelAccount) {
            // The negative button has no listener, so it only dismisses the dialog. Only the
            // positive button starts logout.
            AlertDialog.Builder(this)
                .setTitle(R.string.cw_dialog_cancel_account_title)
                .setMessage(R.string.cw_dialog_cancel_account_message)
                .setNegativeButton(R.string.cw_btn_cancel, null)
                .setPositiveButton(R.string.cw_dialog_cancel_account_confirm) { _, _ ->
                    lifecycleScope.launch {
                        // collect() drains the logout flow. Any failure except
                        // CancellationException is swallowed, so the toast and finish still run
                        // after a failed logout. A cancellation is rethrown, so if lifecycleScope
                        // is cancelled, the toast and finish are skipped.
                        runCatching { logout().collect() }.onFailure { if (it is CancellationException) throw it }
                        // The toast is shown before finish, while this activity is still alive.
                        showToast(R.string.cw_logout_success)
                        // Closes this screen after logout, whether or not logout succeeded.
                        finish()
                    }
                }
                .show()
        }
    }
}
