/*
 * One cell of the code input: it shows one digit, a cursor that blinks while the cell has focus,
 * and an indicator whose selected state follows focus. blinkHolder is built once, and each focus
 * change creates a new animator from it.
 */
package com.gartelin.pictorial.ninetwo.views.loginviews;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.pictorial.R;

public class MobileVerifyCodeItemView extends RelativeLayout {

    public TextView numberText;
    public View cursorView;
    public View indicatorView;

    public ObjectAnimator focusAnimator;
    public PropertyValuesHolder blinkHolder;

    public MobileVerifyCodeItemView(Context context) {
        this(context, null);
    }

    public MobileVerifyCodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyCodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_view_mobile_verify, this);
        numberText = findViewById(R.id.tv_number);
        cursorView = findViewById(R.id.view_cursor);
        indicatorView = findViewById(R.id.view_indicator);
        // Alpha keyframes over one cycle: fully visible to 40%, fading out between 40% and 45%,
        // then hidden to the end, so with the 1500 ms duration set in setFocus the cursor is
        // visible for 600 ms, fades over 75 ms and stays hidden for 825 ms.
        blinkHolder = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.4f, 1f),
                Keyframe.ofFloat(0.45f, 0f),
                Keyframe.ofFloat(1f, 0f));
    }

    public void setFocus(boolean focus) {
        if (focus) {
            cursorView.setVisibility(VISIBLE);
            // The previous animator is cancelled before it is replaced, so two endless animators
            // never drive the cursor's alpha at once.
            if (focusAnimator != null) {
                focusAnimator.cancel();
            }
            focusAnimator = ObjectAnimator.ofPropertyValuesHolder(cursorView, blinkHolder);
            focusAnimator.setDuration(1500);
            focusAnimator.setRepeatCount(ValueAnimator.INFINITE);
            focusAnimator.start();
        } else {
            cursorView.setVisibility(INVISIBLE);
            // Setting the field to null after cancelling lets the next focus start a new animator,
            // and repeated unfocus calls do nothing.
            if (focusAnimator != null) {
                focusAnimator.cancel();
                focusAnimator = null;
            }
        }
        indicatorView.setSelected(focus);
    }

    public void setText(String number) {
        numberText.setText(number);
    }
}
