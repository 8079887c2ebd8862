/*
 * Shows a centered tips dialog about clipping a wallpaper, with its texts filled in through
 * MultiLang; its single confirm button passes the click to the caller's listener and then closes
 * the dialog.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class ClipWallTipsDialog extends Dialog implements View.OnClickListener {
    public View.OnClickListener mOnClickListener;
    //点击dialog框架不会消失
    public boolean cancelable = false;
    /**
     * The listener may be null, in which case confirm just closes the dialog; R.style.MyDialog is
     * passed as the dialog's theme.
     */
    public ClipWallTipsDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.MyDialog);
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The caller's listener runs first, while the dialog is still showing, and dismiss follows
        // whatever the listener does.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_clipwallpapertips);

        // Both calls read the field only here, so changing cancelable after onCreate does not
        // affect this dialog.
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        (findViewById(R.id.tv_confirm)).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_confirm)).setText(MultiLang.getString("ok", R.string.ok));
        ((TextView) findViewById(R.id.clipWallpaper)).setText(MultiLang.getString("clipWallpaper", R.string.clipWallpaper));
        ((TextView) findViewById(R.id.adjustSlidePicture)).setText(MultiLang.getString("adjustSlidePicture", R.string.adjustSlidePicture));
        ((TextView) findViewById(R.id.wallpaper_upload_size_tips)).setText(MultiLang.getString("wallpaperSizeTips", R.string.wallpaperSizeTips));
        ((TextView) findViewById(R.id.tv_scale_picture)).setText(MultiLang.getString("scalePictureTips", R.string.scalePictureTips));

        // The window attributes are read, given center gravity and written back, because
        // setAttributes is what applies the change to the window.
        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        getWindow().setAttributes(attr);
    }
}
