/*
 * Shows short toasts from any Context. The centred variants cancel the previously centred toast
 * before showing a new one, so rapid calls replace each other instead of queueing. Toasts from
 * showShort are not tracked and are not cancelled by later calls.
 */
package com.cyberia.gartelin.foundation.util;

import unnamed.LanguageUtil;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.gartelin.R;

public class ToastManager {

	/**
	 * Holds the last centred toast only so the next centred call can cancel it. It is shared
	 * across all callers.
	 */
	public static Toast mCurrentToast;
	
	public static void showCenter(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (mCurrentToast != null) {
			mCurrentToast.cancel();
		}
		
    	Toast t = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    	t.setGravity(Gravity.CENTER, 0, 0);
    	mCurrentToast = t;
    	t.show();
	}

	public static void showBlackCenter(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (mCurrentToast != null) {
			mCurrentToast.cancel();
		}
		Context application = context.getApplicationContext();
		View customView = LayoutInflater.from(application)
				.inflate(R.layout.cv_toast_layout, null);
		// If inflation yields no view, nothing is shown, and any earlier toast stays cancelled.
		if (customView != null) {
			Toast dialog = new Toast(application);
			TextView tv = (TextView) customView.findViewById(R.id.custom_toast);
			tv.setText(msg);
			dialog.setDuration(Toast.LENGTH_SHORT);
			dialog.setGravity(Gravity.CENTER, 0, 0);
			dialog.setView(customView);
			mCurrentToast = dialog;
			dialog.show();
		}
	}

	public static void showShort(Context context,String msg) {
		if (context == null) {
			return;
		}
		
    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showShort(Context context,int msgId) {
		if (context == null) {
			return;
		}
    	Toast.makeText(context.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}
	
	
	// 网络错误toast
	public static void showNetErrorToast(Context context) {
		if (context == null) {
			return ;
		}
		// 显示网络错误toast
		String netErrorTips = LanguageUtil.getString("netErrorTips", R.string.netErrorTips);
		showShort(context, netErrorTips);

	}

}
