/*
 * Glide DataFetcher that downloads a URL with a caller-supplied OkHttpClient and gives Glide the
 * body as an InputStream. loadData runs one blocking request and reports either the stream or a
 * failure. cleanup closes that stream and the response body afterwards.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressDataFetcher implements DataFetcher<InputStream> {
    private InputStream mStream;
    private String mUrl;
    private boolean isCancelled;
    private OkHttpClient mOkHttpClient;
    private ResponseBody mResponseBody;

    // 使用okhttp实现，只为得到输入流
    public ProgressDataFetcher(String url, OkHttpClient okhttpClient) {
        this.mUrl = url;
        this.mOkHttpClient = okhttpClient;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Request request = new Request.Builder().url(mUrl).build();
        Response response=null;
        try {
             // execute() blocks the calling thread until the response headers arrive.
             response = mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures reach Glide through onLoadFailed and end the load.
            callback.onLoadFailed(e);
            return;
        }
        mResponseBody = response.body();
        if (!response.isSuccessful()) {//判断请求是否成功
            // Non-2xx responses fail with their status, for example "Request failed with code:
            // 404".
            callback.onLoadFailed(new IOException("Request failed with code: " + response.code()));
            return;
        }

        // Glide's ContentLengthInputStream checks the bytes read against the declared content
        // length.
        mStream = ContentLengthInputStream.obtain(mResponseBody.byteStream(), mResponseBody.contentLength());
        callback.onDataReady(mStream);
    }

    @Override
    public void cleanup() {
        LogHelper.d("ProgressDataFetcher", "clearup called");
        try {
            if (mStream != null) {
                mStream.close();
                mStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (mResponseBody != null) {
                mResponseBody.close();
                mResponseBody = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        LogHelper.d("ProgressDataFetcher", "cancel called");
        isCancelled = true;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return null;
    }

}
