// Stand-in for the ByteDance/Pangle ad SDK: listener of its app-info dialog.
package com.lorradex.id;

import android.app.Dialog;

public final class s_2 {
    private s_2() {
    }

    /** Answers of the app-info dialog. */
    public interface v_2 {
        void c(Dialog dialog);

        void f(Dialog dialog);

        void lf(Dialog dialog);

        void s(Dialog dialog);

        void tc(Dialog dialog);

        void v(Dialog dialog);
    }
}
