/*
 * Toggles a like optimistically. The view is switched to the requested state before the request is
 * sent, and switched back if the request returns empty, fails or hits a network error. Users
 * without a login token are sent to the login screen instead.
 */
package com.gartelin.mvc.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartelin.commonmodel.ModelLike;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.mvc.viewinterface.LikeViewInterface;

public class LikeController {

    private LikeViewInterface mView;

    public LikeController(LikeViewInterface view) {
        mView = view;
    }

    public void like(Context context, String commentId, String uid, String groupId, String groupBelongUid,
                     final boolean isLike) {
        // Without a token, no request is made and the view is not touched, so its like state stays
        // as it was.
        if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
            context.startActivity(new Intent(context, LoginGuideActivity.class));

            return;
        }

        mView.liked(isLike);
        ModelLike.like(context, commentId, uid, groupId, groupBelongUid, isLike, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
                mView.liked(!isLike);
            }

            @Override
            public void onDataFailed(String errMsg) {
                ToastManager.showShort(context, "失败:" + errMsg);

                mView.liked(!isLike);
            }

            // Success needs no action because the view already shows the requested state.
            @Override
            public void onDataSucess(Object obj) {
            }

            @Override
            public void onNetError() {
                ToastManager.showNetErrorToast(context);

                mView.liked(!isLike);
            }
        });
    }

}
