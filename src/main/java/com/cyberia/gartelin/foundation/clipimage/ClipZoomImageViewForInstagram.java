package com.cyberia.gartelin.foundation.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The square preview of the picture picker: a ClipZoomImageView that reports zooming (how much the
 * picture is wider/taller than the clip rect, negative when it leaves a gap), moves and the end of a
 * gesture, so the page can show its cover lines.
 */
public class ClipZoomImageViewForInstagram extends ClipZoomImageView {

    public interface ZoomMoveListener {
        /** Picture width and height less the clip rect's (negative: a gap on that axis). */
        void zoom(double scale, double tran);

        void onMove(double x, double y);

        void zoomEnd();
    }

    private ZoomMoveListener mZoomMoveListener;

    public ClipZoomImageViewForInstagram(Context context) {
        super(context);
    }

    public ClipZoomImageViewForInstagram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomMoveListener(ZoomMoveListener listener) {
        mZoomMoveListener = listener;
    }

    /** Shows bitmap at fill mode fillMode. */
    public void setBitmap(Bitmap bitmap, int fillMode) {
        setImageBitmap(bitmap);
        setFillMode(fillMode);
    }

    /** Puts the picture back at a saved translation and scale. */
    public void setOffset(float transX, float transY, float scale) {
        setClipInitInfo(transX, transY, scale);
    }

    /** The picker's ratio button: back to the picture covering the clip rect, centred. */
    public void switchAiRatio() {
        setFillMode(0);
    }

    @Override
    protected void onZoom() {
        if (mZoomMoveListener != null) {
            RectF image = imageRect();
            RectF clip = getClipRect();
            mZoomMoveListener.zoom(image.width() - clip.width(), image.height() - clip.height());
        }
    }

    @Override
    protected void onMoved(float dx, float dy) {
        if (mZoomMoveListener != null) {
            mZoomMoveListener.onMove(dx, dy);
        }
    }

    @Override
    protected void onGestureEnd() {
        if (mZoomMoveListener != null) {
            mZoomMoveListener.zoomEnd();
        }
    }
}
