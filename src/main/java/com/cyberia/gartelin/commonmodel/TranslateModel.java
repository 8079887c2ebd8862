/*
 * Translates text into the app language. It builds a query URL on the configured translate host,
 * fetches it through BaseApi.doHttp_string, and reports the result to an onDataResponseListener.
 * dealResponse joins the first element of each segment in the reply's outer JSON array into one
 * string. onSuccess reports an empty string as onDataEmpty and a non-empty one as onDataSucess.
 */
package com.cyberia.gartelin.commonmodel;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1CallbackString;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.net.URLEncoder;

import org.json.JSONArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.ResponseBody;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.AppConfig;
import io.reactivex.schedulers.Schedulers;

public class TranslateModel extends BaseApi {
    public TranslateModel(Context context) {
        super(context);
    }

    /**
     * locale goes into the tl parameter without encoding. The text is URL-encoded as UTF-8, so
     * spaces become "+" and non-ASCII characters become %XX escapes.
     */
    private static String getTranslateUrl(String locale, String trdContent) {
        String translateUrl = AppConfig.instance.getTranslateHost();
        try {
            String url = translateUrl + "translate_a/single?client=gtx&sl=auto&tl=" + locale + "&dt=t&q=" + URLEncoder.encode(trdContent, "UTF-8");
            return url;
        } catch (Exception e) {
            String url = translateUrl + "translate_a/single?client=gtx&sl=auto&tl=" + locale + "&dt=t&q=" + trdContent;
            return url;
        }
    }

    public void translate(Context context, String trdContent, final onDataResponseListener<String> listener) {
        // The URL is built before the null checks, so it is computed even when the method then
        // returns without a request.
        String url = getTranslateUrl(GarteLinApplication.language, trdContent);
        if (context == null || listener == null)
            return;
        listener.onBegin();
        doHttp_string(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apis) {
                return apis.postTranslate(url);
            }

        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1CallbackString() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String translation) {
                // TextUtils.isEmpty is true for both null and "", so either one goes to
                // onDataEmpty instead of onDataSucess.
                if (TextUtils.isEmpty(translation)) {
                    listener.onDataEmpty();
                } else {
                    listener.onDataSucess(translation);
                }
            }

            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            // Unlike ModelLike, errors here become onDataFailed with the throwable's message,
            // which may be null.
            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public String dealResponse(ResponseBody responseBody) {
                StringBuilder result = new StringBuilder();
                try {
                    String strJson = responseBody.string();
                    JSONArray root = new JSONArray(strJson);
                    JSONArray sentences = root.getJSONArray(0);
                    for (int i = 0; i < sentences.length(); i++) {
                        result.append(sentences.getJSONArray(i).getString(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result.toString();
            }
        });

    }
}
