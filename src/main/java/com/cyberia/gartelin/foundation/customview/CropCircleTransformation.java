package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

import unnamed.bi1;
import unnamed.dg1;
import unnamed.mg1;
import unnamed.ne1;
import unnamed.t0;
import unnamed.wc1;

public class CropCircleTransformation implements ne1<Bitmap> {

	public mg1 mBitmapPool;

	public CropCircleTransformation(Context context) {
		this(wc1.a(context).d());
	}

	public CropCircleTransformation(mg1 pool) {
		this.mBitmapPool = pool;
	}

	@Override
	@t0
	public dg1<Bitmap> transform(@t0 Context context, @t0 dg1<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		// Crops a centred square from the shorter side. For example, a 300x200 source gives size
		// 200, x 50 and y 0.
		int size = Math.min(source.getWidth(), source.getHeight());

		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		// The pool may return null, so a new ARGB_8888 bitmap is made instead.
		Bitmap squared = mBitmapPool.a(size, size, Bitmap.Config.ARGB_8888);
		if (squared == null) {
			squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(squared);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		// Shifts the shader so the centred square lands at the canvas origin. This is skipped when
		// the source is already square.
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		return bi1.a(squared, mBitmapPool);
	}

	@Override
	public void updateDiskCacheKey(@t0 MessageDigest messageDigest) {
	}
}
