package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Logger;

/**
 * Text view that shortens its text to the max line count and ends it with "...".
 */
@Deprecated
public class PersonDescTextView extends AppCompatTextView {

    public PersonDescTextView(Context context) {
        super(context);
    }

    public PersonDescTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonDescTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {

        CharSequence des = getText();
        // Cut the text after the last visible line and end it with "..."
        if (getMaxLines() != -1) {
            if (getLayout().getLineCount() > getMaxLines()) {
                // This is the end offset of the last allowed line. Up to three characters are
                // dropped to make room for "...". For example, an offset of 40 keeps characters 0
                // to 36 and adds "...", giving 40 characters; an offset below 3 keeps none.
                int lastCharDown = getLayout().getLineVisibleEnd(getMaxLines() - 1);
                Logger.log("devuser","PersonDescTextView onDraw = "+des+", lastCharDown = "+lastCharDown);
                if(des.length() > lastCharDown){
                    SpannableStringBuilder sbl = new SpannableStringBuilder();
                    sbl.append(des.subSequence(0, Math.max(0, lastCharDown-3))).append("...");
                    setText(sbl);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
