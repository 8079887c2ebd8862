/*
 * Draws the current progress number above the seek bar's thumb and, once a negative minimum is
 * set, paints a bar between a fixed centre x and the thumb's edge. setMinProgress stores the
 * minimum and swaps the progress drawable when it is below zero. onDraw reuses the thumb bounds,
 * the text bounds and a track top that is computed once.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.filterimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;

import unnamed.DensityUtils;

public class HkSeekbar extends AppCompatSeekBar {

    //左侧头部空出的长度
    private int leftInset = DensityUtils.dip2px(getContext(),6f);
    //右侧头部空出的长度
    private int rightInset = DensityUtils.dip2px(getContext(),4f);

    /**
     * One paint with colour 0xFF262626 serves both the number text and the centre bar.
     */
    private Paint paint;

    /**
     * Holds the Rect from the thumb drawable's getBounds, which Android may return as the
     * drawable's own bounds object.
     */
    private Rect thumbBounds;
    private Rect textBounds = new Rect();

    private int textX , textY;

    //最小的进度 ,用于动态绘制左侧的颜色条
    private int minProgress;
    //bar绘制的顶部
    private int trackTop;



    public HkSeekbar(Context context) {
        super(context);
        initPaint();
    }

    public HkSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HkSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The thumb can still be null during construction, so onDraw fetches its bounds later if they
     * were not set here.
     */
    private void initPaint() {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF262626);
        paint.setTextSize(DensityUtils.sp2px(getContext(),12f));

        if(getThumb()!=null) {
            thumbBounds = getThumb().getBounds();
        }
    }

    /**
     * 最小的数值
     */
    public void setMinProgress(Context context,int progress) {
        // Only onDraw reads minProgress; the drawable is replaced only for negative values, and a
        // later non-negative call does not put the old one back.
        minProgress = progress;
        if (progress < 0) {
            Drawable progressDrawable = context.getDrawable(R.drawable.layer_filter_seekbar2);
            setProgressDrawable(progressDrawable);
        }
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //在滑块上方绘制当前进度数值
        Drawable thumb = getThumb();
        if(thumb==null) {
            return;
        }

        int currentProgress = getProgress();
        String currentProgressText = String.valueOf(currentProgress);
        paint.getTextBounds(currentProgressText, 0,currentProgressText.length(), textBounds);
        if(thumbBounds==null) {
            thumbBounds = getThumb().getBounds();
        }

        // Centres the text over the thumb and rounds: left 100, thumb width 40 and text width 20
        // give 100 + 10 + 0.5, so x is 110.
        textX = (int) (thumbBounds.left + (thumbBounds.width() - textBounds.width()) * 0.5f + 0.5f);
        // Negating the text's top places the baseline so that the glyphs' top sits at y 0.
        textY = -textBounds.top;
        canvas.drawText(currentProgressText, textX, textY, paint);

        // 最小进度小于0时, 绘制从中心到滑块之间的进度条
        if(minProgress<0) {
            int diffPoint = getMinimumHeight();
            // Computed on the first draw and cached, e.g. padding 0, thumb height 30 and bar
            // height 4 give 13.
            if (trackTop == 0) {
                trackTop = (int) (getPaddingTop() + (thumbBounds.height() - diffPoint) * 0.5f);
            }
            // The zero point is taken as half the screen's short side minus the thumb offset.
            int centerOffset = GarteLinApplication.screenShortSide / 2 - getThumbOffset();
            // 当前进度在0的右侧则从滑块左侧边缘到0坐标绘制灰色，
            if (currentProgress > 0) {
                int thumbLeft = thumbBounds.left + leftInset;
                if (centerOffset < thumbLeft) {
                    canvas.drawRect(centerOffset, trackTop, thumbLeft, trackTop + diffPoint, paint);
                }
            }else{
                int thumbRight = thumbBounds.right - rightInset;
                if (centerOffset > thumbRight) {
                    canvas.drawRect(thumbRight, trackTop, centerOffset, trackTop + diffPoint, paint);
                }
            }
        }

    }

}
