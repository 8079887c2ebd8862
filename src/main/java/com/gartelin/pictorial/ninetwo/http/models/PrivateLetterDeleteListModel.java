/*
 * Deletes the private-letter conversation between two users. deletePrivateLetterList sends the
 * signed-in user's id and token with the bean's fromUser and toUser through BaseApi.doHttp, which
 * this class inherits. An ApiException with code 1 becomes onNetError. Code 900009 is first passed
 * to TokenError and then, like any other code, reported through onDataFailed with the display
 * message.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

public class PrivateLetterDeleteListModel extends BaseApi {

    public PrivateLetterDeleteListModel(Context context) {

    }

    /**
     * A null context or callback returns with no listener call. A null bean makes reading fromUser
     * throw a NullPointerException, which the catch turns into onDataFailed after onBegin.
     */
    public void deletePrivateLetterList(Context context, final PrivateLetterListBean bean, final onDataResponseListener<BaseResultBody> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
            params.put("fromUser", bean.fromUser);
            params.put("toUser", bean.toUser);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).deletePrivateLetterList(params),
                new HttpObserver<BaseResultBody>() {
                    @Override
                    public void onSuccess(BaseResultBody data) {
                        callback.onDataSucess(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (e.getCode() == 1) {
                            callback.onNetError();
                        } else {
                            if (e.getCode() == 900009) {
                                // The token is invalid
                                TokenError.error(e.getDisplayMessage() + ",deletePrivateLetterList");
                            }
                            callback.onDataFailed(e.getDisplayMessage());
                        }
                    }
                });
    }
}
