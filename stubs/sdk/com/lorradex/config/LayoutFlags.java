// Stand-in for the ByteDance/Pangle ad SDK: layout switches.
package com.lorradex.config;

/** Layout switches of the interaction widgets. */
public final class LayoutFlags {
    /** Whether widgets sit on the bottom edge (no default bottom margin). */
    public static volatile boolean noBottomMargin;

    private LayoutFlags() {
    }

    public static boolean noBottomMargin() {
        return noBottomMargin;
    }
}
