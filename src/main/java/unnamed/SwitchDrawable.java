package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The button drawable of the pictorial's QkSwitch: the selected or unselected picture (a drawable
 * resource or a bitmap) as the switch is checked, else a drawn track and thumb. Disabled switches
 * are drawn half transparent; the thumb side follows the layout direction.
 */
public class SwitchDrawable extends Drawable {
    private static final int TRACK_ON = 0xFF2D7CF6;
    private static final int TRACK_OFF = 0xFFCCCCCC;
    private static final int THUMB = 0xFFFFFFFF;

    private final Context context;
    private final View owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable selected;
    private Drawable unselected;
    private boolean checked;
    private boolean enabledState = true;
    private boolean animationEnabled = true;
    private boolean editMode;
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    private int drawAlpha = 255;

    public SwitchDrawable(Context context) {
        this(context, null);
    }

    public SwitchDrawable(Context context, View owner) {
        this.context = context;
        this.owner = owner;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setSelectedDrawableRes(int res) {
        selected = context.getDrawable(res);
        invalidateSelf();
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        selected = new BitmapDrawable(context.getResources(), bitmap);
        invalidateSelf();
    }

    public void setUnSelectedDrawableRes(int res) {
        unselected = context.getDrawable(res);
        invalidateSelf();
    }

    public void setUnSelectedBitmap(Bitmap bitmap) {
        unselected = new BitmapDrawable(context.getResources(), bitmap);
        invalidateSelf();
    }

    public void setEnabledState(boolean enabled) {
        this.enabledState = enabled;
        invalidateSelf();
    }

    public void updateLayoutDirection(int direction) {
        this.layoutDirection = direction;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                now = true;
                break;
            }
        }
        if (now != checked) {
            checked = now;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int alpha = (enabledState ? 255 : 128) * drawAlpha / 255;
        Drawable picture = checked ? selected : unselected;
        if (picture != null) {
            picture.setBounds(bounds);
            picture.setAlpha(alpha);
            picture.draw(canvas);
            return;
        }
        float h = bounds.height();
        RectF track = new RectF(bounds);
        paint.setColor(checked ? TRACK_ON : TRACK_OFF);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        boolean thumbAtEnd = checked != (layoutDirection == View.LAYOUT_DIRECTION_RTL);
        float cx = thumbAtEnd ? bounds.right - h / 2f : bounds.left + h / 2f;
        paint.setColor(THUMB);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, bounds.exactCenterY(), h / 2f - 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(28 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAlpha(int alpha) {
        drawAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
