/*
 * Click listener that dismisses the given dialog. The mode value is stored, but every branch of
 * onClick performs the same dismiss, so any mode behaves the same.
 */
package com.hk.dordarex.preview;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
