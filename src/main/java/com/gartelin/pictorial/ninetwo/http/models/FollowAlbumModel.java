/*
 * Follows or unfollows an album and announces the result. followAlbum first checks login and then
 * requires a current user from UserSessionHolder. It then passes a login guard before
 * realSubscribeAlbum builds the request. subscribeAlbum builds the same request with an extra
 * rangeFlag and skips those checks. Both builders feed requestSubscribeAlbum, which sends the map
 * through BaseApi.doHttp. On success it refreshes CardManager when following, posts an
 * EventShowTip chosen from follow and the from tag, and then forwards the result.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import io.reactivex.Observable;
import com.gartelin.netmodule.basebeans.BaseBean;
import unnamed.AppFlags;
import unnamed.RetrofitManager;
import unnamed.HttpObserver;
import unnamed.UserSessionHolder;
import unnamed.CardManager;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.UserManager;
import unnamed.LoginGuard;
import org.greenrobot.eventbus.EventBus;

public class FollowAlbumModel extends BaseApi {
    public FollowAlbumModel() {
    }

    public void followAlbum(Context context, int albumId, boolean follow,
                            final HttpObserver<BaseResultBody> resultCallback) {
        // When LoginChecker asks for login, a login flow is started and the method returns without
        // calling resultCallback.
        if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.startLogin((Context) null);
            return;
        }
        // A null context or callback ends the call silently, and the login check has already run
        // by this point.
        if (context != null && resultCallback != null) {
            followAlbumThroughLock(context, albumId, follow, resultCallback);
        }
    }

    private void followAlbumThroughLock(final Context context, final int albumId, final boolean follow, final HttpObserver<BaseResultBody> resultCallback) {
        // With no session user the follow stops here, and resultCallback is never invoked.
        if (UserSessionHolder.getInstance().getUser() == null) {
            return;
        }
        // The request is sent only from onPassed; onFailed and onCancel return without touching
        // resultCallback, so those outcomes end the flow silently. The listener is handed over
        // inside a WeakReference.
        PictorialApp.getSharedHelper().showLoginGuard(context, LoginGuard.Scene.FOLLOW_ALBUM, new WeakReference<LoginGuard.Listener>(new LoginGuard.Listener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPassed() {
                // The from tag is fixed to "normal", so success posts tip 5 on follow or tip 6 on
                // unfollow.
                realSubscribeAlbum(context, "normal", albumId, follow, resultCallback);
            }
        }));
    }

    /**
     * Public entry that skips the login and guard checks; the caller supplies the from tag.
     */
    public void realSubscribeAlbum(final Context context, final String from, int albumId, final boolean follow,
                                   final HttpObserver<BaseResultBody> resultCallback) {
        if (context != null && resultCallback != null) {
            // follow true becomes operate "1", false becomes "2".
            String operate = follow ? "1" : "2";
            HashMap<String, Object> param = new HashMap<>();
            param.put("userId", UserManager.getInstance().userId);
            param.put("token", UserManager.getInstance().token);
            param.put("albumId", albumId);
            param.put("operate", operate);
            // isGuest is true only when App.user_type is TEMPORARY_UID.
            param.put("isGuest", App.user_type == App.USER_TYPE.TEMPORARY_UID);
            requestSubscribeAlbum(context, from, albumId, follow, param, resultCallback);
        }
    }

    /**
     * Builds the same map as realSubscribeAlbum plus rangeFlag, which is passed through as an int.
     */
    public void subscribeAlbum(final Context context, final String from, int albumId, final boolean follow,
                               int rangeFlag, final HttpObserver<BaseResultBody> resultCallback) {
        if (context != null && resultCallback != null) {
            String operate = follow ? "1" : "2";
            HashMap<String, Object> param = new HashMap<>();
            param.put("userId", UserManager.getInstance().userId);
            param.put("token", UserManager.getInstance().token);
            param.put("albumId", albumId);
            param.put("operate", operate);
            param.put("isGuest", App.user_type == App.USER_TYPE.TEMPORARY_UID);
            param.put("rangeFlag", rangeFlag);
            requestSubscribeAlbum(context, from, albumId, follow, param, resultCallback);
        }
    }

    private void requestSubscribeAlbum(final Context context, final String from, int albumId,
                                       final boolean follow, HashMap<String, Object> param, final HttpObserver<BaseResultBody> resultCallback) {
        // A new ApiService is created for every request.
        ApiService retrofitService = RetrofitManager.getInstance().createService(ApiService.class);
        Observable<BaseBean<BaseResultBody>> followCall = retrofitService.subscribeAlbum(param);
        doHttp(followCall, new HttpObserver<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody result) {
                // Only a follow refreshes CardManager; an unfollow posts its tip without a
                // refresh.
                if (follow) {
                    CardManager.getInstance().refresh();
                    // A follow from "insertCard" posts 27 and any other from posts 5; an unfollow
                    // from "insertCard" posts 28, otherwise 6. Calling equals on the literal sends
                    // a null from to the else branch.
                    if ("insertCard".equals(from)) {
                        EventBus.getDefault().post(new EventShowTip(27));
                    } else {
                        EventBus.getDefault().post(new EventShowTip(5));
                    }
                } else {
                    if ("insertCard".equals(from)) {
                        EventBus.getDefault().post(new EventShowTip(28));
                    } else {
                        EventBus.getDefault().post(new EventShowTip(6));
                    }
                }
                // The caller is told only after the refresh and the event post.
                resultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(ApiException error) {
                // Code 900009 is also passed to TokenError with ",followAlbum" appended to the
                // message; every failure, including that one, still reaches the caller.
                if (error.getCode() == 900009) {
                    TokenError.error(error.getMessage() + ",followAlbum");
                }

                resultCallback.onFailure(error);
            }
        });
    }
}
