/*
 * When the member gift dialog closes, passes its dismissed flag to giftAction. Among these
 * listeners, only the kind 0 button sets that flag to true.
 */
package com.hk.dordarex.vip;

import android.content.DialogInterface;

public final class VipDialogDismissListener implements DialogInterface.OnDismissListener {
    public final MemberGiftDialog dialog;

    public VipDialogDismissListener(MemberGiftDialog memberGiftDialog) {
        this.dialog = memberGiftDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MemberGiftDialog memberGiftDialog = this.dialog;
        memberGiftDialog.giftAction.invoke(memberGiftDialog.dismissed);
    }
}
