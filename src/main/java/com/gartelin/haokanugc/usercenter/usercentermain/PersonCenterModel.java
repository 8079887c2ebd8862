/*
 * Fetches an author's profile for the person-center screens. getUserInfo builds a request body
 * from the current account's uid and token plus the target author id. It sends that body over the
 * Retrofit service on an IO thread and reports to the listener on the main thread. Errors are
 * split between onNetError when there is no connection and onDataFailed otherwise.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Authorinfo;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonCenterModel {

	public static void getUserInfo(final Context context, String authorId,
								   final onDataResponseListener<ResponseBody_Authorinfo> listener) {
		// With a null listener or context nothing happens at all: no onBegin and no request.
		if (listener != null && context != null) {
			listener.onBegin();
			RequestEntity<RequestBody_Authorinfo> requestEntity = new RequestEntity<RequestBody_Authorinfo>();
			RequestBody_Authorinfo requestBody_Authorinfo = new RequestBody_Authorinfo();
			// Identity is read from the HkAccount singleton at call time, so the request carries
			// whichever uid and token are current then.
			requestBody_Authorinfo.userId = HkAccount.getInstance().mUID;
			requestBody_Authorinfo.token = HkAccount.getInstance().mToken;
			requestBody_Authorinfo.authorId = authorId;
			LogHelper.d("devlog", "getUserInfo authorId = " + authorId);

			// The same body object fills both the header and the body of the envelope.
			requestEntity.setHeader(new RequestHeader<RequestBody_Authorinfo>(
					requestBody_Authorinfo));
			requestEntity.setBody(requestBody_Authorinfo);
			// subscribeOn moves the network call onto the IO scheduler, and observeOn brings every
			// callback back to the main thread, so listener code may touch views.
			HttpRetrofitManager.getInstance().getRetrofitService()
					.getAuthorInfo("https://social.example/social/authorinfo", requestEntity)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<ResponseEntity<ResponseBody_Authorinfo>>() {
						// Nothing is reported on completion; each outcome reaches the listener
						// from onNext or onError.
						@Override
						public void onCompleted() {
						}


						@Override
						public void onError(Throwable e) {
							// The connectivity check decides the callback: with a connection the
							// error message goes to onDataFailed, and without one only onNetError
							// fires.
							if (HttpStatusManager.checkNetWorkConnect(context)) {
								e.printStackTrace();
								listener.onDataFailed(e.getMessage());
							} else {
								listener.onNetError();
							}
						}

						@Override
						public void onNext(ResponseEntity<ResponseBody_Authorinfo> responseEntity) {
							// Success needs both header resCode 0 and body status 0. A header
							// failure passes resMsg and a body failure passes err (null when there
							// is no body). onDataEmpty is
							// never called from here.
							if (responseEntity.getHeader().resCode == 0) {
								if (responseEntity.getBody() == null || responseEntity.getBody().status != 0) {
									listener.onDataFailed(responseEntity.getBody() == null ? null : responseEntity.getBody().err);
								} else {
									listener.onDataSucess(responseEntity.getBody());
								}
							} else {
								listener.onDataFailed(responseEntity.getHeader().resMsg);
							}
						}
					});
		}
	}
}
