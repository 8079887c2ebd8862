/*
 * A TextView that switches between a "big" look and a "small" one by changing text colour, fake
 * bold and a bottom drawable. Sizes and colours come from R.styleable.TopBarTextView attributes,
 * with sp-based defaults converted to pixels, and the constructor applies the initial state
 * without animation. On the animated path, the Scroller's x position stands for the text size in
 * pixels. startScroll runs from one size to the other, and computeScroll applies the current x as
 * the text size on each frame until the scroll ends.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import unnamed.Logger;
import unnamed.DensityUtil;
import unnamed.DensityUtils;

/**
 * Des：注意：所有尺寸变量都是px，需要dp时再做转换
 */
@SuppressLint("AppCompatCustomView")
public class TopBarTextView extends TextView {

    /**
     * Guards setBigWithAnim against applying the big state twice. setSmallWithAnim has no such
     * check and always re-applies the small state.
     */
    private boolean isBig;

    /**
     * Replaced in the constructor by pixel values before any use.
     */
    private int bigTextSize = 21;
    private int smallTextSize = 16;

    private int bigTextColor = 0xff333333;
    private int smallTextColor = 0xff666666;
    private final boolean useAltBottomDrawable;
    private Scroller scroller;

    public TopBarTextView(Context context) {
        this(context, null);
    }

    public TopBarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bigTextSize = DensityUtils.spToPx(getContext(), 21f);
        smallTextSize = DensityUtils.spToPx(getContext(), 16f);

        // Attributes are read by index: 0 big colour, 1 big size, 2 initial big flag, 3
        // alternate-drawable flag, 4 small colour, 5 small size. The defaults match the field
        // initialisers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarTextView);
        boolean big;
        try {
            useAltBottomDrawable = typedArray.getBoolean(3, false);

            big = typedArray.getBoolean(2, false);
            bigTextSize = typedArray.getDimensionPixelSize(1, DensityUtils.spToPx(getContext(), 21f));
            smallTextSize = typedArray.getDimensionPixelSize(5, DensityUtils.spToPx(getContext(), 16f));
            bigTextColor = typedArray.getColor(0, 0xff333333);
            smallTextColor = typedArray.getColor(4, 0xff666666);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }

        // The initial call must pass false, because the scroller is created only after this and
        // the non-animated path does not touch it.
        if (big) {
            setBigWithAnim(false);
        } else {
            setSmallWithAnim(false);
        }
        scroller = new Scroller(getContext());

    }

    private void init() {
    }

    /**
     * Returns early if already big. When animating, the text size is not set here but changes in
     * computeScroll. For example, if spToPx gave 48 and 63, startScroll(48, 0, 15, 0) moves currX
     * from 48 to 63.
     */
    private void setBigWithAnim(boolean isAnim) {
        if (this.isBig) {
            return;
        }
        this.isBig = true;
        setTextColor(bigTextColor);
        getPaint().setFakeBoldText(true);

        if (useAltBottomDrawable) {
            setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 2f));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_rect);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottomrect);
        }

        if (isAnim) {

            // Aborting first jumps any running shrink to its end, so the new scroll starts from a
            // defined point.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scroller.startScroll(smallTextSize, 0, bigTextSize - smallTextSize, 0);
            invalidate();
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
        }
    }

    /**
     * Mirrors setBigWithAnim, scrolling from bigTextSize by the negative difference, for example
     * from 63 down to 48.
     */
    private void setSmallWithAnim(boolean isAnim) {
        this.isBig = false;
        setTextColor(smallTextColor);
        getPaint().setFakeBoldText(false);

        if (useAltBottomDrawable) {
            setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 2f));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_rect_none);
        } else {
            setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 2f));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottomrect_none);
        }

        if (isAnim) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scroller.startScroll(bigTextSize, 0, smallTextSize - bigTextSize, 0);
            invalidate();
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        }
    }

    /**
     * The public setters never animate; both animated paths are reached only through the private
     * methods.
     */
    public void setBig() {
        setBigWithAnim(false);
    }

    public void setSmall() {
        setSmallWithAnim(false);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the scroll finishes, which ends the invalidate
        // loop. The last size applied is the scroll's final x.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            Logger.log("TopBarTextView", "getCurrX = " + currX);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currX);
            invalidate();
        }
    }
}
