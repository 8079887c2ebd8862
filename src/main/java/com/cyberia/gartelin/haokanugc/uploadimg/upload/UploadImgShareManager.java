/*
 * Sends the chosen images directly to one of two fixed share screens, picked by a type constant.
 * shareToPlatform builds an explicit ACTION_SEND_MULTIPLE intent, and getImgUris turns each bean's
 * file path into a content Uri for the stream extra. A type that matches neither constant sends
 * nothing.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 作用：用于分享到第三方：微信、QQ空间
 * 用法：调用 shareToPlatform(SHARE_WEIXIN_TYPE,null);
 */

public class UploadImgShareManager {
    // 微信分享
    public static String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
    /**
     * Package and activity class together name the exact screen that receives the share.
     */
    public static String PACKAGE_NAME_WEIXIN_SHARE_CLASS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    // QQ空间分享
    public static String PACKAGE_NAME_QZONE = "com.qzone";
    public static String PACKAGE_NAME_QZONE_SHARE_CLASS = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    /**
     * Values accepted by shareToPlatform; any other number leaves the component null.
     */
    public static final int SHARE_WEIXIN_TYPE = 0;
    public static final int SHARE_QQ_TYPE = 1;

    private Context mContext;

    private ArrayList<SelectImgBean> mData = new ArrayList<>();

    public UploadImgShareManager(Context context, ArrayList<SelectImgBean> data) {
        mContext = context;
        mData = data;
    }

    //--------------分享到第三方平台--------------
    public void shareToPlatform(int type, String title) {
        Intent intent = new Intent();
        // Stays null for unknown types, which skips building and starting the intent.
        ComponentName comp = null;
        switch (type) {
            case SHARE_WEIXIN_TYPE:
                comp = new ComponentName(PACKAGE_NAME_WEIXIN, PACKAGE_NAME_WEIXIN_SHARE_CLASS);
                break;

            case SHARE_QQ_TYPE:
                comp = new ComponentName(PACKAGE_NAME_QZONE, PACKAGE_NAME_QZONE_SHARE_CLASS);
                break;

            default:
                break;
        }
        if (comp != null) {
            // The explicit component sends the share straight to that app, with no chooser. If the
            // app is absent, the ActivityNotFoundException is caught and nothing is started.
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // A wildcard image type lets one intent carry files in different image formats.
            intent.setType("image/*");
            // The Uris are built when the share starts, from the caller's list as it is at that
            // moment, because mData is that list and not a copy.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getImgUris());
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one Uri per bean, in list order. imgUrl is read as a local file path, and the result
     * of getImageContentUri is added without a check.
     */
    public ArrayList<Uri> getImgUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (SelectImgBean bean : mData) {
            File file = new File(bean.imgUrl);
            Uri uri = CommonUtil.getImageContentUri(mContext, file);
            uris.add(uri);
        }
        return uris;
    }

}
