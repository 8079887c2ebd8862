/*
 * Shows a full-width dialog pinned to the bottom of the screen with male, female and cancel
 * choices. Tapping male or female dismisses the dialog and then calls the matching callback, while
 * cancel only dismisses. Creating the dialog also overwrites the shared static MALE and FEMALE
 * labels with localized text.
 */
package com.cyberia.gartelin.haokanugc.register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class SelectGenderDialog extends Dialog implements View.OnClickListener {
    /**
     * If this is null, onClick returns at once, so all three buttons, cancel included, stop
     * responding.
     */
    public onDialogItemClik mOnClickListener;
    public static String MALE = "男";
    public static String FEMALE = "女";

    public interface onDialogItemClik {
        void clickMale();

        void clickFemale();
    }

    /**
     * Read only in onCreate, which Dialog runs on the first show, so set it before showing the
     * dialog.
     */
    public boolean cancelable = true;

    public SelectGenderDialog(Context context, onDialogItemClik onDialogItemClik) {
        super(context, R.style.MyDialogBottom);
        this.mOnClickListener = onDialogItemClik;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.male:
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog without this one still on screen.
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
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectgender_dialog);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        // These statics are shared by every instance and are reassigned each time a dialog is
        // created, so code reading them sees localized text only after a dialog has been created.
        MALE = MultiLang.getString("male", R.string.male);
        FEMALE = MultiLang.getString("female", R.string.female);

        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.male).setOnClickListener(this);
        findViewById(R.id.female).setOnClickListener(this);
        ((TextView) findViewById(R.id.female)).setText(MultiLang.getString("female", R.string.female));

        // The window attributes are changed after setContentView so the full width and bottom
        // gravity apply to the window that holds the inflated layout.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }
}
