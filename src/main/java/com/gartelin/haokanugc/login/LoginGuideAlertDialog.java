/*
 * Shows the login chooser as a full-width sheet pinned to the bottom of the window. Each option
 * dismisses the dialog and then calls the matching onDialogItemClik method, and the QQ option is
 * hidden when that app isn't installed.
 */
package com.gartelin.haokanugc.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginGuideAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Always true, so touching outside and pressing back both dismiss the dialog.
     */
    private boolean cancelable = true;
    private onDialogItemClik mOnClickListener;
    private BaseActivity mActivity;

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

        // The install check uses the activity passed in; without the QQ app the button is removed
        // with GONE.
        boolean isInstall = UMShareAPI.get(getContext()).isInstall(mActivity, SHARE_MEDIA.QQ);
        View qq = findViewById(R.id.login_qq);
        if (isInstall) {
            qq.setOnClickListener(this);
        } else {
            qq.setVisibility(View.GONE);
        }

        findViewById(R.id.login_sina).setOnClickListener(this);

        // Width and gravity are set after setContentView, so the window spans the screen and sits
        // at the bottom.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);

    }

    @Override
    public void onClick(View v) {
        // With no listener every button, cancel included, does nothing.
        if (mOnClickListener != null) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.login_phone:
                    dismiss();
                    if (mOnClickListener != null){
                        mOnClickListener.clickPhone();
                    }
                    break;
                case R.id.login_qq:
                    dismiss();
                    if (mOnClickListener != null){
                        mOnClickListener.clickQQ();
                    }
                    break;
                case R.id.login_sina:
                    dismiss();
                    if (mOnClickListener != null){
                        mOnClickListener.clickSina();
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks for the three login choices, each called after the dialog is dismissed.
     */
    public interface onDialogItemClik{
        void clickPhone();
        void clickQQ();
        void clickSina();
    }
}
