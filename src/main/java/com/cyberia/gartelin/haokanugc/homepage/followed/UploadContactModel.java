package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.database.Cursor;
import android.provider.ContactsContract;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UploadContact;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EmptyResult;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.Observable;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.UserManager;

/**
 * Sends social relations to one endpoint. body.type selects the source: 1 for the contact list, 2
 * for a Weibo uid with its access token.
 */
public class UploadContactModel extends BaseApi {

    public UploadContactModel(Context cxt) {
        super(cxt);
    }

    /**
     * Reads the phone's contacts (name and number of each phone entry; needs READ_CONTACTS) and
     * uploads them as a JSON array of {"name", "phone"}. No contacts: onDataEmpty, nothing sent.
     */
    public void uploadContact(Context context, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null) return;
        listener.onBegin();
        List<Map<String, String>> contacts = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<>();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            listener.onDataFailed(e.getMessage());
            return;
        }
        if (contacts.isEmpty()) {
            listener.onDataEmpty();
            return;
        }
        uploadContactToServer(new Gson().toJson(contacts), listener);
    }

    // 上传通讯录
    private void uploadContactToServer(final String contactJson, final onDataResponseListener<List<BasePersonBean>> listener) {
        // Returns without any listener callback when mContext is null.
        if (mContext == null) return;

        RequestEntity<RequestBody_UploadContact> requestEntity = new RequestEntity<>();
        RequestBody_UploadContact body = new RequestBody_UploadContact();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.type = 1; // 分享类型 1:通讯录 2微博uid
        body.contacts = contactJson;
        RequestHeader<RequestBody_UploadContact> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        Logger.d("liming", "UploadContactModel updateContact body.contacts = " + body.contacts);

        ObservableDispatcher<RetrofitService> observableDispatcher = new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.uploadContactToServer(UrlsUtil.URL_HOST + "/social/upload/relation", requestEntity);
            }
        };

        super.doHttp_v1(mContext, observableDispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_EmptyResult>() {

            @Override
            public ResponseEntity<ResponseBody_EmptyResult> dealResponse(ResponseEntity<ResponseBody_EmptyResult> res) {
                // The response is passed through unchecked. Header and body status are sorted out
                // in onSuccess instead.
                return res;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_EmptyResult> res) {
                // The header is checked before the body. The body is read only when resCode is 0.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() == null) {
                        listener.onDataFailed(res.getHeader().resMsg);
                    } else if (res.getBody().status == 0) {
                        // Success carries null rather than a list, so the listener gets no people
                        // back.
                        listener.onDataSucess(null);
                        // The uploaded flag is written only after a status-0 reply and only for
                        // contact uploads.
                        PreferenceUtils.getPreferences(mContext).edit().putBoolean(PreferenceKey.INSTANCE.getContactUploadedKey(), true).apply();
                    }else if(res.getBody().status == 900009){
                        tokenError(res.getBody().err);
                    } else {
                        // The failure message is the numeric status turned into a string.
                        listener.onDataFailed(res.getBody().status + "");
                    }
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errString) {
                listener.onDataFailed(errString);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }
        });
    }

    // 上传微博关系
    public void uploadSinaWeibo(String weiboUid, String weiboToken, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (mContext == null) return;

        RequestEntity<RequestBody_UploadContact> requestEntity = new RequestEntity<>();
        RequestBody_UploadContact body = new RequestBody_UploadContact();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // Type 2 marks a Weibo relation upload. It uses weiboUid and accessToken instead of
        // contacts.
        body.type = 2;
        body.weiboUid = weiboUid;
        body.accessToken = weiboToken;
        RequestHeader<RequestBody_UploadContact> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        ObservableDispatcher<RetrofitService> observableDispatcher = new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.uploadContactToServer(UrlsUtil.URL_HOST + "/social/upload/relation", requestEntity);
            }
        };

        super.doHttp_v1(mContext, observableDispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_EmptyResult>() {

            @Override
            public ResponseEntity<ResponseBody_EmptyResult> dealResponse(ResponseEntity<ResponseBody_EmptyResult> res) {
                return res;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_EmptyResult> res) {
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() == null) {
                        listener.onDataFailed(res.getHeader().resMsg);
                    } else if (res.getBody().status == 0) {
                        // Unlike the contact upload, success here writes no preference flag.
                        listener.onDataSucess(null);
                    }else if(res.getBody().status == 900009){
                        tokenError(res.getBody().err);
                    } else {
                        listener.onDataFailed(res.getBody().status + "");
                    }
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errString) {
                listener.onDataFailed(errString);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }
        });
    }
}
