// Stand-in for Aliyun OSS Android SDK's OSSClient: puts objects with STS credentials. There is no OSS
// here, so an object lands on this machine: with the system property gartelin.api.url set (the
// setting that points the app at the API server stand-in) it is PUT to <that url>/oss/<objectKey>,
// otherwise it is written to <files dir>/oss/<bucket>/<objectKey>. Blank credentials are refused as
// OSS refuses them (403 InvalidAccessKeyId); the ETag is the upper-case hex MD5 of the bytes.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class OSSClient implements OSS {
    /** Objects put to the API server stand-in in this process, as "bucket/key". */
    private static final Set<String> REMOTE_OBJECTS = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String requestId = checkCredentials();
        byte[] bytes = read(request.getUploadUri(), request.getUploadFilePath());
        store(request.getBucketName(), request.getObjectKey(), bytes, requestId);
        return new PutObjectResult(requestId, md5(bytes));
    }

    @SuppressWarnings("unchecked")
    public CompleteMultipartUploadResult multipartUpload(MultipartUploadRequest request) throws ClientException, ServiceException {
        String requestId = checkCredentials();
        byte[] bytes = read(request.getUploadUri(), request.getUploadFilePath());
        OSSProgressCallback<Object> progress = request.getProgressCallback();
        if (progress != null) progress.onProgress(request, 0, bytes.length);
        store(request.getBucketName(), request.getObjectKey(), bytes, requestId);
        if (progress != null) progress.onProgress(request, bytes.length, bytes.length);
        String callbackBody = callback(request.getCallbackParam(), requestId);
        return new CompleteMultipartUploadResult(requestId, md5(bytes), callbackBody);
    }

    /**
     * OSS's upload callback: with a callbackUrl, the callbackBody is POSTed there (as
     * callbackBodyType) and the answer's body comes back; an answer that is not 2xx fails the upload
     * as OSS does (203 CallbackFailed).
     */
    private String callback(java.util.Map<String, String> param, String requestId) throws ClientException, ServiceException {
        if (param == null || isBlank(param.get("callbackUrl"))) return null;
        HttpURLConnection connection = null;
        try {
            byte[] body = String.valueOf(param.get("callbackBody")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(param.get("callbackUrl")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            String type = param.get("callbackBodyType");
            connection.setRequestProperty("Content-Type", isBlank(type) ? "application/x-www-form-urlencoded" : type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new ServiceException(203, "Error status : " + code + ".", "CallbackFailed", requestId, endpoint, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new ServiceException(203, "Error status : -1.", "CallbackFailed", requestId, endpoint, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        checkCredentials();
        if (serverUrl() != null) {
            return REMOTE_OBJECTS.contains(bucketName + "/" + objectKey);
        }
        return localFile(bucketName, objectKey).isFile();
    }

    private String checkCredentials() throws ClientException, ServiceException {
        OSSFederationToken token = credentialProvider.getFederationToken();
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        if (token == null || isBlank(token.getTempAK()) || isBlank(token.getTempSK()) || isBlank(token.getSecurityToken())) {
            throw new ServiceException(403, "The OSS Access Key Id you provided does not exist in our records.",
                    "InvalidAccessKeyId", requestId, endpoint, null);
        }
        return requestId;
    }

    private byte[] read(Uri uri, String path) throws ClientException {
        try {
            InputStream in;
            if (uri != null) {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) throw new ClientException("cannot open " + uri);
            } else if (path != null && new File(path).isFile()) {
                in = new FileInputStream(path);
            } else {
                throw new ClientException("upload file does not exist: " + path);
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        } catch (IOException | SecurityException e) {
            throw new ClientException("read upload file failed: " + e.getMessage(), e);
        }
    }

    private void store(String bucketName, String objectKey, byte[] bytes, String requestId) throws ClientException, ServiceException {
        String base = serverUrl();
        if (base == null) {
            File file = localFile(bucketName, objectKey);
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new ClientException("cannot create " + parent);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                throw new ClientException("write object failed: " + e.getMessage(), e);
            }
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "/oss/" + objectKey).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestProperty("x-oss-security-token", credentialProvider.getFederationToken().getSecurityToken());
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new ServiceException(code, "put object failed", "ServerError", requestId, base, null);
            }
            REMOTE_OBJECTS.add(bucketName + "/" + objectKey);
        } catch (IOException e) {
            throw new ClientException("put object failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private File localFile(String bucketName, String objectKey) {
        return new File(new File(new File(context.getFilesDir(), "oss"), bucketName), objectKey);
    }

    private static String serverUrl() {
        String url = System.getProperty("gartelin.api.url");
        if (isBlank(url)) return null;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
