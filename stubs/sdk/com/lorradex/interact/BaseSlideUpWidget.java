// Stand-in for the ByteDance/Pangle ad SDK: base of slide-up interaction widgets.
package com.lorradex.interact;

import android.content.Context;
import android.view.ViewGroup;

import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.model.InteractConfig;
import com.lorradex.view.SlideUpView;

/** Base of the slide-up interaction widgets: it holds the hint view it places over the ad. */
public abstract class BaseSlideUpWidget<T extends SlideUpView> implements InteractWidget {
    public Context context;
    public DynamicBaseWidget dynamicWidget;
    public InteractConfig adData;
    public T slideUpView;

    public BaseSlideUpWidget(Context context, DynamicBaseWidget dynamicWidget, InteractConfig adData) {
        this.context = context;
        this.dynamicWidget = dynamicWidget;
        this.adData = adData;
    }

    public abstract void onShow();

    @Override
    public ViewGroup getView() {
        return slideUpView;
    }

    @Override
    public void pause() {
        if (slideUpView != null) slideUpView.clearAnimation();
    }

    @Override
    public void resume() {
        onShow();
    }
}
