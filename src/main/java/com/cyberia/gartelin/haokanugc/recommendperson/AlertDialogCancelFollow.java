/*
 * Centered confirm dialog for unfollowing a user, showing the user's round gray-bordered portrait,
 * a localized prompt built with the name, and confirm and cancel buttons. Both buttons go through
 * the same onClick, which forwards the tapped view to the caller's listener and then dismisses.
 * The listener must therefore check the view id to tell confirm from cancel.
 */
package com.cyberia.gartelin.haokanugc.recommendperson;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class AlertDialogCancelFollow extends Dialog implements View.OnClickListener {

    public View.OnClickListener mOnClickListener;

    /**
     * Read only in onCreate; changing it after the dialog has been created does not change how it
     * cancels.
     */
    public boolean cancelable = true;
    public String mPortraitUrl;
    public String mName;

    public AlertDialogCancelFollow(Context context, String name, String portraitUrl, View.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);

        mOnClickListener = onClickListener;
        mPortraitUrl = portraitUrl;
        mName = name;
    }

    public void onClick(View v) {
        if (this.mOnClickListener != null) {
            this.mOnClickListener.onClick(v);
        }
        dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_cancelfollow);
        // One flag drives both tapping outside and back-press cancelling.
        setCanceledOnTouchOutside(this.cancelable);
        setCancelable(this.cancelable);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_confirm)).setText(MultiLang.getString("followCancel", R.string.followCancel));
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cancel)).setText(MultiLang.getString("cancel", R.string.cancel));
        ((TextView) findViewById(R.id.tv_name)).setText(MultiLang.getStubText("cancelFollow", R.string.cancelFollow, mName));

        ImageView ivIcon = findViewById(R.id.iv_portrait);
        RequestOptions requestOptions = new RequestOptions();
        // The border is 1 wide and gray, drawn around the circle crop.
        requestOptions.transform(new GlideCircleBorderTransform(getContext(), 1, Color.GRAY));
        Glide.with(getContext())
                .load(mPortraitUrl)
                .apply(requestOptions)
                .into(ivIcon);

        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(localLayoutParams);
    }

}
