/*
 * Abstract view that fills a shape bounded by a quadratic curve whose five points subclasses move
 * in response to pulls through onPull, dismiss and animateDismiss. onDraw builds the path from the
 * current points each frame, using one paint set up at construction.
 */
package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.pictorial.R;

public abstract class StoryRefreshAndLoadBaseView extends View {
    /**
     * Path order is top to upper in a line, a curve through control to lower, then a line to
     * bottom and back to top.
     */
    public final PointF topPoint = new PointF();
    public final PointF upperPoint = new PointF();
    public final PointF controlPoint = new PointF();
    public final PointF lowerPoint = new PointF();
    public final PointF bottomPoint = new PointF();
    public Paint paint;
    public boolean triggered;
    public StoryRefreshAndLoadBaseView(Context context) {
        this(context, null);
    }

    public StoryRefreshAndLoadBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryRefreshAndLoadBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public abstract void dismiss();
    public abstract void animateDismiss();
    public abstract boolean isTriggered();
    public abstract void onPull(float translation);

    @SuppressLint("ResourceAsColor")
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getColor(R.color.hei_40));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // FILL_AND_STROKE with width 5 widens the filled shape by about 2.5 pixels on each side of
        // the path.
        paint.setStrokeWidth(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.moveTo(topPoint.x, topPoint.y);
        path.lineTo(upperPoint.x, upperPoint.y);
        // The curve is pulled toward the control point but does not pass through it; with end
        // points at width and control at width - 100, the tip sits at width - 50.
        path.quadTo(controlPoint.x, controlPoint.y, lowerPoint.x, lowerPoint.y);
        path.lineTo(bottomPoint.x, bottomPoint.y);
        path.close();

        canvas.drawPath(path, paint);
    }
}
