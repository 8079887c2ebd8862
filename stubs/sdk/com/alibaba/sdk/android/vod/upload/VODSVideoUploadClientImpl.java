// Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload), which no registry serves: the upload client. There is no VOD service here, so the two files land on this machine as the OSS
// stand-in puts objects: with the system property gartelin.api.url set they are PUT to
// <that url>/oss/vod/<videoId>/video and .../cover, otherwise written under <files dir>/vod/<videoId>/.
// Blank STS credentials are refused (onUploadFailed "InvalidAccessKeyId"), a missing file fails with
// "FileNotExist"; the video id is a random hex id and the cover's object key comes back as imageUrl.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;
    private volatile String mSecurityToken;
    private Thread mThread;

    public VODSVideoUploadClientImpl(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
        mCancelled = false;
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        mCancelled = false;
        mSecurityToken = info.getSecurityToken();
        if (isBlank(info.getAccessKeyId()) || isBlank(info.getAccessKeySecret()) || isBlank(info.getSecurityToken())) {
            mHandler.post(() -> callback.onUploadFailed("InvalidAccessKeyId", "The access key id you provided does not exist in our records."));
            return;
        }
        final File video = new File(String.valueOf(info.getVideoPath()));
        final File cover = new File(String.valueOf(info.getImagePath()));
        if (!video.isFile() || !cover.isFile()) {
            mHandler.post(() -> callback.onUploadFailed("FileNotExist", "The file to upload does not exist."));
            return;
        }
        mThread = new Thread(() -> {
            String videoId = UUID.randomUUID().toString().replace("-", "");
            long total = video.length() + cover.length();
            try {
                put(video, "vod/" + videoId + "/video", 0, total, callback);
                String coverKey = "vod/" + videoId + "/cover";
                put(cover, coverKey, video.length(), total, callback);
                if (!mCancelled) {
                    mHandler.post(() -> callback.onUploadSucceed(videoId, coverKey));
                }
            } catch (IOException e) {
                if (!mCancelled) {
                    mHandler.post(() -> callback.onUploadFailed("UploadFailed", e.getMessage()));
                }
            }
        }, "vod-upload");
        mThread.start();
    }

    private void put(File file, String key, long done, long total, VODSVideoUploadCallback callback) throws IOException {
        String base = System.getProperty("gartelin.api.url");
        OutputStream out;
        HttpURLConnection connection = null;
        if (isBlank(base)) {
            File target = new File(new File(mContext.getFilesDir(), "vod"), key.substring("vod/".length()));
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
        } else {
            base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            connection = (HttpURLConnection) new URL(base + "/oss/" + key).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("x-oss-security-token", mSecurityToken);
            connection.setFixedLengthStreamingMode(file.length());
            out = connection.getOutputStream();
        }
        try (InputStream in = new FileInputStream(file); OutputStream o = out) {
            byte[] buffer = new byte[64 * 1024];
            long sent = done;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (mCancelled) {
                    throw new IOException("cancelled");
                }
                o.write(buffer, 0, n);
                sent += n;
                final long progress = sent;
                mHandler.post(() -> callback.onUploadProgress(progress, total));
            }
        }
        if (connection != null) {
            try {
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
        mSecurityToken = securityToken;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void release() {
        mCancelled = true;
        mThread = null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
