/*
 * Shows a centered member gift dialog in one of two variants, chosen by popup.isFirstLoginGift.
 * The constructor inflates the layout, makes the window transparent and dimmed, then applies the
 * variant's eyebrow color, bullet background, bullet icon and strings; the primary button shows
 * the same profile label in both variants. Both buttons and the dismiss event go to VipDialog
 * listeners that receive this dialog, so they can reach giftAction and the dismissed flag through
 * it. show() then sets the window to wrap its content.
 */
package com.hk.dordarex.vip

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import app.databinding.DialogMemberGiftBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.vip.model.MemberGiftPopup
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R

/** 会员礼品对话框 */
class MemberGiftDialog(
    context: Context, popup: MemberGiftPopup, @JvmField val giftAction: GiftRouteAction
) : Dialog(context) {

    /**
     * Starts false and is never written in this class; the listeners that get this dialog can read
     * and set it.
     */
    @JvmField
    var dismissed = false

    init {
        val binding = DialogMemberGiftBinding.inflate(layoutInflater)
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCancelable(true)
        // The back key can cancel the dialog, but a tap outside it does nothing.
        setCanceledOnTouchOutside(false)

        window?.let { w ->
            w.setBackgroundDrawableResource(android.R.color.transparent)
            // 0 would leave the content behind undimmed and 1 would black it out; 0.35 darkens it
            // lightly.
            w.setDimAmount(0.35f)
            w.setGravity(Gravity.CENTER)
        }

        // Read once here; this one flag picks both the styling and the text below.
        var firstLogin = popup.isFirstLoginGift
        //设置不同样式
        val eyebrowColor = if (firstLogin) {
            this.context.getColor(R.color.member_gift_first_login_eyebrow)
        } else {
            this.context.getColor(R.color.member_gift_legacy_eyebrow)
        }
        val bulletsBg = this.context.getDrawable(
            if (firstLogin) R.drawable.bg_member_gift_bullets_first_login else R.drawable.bg_member_gift_bullets_legacy
        )
        val bullet = this.context.getDrawable(
            if (firstLogin) R.drawable.ic_member_gift_bullet_first_login else R.drawable.ic_member_gift_bullet_legacy
        )

        binding.tvEyebrow.setTextColor(eyebrowColor)
        binding.layoutBullets.background = bulletsBg
        // The same drawable is placed at the left of all three bullets at its own intrinsic size.
        binding.tvBullet1.setCompoundDrawablesWithIntrinsicBounds(bullet, null, null, null)
        binding.tvBullet2.setCompoundDrawablesWithIntrinsicBounds(bullet, null, null, null)
        binding.tvBullet3.setCompoundDrawablesWithIntrinsicBounds(bullet, null, null, null)

        //不同文案
        if (firstLogin) {
            binding.tvEyebrow.setText(R.string.welfare_first_login_gift_eyebrow)
            binding.tvTitle.setText(R.string.welfare_first_login_gift_title)
            binding.tvLead.setText(R.string.welfare_first_login_gift_lead)
            binding.tvBullet1.setText(R.string.welfare_first_login_gift_bullet1)
            binding.tvBullet2.setText(R.string.welfare_first_login_gift_bullet2)
            binding.tvBullet3.setText(R.string.welfare_first_login_gift_bullet3)
            binding.btnSecondary.setText(R.string.welfare_first_login_gift_cta_ok)
        } else {
            binding.tvEyebrow.setText(R.string.welfare_legacy_gift_eyebrow)
            binding.tvTitle.setText(R.string.welfare_legacy_gift_title)
            binding.tvLead.setText(R.string.welfare_legacy_gift_lead)
            binding.tvBullet1.setText(R.string.welfare_legacy_gift_bullet1)
            binding.tvBullet2.setText(R.string.welfare_legacy_gift_bullet2)
            binding.tvBullet3.setText(R.string.welfare_legacy_gift_bullet3)
            binding.btnSecondary.setText(R.string.welfare_legacy_gift_cta_ok)
        }
        binding.btnPrimary.setText(R.string.welfare_member_gift_cta_profile)

        // The number tells the shared listener class which button was pressed: 0 for primary, 1
        // for secondary.
        ClickDebounceUtils.hookSetOnClickListener(
            binding.btnPrimary, ApmClickTrail.wrap(VipDialogClickListener(this, 0))
        )

        ClickDebounceUtils.hookSetOnClickListener(
            binding.btnSecondary, ApmClickTrail.wrap(VipDialogClickListener(this, 1))
        )

        //对话框消失
        this.setOnDismissListener(VipDialogDismissListener(this))
    }

    /**
     * 显示后将窗口大小设为自适应内容
     */
    override fun show() {
        super.show()
        // Wrap content on both axes lets the layout's own size, not the dialog theme, decide how
        // big the window is.
        window?.let { w ->
            w.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    companion object {
        const val ZERO_GRAVITY = 0
    }
}
