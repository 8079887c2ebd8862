/*
 * A centred, cancellable dialog whose delete view passes its click to a listener supplied by the
 * caller and then closes the dialog. Closing it by back press or by a touch outside does not call
 * that listener.
 */
package com.gartelin.haokanugc.pirvateletter.list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gartelin.haokanugc.R;

public class AlertDialogDeleteLette extends Dialog implements View.OnClickListener {
	private View.OnClickListener mOnClickListener;
	/**
	 * The listener may be null, in which case tapping delete only closes the dialog.
	 */
	public AlertDialogDeleteLette(Context context,View.OnClickListener onClickListener) {
		super(context, R.style.MyDialog);
		mOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_deleteletter);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		findViewById(R.id.delete).setOnClickListener(this);
		// The window attributes are read, changed and written back so that the dialog sits in the
		// middle of the screen instead of where the style places it.
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
		// The dialog closes after the callback on every tap of the delete view, whether or not a
		// listener was given.
		dismiss();
	}
}
