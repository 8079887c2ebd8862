package com.cyberia.gartelin.foundation.checkupdate;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets a new app version (extra "download_info", a ResponseBody_Update.UpdateBean): an http(s)
 * package address is downloaded into the app's files and handed to the installer; any other
 * market address (a store link) is opened as it is. The service stops itself when done.
 */
public class ServiceUpdate extends Service {
    private static final String TAG = "ServiceUpdate";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final ResponseBody_Update.UpdateBean info = intent == null ? null
                : (ResponseBody_Update.UpdateBean) intent.getSerializableExtra("download_info");
        if (info == null || TextUtils.isEmpty(info.getMarket())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String market = info.getMarket();
        if (!market.startsWith("http://") && !market.startsWith("https://")) {
            openView(Uri.parse(market), null);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            File apk = download(market, info.getVer());
            if (apk != null) {
                Uri uri = FileProvider.getUriForFile(ServiceUpdate.this, GlobalValue.INSTANCE.getFileProvider(), apk);
                openView(uri, "application/vnd.android.package-archive");
            }
            stopSelf(startId);
        }, TAG).start();
        return START_NOT_STICKY;
    }

    private File download(String url, String version) {
        File dir = new File(getExternalFilesDir(null) == null ? getFilesDir() : getExternalFilesDir(null), "update");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, "gartelin-" + (TextUtils.isEmpty(version) ? "new" : version) + ".apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogHelper.d(TAG, "download failed: " + response.code());
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        } catch (Exception e) {
            LogHelper.d(TAG, "download failed: " + e);
            return null;
        }
    }

    private void openView(Uri uri, String type) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        if (type == null) {
            view.setData(uri);
        } else {
            view.setDataAndType(uri, type);
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(view);
        } catch (Exception e) {
            LogHelper.d(TAG, "no app for " + uri);
        }
    }
}
