// Stand-in for the ByteDance/Pangle ad SDK: tap/shake target view.
package com.lorradex.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Tap/shake target of a hint; a tap counts as a shake. */
public class ShakeClickView extends FrameLayout {
    public OnShakeViewListener listener;

    public ShakeClickView(Context context) {
        super(context);
    }

    public void setOnShakeViewListener(OnShakeViewListener listener) {
        this.listener = listener;
    }

    /** Reports a shake to the listener. */
    public void onShaken() {
        if (listener != null) listener.onShake(true);
    }
}
