// Stand-in for the ByteDance/Pangle ad SDK: listener of its permission dialog.
package com.lorradex.id;

import android.app.Dialog;

public final class c_2 {
    private c_2() {
    }

    /** Answers of the permission dialog. */
    public interface v_2 {
        void s(Dialog dialog);

        void tc(Dialog dialog);

        void v(Dialog dialog);
    }
}
