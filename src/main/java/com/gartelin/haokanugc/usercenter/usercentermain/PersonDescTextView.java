/*
 * Cuts text that runs past the view's max-lines limit at the end of the last allowed line and adds
 * "...". All the work happens in onDraw, which reads the current layout and may replace the text
 * before the superclass draws.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.gartelin.foundation.logsys.LogHelper;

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
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        // Truncate overflowing text to the last visible line and end it with an ellipsis
        if (getMaxLines() != -1 && getLayout().getLineCount() > getMaxLines()) {
            int lineVisibleEnd = getLayout().getLineVisibleEnd(getMaxLines() - 1);

            LogHelper.d("janedoe", "PersonDescTextView onDraw = " + text + ", lastCharDown = " + lineVisibleEnd);
            // Truncation happens only when characters remain after that offset.
            if (text.length() > lineVisibleEnd) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Drop up to three characters so the appended "..." takes their place; the end
                // index does not go below 0.
                text = text.subSequence(0, Math.max(0, lineVisibleEnd - 3));

                // setText replaces the view's text with the shortened copy, so the full original
                // text is no longer held by this view.
                setText(ssb.append(text).append("..."));
            }
        }
        super.onDraw(canvas);
    }
}
