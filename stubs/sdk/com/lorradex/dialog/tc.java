// Stand-in for the ByteDance/Pangle ad SDK: listener of its privacy dialog.
package com.lorradex.dialog;

import android.app.Dialog;

public final class tc {
    private tc() {
    }

    /** Answers of the privacy dialog. */
    public interface v_2 {
        void s(Dialog dialog);

        void tc(Dialog dialog);

        void v(Dialog dialog);
    }
}
