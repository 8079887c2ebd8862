package com.cyberia.gartelin.foundation.glide.progressinterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * An OkHttp interceptor that reports the download progress (0-100) of an image URL to the
 * listener registered for it; a listener is dropped with removeListener once its image is done.
 */
public class ProgressInterceptor implements Interceptor {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ProgressListener listener = LISTENERS.get(chain.request().url().toString());
        final ResponseBody body = response.body();
        if (listener == null || body == null) {
            return response;
        }
        final long total = body.contentLength();
        BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;
            int last = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                read += n == -1 ? 0 : n;
                int progress = total > 0 ? (int) (read * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    listener.onProgress(progress);
                }
                return n;
            }
        });
        return response.newBuilder().body(ResponseBody.create(source, body.contentType(), total)).build();
    }
}
