// Stand-in for the ByteDance/Pangle ad SDK: screen unit helper.
package com.lorradex.util;

import android.content.Context;

/** Screen unit helpers. */
public final class UiUtils {
    private UiUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
