/*
 * Glide transformation that takes the centered square of a bitmap, sized by its shorter side, and
 * paints it as an anti-aliased circle. The target is an ARGB_8888 bitmap taken from the
 * BitmapPool, or a new one if the pool has none. equals, hashCode and the disk cache key all
 * derive from the fixed ID, so Glide treats every instance as the same transformation.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

public class CropCircleTransformation implements Transformation<Bitmap> {

	private static final String ID = "com.cyberia.gartelin.foundation.customview.CropCircleTransformation";
	/**
	 * Encoded once with Glide's Key.CHARSET so every call to updateDiskCacheKey feeds identical
	 * bytes.
	 */
	private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

	public BitmapPool mBitmapPool;

	public CropCircleTransformation(Context context) {
		this(Glide.get(context).getBitmapPool());
	}

	public CropCircleTransformation(BitmapPool pool) {
		this.mBitmapPool = pool;
	}

	@Override
	@NonNull
	public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int size = Math.min(source.getWidth(), source.getHeight());

		// Offsets center the square: a 200x300 source gives size 200, x = 0, y = 50.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		// The pool may have no matching bitmap and return null, so a fresh one is created in that
		// case.
		Bitmap squared = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (squared == null) {
			squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(squared);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		// The shader is translated by (-x, -y) only for non-square sources, moving the centered
		// square onto the canvas origin; in the 200x300 example it shifts up 50 pixels.
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// Radius is half the square side, so the circle touches all four edges of the square.
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		// Wrapping with the pool lets Glide return the bitmap to the pool when the resource is
		// released.
		return BitmapResource.obtain(squared, mBitmapPool);
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		messageDigest.update(ID_BYTES);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CropCircleTransformation;
	}

	@Override
	public int hashCode() {
		return ID.hashCode();
	}
}
