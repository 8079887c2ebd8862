/*
 * A TextView with two looks: a big, bold one with a bottom bar drawable, and a small, plain one.
 * The first attribute of its styleable picks the look at inflation, and setBig and setSmall switch
 * it later. The mIsBig flag lets each setter skip the work when the view already has that look.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartelin.haokanugc.R;

@SuppressLint({"AppCompatCustomView"})
public class TopBarTextView extends TextView {

    private boolean mIsBig;
    private int mBigTextSize = 23;
    private int mSmallTextSize = 15;
    private int mBigTextColor = 0xff333333;
    private int mSmallTextColor = 0xff666666;

    public TopBarTextView(Context context) {
        this(context, null);
    }

    public TopBarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarTextView);
        boolean isBig = false;
        try {
            // first attribute of the TopBarTextView styleable
            isBig = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // mIsBig starts as the opposite of the requested look so the setter's early-return guard
        // does not fire in the constructor; for example, isBig true leaves mIsBig false, so setBig
        // applies the big style.
        mIsBig = !isBig;
        if (isBig) {
            setBig();
        } else {
            setSmall();
        }
    }

    public void setBig() {
        if (mIsBig) {
            return;
        }
        mIsBig = true;
        setTextColor(mBigTextColor);
        // The int widens to setTextSize(float), which reads it as scaled sp, so the sizes are 23
        // sp and 15 sp.
        setTextSize(mBigTextSize);
        getPaint().setFakeBoldText(true);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottomrect);
    }

    public void setSmall() {
        if (!mIsBig) {
            return;
        }
        mIsBig = false;
        setTextColor(mSmallTextColor);
        setTextSize(mSmallTextSize);
        getPaint().setFakeBoldText(false);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottomrect_none);
    }
}
