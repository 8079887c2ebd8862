/*
 * Shows a full-width, bottom-anchored sheet of login choices that can be dismissed by the back key
 * or an outside touch. Tapping a choice closes the sheet and then calls the matching method on the
 * caller's onDialogItemClik. Cancel only closes the sheet.
 */
package com.gartelin.part.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;

public class LoginGuideAlertDialog extends Dialog implements View.OnClickListener {
    private BaseActivity mActivity;
    private boolean cancelable = true;
    /**
     * When this is null, onClick does nothing at all, so even the cancel button stops closing the
     * dialog; back and outside touch still work.
     */
    private onDialogItemClik mOnClickListener;

    public LoginGuideAlertDialog(Context context, BaseActivity activity, onDialogItemClik listener) {
        super(context, R.style.MyDialogBottom);
        mOnClickListener = listener;
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginguide_dialog);

        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.login_phone).setOnClickListener(this);
        findViewById(R.id.login_qq);//放弃qq授权方式登陆
        findViewById(R.id.login_sina).setOnClickListener(this);
        findViewById(R.id.login_facebook).setOnClickListener(this);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Full width plus bottom gravity place the window as a sheet at the foot of the screen.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            switch (v.getId()) {
                case R.id.login_qq:
                    // Dismissing before the callback means the sheet is already closing when the
                    // callback starts the chosen login flow.
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.clickQQ();
                    }
                    break;
                case R.id.login_sina:
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.clickSina();
                    }
                    break;
                case R.id.login_facebook:
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.clickFacebook();
                    }
                    break;
                case R.id.login_phone:
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.clickPhone();
                    }
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Has one callback per login choice; cancel has none.
     */
    public interface onDialogItemClik {
        void clickQQ();
        void clickSina();
        void clickFacebook();
        void clickPhone();
    }
}
