/*
 * Fetches the ad configuration from the server and passes it to an onDataResponseListener.
 * loadAdConfig builds a request with the current time, the user's token when present and a numeric
 * user id when positive, then sends it through doHttp_v1 to the /v2/config/ad path. When both the
 * header code and the body status are 0, the body is stored as JSON in shared preferences under
 * the key from AppConfig's pid. The listener then gets the body or an empty signal, depending on
 * whether the result list has entries; other replies report the header message as a failure.
 */
package com.cyberia.gartelin.haokanugc.adplugins;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.adplugins.bean.RequestBody_AdConfig;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConfig;
import io.reactivex.disposables.Disposable;
import unnamed.JsonUtil;
import unnamed.LogTags;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.PreferenceUtils;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class AdPluginsModel extends BaseApi {


    public AdPluginsModel(Context applicationContext) {
        super(applicationContext);
    }


    /**
     * The preferences key is the pid from AppConfig, so each pid keeps its own cached config.
     */
    private String getSpKeyPid() {
        return AppConfig.instance.getPid();
    }

    /**
     * Matches whole strings of ASCII digits only: "123" passes, "12a" fails, and the empty string
     * passes because the pattern allows zero digits.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public void loadAdConfig(onDataResponseListener listener) {
        // Without a listener or context it returns silently and no callback fires, not even
        // onBegin.
        if (listener == null || mContext == null) return;
        listener.onBegin();

        RequestEntity entity = new RequestEntity();
        RequestBody_AdConfig orderBody = new RequestBody_AdConfig();

        orderBody.setTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            orderBody.setToken(UserManager.getInstance().token);
        }
        // userId stays 0, and setUserId is skipped, unless user_id is a non-empty digit string. A
        // digit string past int range, such as 3000000000, makes Integer.valueOf throw
        // NumberFormatException.
        int userId = 0;
        String user_id = UserManager.getInstance().userId;
        if (!TextUtils.isEmpty(user_id) && isNumeric(user_id)) {
            userId = Integer.valueOf(user_id);
        }
        if (userId > 0) orderBody.setUserId(userId);
        // The header is built from the body after all of the body's fields are set.
        RequestHeader header = new RequestHeader(orderBody);
        entity.setBody(orderBody);
        entity.setHeader(header);
        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        return service.getAdConfig(UrlsUtil.URL_HOST + "/v2/config/ad", entity);
                    }
                },
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_AdConfig>() {
                    // These callbacks don't touch the listener, which hears back only through
                    // onNetError, onDataFailed and onSuccess.
                    public void onSubscribe(Disposable d) {
                    }

                    public void onNetError() {
                        listener.onNetError();
                    }

                    public void onError(Throwable e) {
                    }

                    public void onComplete() {
                    }

                    @Override
                    public void onDataFailed(String errMsg) {
                        listener.onDataFailed(errMsg);
                    }

                    @Override
                    public ResponseEntity<ResponseBody_AdConfig> dealResponse(ResponseEntity<ResponseBody_AdConfig> result) {
                        return result;
                    }

                    @Override
                    public void onSuccess(final ResponseEntity<ResponseBody_AdConfig> res) {

                        Logger.log("AdPlugins", "onDataSucess:" + JsonUtil.toJson(res));
                        // Status is checked at two levels, first the header's resCode and then the
                        // body's own status; a null body or a non-zero status falls through to
                        // onDataFailed with the header's resMsg.
                        if (res.getHeader().resCode == 0) {
                            // The body is posted to the main handler for saving before the
                            // listener is called and whether or not the result list has entries,
                            // so an empty config also overwrites an earlier cached one under the
                            // same key.
                            if (res.getBody() != null && res.getBody().getStatus() == 0) {
                                // cache the config locally
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.log(LogTags.TAG, "AdConfig----------->loadAdConfigRequest 存本地  :");
                                        PreferenceUtils.getSharedPreferences(GarteLinApplication.instance).edit().putString(getSpKeyPid(), JsonUtil.toJson(res.getBody())).apply();
                                    }
                                });

                                // A null or empty result list is reported as onDataEmpty, not as
                                // success.
                                if (res.getBody().getResult() != null && res.getBody().getResult().size() > 0) {
                                    listener.onDataSucess(res.getBody());
                                    Logger.log("AdPlugins", "onDataSucess:" + JsonUtil.toJson(res));
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(res.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }

                    }

                });
    }


}
