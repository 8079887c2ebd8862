// Stand-in for the ByteDance/Pangle ad SDK: shake listener.
package com.lorradex.view;

/** Told when the phone was shaken enough (or the hint was tapped). */
public interface OnShakeViewListener {
    void onShake(boolean shaken);
}
