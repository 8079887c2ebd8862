/*
 * Passes the product bound at construction to the price view holder's onProductClick callback on
 * every click. A holder rebound to another product therefore needs a new listener.
 */
package com.hk.dordarex.vip.adapter;

import android.view.View;

import app.vip.VipProduct;

public final class VipItemClickListener implements View.OnClickListener {
    public final WelfareMallAdapter.VipPriceViewHolder listener;
    public final VipProduct item;

    public VipItemClickListener(WelfareMallAdapter.VipPriceViewHolder vipPriceViewHolder, VipProduct vipProduct) {
        this.listener = vipPriceViewHolder;
        this.item = vipProduct;
    }

    @Override
    public final void onClick(View view) {
        VipProduct vipProduct = this.item;
        this.listener.getOnProductClick().invoke(vipProduct);
    }
}
