/*
 * Click listener whose behavior is chosen by kind. Kinds 1 and above close the current banner
 * through the shared BannerManager. The view-holder constructor fixes kind to 0 and keeps neither
 * of its arguments.
 */
package com.hk.dordarex.vip.adapter;

import android.view.View;

import app.ui.BannerManager;
import com.hk.dordarex.pay.VipSku;

public final class VipAdapterClickListener implements View.OnClickListener {
    public final int kind;

    public VipAdapterClickListener(int kind) {
        this.kind = kind;
    }

    public VipAdapterClickListener(VipPayAdapter.PayViewHolder skuViewHolder, VipSku vipSku) {
        this.kind = 0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                throw null;
            case 1:
                BannerManager.INSTANCE.dismissBanner();
                return;
            default:
                BannerManager.INSTANCE.dismissBanner();
                return;
        }
    }
}
