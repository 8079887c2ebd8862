/*
 * Draws a blurred, scaled-down copy of another view and then a color overlay on top. On each
 * onDraw, prepareBuffers sizes the buffers. The source's background color fills the small bitmap,
 * and the source draws into it through a shrinking canvas. The RenderScript blur then runs, and
 * the result is painted enlarged by the same factor. The RenderScript context is released on
 * detach and recreated on attach, which also forces the buffers to be rebuilt. Without
 * setBlurredView nothing is drawn, overlay included.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

/**
 * 背景模糊
 */

public class BlurringView extends View {
    private View blurredView;

    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private Bitmap downsampledInput;
    private Bitmap blurredOutput;
    private Canvas inputCanvas;

    /**
     * Passed to the blur script at creation and again by setBlurConfig.
     */
    private int blurRadius = 16;
    private int viewWidth;
    private int viewHeight;
    private int blurOffsetX;
    private int blurOffsetY;

    /**
     * Both buffer sides are the source size divided by this factor.
     */
    private int downsampleFactor = 8;
    private int overlayColor = 0xaaffffff;
    /**
     * Forces prepareBuffers to rebuild the canvas and allocations even when the size is unchanged.
     */
    private boolean needsRebuild = true;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderScript(context);
    }

    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setRadius(blurRadius);
    }

    /**
     * Requires a prior successful prepareBuffers, which creates the bitmaps and allocations it
     * copies between.
     */
    public void blur() {
        inputAllocation.copyFrom(downsampledInput);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(blurredOutput);
    }

    public boolean prepareBuffers() {
        final int width = blurredView.getWidth();
        final int height = blurredView.getHeight();

        // An unmeasured source cannot be captured; onDraw then paints only the overlay.
        if (width == 0 || height == 0) {
            return false;
        }

        if (inputCanvas == null || needsRebuild || viewWidth != width || viewHeight != height) {
            needsRebuild = false;
            viewWidth = width;
            viewHeight = height;

            // Integer division runs first, so the 0.5 never rounds up: 1085 / 8 gives 135.
            // Math.max keeps at least 1, e.g. width 5 with factor 8 gives 1.
            final int scaledWidth = Math.max(1, (int) (width / downsampleFactor + 0.5f));
            final int scaledHeight = Math.max(1, (int) (height / downsampleFactor + 0.5f));

            if (blurredOutput == null
                    || blurredOutput.getWidth() != scaledWidth
                    || blurredOutput.getHeight() != scaledHeight) {

                blurredOutput = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (blurredOutput == null) {
                    return false;
                }
                downsampledInput = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (downsampledInput == null) {
                    return false;
                }
            }
            // Rebuilt whenever this branch runs, because the allocations belong to the current
            // RenderScript context; the 1/factor scale lets the source draw at its own size into
            // the small bitmap.
            inputCanvas = new Canvas(downsampledInput);
            inputCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
            inputAllocation = Allocation.createFromBitmap(renderScript, downsampledInput, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }
        return true;
    }

    public void setBlurOffset(int x, int y) {
        blurOffsetX = x;
        blurOffsetY = y;
    }

    public void setBlurConfig(int radius, int factor) {
        blurRadius = radius;
        // The radius is applied before the factor is checked, so a rejected factor still changes
        // the radius.
        blurScript.setRadius(radius);

        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            needsRebuild = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreating the context leaves the old allocations tied to the destroyed one, hence the
        // rebuild flag.
        if (renderScript == null) {
            initRenderScript(getContext());
            needsRebuild = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {

            if (prepareBuffers()) {
                // The bitmap is cleared to the source's solid background color, or to a fixed
                // color otherwise, before the source draws over it.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                    downsampledInput.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                } else {
                    downsampledInput.eraseColor(0xffffffff);
                }
                blurredView.draw(inputCanvas);

                blur();

                canvas.save();
                // The y offset is negated, so a positive value moves the blurred image up; the
                // scale then enlarges the small bitmap back to full size.
                canvas.translate(blurOffsetX, -blurOffsetY);
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurredOutput, 0, 0, null);
                canvas.restore();
            }
            canvas.drawColor(overlayColor);
        }
    }

    public void setBlurredView(final View viewToBeBlurred) {
        blurredView = viewToBeBlurred;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }
}
