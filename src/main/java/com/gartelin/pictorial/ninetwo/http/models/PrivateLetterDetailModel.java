/*
 * Loads one page of messages in the private conversation between the signed-in user and toUserId,
 * and hands them to the listener in ascending messageId order. getPrivateLetterMsgList sends the
 * user's id and token, the user again as fromUser, the other user as toUser, messageId, action and
 * a fixed pageSize of 20 through the inherited BaseApi.doHttp. In failure handling, code 1 becomes
 * onNetError, and code 900009 is passed to TokenError before onDataFailed reports the display
 * message.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterDetail;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

public class PrivateLetterDetailModel extends BaseApi {

    public PrivateLetterDetailModel(Context context) {

    }

    /**
     * A null context or callback returns with no listener call. messageId and action are sent as
     * given, and the server applies them to the page it returns.
     */
    public void getPrivateLetterMsgList(final Context context, String toUserId, long messageId, int action, final onDataResponseListener<List<PrivateLetterMsgBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
            params.put("fromUser", UserManager.getInstance().userId);
            params.put("toUser", toUserId);
            params.put("messageId", messageId);
            params.put("pageSize", 20);
            params.put("action", action);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).getPrivateLetterMsgList(params),
                new HttpObserver<ResponseBody_PrivateLetterDetail>() {
                    @Override
                    public void onSuccess(ResponseBody_PrivateLetterDetail data) {
                        // A null response, a null list or an empty list all end in onDataEmpty,
                        // not a failure.
                        if (data != null && data.list != null && data.list.size() > 0) {
                            List<PrivateLetterMsgBean> list = data.list;
                            // Sorts the response list in place and passes that same list on.
                            // Example: ids 7, 3, 5 arrive as 3, 5, 7.
                            Collections.sort(list, new Comparator<PrivateLetterMsgBean>() {

                                @Override
                                public int compare(PrivateLetterMsgBean o1, PrivateLetterMsgBean o2) {
                                    return o1.messageId > o2.messageId ? 1 : -1;
                                }
                            });
                            callback.onDataSucess(list);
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
                                TokenError.error(e.getDisplayMessage() + ",getPrivateLetterMsgList");
                            }
                            callback.onDataFailed(e.getDisplayMessage());
                        }
                    }
                });
    }
}
