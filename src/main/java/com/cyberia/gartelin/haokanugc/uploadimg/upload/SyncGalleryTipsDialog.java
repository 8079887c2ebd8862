/*
 * Shows a centered, cancelable tip dialog about syncing to the gallery and closes it when the
 * "know" view is tapped. Its five texts are looked up through MultiLang by a key, with a matching
 * string resource passed alongside.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class SyncGalleryTipsDialog extends Dialog {

    public SyncGalleryTipsDialog(Context context) {
        // The window's look comes from the R.style.MyDialog theme passed to the superclass here.
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_sync_gallery_layout);
        // Besides the button, a tap outside the dialog or the back key also closes it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        ((TextView) findViewById(R.id.galleryUserGet)).setText(MultiLang.getString("galleryUserGet",R.string.galleryUserGet));
        ((TextView) findViewById(R.id.galleryUserDo)).setText(MultiLang.getString("galleryUserDo",R.string.galleryUserDo));
        ((TextView) findViewById(R.id.tv_sync_what_you_get_tips)).setText(MultiLang.getString("galleryContent",R.string.galleryContent));
        ((TextView) findViewById(R.id.tv_sync_what_you_should_tips)).setText(MultiLang.getString("galleryAnswer",R.string.galleryAnswer));
        ((TextView) findViewById(R.id.know)).setText(MultiLang.getString("know",R.string.know));


        // The attributes are read, changed and written back so the new gravity is applied to the
        // window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity=Gravity.CENTER;
        getWindow().setAttributes(attributes);

        // 设置监听事件
        findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is reported back to whoever showed it.
                dismiss();
            }
        });

    }
}
