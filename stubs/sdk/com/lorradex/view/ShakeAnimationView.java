// Stand-in for the ByteDance/Pangle ad SDK: shake hint view.
package com.lorradex.view;

import android.content.Context;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorradex.model.ShakeInteraction;

/** "Shake the phone" hint: a wobbling icon layout and a text. */
public class ShakeAnimationView extends LinearLayout {
    public final View shakeLayout;
    public final ShakeInteraction interaction;
    public final boolean autoShake;
    public final int shakeStyle;
    public final TextView shakeText;
    public OnShakeViewListener listener;

    public ShakeAnimationView(Context context, View shakeLayout, ShakeInteraction interaction, boolean autoShake, int shakeStyle) {
        super(context);
        this.shakeLayout = shakeLayout;
        this.interaction = interaction;
        this.autoShake = autoShake;
        this.shakeStyle = shakeStyle;
        setOrientation(VERTICAL);
        if (shakeLayout != null) addView(shakeLayout);
        shakeText = new TextView(context);
        addView(shakeText);
    }

    public View getShakeLayout() {
        return shakeLayout;
    }

    public void setShakeText(String text) {
        shakeText.setText(text);
    }

    public void setOnShakeViewListener(OnShakeViewListener listener) {
        this.listener = listener;
    }

    /** Starts the wobble of the icon. */
    public void startAnim() {
        if (shakeLayout == null) return;
        RotateAnimation wobble = new RotateAnimation(-15f, 15f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        wobble.setDuration(300);
        wobble.setRepeatMode(RotateAnimation.REVERSE);
        wobble.setRepeatCount(RotateAnimation.INFINITE);
        shakeLayout.startAnimation(wobble);
    }
}
