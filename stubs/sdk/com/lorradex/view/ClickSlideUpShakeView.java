// Stand-in for the ByteDance/Pangle ad SDK: slide-up-or-shake hint view.
package com.lorradex.view;

import android.content.Context;
import android.widget.TextView;

import com.lorradex.model.ShakeInteraction;

/** "Slide up or shake" hint: the slide text plus a shake target with its own text. */
public class ClickSlideUpShakeView extends SlideUpView {
    public final ShakeInteraction interaction;
    public final boolean touchShakeContainer;
    public final int shakeStyle;
    public final TextView shakeText;
    public final ShakeClickView shakeView;

    public ClickSlideUpShakeView(Context context, ShakeInteraction interaction, boolean touchShakeContainer, int shakeStyle) {
        super(context);
        this.interaction = interaction;
        this.touchShakeContainer = touchShakeContainer;
        this.shakeStyle = shakeStyle;
        shakeView = new ShakeClickView(context);
        shakeText = new TextView(context);
        shakeView.addView(shakeText);
        addView(shakeView);
    }

    public void setShakeText(String text) {
        shakeText.setText(text);
    }

    public ShakeClickView getShakeView() {
        return shakeView;
    }
}
