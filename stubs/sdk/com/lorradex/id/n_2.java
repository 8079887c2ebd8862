// Stand-in for the ByteDance/Pangle ad SDK: listener of its two-button dialog.
package com.lorradex.id;

import android.app.Dialog;

public final class n_2 {
    private n_2() {
    }

    /** Answers of the two-button dialog. */
    public interface v_2 {
        void tc(Dialog dialog);

        void v(Dialog dialog);
    }
}
