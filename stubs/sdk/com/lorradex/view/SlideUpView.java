// Stand-in for the ByteDance/Pangle ad SDK: slide-up hint view.
package com.lorradex.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** "Slide up" hint: a text the user slides upward. */
public class SlideUpView extends FrameLayout {
    public final TextView slideText;

    public SlideUpView(Context context) {
        super(context);
        slideText = new TextView(context);
        addView(slideText);
    }

    public void setSlideText(String text) {
        slideText.setText(text);
    }
}
