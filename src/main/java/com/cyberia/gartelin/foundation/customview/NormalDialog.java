/*
 * Dialog with three modes chosen by the constructor, all sharing the dialog_normal layout.
 * onCreate shows the section for type_dialog, hides the other two and centers the window. The
 * Nromal mode shows content with two buttons reported to OnNormalDialogListener, or with a single
 * confirm button routed to onButtonClick. LoadProgress shows only a progress bar, and QuitLogin
 * shows a logging-out card with localized text. Only the Nromal mode dismisses itself when a
 * button is clicked, and the cancelable flag governs both back-press and outside-touch cancelling.
 */
package com.cyberia.gartelin.foundation.customview;

import unnamed.LanguageUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cyberia.gartelin.R;

/**
 *  这个对话框可以集合多种dialog
 */
public class NormalDialog extends Dialog implements OnClickListener {

    /**
     * Read only in onCreate, so changing it after the dialog is first created has no effect.
     */
    public boolean cancelable = false;
    /**
     * Fixed by the constructor and read by onCreate to pick the visible section and by onClick to
     * decide whether to dismiss.
     */
    public TYPE_DIALOG type_dialog;

    public enum TYPE_DIALOG {
        Nromal, LoadProgress, QuitLogin
    }

    //dialog_normal.xml
    public CardView card_normal_dialog;
    public TextView tv_content;
    public TextView tv_cancel;
    public TextView tv_confirm;

    /**
     * Empty defaults make initWithType_Normal keep the layout's own texts for any label that is
     * not supplied.
     */
    public String str_title = "";
    public String str_content = "";
    public String str_left = "";
    public String str_right = "";

    public ProgressBar normal_progress;
    public CardView quitLogin;
    public TextView tv_isquiting;

    public OnNormalDialogListener onNormalDialogListener;

    public NormalDialog(Context context) {
        super(context, R.style.MyTransparentDialog);
        // The no-argument form uses the transparent style and is never cancelable.
        type_dialog = TYPE_DIALOG.QuitLogin;
        this.cancelable = false;
    }

    public NormalDialog(Context context, boolean cancelable) {
        super(context, R.style.MyNormalDialog);
        // Progress form; whether back or outside touches cancel it depends on the cancelable
        // argument.
        type_dialog = TYPE_DIALOG.LoadProgress;
        this.cancelable = cancelable;
    }

    public NormalDialog(Context context, String str_title, String str_content, String str_left, String str_right, boolean cancelable, OnNormalDialogListener onNormalDialogListener) {
        super(context, R.style.MyNormalDialog);
        type_dialog = TYPE_DIALOG.Nromal;
        this.cancelable = cancelable;
        this.str_title = str_title;
        this.str_content = str_content;
        this.str_left = str_left;
        this.str_right = str_right;
        this.onNormalDialogListener = onNormalDialogListener;
    }

    /**
     * One-button form of the Nromal type: only tv_confirm shows, with buttonText, and its click goes
     * to onButtonClick.
     */
    public NormalDialog(Context context, String str_content, String buttonText, boolean cancelable, View.OnClickListener onButtonClick) {
        // Passes an empty left label and a null listener; onButtonClick is assigned before
        // onCreate runs, so initWithType_Normal sees it and hides tv_cancel.
        this(context, "", str_content, "", buttonText, cancelable, null);
        this.onButtonClick = onButtonClick;
    }

    public View.OnClickListener onButtonClick;

    /**
     * 在这监听按钮
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Click order: the two-button listener by view id first, then onButtonClick for the
        // confirm view, then dismissal for the Nromal type, so callbacks run while the dialog is
        // still showing.
        if (onNormalDialogListener != null) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    onNormalDialogListener.leftListener(v);
                    break;
                case R.id.tv_confirm:
                    onNormalDialogListener.rightListener(v);
                    break;
            }
        }
        if (onButtonClick != null && v.getId() == R.id.tv_confirm) {
            onButtonClick.onClick(v);
        }
        switch (type_dialog) {
            case Nromal:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View fields stay null until onCreate runs, which happens when the dialog is first shown.
        setContentView(R.layout.dialog_normal);//所有类型共用这个布局
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);

        normal_progress = (ProgressBar) findViewById(R.id.normal_progress);
        card_normal_dialog = (CardView) findViewById(R.id.card_normal_dialog);
        quitLogin = (CardView) findViewById(R.id.quitLogin);
        switch (type_dialog) {
            case Nromal:
                card_normal_dialog.setVisibility(View.VISIBLE);
                normal_progress.setVisibility(View.GONE);
                quitLogin.setVisibility(View.GONE);
                initWithType_Normal();
                break;
            case LoadProgress:
                normal_progress.setVisibility(View.VISIBLE);
                card_normal_dialog.setVisibility(View.GONE);
                quitLogin.setVisibility(View.GONE);
                initWithType_LoadProgress();
                break;
            case QuitLogin:
                quitLogin.setVisibility(View.VISIBLE);
                card_normal_dialog.setVisibility(View.GONE);
                normal_progress.setVisibility(View.GONE);
                initWithType_QuitLogin();
                break;
            default:
                break;
        }


        //居中显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }


    private void initWithType_Normal() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Empty or null strings leave the layout's default text in place.
        if (!TextUtils.isEmpty(str_content)) {
            tv_content.setText(str_content);
        }
        if (!TextUtils.isEmpty(str_left)) {
            tv_cancel.setText(str_left);
        }
        tv_cancel.setOnClickListener(this);
        // A non-null onButtonClick marks the one-button form, so the left button is removed from
        // the layout.
        if (onButtonClick != null) {
            tv_cancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(str_right)) {
            tv_confirm.setText(str_right);
        }
        tv_confirm.setOnClickListener(this);
    }

    private void initWithType_LoadProgress() {

    }

    private void initWithType_QuitLogin(){
        tv_isquiting = (TextView)findViewById(R.id.tv_isquiting);
        // Text comes from LanguageUtil under the "logoutLoading" key, with the string resource
        // also passed in.
        tv_isquiting.setText(LanguageUtil.getString("logoutLoading",R.string.logoutLoading));
    }


    /**
     * Callbacks for the two-button Nromal form: leftListener for tv_cancel and rightListener for
     * tv_confirm.
     */
    public interface OnNormalDialogListener {
        void leftListener(View v);

        void rightListener(View v);
    }
}
