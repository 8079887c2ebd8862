// Stand-in for the ByteDance/Pangle ad SDK: screen unit helper.
package com.lorradex.ub;

import android.content.Context;

/** Screen unit helpers. */
public final class up {
    private up() {
    }

    /** dp to px, rounded. */
    public static int s(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
