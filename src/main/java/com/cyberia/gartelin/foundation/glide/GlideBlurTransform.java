/*
 * Glide bitmap transformation that blurs each loaded image through BlurUtil.rsBlur with the
 * sampling and radius set at construction, and folds both values into the disk cache key.
 */
package com.cyberia.gartelin.foundation.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyberia.gartelin.foundation.util.BlurUtil;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import androidx.annotation.NonNull;

public class GlideBlurTransform extends BitmapTransformation {
    public Context context;
    public int radius;
    public int sampling;

    /**
     * Argument order is context, sampling, radius, which differs from the field order, so swapped
     * arguments compile silently.
     */
    public GlideBlurTransform(Context context, int sampling, int radius) {
        this.radius = radius;
        this.context = context;
        this.sampling = sampling;
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull final Bitmap bitmap, int outWidth, int outHeight) {
        // With no context no blur runs and null is returned in place of a bitmap.
        if(context == null){
            return null;
        }
        return BlurUtil.rsBlur(context, bitmap, sampling, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Key text is the class name, the radius, an underscore and the sampling: radius 25 with
        // sampling 4 gives the name followed by 25_4, so each pair of values gets its own cache
        // entry.
        messageDigest.update((GlideBlurTransform.class.getName() + radius + "_" + sampling).getBytes(Key.CHARSET));
    }
}
