// Stand-in for the ByteDance/Pangle ad SDK: listener of its download-confirm dialog.
package com.lorradex.dialog;

import android.app.Dialog;

public final class zg {
    private zg() {
    }

    /** Answers of the download-confirm dialog. */
    public interface v_2 {
        void f(Dialog dialog);

        void s(Dialog dialog);

        void tc(Dialog dialog);

        void v(Dialog dialog);

        void v();
    }
}
