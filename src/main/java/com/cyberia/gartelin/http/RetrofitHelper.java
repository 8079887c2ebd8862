package com.cyberia.gartelin.http;

import android.content.Context;

import com.cyberia.gartelin.foundation.util.gson.CustomGsonConverterFactory;
import com.cyberia.gartelin.http.interceptor.ApiSignInterceptor;
import com.cyberia.gartelin.http.interceptor.BaseUrlInterceptor;
import com.cyberia.gartelin.http.interceptor.HttpCommonInterceptor;
import com.cyberia.gartelin.http.interceptor.HttpRequestStateInterceptor;
import com.cyberia.gartelin.http.rservice.AdRetrofitService;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import unnamed.Logger;

/**
 * Builds the Retrofit services of the Java screens against UrlsUtil.URL_HOST (the API host, or the
 * stand-in that gartelin.api.url names) and AD_URL_HOST. One helper serves every caller; the
 * index a caller passes only marks its log lines.
 */
public class RetrofitHelper {

    private static final String TAG = "net_tag";
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * Pages whose requests may still run, by the name a request puts in its Activity_Name header
     * (HttpRequestStateInterceptor cancels the others).
     */
    public static final Map<String, Boolean> actLiveMap = new ConcurrentHashMap<>();

    private static volatile RetrofitHelper sInstance;

    private RetrofitService mServer;
    private AdRetrofitService mAdServer;
    private String mServerHost;

    public static RetrofitHelper getInstance(int index) {
        if (sInstance == null) {
            synchronized (RetrofitHelper.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitHelper();
                }
            }
        }
        Logger.info(TAG, "RetrofitHelper.getInstance " + index);
        return sInstance;
    }

    /** The service of the API host; rebuilt when the host changed since the last build. */
    public synchronized RetrofitService getServer() {
        if (mServer == null || !UrlsUtil.URL_HOST.equals(mServerHost)) {
            mServerHost = UrlsUtil.URL_HOST;
            mServer = build(mServerHost, 0).create(RetrofitService.class);
        }
        return mServer;
    }

    /** The service of the ad host. */
    public synchronized AdRetrofitService getAdServer() {
        if (mAdServer == null) {
            mAdServer = build(UrlsUtil.AD_URL_HOST, 1).create(AdRetrofitService.class);
        }
        return mAdServer;
    }

    /**
     * Drops the services so that the next call builds them again with a new client, after the
     * host could not be resolved.
     */
    public synchronized void resetDnsAndCreateNext() {
        mServer = null;
        mAdServer = null;
    }

    /**
     * Resolves the API host on a background thread and resets the services when it cannot be
     * resolved.
     */
    public void checkNetDnsEnable(Context context) {
        final HttpUrl url = HttpUrl.parse(UrlsUtil.URL_HOST);
        if (url == null) {
            return;
        }
        new Thread(() -> {
            try {
                InetAddress.getAllByName(url.host());
            } catch (Exception e) {
                Logger.info(TAG, "dns check failed: " + e.getMessage());
                resetDnsAndCreateNext();
            }
        }, "dns-check").start();
    }

    private static Retrofit build(String host, int index) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HttpCommonInterceptor(index))
                .addInterceptor(new HttpRequestStateInterceptor())
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new ApiSignInterceptor(index))
                .build();
        return new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(client)
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
