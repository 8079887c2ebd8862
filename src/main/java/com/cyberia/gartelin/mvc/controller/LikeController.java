/*
 * Sends a like or unlike and updates the view before the server answers: liked(like) is called
 * first, and an empty, failed or network-error response calls liked(!like) to undo it. With no
 * login token, the login guide screen opens and no request is sent.
 */
package com.cyberia.gartelin.mvc.controller;

import unnamed.UserManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.mvc.viewinterface.LikeViewInterface;

/**
 * 赞数据交互处理类
 * */
public class LikeController {
    public LikeViewInterface mView;
    /**
     * Created on the first request with that call's context and reused afterwards.
     */
    public ModelLike modelLike;

    public LikeController(LikeViewInterface view) {
        mView = view;
    }

    /**
     * 赞
     *
     * @param like 是否是点赞
     */
    public void like(final Context context, String targetId, String commentId , String fromUid, String groupId , final boolean like) {

        // An empty token (null or "") means no logged-in user.
        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            Intent intent = new Intent(context, LoginGuideActivity.class);
            context.startActivity(intent);
            return;
        }

        LogHelper.d("TAG", "LikeController liked: mBean.targetId:" + targetId);


        // Optimistic update; every outcome except success reverses it.
        mView.liked(like);
        if (modelLike == null){
            modelLike = new ModelLike(context);
        }
        modelLike.like(context, targetId, commentId, fromUid, groupId,like, new onDataResponseListener<Object>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
                mView.liked(!like);
                LogHelper.d("TAG","LikeController onDataEmpty:");
            }

            @Override
            public void onDataFailed(String msg) {
                // The failure message is the localized failure text followed by the server
                // message.
                String msgTemp = context.getResources().getString(R.string.failed) + msg;
                ToastManager.showShort(context, msgTemp);
                LogHelper.d("TAG","LikeController onDataFailed:");
                mView.liked(!like);
            }

            @Override
            public void onNetError() {
                ToastManager.showNetErrorToast(context);
                LogHelper.d("TAG","LikeController onNetError:");
                mView.liked(!like);
            }

            // Success keeps the state already shown, so nothing is done here.
            @Override
            public void onDataSucess(Object data) {
            }


        });
    }
}
