// Stand-in for the ByteDance/Pangle ad SDK's live-plugin state check: whether the live plugin has
// been set up already.
package com.lorradex.xn;

public final class c_2 {
    private c_2() {
    }

    public static boolean v() {
        return com.lorradex.tul.s_2.v().isInitialized();
    }
}
