/*
 * Shows a full-width, bottom-anchored sheet with four share targets and a cancel button for one
 * DetailPageBean. When an onShareClik listener was supplied, target taps go to that listener
 * instead of sharing. Without one, shareTo maps each target to a Umeng SHARE_MEDIA and shares
 * through HkShareUtil. The success listener is passed through to HkShareUtil's default share
 * listener. Every tap ends by dismissing the dialog.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.HkShareUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AlertDialogShare extends Dialog implements View.OnClickListener {

    private boolean cancelable = true;
    private BaseActivity mActivity;
    private DetailPageBean mBean;
    private onShareClik mOnClickListener;
    /**
     * Passed through on both share paths to HkShareUtil's default share listener.
     */
    private View.OnClickListener mOnSuccessListener;

    public AlertDialogShare(BaseActivity activity, DetailPageBean bean, onShareClik listener, View.OnClickListener onSuccessListener) {
        super(activity, R.style.MyDialogBottom);
        mActivity = activity;
        mBean = bean;
        mOnClickListener = listener;
        mOnSuccessListener = onSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(cancelable); // 外部点击取消
        setCancelable(cancelable);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // A listener takes over completely: shareTo is never called while one is set.
        if (mOnClickListener != null) {
            switch (v.getId()) {
                case R.id.share_weixin:
                    mOnClickListener.clickWeixin();
                    break;
                case R.id.share_pyq:
                    mOnClickListener.clickWeixin();
                    break;
                case R.id.share_qq:
                    mOnClickListener.clickWeixin();
                    break;
                case R.id.share_sina:
                    mOnClickListener.clickWeixin();
                    break;
            }
        } else {
            // Maps the targets to platforms: share_weixin to WEIXIN, share_pyq to WEIXIN_CIRCLE,
            // share_qq to QQ and share_sina to SINA.
            switch (v.getId()) {
                case R.id.share_weixin:
                    shareTo(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_pyq:
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq:
                    shareTo(SHARE_MEDIA.QQ);
                    break;
                case R.id.share_sina:
                    shareTo(SHARE_MEDIA.SINA);
                    break;
            }
        }
        // Runs after every tap, including cancel, which has no case of its own and relies on this
        // line to close.
        dismiss();
    }

    /**
     * A null bean is only logged, and nothing is shared.
     */
    protected void shareTo(SHARE_MEDIA smedia) {
        if (mBean == null) {
            LogHelper.d("devlog", "shareTo mCurrentImgBean = null");
            return;
        }
        try {
            // QQ and Sina share a link card built from shareUrl, the smallUrl thumbnail, title and
            // content. The WeChat targets share the image url with content, authorName and
            // shareUrl.
            if (smedia == SHARE_MEDIA.QQ || smedia == SHARE_MEDIA.SINA) {
                HkShareUtil.shareUrlByUmeng(mActivity, smedia, mBean.shareUrl, mBean.smallUrl, mBean.title, mBean.content, HkShareUtil.getDefaultShareListener(mActivity, mOnSuccessListener));
            } else {
                HkShareUtil.shareHkImage(mActivity, smedia, mBean.url, mBean.content, mBean.authorName, mBean.shareUrl, HkShareUtil.getDefaultShareListener(mActivity, mOnSuccessListener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler that onClick uses instead of shareTo when it is supplied.
     */
    public interface onShareClik {
        void clickWeixin();

        void clickPyq();

        void clickQQ();

        void clickSina();
    }
}
