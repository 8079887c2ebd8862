package com.cyberia.gartelin.haokanugc.language;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one language pack (a JSON file of key/string pairs) to
 * &lt;external files&gt;/language/&lt;languageCode&gt;.json, where MultiLang reads it. The download runs
 * on the calling thread as soon as the listener is set, and ends in exactly one listener call.
 */
public class DownloadLangUtil {

    public interface LanguageDownloadListener {
        void onDownloadFailed();

        void onDownloadSuccess();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Context mContext;
    private String mUrl;
    private String mLanguageCode;

    public void setInitData(Context context, String url, String languageCode) {
        mContext = context;
        mUrl = url;
        mLanguageCode = languageCode;
    }

    public void setLanguageDownloadListener(LanguageDownloadListener listener) {
        boolean ok = download();
        if (listener != null) {
            if (ok) {
                listener.onDownloadSuccess();
            } else {
                listener.onDownloadFailed();
            }
        }
    }

    private boolean download() {
        if (mContext == null || mUrl == null || mUrl.isEmpty() || mLanguageCode == null) {
            return false;
        }
        File dir = mContext.getExternalFilesDir("language");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File target = new File(dir, mLanguageCode + ".json");
        try (Response response = CLIENT.newCall(new Request.Builder().url(mUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            byte[] data = response.body().bytes();
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(data);
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
