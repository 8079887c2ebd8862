/*
 * Sends one private message to another user and hands the message list returned by the server to
 * the caller's listener, sorted by ascending messageId. sendMsg builds a parameter map from
 * UserManager's current user id and token plus the recipient, content, type and messageId. It then
 * runs the request through the inherited doHttp with a DataCallback. Failures are routed by error
 * code to onNetError or onDataFailed, and a successful body is sorted before it is passed on.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterSend;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.DataCallback;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.UserManager;

public class PrivateLetterSendModel extends BaseApi{
    /**
     * The context argument is not used, and the object keeps no state of its own.
     */
    public PrivateLetterSendModel(Context context) {
    }

    public void sendMsg(Context context, final String toUser, final String content, final int type, final long messageId, final onDataResponseListener<List<PrivateLetterMsgBean>> callback) {

        // With a null callback or context the method returns before any listener call, so nothing
        // reports that no request was made.
        if(callback == null || context == null) {
            return;
        }
        // onBegin fires before the map is built, so the listener sees it even when building the
        // map below fails.
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        // Any exception while reading UserManager or filling the map ends the call with
        // onDataFailed carrying the exception message, and no request is sent.
        try {
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
            params.put("toUser", toUser);
            params.put("content", content);
            params.put("type", type);
            params.put("messageId", messageId);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }

        doHttp(RetrofitManager.getInstance().create(ApiService.class).sendPrivateLetter(params), new DataCallback<ResponseBody_PrivateLetterSend>(){

            @Override
            public void onFail(ApiException errorResponse) {
                // Code 1 becomes onNetError. Code 900016 is passed up as its number in text, so
                // the listener gets "900016" instead of the server message.
                if(errorResponse.getCode() == 1) {
                    callback.onNetError();
                } else if(errorResponse.getCode() == 900016) {
                    callback.onDataFailed(String.valueOf(errorResponse.getCode()));
                } else {
                    // token expired or invalid
                    if(errorResponse.getCode() == 900009) {
                        TokenError.error(errorResponse.getMessage() + ",sendMsg");
                    }
                    // Every code other than 1 and 900016 ends here with the server message,
                    // including 900009 after it has been sent to TokenError with ",sendMsg"
                    // appended.
                    callback.onDataFailed(errorResponse.getMessage());
                }
            }


            @Override
            public void onSuccess(ResponseBody_PrivateLetterSend data) {
                // Sorting runs only on a non-empty list. A null body sends null to onDataSucess,
                // and an empty list is passed on as is, with no onDataEmpty call.
                if(data != null && data.list != null && data.list.size() > 0) {
                    Collections.sort(data.list, new Comparator<PrivateLetterMsgBean>() {
                        @Override
                        public int compare(PrivateLetterMsgBean o1, PrivateLetterMsgBean o2) {
                            // Sorts ascending by messageId, so ids 7, 3, 5 come out as 3, 5, 7.
                            // Comparing explicitly avoids the overflow that subtracting two large
                            // ids could cause.
                            if(o1.messageId > o2.messageId) {
                                return 1;
                            } else if(o1.messageId < o2.messageId) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                callback.onDataSucess(data != null ? data.list : null);
            }
        });
    }

}
