// Stand-in for the ByteDance/Pangle ad SDK: TTSevenScreenWebPageActivity (its slide-up landing page).
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The SDK's slide-up landing page: a web page under a panel that the user drags between its
 * collapsed offset {@link #I} and fully open (0); {@link #J} is the furthest it can be dragged.
 */
public class TTSevenScreenWebPageActivity extends Activity {
    /** Largest drag distance in px. */
    public static int o0 = 600;

    public Context c = this;
    /** Views whose touches the panel leaves alone. */
    public View u;
    public View ck_2;
    public View j;
    public final Rect S = new Rect();
    public final Rect T = new Rect();
    public final Rect U = new Rect();
    public boolean l0;
    public boolean m0;
    public boolean n0;
    /** Panel fully open. */
    public boolean G;
    /** Animating. */
    public boolean H;
    /** Panel ready for drags. */
    public boolean F;
    /** Web page scrolled to the top. */
    public boolean V = true;
    public float N;
    public float O;
    public long X;
    public float Y;
    public float Z;
    /** Collapsed offset, drag limit and the distance that counts as a swipe. */
    public int I = 300;
    public float J = o0;
    public int K = 60;
    /** The dim overlay and the slide hint. */
    public View L;
    public SlideHint W;
    public GestureDetector Q;
    /** The panel that moves. */
    public View panel;

    /** Moves the panel to {@code offset} px from the top. */
    public void E(int offset) {
        if (panel != null) panel.setTranslationY(offset);
        O = offset;
    }

    /** Current panel offset. */
    public int C() {
        return panel == null ? (int) O : (int) panel.getTranslationY();
    }

    /** Opens the panel fully. */
    public void A() {
        animateTo(0);
        G = true;
    }

    /** Returns the panel to its collapsed offset. */
    public void B() {
        animateTo(I);
        G = false;
    }

    /** Closes the page. */
    public void D() {
        finish();
    }

    private void animateTo(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(C(), target);
        animator.addUpdateListener(a -> E((int) a.getAnimatedValue()));
        animator.start();
    }

    /** The "slide up" hint over the page. */
    public static class SlideHint extends FrameLayout {
        public SlideHint(Context context) {
            super(context);
        }

        /** Plays the hint once: a short nudge upwards and back. */
        public void v() {
            animate().translationY(-getHeight() / 4f).setDuration(200)
                    .withEndAction(() -> animate().translationY(0f).setDuration(200).start())
                    .start();
        }
    }
}
