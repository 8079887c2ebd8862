/*
 * Extends the AppCompat edit text with a clear icon at its right edge. The icon shows while there
 * is text, and after a focus change only while the field is focused; tapping the icon area empties
 * the text. initClearIcon registers the view as its own focus and text listener, so calling
 * setOnFocusChangeListener from outside replaces the focus half of this behaviour. A static helper
 * builds a horizontal shake animation.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.gartelin.pictorial.R;
import androidx.annotation.NonNull;


/**
 * 带清楚字符按钮的EditText
 *
 */

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 清除字符的按钮
     */
    public Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the theme's normal edit-text look when the view is inflated
        // from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * 获取TextDirectionHeuristic
     * @return TextDirectionHeuristic
     */
    @NonNull
    @Override public TextDirectionHeuristic getTextDirectionHeuristic() {
        // Text direction always follows the locale rather than the text content.
        return TextDirectionHeuristics.LOCALE;
    }

    /**
     * 初始化清除输入内容图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void initClearIcon() {
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set in XML is reused.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            //如果没有设置图片，获取项目里的图片
            clearDrawable = getResources().getDrawable(R.drawable.icon_edit_close);
        }

        // setCompoundDrawables uses the drawable's existing bounds, so they must be set before the
        // icon can show.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 是否显示清除图标
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including a programmatic setText, whether or not the field has
        // focus.
        setClearIconVisible(s.length() > 0);
    }


    /**
     * 设置晃动动画
     */
    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return 晃动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // CycleInterpolator maps time to a sine wave, so the offset swings between -10 and +10
        // pixels; with counts 5 and 1000 ms that makes five swings in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Tests the drawable currently shown, so a tap clears the text only while the icon is
        // visible.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only the x position is checked: a width of 300, right padding of 20 and a 40 px
                // icon give a hit band from 240 to 280.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }

        // super always receives the event, so cursor placement and focus still work after a clear.
        return super.onTouchEvent(event);
    }

}
