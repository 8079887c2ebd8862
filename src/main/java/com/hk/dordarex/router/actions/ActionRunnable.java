/*
 * Runnable that performs one of two fixed app actions chosen by mode. Mode 0 opens the VIP
 * subscribe page through AppRouter, passing no context to navigation. Any other value dismisses
 * the banner shown by BannerManager.
 */
package com.hk.dordarex.router.actions;

import app.ui.BannerManager;

import com.hk.fendarel.AppRouter;

public final class ActionRunnable implements Runnable {
    public final int mode;

    public ActionRunnable(int mode) {
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // The VIP subscribe page is the /profile_vip_subscribe route (OpenProfileVipSubscribeAction).
                AppRouter.INSTANCE.build("/profile_vip_subscribe").navigation(null);
                return;
            default:
                BannerManager.INSTANCE.dismissBanner();
                return;
        }
    }
}
