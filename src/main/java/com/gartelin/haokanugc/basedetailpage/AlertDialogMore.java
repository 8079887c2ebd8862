/*
 * Builds a full-width dialog pinned to the bottom of the screen that offers report or delete plus
 * shooting details for one DetailPageBean. onCreate inflates the layout, hides the info entry when
 * the bean has no camera data, and shows exactly one of delete or report depending on the
 * constructor flag. onClick then routes taps. Report opens the login screen when there is no
 * account token, or otherwise the report screen with the bean and view id. Delete dismisses and
 * hands off to the listener. Info swaps the delete layout for the info layout and fills it from
 * the bean.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.JubaoActivity;
import com.gartelin.haokanugc.login.LoginGuideActivity;

public class AlertDialogMore extends Dialog implements View.OnClickListener {

    /**
     * Always true here, so onCreate enables both outside-touch and back-key cancelling.
     */
    private boolean cancelable = true;
    private DetailPageBean mBean;
    private onDialogMoreInfoClik mOnClickListener;
    private String mViewId;
    private boolean mShowDeleteBtn;
    /**
     * The bean must be non-null, since onCreate and the info tap read its fields directly.
     */
    public AlertDialogMore(Context context, DetailPageBean bean, boolean showDeleteBtn, String viewId, onDialogMoreInfoClik listener) {
        super(context, R.style.MyDialogBottom);
        mBean = bean;
        mViewId = viewId;
        mOnClickListener = listener;
        mShowDeleteBtn = showDeleteBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_moreinfolayout);
        setCanceledOnTouchOutside(cancelable); // 外部点击取消
        setCancelable(cancelable);

        findViewById(R.id.cancel).setOnClickListener(this);
        mDeleteLayout = findViewById(R.id.deletelayout);
        mInfoLayout = findViewById(R.id.infolayout);
        View report = findViewById(R.id.jubao);
        report.setOnClickListener(this);
        View delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        View info = findViewById(R.id.info);
        info.setOnClickListener(this);

        // The info entry is hidden only when all three fields are empty. For example, a bean with
        // just focalLength set still shows it.
        if (TextUtils.isEmpty(mBean.cameraInfo) && TextUtils.isEmpty(mBean.ev) && TextUtils.isEmpty(mBean.focalLength)) {
            info.setVisibility(View.GONE);
        } else {
            info.setVisibility(View.VISIBLE);
        }

        // Delete and report never show together: true shows delete only, and false shows report
        // only.
        if (mShowDeleteBtn) {
            delete.setVisibility(View.VISIBLE);
            report.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.GONE);
            report.setVisibility(View.VISIBLE);
        }


        // Stretches the window to the screen width and anchors it to the bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored, including cancel, report and info, not just
        // delete.
        if (mOnClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.jubao:
                dismiss();
                // An empty or null token is treated as not logged in.
                String token = HkAccount.getInstance().mToken;
                if (TextUtils.isEmpty(token)) {
                    // 使用登录模块中的登录功能
                    Intent intent = new Intent(getContext(), LoginGuideActivity.class);
                    getContext().startActivity(intent);
                } else {
                    // 举报
                    Intent intent = new Intent(getContext(), JubaoActivity.class);
                    // The report screen receives the bean under "group" and the view id under
                    // "viewid".
                    intent.putExtra("group", mBean);
                    intent.putExtra("viewid", mViewId);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.delete:
                dismiss();
                // The dialog closes before the listener runs, so the listener works with a
                // dismissed dialog.
                mOnClickListener.clickDelete();
                break;
            case R.id.info:
                // Info does not dismiss; it swaps the delete layout for the info layout in the
                // same open dialog.
                mInfoLayout.setVisibility(View.VISIBLE);
                mDeleteLayout.setVisibility(View.GONE);

                TextView tv_focal_length_content = mInfoLayout.findViewById(R.id.tv_focal_length_content);
                TextView tv_exposure_content = mInfoLayout.findViewById(R.id.tv_exposure_content);
                TextView tv_equipment_content = mInfoLayout.findViewById(R.id.tv_equipment_content);
                tv_focal_length_content.setText(mBean.focalLength);
                tv_exposure_content.setText(mBean.ev);
                tv_equipment_content.setText(mBean.cameraInfo);
                break;
        }
    }

    public interface onDialogMoreInfoClik {
        void clickDelete();
    }

    /**
     * Assigned in onCreate; the info branch of onClick relies on onCreate having run.
     */
    private View mDeleteLayout, mInfoLayout;
}
