// Stand-in for the ByteDance/Pangle ad SDK: slide-right hint view.
package com.lorradex.view;

import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/** "Slide right" hint: a text with a moving arrow. */
public class SlideRightView extends FrameLayout {
    public final TextView guideText;

    public SlideRightView(Context context) {
        super(context);
        guideText = new TextView(context);
        addView(guideText);
    }

    public void setGuideText(String text) {
        guideText.setText(text);
    }

    public void startAnim() {
        TranslateAnimation slide = new TranslateAnimation(0f, getWidth() / 3f, 0f, 0f);
        slide.setDuration(600);
        slide.setRepeatCount(TranslateAnimation.INFINITE);
        guideText.startAnimation(slide);
    }

    public void stopAnim() {
        guideText.clearAnimation();
    }
}
