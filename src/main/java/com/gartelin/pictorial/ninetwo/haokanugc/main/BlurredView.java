/*
 * Draws a fixed black square with soft, blurred edges. Both constructors build one anti-aliased
 * Paint that carries a normal-style blur mask. Each draw pass fills the rectangle from (10,10) to
 * (100,100) with that paint.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.main;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;


public class BlurredView extends View {

    public Paint paint;
    public BlurMaskFilter blurMaskFilter;

    public BlurredView(Context context) {
        super(context);
        initPaint();
    }

    public BlurredView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        // 初始化画笔
        paint = new Paint();
        // 初始化高斯模糊
        blurMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
        paint.setAntiAlias(true);
        paint.setMaskFilter(blurMaskFilter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        // The coordinates are fixed pixels, so the square ignores the view's own size.
        canvas.drawRect(10,10,100,100,paint);
    }
}
