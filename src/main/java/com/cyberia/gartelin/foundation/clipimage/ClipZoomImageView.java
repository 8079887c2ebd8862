package com.cyberia.gartelin.foundation.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that the user pans and pinch-zooms behind a clip rect (the whole view, the view less its
 * clip padding, or a rect fixed by fixClipRect). getMatrix() is the image's matrix (scale and
 * translation of the picture in view pixels), from which the callers work out the clipped part.
 * Fill mode 0 covers the clip rect with the picture, fill mode 1 fits the whole picture inside it.
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    protected final Matrix mScaleMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private boolean mHasClipRect;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private RectF mFixedClipRect;
    private int mFillMode;
    private float mMaxScaleFactor = 4f;
    private float mLastX, mLastY;
    private int mLastPointerCount;
    private boolean mLaidOut;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    /** The picture's matrix: MSCALE_X is its scale, MTRANS_X/Y where its top left sits. */
    @Override
    public Matrix getMatrix() {
        return mScaleMatrix;
    }

    public void setHasClipRect(boolean hasClipRect) {
        mHasClipRect = hasClipRect;
    }

    public void setClipPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        resetMatrix();
    }

    /** fix: keep the clip rect at rect (null or false: back to the view's own). */
    public void fixClipRect(boolean fix, RectF rect) {
        mFixedClipRect = fix && rect != null ? new RectF(rect) : null;
        resetMatrix();
    }

    public RectF getClipRect() {
        if (mFixedClipRect != null) {
            return new RectF(mFixedClipRect);
        }
        if (mHasClipRect) {
            return new RectF(mPaddingLeft, mPaddingTop, getWidth() - mPaddingRight, getHeight() - mPaddingBottom);
        }
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public void setFillMode(int fillMode) {
        mFillMode = fillMode;
        resetMatrix();
    }

    public int getmFillMode() {
        return mFillMode;
    }

    /** The scale at which the picture just covers (mode 0) or fits (mode 1) the clip rect. */
    public float getZoomMinScale() {
        Drawable d = getDrawable();
        RectF clip = getClipRect();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || clip.isEmpty()) {
            return 1f;
        }
        float sx = clip.width() / d.getIntrinsicWidth();
        float sy = clip.height() / d.getIntrinsicHeight();
        return mFillMode == 1 ? Math.min(sx, sy) : Math.max(sx, sy);
    }

    /** The largest zoom, as a factor of the minimum zoom. */
    public void setZommMaxScale(float maxScale) {
        mMaxScaleFactor = Math.max(1f, maxScale);
        float scale = currentScale();
        float max = getZoomMinScale() * mMaxScaleFactor;
        if (scale > max) {
            RectF clip = getClipRect();
            mScaleMatrix.postScale(max / scale, max / scale, clip.centerX(), clip.centerY());
            applyMatrix();
        }
    }

    /** Puts the picture back at a saved scale and translation (the matrix values read before). */
    public void setClipInitInfo(float transX, float transY, float scale) {
        mScaleMatrix.setScale(scale, scale);
        mScaleMatrix.postTranslate(transX, transY);
        applyMatrix();
    }

    /** The bitmap shown, or null. */
    public Bitmap getCurrentBmp() {
        Drawable d = getDrawable();
        if (d instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        }
        return null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLaidOut = w > 0 && h > 0;
        resetMatrix();
    }

    /** Centres the picture in the clip rect at the minimum zoom. */
    protected void resetMatrix() {
        Drawable d = getDrawable();
        if (d == null || !mLaidOut) {
            return;
        }
        RectF clip = getClipRect();
        float scale = getZoomMinScale();
        mScaleMatrix.setScale(scale, scale);
        mScaleMatrix.postTranslate(clip.centerX() - d.getIntrinsicWidth() * scale / 2f,
                clip.centerY() - d.getIntrinsicHeight() * scale / 2f);
        applyMatrix();
    }

    protected float currentScale() {
        mScaleMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** The picture's rect in view pixels. */
    protected RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        mScaleMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the clip rect covered (mode 0) or the picture inside it (mode 1) after a move. */
    protected void checkBorder() {
        RectF image = imageRect();
        RectF clip = getClipRect();
        float dx = 0, dy = 0;
        if (image.width() >= clip.width()) {
            if (image.left > clip.left) dx = clip.left - image.left;
            if (image.right < clip.right) dx = clip.right - image.right;
        } else {
            dx = clip.centerX() - image.centerX();
        }
        if (image.height() >= clip.height()) {
            if (image.top > clip.top) dy = clip.top - image.top;
            if (image.bottom < clip.bottom) dy = clip.bottom - image.bottom;
        } else {
            dy = clip.centerY() - image.centerY();
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    protected void applyMatrix() {
        setImageMatrix(mScaleMatrix);
        invalidate();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = currentScale();
        float factor = detector.getScaleFactor();
        float min = getZoomMinScale();
        float max = min * mMaxScaleFactor;
        if (scale * factor < min) {
            factor = min / scale;
        } else if (scale * factor > max) {
            factor = max / scale;
        }
        mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        applyMatrix();
        onZoom();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** A zoom step was applied (subclasses report it). */
    protected void onZoom() {
    }

    /** The picture was moved by dx, dy (subclasses report it). */
    protected void onMoved(float dx, float dy) {
    }

    /** A touch gesture began / ended (subclasses report it). */
    protected void onGestureStart() {
    }

    protected void onGestureEnd() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onGestureStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (getDrawable() != null && (dx != 0 || dy != 0)) {
                    mScaleMatrix.postTranslate(dx, dy);
                    checkBorder();
                    applyMatrix();
                    onMoved(dx, dy);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                onGestureEnd();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
