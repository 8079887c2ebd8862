/*
 * Shows a full-width dialog pinned to the bottom of the screen with male, female and cancel
 * choices. A choice dismisses the dialog and then calls the matching method of the listener given
 * to the constructor.
 */
package com.gartelin.haokanugc.register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.haokanugc.R;

public class SelectGenderDialog extends Dialog implements View.OnClickListener {

    /**
     * Always true here; onCreate applies it both to outside touches and to the back key.
     */
    private boolean cancelable = true;
    private onDialogItemClik mOnClickListener;

    public SelectGenderDialog(Context context, onDialogItemClik onClickListener) {
        // The dialog style is passed at construction, before onCreate lays out the content.
        super(context, R.style.MyDialogBottom);
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectgender_dialog);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.male).setOnClickListener(this);
        findViewById(R.id.female).setOnClickListener(this);

        // Width and gravity are set after setContentView so the window fills the screen's width
        // and sits at its bottom edge.
        WindowManager.LayoutParams dialogWindowAttr = getWindow().getAttributes();
        dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttr.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(dialogWindowAttr);
    }

    @Override
    public void onClick(View v) {
        // With a null listener no button does anything, not even cancel.
        if (mOnClickListener != null) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.male:
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // dialog already closing.
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.clickMale();
                    }
                    break;
                case R.id.female:
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.clickFemale();
                    }
                    break;
            }
        }
    }

    public static final String MALE = "男";
    public static final String FEMALE = "女";

    /**
     * Receives the user's choice; cancel calls neither method.
     */
    public interface onDialogItemClik {
        void clickMale();

        void clickFemale();
    }
}
