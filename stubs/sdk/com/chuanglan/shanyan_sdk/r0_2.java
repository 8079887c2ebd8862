// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) r0_2: a custom view added to the
// authorization page with ShanYanUIConfig.Builder.setRelativeCustomView, and the listener for its clicks.
package com.chuanglan.shanyan_sdk;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class r0_2 {
    public final View view;
    public final ShanYanCustomInterface listener;

    public r0_2(View view, ShanYanCustomInterface listener) {
        this.view = view;
        this.listener = listener;
    }
}
