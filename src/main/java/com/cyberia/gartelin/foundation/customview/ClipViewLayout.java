package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyberia.gartelin.foundation.clipimage.ClipCoverView;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageView;

import java.io.InputStream;

/**
 * A crop frame over a picture that can be moved and zoomed: the frame is the view's full width
 * at the account background's 5:2 ratio, centred; clip() returns the part of the picture inside
 * the frame.
 */
public class ClipViewLayout extends FrameLayout {
    /** Frame height as a share of its width (the account background is 5:2). */
    private static final float FRAME_RATIO = 2f / 5f;
    private final ClipZoomImageView mImageView;
    private final ClipCoverView mCoverView;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ClipZoomImageView(context);
        mCoverView = new ClipCoverView(context, null);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setHasClipRect(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int frameH = (int) (w * FRAME_RATIO);
        int gap = Math.max(0, (h - frameH) / 2);
        mImageView.setClipPadding(0, gap, 0, gap);
        mCoverView.setGap(0, gap, 0, gap);
    }

    /** Shows the picture at uri (a content or file Uri); nothing is shown if it cannot be read. */
    public void setImageSrc(Uri uri) {
        if (uri == null) {
            return;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets go of the picture shown (the screen is closing). */
    public void release() {
        mImageView.setImageDrawable(null);
    }

    /** The part of the picture inside the frame, or null when no picture is shown. */
    public Bitmap clip() {
        Bitmap source = mImageView.getCurrentBmp();
        RectF frame = mImageView.getClipRect();
        if (source == null || frame.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix(mImageView.getMatrix());
        m.postTranslate(-frame.left, -frame.top);
        canvas.drawBitmap(source, m, null);
        return out;
    }
}
