package com.hk.dordarex.router.actions;

import app.ui.BannerManager;

/**
 * Mode 0 opens the VIP subscribe page, and every other mode dismisses the banner.
 */
public final class ActionRunnable implements Runnable {
    public final int mode;

    public ActionRunnable(int i) {
        this.mode = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                OpenProfileVipSubscribeAction.openVipSubscribe();
                return;
            default:
                BannerManager.dismissBanner();
                return;
        }
    }
}
