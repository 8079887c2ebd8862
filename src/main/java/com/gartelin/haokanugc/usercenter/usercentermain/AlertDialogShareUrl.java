/*
 * Bottom dialog that shares one URL, with its icon, title and description, to one of four targets
 * or copies the URL to the clipboard. Each button goes through onClick. The share buttons call
 * shareTo, which hands everything to the Umeng helper in HkShareUtil along with a default listener
 * that wraps the caller's success callback. The copy button writes the URL to the system
 * clipboard. Every path ends with the dialog dismissed, and an empty URL only produces a toast.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.util.HkShareUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹窗
 */
public class AlertDialogShareUrl extends Dialog implements View.OnClickListener {

	/**
	 * Never reassigned, so the dialog can always be cancelled by back press or by a touch outside
	 * it.
	 */
	private boolean cancelable = true;
	private String mShareUrl = "";
	private View.OnClickListener mOnSuccessListener;

	private String mIconUrl = "";

	private String mShareTitle = "";

	private String mShareDesc = "";

	private BaseActivity mActivity;

	public AlertDialogShareUrl(BaseActivity context, String shareUrl,
			String iconUrl, String title, String desc, View.OnClickListener onSuccessListener) {
		super(context, R.style.MyDialogBottom);
		mActivity = context;
		mShareUrl = shareUrl;
		mIconUrl = iconUrl;
		mShareTitle = title;
		mShareDesc = desc;
		mOnSuccessListener = onSuccessListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_url);
		setCanceledOnTouchOutside(cancelable);
		setCancelable(cancelable);

		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_pyq).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_sina).setOnClickListener(this);
		findViewById(R.id.copyurl).setOnClickListener(this);
		// Window attributes are changed after setContentView so the dialog spans the full screen
		// width and sits against the bottom edge.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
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
		case R.id.copyurl:
			// This branch dismisses itself because the return skips the shared dismiss at the end
			// of the method.
			if (TextUtils.isEmpty(mShareUrl)) {
				ToastManager.showCenter(mActivity, "分享链接为空");
				dismiss();
				return;
			}
			// 复制链接
			ClipData copyUrl =  ClipData.newPlainText("",  mShareUrl) ;
			ClipboardManager clipboardManager = (ClipboardManager) mActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setPrimaryClip(copyUrl);
			ToastManager.showCenter(mActivity, "已复制到粘贴板");
			break;
		default:
			break;
		}
		// Reached by every share button and by cancel, which falls into default; the dialog closes
		// even when shareTo refused or failed.
		dismiss();
	}

	/**
	 * Rejects an empty URL with a toast; otherwise any exception from the share helper is printed
	 * and swallowed, so a failed share only leaves the dialog to be closed by onClick.
	 */
	protected void shareTo(SHARE_MEDIA share_medai) {
		if (TextUtils.isEmpty(mShareUrl)) {
			ToastManager.showCenter(mActivity, "分享链接为空");
			return;
		}
		try {
			HkShareUtil.shareUrlByUmeng(mActivity, share_medai, mShareUrl, mIconUrl, mShareTitle, mShareDesc,
					HkShareUtil.getDefaultShareListener(mActivity, mOnSuccessListener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
