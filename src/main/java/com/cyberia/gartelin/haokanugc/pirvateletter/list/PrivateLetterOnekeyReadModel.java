/*
 * Sends a one-key-read request for private letters to the server and reports the outcome through
 * the caller's listener. The request body carries the current user's id, token and the given type.
 * The call goes through BaseApi on the io scheduler, with results delivered on the Android main
 * thread. The response is sorted into success or failure by the header result code and then the
 * body status.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;


import unnamed.UserManager;
import android.content.Context;

import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.HttpV1Callback;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterOnekeyRead;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterOnekeyRead;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PrivateLetterOnekeyReadModel {


    // 一键已读
    public void oneKeyRead(Context context, int type, final onDataResponseListener<ResponseBody_PrivateLetterOnekeyRead> listener){
        if (listener != null && context != null){

            listener.onBegin();

            RequestEntity<RequestBody_PrivateLetterOnekeyRead> requestEntity = new RequestEntity<>();
            RequestBody_PrivateLetterOnekeyRead body = new RequestBody_PrivateLetterOnekeyRead();
            body.userId = UserManager.getInstance().userId;
            body.token = UserManager.getInstance().token;
            body.type = type;
            // The header is built from this same body instance that is also set as the request
            // body.
            requestEntity.setHeader(new RequestHeader<>(body));
            requestEntity.setBody(body);

            Observable<ResponseEntity<ResponseBody_PrivateLetterOnekeyRead>> oservable = HttpRetrofitManager.getInstance().getRetrofitService().oneKeyReadPrivateLetter(
                    UrlsUtil.URL_HOST + "/social/im/oneKeyRead", requestEntity);

            BaseApi.getInstance(context).doHttp_v1(context, oservable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_PrivateLetterOnekeyRead>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are reported as data failures carrying the exception message, which
                    // may be null.
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    listener.onDataFailed(errorMsg);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_PrivateLetterOnekeyRead> value) {
                    // Success needs both a header resCode of 0 and a non-null body with status 0.
                    // For example, header 0 with body status 2 fails with the text "2", and header
                    // 0 with no body fails with the header resMsg. Any non-zero resCode fails with
                    // resMsg.
                    if (value.getHeader().resCode == 0){
                        if (value.getBody() != null && value.getBody().status == 0){
                            listener.onDataSucess(value.getBody());
                        }else {
                            listener.onDataFailed(value.getBody() != null ? value.getBody().status + "" : value.getHeader().resMsg);
                        }
                    }else {
                        listener.onDataFailed(value.getHeader().resMsg);
                    }
                }

                @Override
                public ResponseEntity<ResponseBody_PrivateLetterOnekeyRead> dealResponse(ResponseEntity<ResponseBody_PrivateLetterOnekeyRead> value) {
                    return value;
                }
            });
        }
    }


    public class RequestBody {
        public String token;
        public String userId;
        public int type;
        public String fromUser;
        public String toUser;

    }

    public class ResponseBody {
        public int status;
    }

}
