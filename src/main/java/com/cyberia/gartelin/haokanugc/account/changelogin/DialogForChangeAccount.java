/*
 * Builds a centered account dialog whose layout and cancel behaviour are chosen in onCreate from
 * the TYPE passed at construction. TYPE_ACCOUNT_DELETE shows one tappable delete card that can be
 * dismissed, and the other two types share a message layout with left and right buttons that
 * cannot be dismissed. Callers set the content and listeners through the constructor and setters,
 * then show the dialog; onCreate reads those fields once.
 */
package com.cyberia.gartelin.haokanugc.account.changelogin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class DialogForChangeAccount extends Dialog {

	public TextView tv_cancel;
	public TextView tv_delete;
	public TextView tv_content;
	public String content;
	public CardView card_delete_account;

	/**
	 * onCreate switches on this value, so it must be non-null before the dialog is first shown.
	 */
	public TYPE type;
	public View.OnClickListener rightBtnListener;
	public View.OnClickListener leftBtnListener;
	public View.OnClickListener deleteListener;

	public enum TYPE {
		TYPE_ACCOUNT_DELETE,//注销账号界面的删除按钮
		TYPE_ACCOUNT_DELETE_MAKESURE,
		TYPE_ACCOUNT_RELOGIN
	}

	/**
	 * Delegates to the theme constructor with R.style.MyDialog; content stays null, so the message
	 * layout keeps its own default text.
	 */
	public DialogForChangeAccount(Context context, TYPE type) {
		this(context, R.style.MyDialog);
		this.type = type;

	}

	public DialogForChangeAccount(Context context, TYPE type, String content) {
		this(context, R.style.MyDialog);
		this.type = type;
		this.content = content;
	}

	public DialogForChangeAccount(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The two message types fall through to the same layout and differ only in the content and
		// listeners the caller supplies.
		switch (type) {
			case TYPE_ACCOUNT_DELETE:
				setContentView(R.layout.dialog_account_change_delete);
				card_delete_account = findViewById(R.id.card_delete_account);

				final TextView changeAccountDelete = findViewById(R.id.changeAccountDelete);
				changeAccountDelete.setText(MultiLang.getString("changeAccountDelete", R.string.changeAccountDelete));
				// Listeners are attached only here, so a setter called after the dialog has been
				// created never reaches the views.
				if (deleteListener != null) card_delete_account.setOnClickListener(deleteListener);

				setCanceledOnTouchOutside(true);
				setCancelable(true);
				break;
			case TYPE_ACCOUNT_RELOGIN:
			case TYPE_ACCOUNT_DELETE_MAKESURE:
				setContentView(R.layout.dialog_account_change_msg);
				tv_content = findViewById(R.id.tv_content);
				tv_cancel = findViewById(R.id.tv_cancel);
				tv_delete = findViewById(R.id.tv_delete);
				// Null or empty content leaves the layout's default text in place.
				if (!TextUtils.isEmpty(content)) tv_content.setText(content);
				if (leftBtnListener != null) tv_cancel.setOnClickListener(leftBtnListener);
				if (rightBtnListener != null) tv_delete.setOnClickListener(rightBtnListener);
				// Back and outside touches are ignored, so the dialog stays open until a button
				// handler acts.
				setCanceledOnTouchOutside(false);
				setCancelable(false);
				break;
		}

		// Runs after setContentView for every type, centering the window.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(params);
	}

	/**
	 * Takes effect only if called before the dialog is first shown.
	 */
	public void setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setLeftBtnListener(View.OnClickListener leftBtnListener) {
		this.leftBtnListener = leftBtnListener;
	}

	public void setRightBtnListener(View.OnClickListener rightBtnListener) {
		this.rightBtnListener = rightBtnListener;
	}
}
