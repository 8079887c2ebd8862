/*
 * Builds an update-check request and reports the outcome to an onDataResponseListener. The request
 * body holds the platform, a pid, the package name, a fixed verCode and the current user id, and
 * is wrapped in a RequestEntity. It is sent through the Retrofit service via BaseApi.doHttp_v1,
 * along with the io and main-thread schedulers. The HttpV1Callback then turns the server's header
 * code, body content and errors into the listener's success, empty, failure or network-error
 * callbacks.
 */
package com.cyberia.gartelin.foundation.checkupdate;

import unnamed.UserManager;

import android.content.Context;

import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.HttpV1Callback;
import com.cyberia.gartelin.foundation.http.RetrofitHttpService;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.http.BaseApi;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import unnamed.PreferenceUtils;
import io.reactivex.disposables.Disposable;

public class ModelCheckUpdata {

	/**
	 * Returns without any callback when listener or context is null. Otherwise onBegin fires
	 * first, followed by one of onDataFailed, onDataEmpty, onDataSucess or onNetError.
	 */
	public void checkUpdate(Context context, final onDataResponseListener<ResponseBody_Update> listener) {
		if (listener == null || context == null)
			return;

		listener.onBegin();

		RequestEntity<RequestBody_Update> requestEntity = new RequestEntity();
		RequestBody_Update requestBody = new RequestBody_Update();

		requestBody.os = "android";
		// the version switch in preferences forces pid "99"
		boolean isSwitchVersion = PreferenceUtils.getPreferences(context).getBoolean(PreferenceKey.INSTANCE.getSWITCH_VERSION(), false);
		if (isSwitchVersion) {
			requestBody.pid = "99";
		} else {
			requestBody.pid = GlobalValue.INSTANCE.getPid();
		}
		requestBody.pkgname = context.getPackageName();
		requestBody.verCode = 5645;
		requestBody.userId = UserManager.getInstance().userId;

		// The same body object is passed to the RequestHeader constructor and is also set as the
		// body; time, token and companyId keep their Java defaults.
		requestEntity.setHeader(new RequestHeader<RequestBody_Update>(requestBody));
		requestEntity.setBody(requestBody);

		HttpRetrofitManager manager = HttpRetrofitManager.getInstance();
		// onBegin has already fired, so a missing manager or service still ends with a terminal
		// onDataFailed("error") for the listener.
		if (manager == null) {
			listener.onDataFailed("error");
			return;
		}
		RetrofitHttpService httpService = manager.getRetrofitService();
		if (httpService == null) {
			listener.onDataFailed("error");
			return;
		}
		String whole_url = new UrlsUtil().getUpdateUrl();
		// The full URL from UrlsUtil is passed in at call time, and the same RequestEntity is the
		// request argument.
		Observable<ResponseEntity<ResponseBody_Update>> rxRequest = httpService.getUpdateData(whole_url, requestEntity);
		BaseApi.getInstance(context).doHttp_v1(context, rxRequest,
				Schedulers.io(),
				AndroidSchedulers.mainThread(),
				new HttpV1Callback<ResponseBody_Update>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onSuccess(ResponseEntity<ResponseBody_Update> entity) {
						// A resCode of 0 counts as success; a body or ver of null is then reported
						// as onDataEmpty rather than onDataSucess, and any other code passes the
						// header's resMsg to onDataFailed.
						if (entity.getHeader().resCode == 0) {
							if ((entity.getBody() == null) || (entity.getBody().getVer() == null)) {
								listener.onDataEmpty();
							} else {
								listener.onDataSucess(entity.getBody());
							}
						} else {
							listener.onDataFailed(entity.getHeader().resMsg);
						}

					}

					@Override
					public void onNetError() {
						listener.onNetError();
					}

					@Override
					public void onDataFailed(String info) {
						listener.onDataFailed(info);
					}

					@Override
					public void onError(Throwable e) {
						// Throwables are folded into onDataFailed with the exception message,
						// which may be null, so the listener cannot tell them apart from
						// server-reported failures.
						listener.onDataFailed(e.getMessage());
					}

					@Override
					public void onComplete() {

					}

					@Override
					public ResponseEntity<ResponseBody_Update> dealResponse(ResponseEntity<ResponseBody_Update> entity) {
						return entity;
					}
				});
	}
}
