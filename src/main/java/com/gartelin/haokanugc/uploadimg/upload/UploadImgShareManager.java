/*
 * Sends the selected images to one of two external apps by launching a specific activity in that
 * app with a multi-image send intent. The images are the local files behind the SelectImgBean list
 * given at construction, turned into content URIs at share time.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.io.File;
import java.util.ArrayList;

public class UploadImgShareManager {

    private Context mContext;
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    public static final int SHARE_WEIXIN_TYPE = 0;
    public static final int SHARE_QQ_TYPE = 1;

    public static String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
    public static String PACKAGE_NAME_QQ = "com.tencent.mobileqq";

    public static String PACKAGE_NAME_QZONE = "com.qzone";
    public static String PACKAGE_NAME_QZONE_SHARE_CLASS = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    public static String PACKAGE_NAME_WEIXIN_SHARE_CLASS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public UploadImgShareManager(Context context, ArrayList<SelectImgBean> data) {
        mContext = context;
        // Replaces the default empty list with the caller's list, which is read each time
        // getImgUris runs.
        mData = data;
    }

    public void shareToPlatform(int type, String title) {
        Intent intent = new Intent();
        ComponentName comp = null;
        // SHARE_QQ_TYPE targets the Qzone package and its publish activity, not the QQ chat
        // package; any other type leaves comp null, and nothing is launched.
        if (type == SHARE_WEIXIN_TYPE) {
            comp = new ComponentName(PACKAGE_NAME_WEIXIN, PACKAGE_NAME_WEIXIN_SHARE_CLASS);
        } else if (type == SHARE_QQ_TYPE) {
            comp = new ComponentName(PACKAGE_NAME_QZONE, PACKAGE_NAME_QZONE_SHARE_CLASS);
        }

        if (comp != null) {
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getImgUris());
            // If the target app is not installed or the activity class is missing, an
            // ActivityNotFoundException is thrown; it is only logged, so the user gets no
            // feedback.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<Uri> getImgUris() {
        ArrayList<Uri> list = new ArrayList<>();
        for (SelectImgBean item : mData) {
            File file = new File(item.imgUrl);
            Uri contentUri = CommonUtil.getImageContentUri(mContext, file);
            list.add(contentUri);
        }

        return list;
    }
}
