/*
 * Single shared gateway for uploading media to Aliyun OSS. init builds the client once with
 * OSSHkCredentialsProvider, so whenever the SDK needs credentials it triggers a forced STS fetch.
 * The two synchronous upload methods then pick a public or private bucket and skip keys that
 * already exist. They send a multipart upload whose completion makes OSS post a JSON callback
 * naming the object key to the app server. Key helpers build the folder-prefixed object keys
 * callers pass in, and getContentType maps a file extension to a MIME type.
 */
package com.cyberia.gartelin.haokanugc.alioss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class OssManager {


    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that creation happen once even across threads.
     */
    public static class SingletonHolder {
        public static final OssManager INSTANCE = new OssManager();
    }

    private OssManager() {
    }

    public static OssManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until init runs; ossUploadImageSync returns quietly when it is null, while
     * ossUploadVideoSync and exist call it directly, so init must come first.
     */
    public OSS mOssClient;

    /**
     * Replaces any previous client on each call; requests time out after 15 seconds, at most 5 run
     * at once, and failed ones are retried up to 3 times.
     */
    public void init(Context context) {
        LogHelper.d("facebookLogin", "OssManager init:");
        // One global accelerate endpoint serves both buckets.
        String endPoint = OssValues.EndPoint;
        OSSCredentialProvider credentialProvider = new OSSHkCredentialsProvider();

        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxConcurrentRequest(5);
        configuration.setMaxErrorRetry(3);

        // 实例化上传类
        mOssClient = new OSSClient(context, endPoint, credentialProvider, configuration);
    }

    /**
     * 查看文件是否存在
     * 注意：这个函数不要在主线程调用
     */
    public void exist() {
        // Blocking network query; client-side errors such as network failures print a stack trace,
        // and service errors are caught, so neither escapes the method.
        try {
            mOssClient.doesObjectExist("<bucketName>", "<objectKey>");
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            e.getErrorCode();
            e.getRequestId();
            e.getHostId();
            e.getRawMessage();
        }

    }


    /**
     * 同步上传视频
     */
    public void ossUploadVideoSync(Context context, String filePath, String objectKey, boolean isPrivate, OSSProgressCallback callback) throws ClientException, ServiceException {
        // An empty or null path or key ends the call with only a log line, so callers get no
        // exception and nothing is uploaded.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(objectKey)) {
            LogHelper.e("facebookLogin", "filePath objectKey is null");
            return;
        }
        // isPrivate chooses both the bucket and, below, the object ACL, so the two always match.
        String bucketName;
        if (isPrivate) {
            bucketName = OssValues.BucketPrivateName;
        } else {
            bucketName = OssValues.BucketName;
        }
        LogHelper.d("facebookLogin", "mOssClient==null : " + (mOssClient == null));
        // 判断objectkey是否存在了
        if (mOssClient.doesObjectExist(bucketName, objectKey)) {
            // An existing key is never overwritten: the method returns here, so reusing a key
            // uploads nothing and sends no callback.
            LogHelper.d("facebookLogin", "ossUploadImageSync objectKey is Exist : " + objectKey);
            return;
        }

        // ObjectMetadata元数据可不设置
        ObjectMetadata metadata = new ObjectMetadata();
        // Sets the OSS object ACL header: public-read for the public bucket, private for the
        // private one.
        metadata.setHeader("x-oss-object-acl", isPrivate ? "private" : "public-read");

        // 创建断点上传请求
        MultipartUploadRequest put = new MultipartUploadRequest(bucketName, objectKey, filePath, metadata);
        // 设置回调地址，该地址需要是一个能处理POST请求的服务器地址。如果不设置callbackUrl，则不会执行回调。
//        设置callback
//        分片大小设定
        put.setPartSize(100 * 1024L);
        // Parts are 100 * 1024 = 102400 bytes, so a 1048576-byte file goes up in 11 parts.
        Map<String, String> callBackParams = new HashMap<String, String>() {
            {
                // Inside this double-brace initializer, put is the HashMap method of the anonymous
                // subclass, not the request variable of the same name; objectKey is captured, so
                // it must stay effectively final.
                put("callbackUrl", UrlsUtil.URL_HOST + "/social/upload/advance");
                put("callbackBodyType", "application/json");
                // OSS posts this JSON to callbackUrl after the upload completes, letting the
                // server learn which object key arrived.
                put("callbackBody", "{\"EventType\":\"image\",\"FileName\":\"" + objectKey + "\"}"); // objectKey自定义传参，
            }
        };

        put.setCallbackParam(callBackParams);
        // Progress reporting is optional; a null callback leaves it unset.
        if (callback != null) {
            put.setProgressCallback(callback);
        }

        // 调用同步接口上传文件
        CompleteMultipartUploadResult result = mOssClient.multipartUpload(put);
        // multipartUpload blocks until all parts and the server callback finish, throwing
        // ClientException or ServiceException on failure; the callback's reply body is only
        // logged.
        LogHelper.d("facebookLogin", "ossUploadHeaderSync successfully:" + result.getServerCallbackReturnBody());

    }


    /**
     * 同步上传图片
     */
    public void ossUploadImageSync(String filePath, String objectKey, boolean isPrivate, OSSProgressCallback callback) throws ClientException, ServiceException {
        // Same guards and upload flow as ossUploadVideoSync, with an extra check that init has
        // created the client.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(objectKey)) {
            LogHelper.e("facebookLogin", "filePath objectKey is null");
            return;
        }
        String bucketName;
        if (isPrivate) {
            bucketName = OssValues.BucketPrivateName;
        } else {
            bucketName = OssValues.BucketName;
        }
        LogHelper.d("facebookLogin", "mOssClient==null : " + (mOssClient == null));
        // Returns without error or upload when init was never called.
        if (mOssClient == null) {
            return;
        }
        // 判断objectkey是否存在了
        if (mOssClient.doesObjectExist(bucketName, objectKey)) {
            // Existing keys are skipped here too, so the call is a no-op for a key already in the
            // bucket.
            LogHelper.d("facebookLogin", "ossUploadImageSync objectKey is Exist : " + objectKey);
            return;
        }

        // ObjectMetadata元数据可不设置
        ObjectMetadata metadata = new ObjectMetadata();
        // ACL follows the same public-read or private choice as the bucket.
        metadata.setHeader("x-oss-object-acl", isPrivate ? "private" : "public-read");

        // 创建断点上传请求
        MultipartUploadRequest put = new MultipartUploadRequest(bucketName, objectKey, filePath, metadata);


        // 设置回调地址，该地址需要是一个能处理POST请求的服务器地址。如果不设置callbackUrl，则不会执行回调。
//        设置callback
//        分片大小设定
        put.setPartSize(100 * 1024L);
        // Same callback map as the video upload; its put calls go to the map itself.
        Map<String, String> callBackParams = new HashMap<String, String>() {
            {
                // Logged inside the initializer, so the URL appears once per upload that gets this
                // far.
                LogHelper.d("facebookLogin", UrlsUtil.URL_HOST + "/social/upload/advance");
                put("callbackUrl", UrlsUtil.URL_HOST + "/social/upload/advance");
                put("callbackBodyType", "application/json");
                put("callbackBody", "{\"EventType\":\"image\",\"FileName\":\"" + objectKey + "\"}"); // objectKey自定义传参，
            }
        };

        // Without these callback params OSS would not notify the server after the upload.
        put.setCallbackParam(callBackParams);
        if (callback != null) {
            put.setProgressCallback(callback);
        }

        // 调用同步接口上传文件
        CompleteMultipartUploadResult result = mOssClient.multipartUpload(put);
        // getServerCallbackReturnBody holds whatever the callback endpoint replied.
        LogHelper.d("facebookLogin", "ossUploadImageSync:" + result.getServerCallbackReturnBody());

    }


    /**
     * Keys are a folder prefix plus the name, e.g. getHeaderImgKey("a.jpg") gives
     * "headerimg/a.jpg"; names are not checked, so a null name yields "headerimg/null".
     */
    public String getHeaderImgKey(String fileName) {
        return "headerimg/" + fileName;
    }

    /**
     * Same pattern under the authimgs/ folder.
     */
    public String getAttestImgKey(String fileName) {
        return "authimgs/" + fileName;
    }


    /**
     * 动态壁纸图片素材获取
     */
    public String getReleaseWallpaperKey(String fileName) {
        // Wallpaper images sit in their own folder below release/.
        return "release/wallpaper/image/" + fileName;
    }

    /**
     * 图片素材获取
     */
    public String getReleaseImgKey(String fileName) {
        return "release/image/" + fileName;
    }

    /**
     * 视频素材获取
     */
    public String getVideoKey(String fileName) {
        // getVideoKey("v.mp4") gives "release/video/v.mp4"; covers go one level deeper under
        // release/video/cover/.
        return "release/video/" + fileName;
    }

    public String getVideoImageCoverKey(String fileName) {
        return "release/video/cover/" + fileName;
    }

    /**
     * Takes everything from the last dot on, compares it case-insensitively against a fixed list,
     * and falls back to image/jpeg. The argument must contain a dot, because lastIndexOf returns
     * -1 otherwise and substring(-1) throws StringIndexOutOfBoundsException; null throws
     * NullPointerException. Examples: "clip.MP4" gives video/mp4, "a.tar.gz" checks ".gz" and
     * stays image/jpeg.
     */
    public static String getContentType(String filenameExtension) {
        String type = "image/jpeg";
        String extension = filenameExtension.substring(filenameExtension.lastIndexOf("."));
        // Each extension matches at most one test, so the order of these independent ifs does not
        // change the result.
        if (".bmp".equalsIgnoreCase(extension)) {
            type = "image/bmp";
        }

        if (".gif".equalsIgnoreCase(extension)) {
            type = "image/gif";
        }

        if (".jpeg".equalsIgnoreCase(extension) || ".jpg".equalsIgnoreCase(extension)) {
            type = "image/jpeg";
        }

        if (".png".equalsIgnoreCase(extension)) {
            type = "image/png";
        }

        if (".mp4".equalsIgnoreCase(extension)) {
            type = "video/mp4";
        }

        if (".html".equalsIgnoreCase(extension)) {
            type = "text/html";
        }

        if (".txt".equalsIgnoreCase(extension)) {
            type = "text/plain";
        }

        if (".vsd".equalsIgnoreCase(extension)) {
            type = "application/vnd.visio";
        }

        // Old and new Office extensions share one MIME type per family.
        if (".ppt".equalsIgnoreCase(extension) || ".pptx".equalsIgnoreCase(extension)) {
            type = "application/vnd.ms-powerpoint";
        }

        if (".doc".equalsIgnoreCase(extension) || ".docx".equalsIgnoreCase(extension)) {
            type = "application/msword";
        }

        if (".xml".equalsIgnoreCase(extension)) {
            type = "text/xml";
        }
        return type;
    }
}
