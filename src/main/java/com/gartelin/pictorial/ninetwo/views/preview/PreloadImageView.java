/*
 * An ImageView that never draws anything and instead hands every drawable passed to
 * setImageDrawable to a registered listener. It does not keep those drawables itself, so code that
 * loads an image into it receives the result through the callback instead of on screen.
 */
package com.gartelin.pictorial.ninetwo.views.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;


/**
 * 预加载ImageView
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PreloadImageView extends AppCompatImageView {

    // 返回drawable的监听
    public interface DrawableLoadListener{
        /**
         * Called with exactly the value given to setImageDrawable, including null.
         */
        void onDrawableLoaded(Drawable drawable);
    }

    /**
     * When this is null, drawables passed to setImageDrawable are dropped without effect.
     */
    public DrawableLoadListener drawableLoadListener;

    public void setDrawableLoadListener(DrawableLoadListener drawableLoadListener) {
        this.drawableLoadListener = drawableLoadListener;
    }

    public PreloadImageView(@NonNull Context context) {
        super(context);
    }

    public PreloadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreloadImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 禁止绘制
    @Override
    public void onDraw(Canvas canvas) {
    }

    // 通知最终要绘制的drawable
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The parent implementation is not called, so the view's own drawable stays unchanged and
        // the value is only forwarded.
        if (drawableLoadListener != null)
            drawableLoadListener.onDrawableLoaded(drawable);
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
    }
}
