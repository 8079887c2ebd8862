package com.cyberia.gartelin.foundation.clipimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wallpaper crop of the picture picker: a ClipZoomImageView with a clip rect that tells when a
 * finger goes down and comes up (the page hides its guide lines meanwhile).
 */
public class ClipZoomImageViewForWallpaper extends ClipZoomImageView {

    public interface OnFingerTouchListener {
        void onFingerDown();

        void onFingerUp();
    }

    private OnFingerTouchListener mOnFingerTouchListener;

    public ClipZoomImageViewForWallpaper(Context context) {
        this(context, null);
    }

    public ClipZoomImageViewForWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHasClipRect(true);
    }

    public void setOnFingerTouchListener(OnFingerTouchListener listener) {
        mOnFingerTouchListener = listener;
    }

    @Override
    protected void onGestureStart() {
        if (mOnFingerTouchListener != null) {
            mOnFingerTouchListener.onFingerDown();
        }
    }

    @Override
    protected void onGestureEnd() {
        if (mOnFingerTouchListener != null) {
            mOnFingerTouchListener.onFingerUp();
        }
    }
}
