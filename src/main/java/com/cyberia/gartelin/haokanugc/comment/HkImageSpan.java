/*
 * Draws an inline image in text, by default centred vertically between the line's top and bottom,
 * and keeps the drawable in a weak cache between draws.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class HkImageSpan extends ImageSpan {
    /**
     * Differs from ImageSpan's ALIGN_BOTTOM (0) and ALIGN_BASELINE (1), so draw can tell the three
     * cases apart.
     */
    public static final int ALIGN_CENTER = 2;

    public HkImageSpan(Drawable b) {
        super(b,ALIGN_CENTER);
    }

    /**
     * Reuses the drawable while the weak reference still holds it; once the reference is cleared
     * or unset, getDrawable is called again and the result is cached anew.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    public WeakReference<Drawable> mDrawableRef;

    @Override
    @SuppressWarnings("ResourceType")
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // Saving and restoring keeps the translation from shifting whatever the canvas draws
        // afterwards.
        canvas.save();

        int transY = 0;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = 0 - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - b.getBounds().bottom;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Uses the drawable's bounds, so they must be set. Example: top 0, bottom 40, bounds
            // bottom 20 gives 0 + 40/2 - 20/2 = 10, centring a 20px image in a 40px line.
            transY = top + (bottom - top) / 2 - b.getBounds().bottom / 2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }



}
