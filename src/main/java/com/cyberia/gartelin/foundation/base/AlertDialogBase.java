/*
 * Shows a centred, cancelable dialog with one tappable text row per supplied title, and reports
 * the tapped title to a listener before closing. The constructor stores the titles and the
 * listener. onCreate inflates a row for each title, tags the row with its own text and routes its
 * clicks to onClick, which reads that tag back.
 */
package com.cyberia.gartelin.foundation.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.CommonUtil;

import java.util.List;

/**
 * 自定义Dialog模板
 */
public class AlertDialogBase extends Dialog implements View.OnClickListener {
	public List<String> mTitles;
	public onDialogBaseClickListener mOnDialogBaseClickListener;


	public interface onDialogBaseClickListener {

		public void onClick(String title);
	}



	public AlertDialogBase(Context context, List<String> titles,
                           onDialogBaseClickListener onDialogBaseClickListener) {
		super(context, R.style.MyDialog);
		this.mTitles = titles;
		this.mOnDialogBaseClickListener = onDialogBaseClickListener;
	}

	@Override
	public void onClick(View v) {

		// Rapid repeat taps are dropped, so the listener is not called twice for one gesture.
		if (CommonUtil.isQuickClick(v)) return;

		if (mOnDialogBaseClickListener != null && v.getTag() != null  &&  v.getTag() instanceof String) {
			mOnDialogBaseClickListener.onClick((String)v.getTag());
		}
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_base);

		setCanceledOnTouchOutside(true);
		setCancelable(true);


		LinearLayout container = (LinearLayout) findViewById(R.id.container);

		// A null title list leaves the container empty. Rows appear in list order, and a duplicate
		// title gives two rows that report the same string.
		if (mTitles != null) {
			for (String title : mTitles) {
				TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_baseitem, container, false);
				item.setText(title);
				item.setTag(title);
				item.setOnClickListener(this);
				container.addView(item);
			}
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
