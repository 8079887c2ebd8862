// Stand-in for the ByteDance/Pangle ad SDK: its runtime-permission callback.
package com.lorradex.att;

public final class tc {
    private tc() {
    }

    /** Answers of a runtime permission request. */
    public interface v_2 {
        /** Granted. */
        void v();

        /** Denied. */
        void v(int requestCode, String permission, boolean shouldShowRationale);

        /** Cancelled. */
        void tc();
    }
}
