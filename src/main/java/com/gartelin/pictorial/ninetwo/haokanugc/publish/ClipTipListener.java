/*
 * Click handler for the clip-tips dialog: it stores false under "clipwalltips", so later
 * showClipTips calls in FolderLoadCallback no longer show the dialog, then clears the activity's
 * dialog reference.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 剪辑提示弹窗的点击事件：记录不再提示并清除弹窗
 */
public class ClipTipListener implements View.OnClickListener {
    public final FolderLoadCallback callback;
    public final SharedPreferences preferences;

    public ClipTipListener(FolderLoadCallback callback, SharedPreferences preferences) {
        this.callback = callback;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        preferences.edit().putBoolean("clipwalltips", false).apply();
        PublishSelectActivity.setClipTipsDialog(callback.selectActivity, null);
    }
}
