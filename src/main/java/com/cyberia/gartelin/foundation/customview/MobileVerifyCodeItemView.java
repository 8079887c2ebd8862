/*
 * One digit cell of a verification code entry: a text label, a cursor view and an indicator view
 * inflated from item_view_mobile_verify. setFocus(true) shows the cursor with a repeating blink
 * animation and marks the indicator selected. setFocus(false) hides the cursor, stops the
 * animation and clears the selection.
 */
package com.cyberia.gartelin.foundation.customview;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * 描述：验证码item自定义view
 */

public class MobileVerifyCodeItemView extends RelativeLayout {
    private TextView numberText;
    private View cursorView;
    private View indicatorView;
    private ObjectAnimator blinkAnimator;
    private PropertyValuesHolder alphaValues;

    public MobileVerifyCodeItemView(Context context) {
        this(context, null);
    }

    public MobileVerifyCodeItemView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyCodeItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_view_mobile_verify, this);
        numberText = (TextView) findViewById(R.id.tv_number);
        cursorView = findViewById(R.id.view_cursor);
        indicatorView = findViewById(R.id.view_indicator);

        // Over each 1500 ms cycle the cursor stays opaque for 600 ms, fades out in 75 ms, and
        // stays hidden for the last 825 ms.
        alphaValues =
            PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.4f, 1f), Keyframe.ofFloat(0.45f, 0f),
                Keyframe.ofFloat(1f, 0f));
    }

    public void setText(String text) {
        numberText.setText(text);
    }

    public void setFocus(boolean focus) {
        if (focus) {
            cursorView.setVisibility(View.VISIBLE);
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
            }

            // Any running animator was cancelled above, so repeated focus calls never leave two
            // animators driving the same cursor. A repeat count of -1 loops until it is cancelled.
            blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(cursorView, alphaValues);
            blinkAnimator.setDuration(1500);
            blinkAnimator.setRepeatCount(-1);
            blinkAnimator.start();
        } else {
            cursorView.setVisibility(View.INVISIBLE);
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
        }
        indicatorView.setSelected(focus);
    }
}
