/*
 * Fetches a user's profile from a third-party platform through UMShareAPI and hands it to a
 * caller-supplied listener in flattened form. getThirdPartInfo first installs a share config that
 * asks for authorization when getting user info, then requests platform info. The anonymous
 * UMAuthListener passes start, error and cancel straight on. Its onComplete rewrites the avatar
 * URL, maps the gender string to an int and picks whichever access-token key is present before
 * calling onSuccess.
 */
package com.gartelin.haokanugc.login;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginHelper {

    public static void getThirdPartInfo(Activity activity,SHARE_MEDIA platform,final onThirdPartInfoListener listener){
        // Without a listener there is nowhere to deliver results, so no request is started.
        if (listener == null){
            return;
        }

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The config is set on the UMShareAPI instance before getPlatformInfo, so this request
        // uses it.
        UMShareAPI.get(activity).setShareConfig(config);
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                listener.onStart(share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String headUrl = data.get("iconurl");
                if (headUrl != null){
                    // A matching numeric suffix is replaced by "/0", for example "…/x/132" becomes
                    // "…/x/0"; the rewritten URL then ends in "/0", so none of the later checks
                    // matches it.
                    if (headUrl.endsWith("/132")) {
                        headUrl = headUrl.substring(0, headUrl.length() - "/132".length()) + "/0";
                    }
                    if (headUrl.endsWith("/96")) {
                        headUrl = headUrl.substring(0, headUrl.length() - "/96".length()) + "/0";
                    }
                    if (headUrl.endsWith("/64")) {
                        headUrl = headUrl.substring(0, headUrl.length() - "/64".length()) + "/0";
                    }
                    if (headUrl.endsWith("/46")) {
                        headUrl = headUrl.substring(0, headUrl.length() - "/46".length()) + "/0";
                    }
                }
                String name = data.get("name");
                String wechatId = data.get("uid");
                String gender = data.get("gender");
                // Stays 0 when gender is null or any other value; the literal "男" gives 1 and "女"
                // gives 2.
                int sex = 0;
                if ("男".equals(gender)){
                    sex = 1;
                }else if ("女".equals(gender)){
                    sex = 2;
                }
                String clientToken = data.get("accessToken");
                // Falls back to the snake_case key when the camelCase one is null or empty.
                if (TextUtils.isEmpty(clientToken)) {
                    clientToken = data.get("access_token");
                }

                // The display name is passed in the wechatCode position and the uid as wechatId.
                listener.onSuccess(platform,action,name,wechatId,headUrl,sex,clientToken);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                listener.onError(platform,action,throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onCancel(platform,action);
            }
        });
    }

    public interface onThirdPartInfoListener{
        void onStart(SHARE_MEDIA share_media);
        void onSuccess(SHARE_MEDIA share_media,int action,String wechatCode,String wechatId,String headUrl,int sex,String clientToken);
        void onError(SHARE_MEDIA share_media,int action,Throwable throwable);
        void onCancel(SHARE_MEDIA share_media,int action);
    }
}
