// Stand-in for the ByteDance/Pangle ad SDK: dialog window helper.
package com.lorradex.layout;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Window set-up of the SDK's dialogs. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Clears the window background so the dialog's own layout shows. */
    public static void prepare(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
