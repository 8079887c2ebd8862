package com.cyberia.gartelin.foundation.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by radiusDp, after cropping it to fill its target when centerCrop.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.cyberia.gartelin.foundation.glide.GlideRoundTransform";

    private final int radiusPx;
    private final boolean centerCrop;

    public GlideRoundTransform(Context context, int radiusDp, boolean centerCrop) {
        this.radiusPx = Math.round(context.getResources().getDisplayMetrics().density * radiusDp);
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = centerCrop ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
        return TransformationUtils.roundedCorners(pool, source, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx + centerCrop).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx
                && ((GlideRoundTransform) o).centerCrop == centerCrop;
    }

    @Override
    public int hashCode() {
        return (ID + radiusPx + centerCrop).hashCode();
    }
}
