/*
 * BitmapTransformation that center-crops a bitmap to a square and draws it as a circle into a
 * pooled or new ARGB_8888 bitmap. It can also stroke a colored ring around the edge. The
 * three-argument constructor converts the border width from dp to pixels and prepares the stroke
 * paint. The one-argument constructor leaves the paint null and the width zero, so only the plain
 * circle is drawn.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import androidx.annotation.NonNull;

public class GlideCircleWithBorderTransform  extends BitmapTransformation {

	public Paint mBorderPaint;
	public float mBorderWidth;

	public GlideCircleWithBorderTransform(Context context) {
	}

	/**
	 * @param dp 边框宽度 单位 dp
	 * @param color 边框颜色
	 */
	public GlideCircleWithBorderTransform(Context context, int dp, int color) {
		// Uses the system display density: 2 dp at density 3 gives a 6-pixel border.
		mBorderWidth = Resources.getSystem().getDisplayMetrics().density * dp;
		mBorderPaint = new Paint();
		mBorderPaint.setDither(true);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(color);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		return circleCrop(pool, toTransform);
	}

	private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
		if (source == null) return null;

		// Diameter is the shorter side minus half the border width, truncated: a 300x400 source
		// with a 6-pixel border gives 297, then x = 1 and y = 51.
		final int diameter = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));

		final int x = (source.getWidth() - diameter) / 2;
		final int y = (source.getHeight() - diameter) / 2;

		// The centered square is copied out first, so the shader below needs no offset matrix.
		Bitmap squared = Bitmap.createBitmap(source, x, y, diameter, diameter);
		Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		BitmapShader shader =
				new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		float r = diameter / 2f;
		canvas.drawCircle(r, r, r, paint);
		//画边框
		if (mBorderPaint != null) {
			// A stroke is centered on its path, so insetting the radius by half the width keeps
			// the ring's outer edge on the circle's edge.
			canvas.drawCircle(r, r, r - mBorderWidth / 2, mBorderPaint);
		}
		return result;
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

	}
}
