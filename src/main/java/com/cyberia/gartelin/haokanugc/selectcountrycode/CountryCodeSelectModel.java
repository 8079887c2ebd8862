/*
 * Builds a paged country-code request and sends it over Retrofit through BaseApi.doHttp_v1,
 * turning each HTTP callback outcome into an onDataResponseListener call. onBegin fires before the
 * request is built; the request runs on the io scheduler and its results arrive on the Android
 * main thread. onDataSucess is reached only when the header resCode is 0, the body is non-null and
 * the body status is 0; every other answer, and any thrown error, becomes onDataFailed, while
 * network errors go to onNetError.
 */
package com.cyberia.gartelin.haokanugc.selectcountrycode;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CountryCodeSelect;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CountryCodeSelect;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CountryCodeSelectModel extends BaseApi {
    public CountryCodeSelectModel(Context pContext) {
        super(pContext);
    }

    public void getCountryCodeList(int pageIndex, int pageSize, final onDataResponseListener<ResponseBody_CountryCodeSelect> dataListener) {
        // A null context or listener returns silently, so no callback fires at all, not even
        // onBegin.
        if (mContext == null || dataListener == null) return;
        dataListener.onBegin();
        RequestEntity<RequestBody_CountryCodeSelect> requestEntity = new RequestEntity<>();
        RequestBody_CountryCodeSelect requestEntityBody = new RequestBody_CountryCodeSelect();
        requestEntityBody.pageIndex = pageIndex;
        requestEntityBody.pageSize = pageSize;
        // The header wraps the same body object that is set on the entity, so both carry the same
        // page values.
        RequestHeader<RequestBody_CountryCodeSelect> header =
                new RequestHeader<>(requestEntityBody);
        requestEntity.setBody(requestEntityBody);
        requestEntity.setHeader(header);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // The endpoint is UrlsUtil.URL_HOST joined to the country-list path, with the
                // whole entity as the request.
                return service.getCountryCodeList(UrlsUtil.URL_HOST + UrlsUtil.GET_COUNTRY_LIST, requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_CountryCodeSelect>() {
            @Override
            public void onError(Throwable e) {
                // The exception's message is passed on as the error text and may be null.
                dataListener.onDataFailed(e.getMessage());

            }

            @Override
            public void onDataFailed(String msg) {
                dataListener.onDataFailed(msg);

            }

            @Override
            public void onNetError() {
                dataListener.onNetError();
            }


            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CountryCodeSelect> result) {
                Logger.d("test", "res.getHeader().resCode:"+result.getHeader().resCode);
                // Example: resCode 0 with status 0 succeeds; resCode 0 with status 1 fails with
                // the header's resMsg, so the failure text always comes from the header.
                if (0 == result.getHeader().resCode) {
                    ResponseBody_CountryCodeSelect responseCountryCodes = result.getBody();
                    if (responseCountryCodes != null) {
                        int status = responseCountryCodes.status;
                        if (status == 0) {
                            dataListener.onDataSucess(result.getBody());
                        } else {
                            dataListener.onDataFailed(result.getHeader().resMsg);
                        }
                    } else {
                        dataListener.onDataFailed(result.getHeader().resMsg);
                    }
                } else {
                    dataListener.onDataFailed(result.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_CountryCodeSelect> dealResponse(ResponseEntity<ResponseBody_CountryCodeSelect> responseEntityResponseBodyA) {
                // The entity is passed through unchanged, so onSuccess sees exactly what Retrofit
                // returned.
                return responseEntityResponseBodyA;
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
