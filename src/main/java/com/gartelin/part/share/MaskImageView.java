/*
 * An image view that can paint a translucent colour over its image and that supplies a Glide blur
 * transform. showMask and hideMask flip a flag and invalidate, and onDraw fills the whole canvas
 * with maskColor after the normal image draw whenever the flag is on. getBlurOptions wraps the
 * inner BlurTransformation, which centre-crops, then calls the outer view's blurBitmap to shrink
 * the result to a fifth of its size and blur it with RenderScript.
 */
package com.gartelin.part.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MaskImageView extends AppCompatImageView {
    private boolean maskVisible = false;
    /**
     * Default is black with an alpha byte of 0x66, so the image stays partly visible beneath it.
     */
    private int maskColor = Color.parseColor("#66000000");

    /**
     * Kept for RenderScript creation and handed to each BlurTransformation.
     */
    private Context context;

    public MaskImageView(Context context) {
        super(context);

        this.context = context;
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    public void hideMask() {
        maskVisible = false;
        invalidate();
    }

    /**
     * Does not invalidate, so a new colour shows only on the next redraw; it returns this so calls
     * can be chained.
     */
    public MaskImageView setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public void showMask() {
        maskVisible = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskVisible) {
            // drawn after super.onDraw, so the mask lies over the image and not under it.
            canvas.drawColor(maskColor);
        }
    }

    public RequestOptions getBlurOptions() {
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(context));

        return options;
    }

    /**
     * Blurs into the same bitmap the caller passed in. Below API 17 the bitmap comes back
     * untouched. ScriptIntrinsicBlur accepts radii above 0 and up to 25.
     */
    public Bitmap blurInPlace(int radius, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 17) {
            RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, bitmap);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
            rs.destroy();
        }
        return bitmap;
    }

    /**
     * 缩放后用RenderScript模糊bitmap
     */
    public Bitmap blurBitmap(Context context, Bitmap inBitmap, float radius, int outWidth, int outHeight) {
        if (Build.VERSION.SDK_INT >= 17) {
            // Scaling before the blur makes the fixed radius cover a larger share of the picture
            // and leaves fewer pixels to process; the filter flag is false, so the downscale is
            // not filtered.
            Bitmap bitmap = Bitmap.createScaledBitmap(inBitmap, outWidth, outHeight, false);
            Bitmap blurredBitmap = Bitmap.createBitmap(bitmap);

            //创建渲染实例
            RenderScript rs = RenderScript.create(context);

            //创建一个模糊效果的RenderScript的工具对象
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            //分配32位的RGBA
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, blurredBitmap);
            blurScript.setRadius(radius);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
            allOut.copyTo(blurredBitmap);
            rs.destroy();
            return blurredBitmap;
        }
        // Below API 17 the input is returned at its original size, with no scaling or blur.
        return inBitmap;
    }

    /**
     * A non-static inner class so that transform can call the enclosing view's blurBitmap.
     */
    public class BlurTransformation extends CenterCrop {
        private Context context;

        public BlurTransformation(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The CenterCrop step first fits the source to outWidth by outHeight.
            Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);

            // Example: a 500 by 400 target is cropped to 500 by 400, then scaled to 100 by 80 and
            // blurred with radius 25, the largest radius RenderScript allows, so the returned
            // bitmap is smaller than the target.
            Bitmap blur = blurBitmap(context, transform, 25, (int) (0.2 * outWidth), (int) (0.2 * outHeight));

            return blur;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }
}
