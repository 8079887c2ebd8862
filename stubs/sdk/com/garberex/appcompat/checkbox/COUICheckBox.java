// Stand-in for the check box of OPPO's COUI UI library (com.coui.appcompat.checkbox.COUICheckBox,
// under this tree's package name), which no registry serves: a CheckBox whose three-valued state
// (0 unchecked, 1 partly checked, 2 all checked) follows its checked state and is reported to an
// OnStateChangeListener.
package com.garberex.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class COUICheckBox extends CheckBox {
    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    public interface OnStateChangeListener {
        void onStateChanged(COUICheckBox checkBox, int state);
    }

    private int state = SELECT_NONE;
    private OnStateChangeListener onStateChangeListener;

    public COUICheckBox(Context context) {
        super(context);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        setChecked(newState == SELECT_ALL);
        if (state != newState) {
            state = newState;
            if (onStateChangeListener != null) {
                onStateChangeListener.onStateChanged(this, newState);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        int newState = checked ? SELECT_ALL : SELECT_NONE;
        if (state != newState) {
            state = newState;
            if (onStateChangeListener != null) {
                onStateChangeListener.onStateChanged(this, newState);
            }
        }
    }
}
