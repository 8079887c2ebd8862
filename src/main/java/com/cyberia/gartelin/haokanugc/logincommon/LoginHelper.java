/*
 * Fetches a signed-in user's profile from a social platform through UMShareAPI and passes a
 * normalized result to an onThirdPartInfoListener. getThirdPartInfo sets a share config on the
 * shared API instance and starts the request. An anonymous UMAuthListener forwards each SDK
 * callback to the caller's listener. On completion it rewrites the avatar URL to its full-size
 * form, maps the gender text to 1, 2 or 0, and takes the token from either of two keys. For Sina
 * it also stores the name and token locally before reporting success.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;

import java.util.Map;

public class LoginHelper {

    public interface onThirdPartInfoListener {
        void onStart(SHARE_MEDIA platform);
        // sex: 1 male, 2 female, 0 default
        void onSuccess(SHARE_MEDIA platform, int action, String name, String uid, String iconUrl, int sex, String token);
        void onError(SHARE_MEDIA platform, int action, Throwable t);
        void onCancel(SHARE_MEDIA platform, int action);
    }

    public static void getThirdPartInfo(Activity context, SHARE_MEDIA chanel, final onThirdPartInfoListener listener) {
        // With a null listener nothing is requested and no callback ever fires.
        if (listener == null) {
            return;
        }

        UMShareAPI umShareAPI = UMShareAPI.get(context.getApplicationContext());
        UMShareConfig config = new UMShareConfig();
        // The config is set on the application-wide instance, so asking for authorization on every
        // user-info request also applies to later calls made through it.
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);

        umShareAPI.getPlatformInfo(context, chanel, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onStart(platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String iconUrl = data.get("iconurl");
                if (iconUrl != null) {
                    // request the full-size avatar instead of a resized one
                    if (iconUrl.endsWith("/132")) {
                        iconUrl = iconUrl.substring(0, iconUrl.length() - "/132".length()) + "/0";
                    }
                    if (iconUrl.endsWith("/96")) {
                        iconUrl = iconUrl.substring(0, iconUrl.length() - "/96".length()) + "/0";
                    }
                    if (iconUrl.endsWith("/64")) {
                        iconUrl = iconUrl.substring(0, iconUrl.length() - "/64".length()) + "/0";
                    }
                    if (iconUrl.endsWith("/46")) {
                        iconUrl = iconUrl.substring(0, iconUrl.length() - "/46".length()) + "/0";
                    }
                }
                String name = data.get("name");
                String uid = data.get("uid");
                String genderStr = data.get("gender");
                int gender = 0;
                // Gender is matched against the app's own localized male and female strings; any
                // other text, or a missing key, leaves 0.
                if (context.getString(R.string.male).equals(genderStr)) {
                    gender = 1;
                } else if (context.getString(R.string.female).equals(genderStr)) {
                    gender = 2;
                }
                String token = data.get("accessToken");
                // Falls back to "access_token" when "accessToken" is missing or empty; the token
                // may still end up null.
                if (TextUtils.isEmpty(token))
                    token = data.get("access_token");
                // 保存微博名称和token 到本地
                if (platform.equals(SHARE_MEDIA.SINA)) {
                    // Saved before onSuccess, so the stored Sina values are already in place when
                    // the caller's listener runs.
                    SinaUtilModel.saveSinaNameToken(context, name, token);
                }
                listener.onSuccess(platform, action, name, uid, iconUrl, gender, token);
            }

            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // The stack trace is printed, then the same Throwable is passed on unchanged.
                t.printStackTrace();
                listener.onError(platform, action, t);
            }

            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onCancel(platform, action);
            }
        });
    }

}
