/*
 * A CompoundButton base whose touches reach the normal handling only while it is enabled,
 * clickable and focusable at once. When inflated from XML it reads the focusable and clickable
 * flags from the android namespace, defaulting each to true, then calls applyStyle. Every drawable
 * given to setButtonDrawable is also recorded in buttonDrawable for subclasses to inspect.
 */
package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import unnamed.Logger;

public class QkCompoundButton extends CompoundButton {

    /**
     * Last drawable passed to setButtonDrawable.
     */
    public Drawable buttonDrawable;

    public QkCompoundButton(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is not passed to the superclass; it reaches only initAttributes and applyStyle.
     */
    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(17)
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With no attribute set, as from the one-argument constructor, focusable, clickable and
        // the style hook are all left untouched.
        if (attrs != null) {
            attrs.getAttributeCount();
            boolean focusable = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res/android",
                    "focusable",
                    true
            );
            boolean clickable = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res/android",
                    "clickable",
                    true
            );
            // In a subclass these calls run its overridden setters while this constructor is still
            // running, before the subclass's own field initializers.
            setFocusable(focusable);
            setClickable(clickable);
            applyStyle(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    public void applyStyleRes(int styleRes) {
        applyStyle(getContext(), null, 0, styleRes);
    }

    public final void applyStyle(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        // Neither the attributes nor the style resource are applied
        Logger.d("applyStyle", "empty");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean allowsInteraction = (
                this.isEnabled()
                        && this.isClickable()
                        && this.isFocusable()
        );
        // When interaction is blocked the event is reported as not consumed and CompoundButton
        // never sees it, so no toggle or click happens.
        if (allowsInteraction) {
            return super.onTouchEvent(event);
        }
        return allowsInteraction;
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        buttonDrawable = d;
        super.setButtonDrawable(d);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

}
