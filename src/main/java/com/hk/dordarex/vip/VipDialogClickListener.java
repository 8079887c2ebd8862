/*
 * Handles clicks on the member gift dialog's buttons. Kind 0 marks the dialog as dismissed before
 * closing it, while every other kind closes it without setting that mark.
 */
package com.hk.dordarex.vip;

import android.view.View;

public final class VipDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final MemberGiftDialog dialog;

    public VipDialogClickListener(MemberGiftDialog memberGiftDialog, int kind) {
        this.kind = kind;
        this.dialog = memberGiftDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MemberGiftDialog memberGiftDialog = this.dialog;
        switch (kind) {
            case 0:
                // The flag must be set before dismiss() so that the dismiss listener, which reads
                // it, reports true.
                memberGiftDialog.dismissed = true;
                memberGiftDialog.dismiss();
                return;
            default:
                int gravity = MemberGiftDialog.ZERO_GRAVITY;
                memberGiftDialog.dismiss();
                return;
        }
    }
}
