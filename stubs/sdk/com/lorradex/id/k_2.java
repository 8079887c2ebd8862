// Stand-in for the ByteDance/Pangle ad SDK: listener of its notice dialog.
package com.lorradex.id;

import android.app.Dialog;

public final class k_2 {
    private k_2() {
    }

    /** Dismissal of the notice dialog. */
    public interface v_2 {
        void v(Dialog dialog);
    }
}
