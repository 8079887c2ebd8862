/*
 * A switch that toggles its checked state through its own tap and horizontal-drag handling and
 * draws itself with a SwitchDrawable installed as the button drawable at construction. Touch
 * handling records the down position and the latest x, then on release toggles on a tap or on a
 * drag toward the opposite state. The enabled, focusable and clickable setters each update the
 * interactive flag and forward an enabled state to the drawable, while onLayout keeps the
 * drawable's layout direction in step with the view. Rendering uses a software layer.
 */
package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SwitchDrawable;

@SuppressLint("ClickableViewAccessibility")
public class QkSwitch extends QkCompoundButton {

    /**
     * Set to true after the superclass constructor returns, so a value written by setFocusable or
     * setClickable during that constructor is replaced.
     */
    public boolean interactive = true;
    /**
     * True from ACTION_DOWN until ACTION_UP; any other action, such as a cancel, leaves it as it
     * was.
     */
    public boolean isDragging;
    public float previousX = 0.0F;
    public float currentX = 0.0F;

    public QkSwitch(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyStyleRes(int styleRes) {
        // init always installs a SwitchDrawable, so this acts only after some other drawable has
        // replaced it; styleRes itself is not read.
        if (!(buttonDrawable instanceof SwitchDrawable)) {
            setupButtonDrawable(getContext(), null, 0, styleRes);
        }
    }

    private void setupButtonDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only the context is used; the attribute and style arguments are not read. Animation is
        // off while the drawable is attached and switched back on afterwards.
        SwitchDrawable switchDrawable = new SwitchDrawable(context, this);
        switchDrawable.setEditMode(isInEditMode());
        switchDrawable.setAnimationEnabled(false);
        setButtonDrawable(switchDrawable);
        switchDrawable.setAnimationEnabled(true);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setupButtonDrawable(context, attrs, defStyleAttr, defStyleRes);
        // This runs after the drawable is attached, so the drawable's enabled state is set from
        // the enabled, clickable and focusable states together.
        setFocusable(true);
        // Software rendering applies to the whole view, turning off hardware acceleration for its
        // drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public SwitchDrawable getButtonDrawable() {
        // Installs a drawable when the current one is not a SwitchDrawable, so each setter below
        // always has one to act on; this path uses the constructor without the host view, unlike
        // setupButtonDrawable.
        if (!(buttonDrawable instanceof SwitchDrawable)) {
            SwitchDrawable switchDrawable = new SwitchDrawable(getContext());
            switchDrawable.setEditMode(isInEditMode());
            switchDrawable.setAnimationEnabled(false);
            setButtonDrawable(switchDrawable);
            switchDrawable.setAnimationEnabled(true);
        }
        return (SwitchDrawable) buttonDrawable;
    }

    public void setSelectedDrawable(int selectedDrawableRes) {
        getButtonDrawable().setSelectedDrawableRes(selectedDrawableRes);
    }

    public void setSelectedDrawable(Bitmap selectedBitmap) {
        getButtonDrawable().setSelectedBitmap(selectedBitmap);
    }

    public void setUnSelectedDrawable(int unSelectedDrawableRes) {
        getButtonDrawable().setUnSelectedDrawableRes(unSelectedDrawableRes);
    }

    public void setUnSelectedDrawable(Bitmap unSelectedBitmap) {
        getButtonDrawable().setUnSelectedBitmap(unSelectedBitmap);
    }

    public void setDrawableEnabled(boolean state) {
        // Does nothing while the drawable is absent or of another type, as during the superclass
        // constructor when the setters below are first called.
        if (buttonDrawable instanceof SwitchDrawable) {
            SwitchDrawable drawable = (SwitchDrawable) buttonDrawable;
            drawable.setEnabledState(state);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (buttonDrawable != null) {
            if (buttonDrawable instanceof SwitchDrawable) {
                SwitchDrawable drawable = (SwitchDrawable) buttonDrawable;
                // Sent again on every layout pass, so a direction change takes effect at the next
                // layout.
                drawable.updateLayoutDirection(this.getLayoutDirection());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean allowsInteraction = (
                this.isEnabled()
                        && this.isClickable()
                        && this.isFocusable()
        );
        if (!allowsInteraction) {
            // QkCompoundButton's handler returns false in this case, so the gesture is not
            // consumed.
            return super.onTouchEvent(event);
        }

        // This branch never calls super, so CompoundButton's own click handling does not run;
        // getAction is not masked, so secondary-pointer actions fall to default.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.previousX = event.getX();
                this.currentX = previousX;
                this.isDragging = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // previousX stays at the DOWN position, so UP sees the whole drag. For example,
                // down at 10, then moves to 40 and 38, gives a diff of 28.
                this.currentX = event.getX();
                this.isDragging = true;
                break;

            case MotionEvent.ACTION_UP:
                float diff = this.currentX - previousX;

                // A zero diff covers a plain tap, and also a drag that ends where it began.
                // Either one always toggles.
                if (diff == 0.0F) {
                    this.toggle();
                } else {

                    // A leftward drag unchecks a checked switch and a rightward drag checks an
                    // unchecked one; dragging toward the current state changes nothing. Down at 10
                    // with the last move at 40 gives 30, which checks an unchecked switch and
                    // leaves a checked one as it is.
                    boolean shouldToggleState = (
                            (diff < 0.0F && isChecked())
                                    || (diff > 0.0F && !isChecked()));

                    if (shouldToggleState) {
                        this.toggle();
                    }

                }
                this.isDragging = false;
                break;

            default:
                break;
        }

        // Always true at this point, so every event of an allowed gesture is consumed.
        return allowsInteraction;
    }

    /**
     * Animation is disabled only around this one setChecked call; with a drawable of another type
     * it is a plain setChecked.
     */
    public void setCheckedImmediately(boolean checked) {
        if (buttonDrawable instanceof SwitchDrawable) {
            SwitchDrawable drawable = (SwitchDrawable) buttonDrawable;
            drawable.setAnimationEnabled(false);
            setChecked(checked);
            drawable.setAnimationEnabled(true);
        } else {
            setChecked(checked);
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // interactive follows whichever of setEnabled, setFocusable or setClickable ran last, not
        // all three together; setFocusable sets the drawable's enabled state from all three.
        this.interactive = isEnabled;
        setDrawableEnabled(isEnabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        this.interactive = focusable;
        setDrawableEnabled(focusable && isEnabled() && isClickable());
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.interactive = clickable;
        // Here the drawable's enabled state follows clickable alone, without the enabled or
        // focusable state.
        setDrawableEnabled(clickable);
    }

}
