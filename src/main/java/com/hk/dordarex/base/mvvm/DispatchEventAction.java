package com.hk.dordarex.base.mvvm;

import kotlin.Unit;

import callback.VoidCallback;

/**
 * Callback that asks the target view model to show the VIP subscribe sheet, passing on the
 * closable flag and message as given.
 */
public final class DispatchEventAction implements VoidCallback {
    public final NavigationViewModel target;
    public final boolean closable;
    public final String message;

    public DispatchEventAction(NavigationViewModel target, boolean closable, String message) {
        this.target = target;
        this.closable = closable;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        FeatureUiEffect.ShowVipSubscribeSheet effect = new FeatureUiEffect.ShowVipSubscribeSheet(closable, message);
        target.sendEffect(effect);
        return Unit.INSTANCE;
    }
}
