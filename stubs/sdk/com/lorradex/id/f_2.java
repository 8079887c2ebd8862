// Stand-in for the ByteDance/Pangle ad SDK: listener of its dismissible dialog.
package com.lorradex.id;

import android.app.Dialog;

public final class f_2 {
    private f_2() {
    }

    /** Dismissal of the dialog. */
    public interface v_2 {
        void v(Dialog dialog);
    }
}
