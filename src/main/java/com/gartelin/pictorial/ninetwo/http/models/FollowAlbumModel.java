package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.ApiCall;
import unnamed.AppConfig;
import unnamed.RetrofitManager;
import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.AlbumManager;
import unnamed.EventDispatcher;
import unnamed.ApiError;
import unnamed.ApiService;
import unnamed.UidType;
import unnamed.UserManager;
import unnamed.LoginGuard;

/**
 * Follows or unfollows albums through BaseApi.doHttp.
 */
public class FollowAlbumModel extends BaseApi {
    public FollowAlbumModel() {
    }

    public void followAlbum(Context context, int albumId, boolean follow,
                            final ResultCallback<BaseResultBody> resultCallback) {
        // When login is needed, the login screen opens and resultCallback is never called.
        if (LoginHelper.needLogin(LoginHelper.BusinessType.BusinessType_Normal)) {
            LoginHelper.toLogin(null);
            return;
        }
        // A null context or callback sends nothing.
        if (context != null && resultCallback != null) {
            followAlbumThroughLock(context, albumId, follow, resultCallback);
        }
    }

    private void followAlbumThroughLock(final Context context, final int albumId, final boolean follow, final ResultCallback<BaseResultBody> resultCallback) {
        // Without a session user the request is dropped and no callback fires.
        if (SessionManager.getInstance().getUser() == null) {
            return;
        }
        // Only onPassed sends the request. Failing or cancelling the guard ends the flow without
        // calling resultCallback.
        PictorialApp.getSharedHelper().showLoginGuard(context, LoginGuard.Scene.FOLLOW_ALBUM, new WeakReference<LoginGuard.Listener>(new LoginGuard.Listener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPassed() {
                // This path always tags the origin as "normal".
                realSubscribeAlbum(context, "normal", albumId, follow, resultCallback);
            }
        }));
    }

    public void realSubscribeAlbum(final Context context, final String from, int albumId, final boolean follow,
                                   final ResultCallback<BaseResultBody> resultCallback) {
        if (context != null && resultCallback != null) {
            // operate is "1" to follow and "2" to unfollow.
            String operate = follow ? "1" : "2";
            HashMap<String, Object> param = new HashMap<>();
            param.put("userId", UserManager.getInstance().userId);
            param.put("token", UserManager.getInstance().token);
            param.put("albumId", albumId);
            param.put("operate", operate);
            // isGuest is true only when AppConfig.uidType is TEMPORARY_UID.
            param.put("isGuest", AppConfig.uidType == UidType.TEMPORARY_UID);
            requestSubscribeAlbum(context, from, albumId, follow, param, resultCallback);
        }
    }

    /**
     * Same parameters as realSubscribeAlbum, plus rangeFlag.
     */
    public void subscribeAlbum(final Context context, final String from, int albumId, final boolean follow,
                               int rangeFlag, final ResultCallback<BaseResultBody> resultCallback) {
        if (context != null && resultCallback != null) {
            String operate = follow ? "1" : "2";
            HashMap<String, Object> param = new HashMap<>();
            param.put("userId", UserManager.getInstance().userId);
            param.put("token", UserManager.getInstance().token);
            param.put("albumId", albumId);
            param.put("operate", operate);
            param.put("isGuest", AppConfig.uidType == UidType.TEMPORARY_UID);
            param.put("rangeFlag", rangeFlag);
            requestSubscribeAlbum(context, from, albumId, follow, param, resultCallback);
        }
    }

    private void requestSubscribeAlbum(final Context context, final String from, int albumId,
                                       final boolean follow, HashMap<String, Object> param, final ResultCallback<BaseResultBody> resultCallback) {
        ApiService retrofitService = RetrofitManager.getInstance().createService(ApiService.class);
        ApiCall<BaseResultBody> followCall = retrofitService.subscribeAlbum(param);
        doHttp(followCall, new ResultCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody result) {
                // Following refreshes AlbumManager and unfollowing does not. The tip posted
                // depends on both follow and whether from is "insertCard".
                if (follow) {
                    AlbumManager.getInstance().refresh();
                    // The literal is compared against from, so a null from falls to the else
                    // branch.
                    if ("insertCard".equals(from)) {
                        EventDispatcher.getDefault().post(new EventShowTip(27));
                    } else {
                        EventDispatcher.getDefault().post(new EventShowTip(5));
                    }
                } else {
                    if ("insertCard".equals(from)) {
                        EventDispatcher.getDefault().post(new EventShowTip(28));
                    } else {
                        EventDispatcher.getDefault().post(new EventShowTip(6));
                    }
                }
                // The caller is told only after the tip event has been posted.
                resultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(ApiError error) {
                // Code 900009 also goes to TokenError, tagged with this method's name, before the
                // caller's onFailure.
                if (error.getCode() == 900009) {
                    TokenError.error(error.getMessage() + ",followAlbum");
                }

                resultCallback.onFailure(error);
            }
        });
    }
}
