package com.hk.dordarex.base;

import network.api.RetrofitHolder;
import util.function.VoidCallback;

/**
 * Each invoke calls createService for DordaRexStsApi on RetrofitHolder's instance.
 */
public final class ServiceLocatorProvider implements VoidCallback {
    @Override
    public final Object invoke() {
        return RetrofitHolder.getRetrofit().create(DordaRexStsApi.class);
    }
}
