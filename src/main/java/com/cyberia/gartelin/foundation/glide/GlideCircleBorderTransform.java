package com.cyberia.gartelin.foundation.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops an image to a circle and rings it with a border borderWidthPx wide in borderColor.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    private static final String ID = "com.cyberia.gartelin.foundation.glide.GlideCircleBorderTransform";

    private final int borderWidthPx;
    private final int borderColor;

    public GlideCircleBorderTransform(Context context, int borderWidthPx, int borderColor) {
        this.borderWidthPx = borderWidthPx;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidthPx <= 0) {
            return circle;
        }
        Bitmap result = circle.isMutable() ? circle : circle.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidthPx);
        paint.setColor(borderColor);
        float r = Math.min(result.getWidth(), result.getHeight()) / 2f;
        new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, r - borderWidthPx / 2f, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidthPx + borderColor).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform && ((GlideCircleBorderTransform) o).borderWidthPx == borderWidthPx
                && ((GlideCircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + borderWidthPx + borderColor).hashCode();
    }
}
