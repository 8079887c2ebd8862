// Stand-in for the ByteDance/Pangle ad SDK: a dynamic ad view.
package com.lorradex.dynamic;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorradex.listener.DynamicClickListener;

/** A dynamic (template-rendered) ad view and its click handler. */
public class DynamicBaseWidget extends FrameLayout {
    public DynamicClickListener dynamicClickListener;

    public DynamicBaseWidget(Context context) {
        super(context);
    }

    public DynamicClickListener getDynamicClickListener() {
        return dynamicClickListener;
    }
}
