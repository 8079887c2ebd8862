/*
 * Shows a centred confirm-unfollow dialog with a person's name in a formatted string and a
 * portrait loaded by Glide with a circular gray border. The confirm and cancel buttons both go to
 * one listener from the caller, which gets the clicked view and must tell the two apart by its id.
 * The dialog dismisses itself after either button.
 */
package com.gartelin.haokanugc.recommendperson;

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
import com.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.gartelin.haokanugc.R;

public class AlertDialogCancelFollow extends Dialog implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;
    /**
     * Never changed from true, so tapping outside or pressing back dismisses the dialog without
     * calling the listener.
     */
    private boolean cancelable = true;
    private String mPortraitUrl;
    private String mName;

    /**
     * Only stores the values; the views are built and filled in onCreate.
     */
    public AlertDialogCancelFollow(Context context, String name, String portraitUrl, View.OnClickListener listener) {
        super(context, R.style.MyDialog);
        this.mOnClickListener = listener;

        this.mPortraitUrl = portraitUrl;
        this.mName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_cancelfollow);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        TextView tvName = (TextView) findViewById(R.id.tv_name);
        // The cancel_follow string resource takes the name as its format argument.
        tvName.setText(getContext().getString(R.string.cancel_follow, mName));

        ImageView ivProtrait = (ImageView) findViewById(R.id.iv_portrait);
        Glide.with(getContext())
                .load(mPortraitUrl)
                .bitmapTransform(new GlideCircleBorderTransform(getContext(), 1, Color.GRAY))
                .into(ivProtrait);

        // Forces the dialog window to the centre of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with null the click only dismisses the dialog.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }
}
