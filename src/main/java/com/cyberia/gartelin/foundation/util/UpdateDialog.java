/*
 * Update prompt whose title, message, button texts and callbacks are stored by setters and applied
 * only in onCreate, which runs on the first show(). onCreate sets up cancel rules and the window,
 * then calls initView, initData and initEvent in that order. Views must be found before custom
 * texts replace the defaults and before listeners are attached.
 */
package com.cyberia.gartelin.foundation.util;

import unnamed.LanguageUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;

/**
 * 自定义的提示对话框
 */
public class UpdateDialog extends Dialog {
	public TextView yes;//确定按钮
	public TextView no;//忽略按钮
	public TextView titleTv;//消息标题文本
	public TextView messageTv;//消息提示文本
	public String titleStr;//从外界设置的title文本
	public String messageStr;//消息文本
	//确定文本和取消文本的显示内容
	public String yesStr, noStr;
	//确定和取消按钮的监听事件处理
	public onYesOnclickListener yesOnclickListener;
	public onNoOnclickListener noOnclickListener;
	/**
	 * When true, touching outside, cancelling and the back key cannot close the dialog, leaving
	 * only the two buttons.
	 */
	public boolean isForceUpdate;

	public UpdateDialog(@NonNull Context context, boolean isForceUpdate) {
		super(context);
		this.isForceUpdate = isForceUpdate;
	}

	//点击确定按钮
	public interface onYesOnclickListener {
		public void onYesClick();
	}
	//点击取消按钮
	public interface onNoOnclickListener {
		public void onNoClick();
	}
	//设置确定按钮的监听
	public void setOnYesOnclickLister(onYesOnclickListener yesOnclickListener) {
		this.yesOnclickListener = yesOnclickListener;
	}

	/**
	 * A null noStr keeps the earlier button text but still replaces the listener. A null listener
	 * makes the button do nothing.
	 */
	public void setNoOnclickListener( String noStr,
			onNoOnclickListener noOnclickListener) {
		if (noStr != null) {
			this.noStr = noStr;
		}
		this.noOnclickListener = noOnclickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dlg_update);
		if(isForceUpdate){
			this.setCanceledOnTouchOutside(false);
			this.setCancelable(false);
			// 强制更新时屏蔽返回键
			this.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Consumes the back press. Repeated events fall through, but
					// setCancelable(false) still stops them from closing the dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			});

		}else {
			this.setCanceledOnTouchOutside(true);
			this.setCancelable(true);
		}

		Window alertDialogWindow = getWindow();
		alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		//获取当前窗口对象参数
		WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
		alertDialogWindow.setGravity(Gravity.CENTER);

		// Replaces the transparent background set above, so only this second call takes effect.
		alertDialogWindow.setBackgroundDrawableResource(R.color.touming);


		initView();
		initData();
		initEvent();
	}

	//初始化界面控件的文本显示
	private void initData() {
		//如果用户自定了title和message
		if (titleStr != null) {
			// Texts given through the setters override the defaults written by initView. A null
			// text keeps the default.
			titleTv.setText(titleStr);
		}
		if (messageStr != null) {
			messageTv.setText(messageStr);
		}
		//如果设置按钮的文字
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
	}

	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});

	}

	private void initView() {
		yes = (TextView) findViewById(R.id.updatge_yes);
		yes.setText(LanguageUtil.getString("dlgUpdateNow",R.string.dlgUpdateNow));
		no = (TextView) findViewById(R.id.ingore_no);
		// Underlines the ignore button by replacing the paint's flags with the underline flag
		// alone.
		no.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(LanguageUtil.getString("findNewVersion",R.string.findNewVersion));
		messageTv = (TextView) findViewById(R.id.tv_title_des);
        TextView update= (TextView) findViewById(R.id.update);
		update.setText(LanguageUtil.getString("update",R.string.dlgUpdateNow));
	}

	/**
	 * Read only in onCreate, so a call after the first show() does not change the displayed text.
	 */
	public void setMessage(String message) {
		this.messageStr = message;
	}

	public void setTitle(String title) {
		this.titleStr = title;
	}


}
