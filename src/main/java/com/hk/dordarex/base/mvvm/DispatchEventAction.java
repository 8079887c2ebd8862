/*
 * Callback that asks the captured navigation view model to emit a VIP subscribe sheet effect built
 * from the closable flag and message given at construction, then returns Unit.
 */
package com.hk.dordarex.base.mvvm;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DispatchEventAction implements Function0<Unit> {
    public final NavigationViewModel target;
    public final boolean closable;
    public final String message;

    public DispatchEventAction(NavigationViewModel target, boolean closable, String message) {
        this.target = target;
        this.closable = closable;
        this.message = message;
    }

    @Override
    public final Unit invoke() {
        FeatureUiEffect.ShowVipSubscribeSheet effect = new FeatureUiEffect.ShowVipSubscribeSheet(closable, message);
        target.sendEffect(effect);
        return Unit.INSTANCE;
    }
}
