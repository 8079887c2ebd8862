/*
 * Forwards a click on a welfare product to the view holder's onProductClick callback, but only
 * when the exposure-check flag is false. With the flag set, the click never reaches the callback.
 */
package com.hk.dordarex.vip.adapter;

import android.view.View;

import app.vip.VipProduct;

public final class VipButtonClickListener implements View.OnClickListener {
    public final boolean $checkForExposure;
    public final WelfareMallAdapter.WelfareProductViewHolder listener;
    /**
     * The product is captured at construction, so a recycled holder needs a new listener for its
     * new product.
     */
    public final VipProduct item;

    public VipButtonClickListener(boolean checkForExposure, WelfareMallAdapter.WelfareProductViewHolder welfareProductViewHolder, VipProduct vipProduct) {
        this.$checkForExposure = checkForExposure;
        this.listener = welfareProductViewHolder;
        this.item = vipProduct;
    }

    @Override
    public final void onClick(View view) {
        if (!this.$checkForExposure) {
            this.listener.getOnProductClick().invoke(this.item);
            return;
        }
        int viewType = WelfareMallAdapter.WelfareProductViewHolder.VIEW_TYPE;
    }
}
