// Stand-in for the ByteDance/Pangle ad SDK: shake hint layouts.
package com.lorradex.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds the "shake the phone" hint layouts in code. */
public final class ShakeLayoutFactory {
    private ShakeLayoutFactory() {
    }

    /** Hint that also reacts to a tap. */
    public static View createShakeClickLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setClickable(true);
        layout.addView(new TextView(context));
        return layout;
    }

    /** Hint that reacts to shaking only. */
    public static View createShakeLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new TextView(context));
        return layout;
    }
}
