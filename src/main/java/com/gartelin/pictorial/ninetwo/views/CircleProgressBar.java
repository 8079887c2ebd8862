/*
 * Draws a circular progress indicator with three parts: a translucent background circle, an open
 * stroked arc with round caps at outRadius, and a filled pie wedge at internalRadius. The arc and
 * the wedge sweep the same angle from startAngle. Settings come from XML attributes or public
 * fields, and initPaints copies colours, alphas and stroke width into the two Paint objects, so it
 * has to run after those values are set. onMeasure recomputes both radii from the view width and
 * fills in a centre that XML left unset. onDraw turns progress and maxProgress into the sweep
 * angle, and the setters clamp input and redraw only when a value changes.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.pictorial.R;

/**
 * 类似扇形，带环
 */
public class CircleProgressBar extends View {
    /**
     * onDraw tests only for DIRECTION_CLOCKWISE; any other value of outDirection or
     * internalDirection flips the sign of the sweep.
     */
    public static final int DIRECTION_CLOCKWISE = 1;
    public static final int DIRECTION_COUNTER_CLOCKWISE = -1;
    /**
     * MODE_DIRECT draws progress itself; any other progressMode draws maxProgress minus progress.
     */
    public static final int MODE_DIRECT = 0;
    public static final int MODE_REVERSED = 1;
    public static final int COLOR_NONE = Color.WHITE;
    public static final int DEFAULT_RING_WIDTH = 10;
    public static final float DEFAULT_MAX_PROGRESS = 100f;
    public static final int DEFAULT_INTERNAL_RADIUS = 10;
    public static final int DEFAULT_OUT_RADIUS = 10;
    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts the arcs at twelve
     * o'clock.
     */
    public static final float DEFAULT_START_ANGLE = -90;
    public static final float DEFAULT_INTERNAL_ALPHA = 1;
    public static final float DEFAULT_OUT_ALPHA = 1;

    public float maxProgress = DEFAULT_MAX_PROGRESS;
    public float progress;
    public int internalRadius = DEFAULT_INTERNAL_RADIUS;
    public int outStrokeWidth = 10;

    public int outRadius = DEFAULT_OUT_RADIUS;
    public float startAngle = DEFAULT_START_ANGLE;
    /**
     * Alphas are stored as 0 to 255 integers taken from 0 to 1 fractions, e.g. 0.5 gives (int)
     * 127.5 = 127.
     */
    public int internalAlpha = (int) (DEFAULT_INTERNAL_ALPHA * 255);
    public int outAlpha = (int) (DEFAULT_OUT_ALPHA * 255);

    /**
     * The XML constructors replace this with Integer.MAX_VALUE when no center is given, and
     * onMeasure then moves it to half the measured width or height.
     */
    public float centerX = DEFAULT_OUT_RADIUS;
    public float centerY = DEFAULT_OUT_RADIUS;

    public Paint innerPaint;
    public Paint outerPaint;
    public int outDirection = DIRECTION_CLOCKWISE;//进度条顺时针
    public int internalDirection = DIRECTION_CLOCKWISE;

    public int progressMode;

    public int internalColor = COLOR_NONE;
    public int outColor = COLOR_NONE;
    /**
     * Colour of the full background circle drawn first on every frame; the default is black with
     * alpha 0x66.
     */
    public int backgroundColor = 0x66000000;

    /**
     * These shift only the outer arc's bounds; the background circle, the full circles and the
     * inner wedge stay at centerX, centerY.
     */
    public int offsetX;
    public int offsetY;

    public CircleProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both XML constructors read the same attributes. Alpha attributes are 0 to 1 fractions
        // scaled to 0 to 255, and a missing centre is marked with Integer.MAX_VALUE so that
        // onMeasure can replace it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuViewFanProgressBar);
        try {
            maxProgress = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_max, DEFAULT_MAX_PROGRESS);
            progress = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_progress, 0);
            internalRadius = typedArray.getDimensionPixelSize(R.styleable.QuViewFanProgressBar_quv_inner_radius, DEFAULT_INTERNAL_RADIUS);
            outRadius = typedArray.getDimensionPixelSize(R.styleable.QuViewFanProgressBar_quv_radius, DEFAULT_OUT_RADIUS);
            internalColor = typedArray.getColor(R.styleable.QuViewFanProgressBar_quv_inner_color, COLOR_NONE);
            startAngle = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_start_angle, DEFAULT_START_ANGLE);
            internalAlpha = (int) (255 * typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_inner_alpha, DEFAULT_INTERNAL_ALPHA));
            outAlpha = (int) (255 * typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_alpha, DEFAULT_OUT_ALPHA));
            centerX = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_center_x, Integer.MAX_VALUE);
            centerY = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_center_y, Integer.MAX_VALUE);
            outDirection = typedArray.getInt(R.styleable.QuViewFanProgressBar_quv_direction, DIRECTION_CLOCKWISE);
            internalDirection = typedArray.getInt(R.styleable.QuViewFanProgressBar_quv_inner_direction, DIRECTION_CLOCKWISE);
            progressMode = typedArray.getInt(R.styleable.QuViewFanProgressBar_quv_progress_mode, 0);
            // strokeWidth is read with getInt, so the number is used as a raw pixel width.
            outStrokeWidth = typedArray.getInt(R.styleable.QuViewFanProgressBar_strokeWidth, DEFAULT_RING_WIDTH);
            outColor = typedArray.getColor(R.styleable.QuViewFanProgressBar_outCircleColor, COLOR_NONE);
            backgroundColor = typedArray.getColor(R.styleable.QuViewFanProgressBar_backgroundColor, 0x66000000);
        } finally {
            // The TypedArray is recycled in finally so it is released even if a read throws.
            typedArray.recycle();
        }
        // The paints are built after the fields so they pick up the values just read.
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the same attributes as the two-argument constructor; defStyleAttr goes only to the
        // View superclass.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuViewFanProgressBar);
        try {
            maxProgress = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_max, DEFAULT_MAX_PROGRESS);
            progress = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_progress, 0);
            internalRadius = typedArray.getDimensionPixelSize(R.styleable.QuViewFanProgressBar_quv_inner_radius, DEFAULT_INTERNAL_RADIUS);
            outRadius = typedArray.getDimensionPixelSize(R.styleable.QuViewFanProgressBar_quv_radius, DEFAULT_OUT_RADIUS);
            internalColor = typedArray.getColor(R.styleable.QuViewFanProgressBar_quv_inner_color, COLOR_NONE);
            outColor = typedArray.getColor(R.styleable.QuViewFanProgressBar_outCircleColor, COLOR_NONE);
            startAngle = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_start_angle, DEFAULT_START_ANGLE);
            internalAlpha = (int) (255 * typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_inner_alpha, DEFAULT_INTERNAL_ALPHA));
            outAlpha = (int) (255 * typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_alpha, DEFAULT_OUT_ALPHA));
            centerX = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_center_x, Integer.MAX_VALUE);
            centerY = typedArray.getFloat(R.styleable.QuViewFanProgressBar_quv_center_y, Integer.MAX_VALUE);
            outDirection = typedArray.getInt(R.styleable.QuViewFanProgressBar_quv_direction, DIRECTION_CLOCKWISE);
            internalDirection = typedArray.getInt(R.styleable.QuViewFanProgressBar_quv_inner_direction, DIRECTION_CLOCKWISE);
            outStrokeWidth = typedArray.getInt(R.styleable.QuViewFanProgressBar_strokeWidth, DEFAULT_RING_WIDTH);
            progressMode = typedArray.getInt(R.styleable.QuViewFanProgressBar_quv_progress_mode, 0);
            backgroundColor = typedArray.getColor(R.styleable.QuViewFanProgressBar_backgroundColor, 0x66000000);
        } finally {
            typedArray.recycle();
        }
        initPaints();
    }

    /**
     * Creates new Paint objects, so any change made earlier to the old paints is dropped. setAlpha
     * comes after setColor because setColor also replaces the alpha channel. innerPaint keeps
     * internalColor for as long as it exists, while onDraw resets the colour of outerPaint on each
     * frame.
     */
    public final void initPaints() {
        innerPaint = new Paint();
        innerPaint.setColor(internalColor);
        innerPaint.setAlpha(internalAlpha);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(outColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        //设置为圆角
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        outerPaint.setAntiAlias(true);
        outerPaint.setAlpha(outAlpha);
        outerPaint.setStrokeWidth(outStrokeWidth);
    }

    /**
     * The offsets take effect on the next redraw; this method does not call invalidate.
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // outerPaint draws the background first and then gets outColor and outAlpha back; setColor
        // overwrites alpha, so setAlpha must follow it.
        outerPaint.setColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, outRadius, outerPaint);
        outerPaint.setColor(outColor);
        outerPaint.setAlpha(outAlpha);

        // In reversed mode, maxProgress 100 and progress 30 give t = 70.
        float t = progress;
        if (progressMode != MODE_DIRECT) {
            //反向模式
            t = maxProgress - progress;
        }
        // At exactly maxProgress, full circles are drawn instead of a 360-degree arc.
        if (t == maxProgress) {
            if (outRadius > 0) {
                canvas.drawCircle(centerX, centerY, outRadius, outerPaint);
            }
            if (internalRadius > 0) {
                canvas.drawCircle(centerX, centerY, internalRadius, innerPaint);
            }
        } else if (t == 0) {
            // Drawing a transparent colour with the default blend leaves the canvas unchanged, so
            // at zero only the background circle shows.
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            // The sweep is the fraction of a full turn, negated: t 25 of 100 gives -90, and t 70
            // gives -252.
            float currentAngle = -(t * 360f / maxProgress);

            if (currentAngle != 0) {
                // drawArc sweeps negative angles counter-clockwise, so DIRECTION_CLOCKWISE keeps
                // the negative value and any other direction draws it as positive.
                float tempSwipeAngle = outDirection == DIRECTION_CLOCKWISE ? currentAngle : -currentAngle;
                if (outRadius > 0) {
                    RectF rectF = new RectF();
                    rectF.left = centerX + offsetX - outRadius;
                    rectF.right = centerX + offsetX + outRadius;
                    rectF.top = centerY + offsetY - outRadius;
                    rectF.bottom = centerY + offsetY + outRadius;
                    // useCenter false with a STROKE paint gives an open ring segment whose ends
                    // are rounded by the ROUND cap.
                    canvas.drawArc(rectF, startAngle, tempSwipeAngle, false, outerPaint);
                }

                tempSwipeAngle = internalDirection != DIRECTION_CLOCKWISE ? -currentAngle : currentAngle;
                if (internalRadius > 0) {
                    RectF rectF = new RectF();
                    rectF.left = centerX - internalRadius;
                    rectF.right = centerX + internalRadius;
                    rectF.top = centerY - internalRadius;
                    rectF.bottom = centerY + internalRadius;
                    // useCenter true closes the arc back to the centre, giving a filled wedge.
                    canvas.drawArc(rectF, startAngle, tempSwipeAngle, true, innerPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both radii are reset on every measure, replacing XML or setter values. A width of 100, a
        // stroke of 10 and no padding give 50 - 5 = 45, so the outer edge of the stroke meets the
        // view edge; integer division drops any halves.
        outRadius = internalRadius = getMeasuredWidth() / 2 - outStrokeWidth / 2 - getPaddingLeft() - getPaddingRight();
        // Integer.MAX_VALUE is the marker set by the XML constructors; the one-argument
        // constructor leaves the centre at 10, 10.
        if (centerX == Integer.MAX_VALUE) {
            centerX = getMeasuredWidth() / 2;
        }
        if (centerY == Integer.MAX_VALUE) {
            centerY = getMeasuredHeight() / 2;
        }
    }

    /**
     * Clamps the input to 0..1, so 1.5 acts as 1 and gives 255. The paint is updated and the view
     * redrawn only when the integer alpha changes.
     */
    public void setInternalAlpha(float internalAlpha) {
        if (internalAlpha < 0) {
            internalAlpha = 0;
        } else if (internalAlpha > 1) {
            internalAlpha = 1;
        }
        int t = (int) (internalAlpha * 255);
        if (this.internalAlpha != t) {
            this.internalAlpha = t;
            innerPaint.setAlpha(t);
            invalidate();
        }
    }

    /**
     * The new radius lasts only until the next onMeasure, which recalculates it from the width.
     */
    public void setInternalRadius(int internalRadius) {
        if (this.internalRadius != internalRadius) {
            this.internalRadius = internalRadius;
            invalidate();
        }
    }

    /**
     * Resets progress to 0 without calling invalidate, so the change appears on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        this.progress = 0;
    }

    public void setOutAlpha(float outAlpha) {
        if (outAlpha < 0) {
            outAlpha = 0;
        } else if (outAlpha > 1) {
            outAlpha = 1;
        }
        int t = (int) (outAlpha * 255);
        if (t != this.outAlpha) {
            this.outAlpha = t;
            outerPaint.setAlpha(t);
            invalidate();
        }
    }

    public void setOutRadius(int outRadius) {
        if (this.outRadius != outRadius) {
            this.outRadius = outRadius;
            invalidate();
        }
    }

    /**
     * Applies the width to outerPaint only; the outStrokeWidth field, which onMeasure uses for the
     * radius, keeps its value.
     */
    public void setOutStrokeWidth(int w){
        if (outerPaint != null) {
            outerPaint.setStrokeWidth(w);
        }
    }

    /**
     * Values above maxProgress are stored as maxProgress, e.g. 120 with a maximum of 100 is stored
     * as 100. The comparison with the old value uses the unclamped input.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            if (progress > maxProgress) {
                this.progress = maxProgress;
            } else if (progress == 0) {
                this.progress = 0;
            }
            invalidate();
        }
    }
}
