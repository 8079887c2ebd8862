/*
 * Loads the signed-in user's private-letter sessions. getPrivateLetterList sends only the user's
 * id and token through the inherited BaseApi.doHttp and passes the returned sessionList to the
 * listener. An empty result is reported as onDataEmpty, ApiException code 1 as onNetError, and
 * every other code as onDataFailed. Code 900009 is also passed to TokenError first.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

public class PrivateLetterListModel extends BaseApi {

    public PrivateLetterListModel(Context context) {

    }

    /**
     * A null context or callback returns with no listener call; otherwise onBegin is called first.
     */
    public void getPrivateLetterList(final Context context, final onDataResponseListener<List<PrivateLetterListBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).getPrivateLetterList(params),
                new HttpObserver<ResponseBody_PrivateLetterList>() {
                    @Override
                    public void onSuccess(ResponseBody_PrivateLetterList data) {
                        // sessionList is passed on as received, with no sorting. A null response,
                        // null list or empty list gives onDataEmpty.
                        if (data != null && data.sessionList != null && data.sessionList.size() > 0) {
                            callback.onDataSucess(data.sessionList);
                        } else {
                            callback.onDataEmpty();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (e.getCode() == 1) {
                            callback.onNetError();
                        } else {
                            if (e.getCode() == 900009) {
                                // The token is invalid
                                TokenError.error(e.getDisplayMessage() + ",getPrivateLetterList");
                            }
                            // Here the listener receives e.getMessage() rather than the display
                            // message used for TokenError.
                            callback.onDataFailed(e.getMessage());
                        }
                    }
                });
    }
}
