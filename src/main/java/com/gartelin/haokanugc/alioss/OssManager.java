/*
 * Holds one OSS client and uploads local files to object storage under keys built by the prefix
 * helpers. init must run before any upload or exist call, because only init assigns mOssClient.
 * init also gives the client an OSSHkCredentialsProvider, so the client fetches temporary
 * credentials on its own. ossUploadSync blocks the caller and can target the private bucket.
 * ossUpload runs the same put on an RxJava io thread, always into the public bucket, and reports
 * to its listener on the main thread. Both uploads take their content type from getContentType.
 */
package com.gartelin.haokanugc.alioss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gartelin.foundation.http.onDataResponseListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OssManager {

    private OSS mOssClient;

    private OssManager() {
    }

    public static OssManager getInstance() {
        return OssManager.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * runs once, which gives a single instance without locking.
     */
    private static class SingletonHolder {
        private static final OssManager INSTANCE = new OssManager();
    }

    /**
     * These helpers only add a folder prefix, e.g. getHeaderImgKey("a.jpg") returns
     * "headerimg/a.jpg", which is the object's full path in the bucket.
     */
    public String getReleaseImgKey(String fileName){
        return "release/image/" + fileName;
    }
    public String getAttestImgKey(String fileName){
        return "authimgs/" + fileName;
    }
    public String getHeaderImgKey(String fileName){
        return "headerimg/" + fileName;
    }

    public void init(Context context) {
        // Each init call creates a new provider; the client asks it for tokens whenever it needs
        // credentials.
        OSSHkCredentialsProvider ossCredentialProvider = new OSSHkCredentialsProvider();
        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15 second connect and socket timeouts, at most 4 requests in parallel, and up to 2
        // retries for a failed request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(4);
        conf.setMaxErrorRetry(2);
        mOssClient = new OSSClient(context, OssValues.EndPoint, ossCredentialProvider, conf);
    }

    //同步上传
    public void ossUploadSync(String filePath, String objectKey, boolean isPrivate)
            throws ClientException, ServiceException {
        // Empty arguments only log and return, so the caller gets neither an upload nor an
        // exception.
        if(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(objectKey)){
            Log.e("ossUpload", "filePath objectKey is null");
            return ;
        }
        // isPrivate picks the private bucket; otherwise the public bucket from OssValues is used.
        String bucketName = isPrivate?OssValues.BucketPrivateName:OssValues.BucketName;

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(OssManager.getContentType(filePath));
        put.setMetadata(metadata);
        // Runs on the calling thread and passes ClientException or ServiceException straight to
        // the caller.
        mOssClient.putObject(put);
    }

    //异步上传
    public void ossUpload(String uploadFilePath, String objectKey, onDataResponseListener<PutObjectResult> listener) {
        // A null listener also stops the upload, since every outcome is reported through it;
        // onBegin is not called in that case.
        if(TextUtils.isEmpty(uploadFilePath) || TextUtils.isEmpty(objectKey) || listener == null){
            Log.e("ossUpload", "filePath objectKey is null");
            return ;
        }

        // onBegin fires on the caller's thread before the upload is scheduled.
        listener.onBegin();
        // The put runs on the io scheduler and results are observed on the Android main thread, so
        // listener callbacks may update views.
        Observable.create(new Observable.OnSubscribe<PutObjectResult>() {
            @Override
            public void call(Subscriber<? super PutObjectResult> subscriber) {
                try{
                    PutObjectRequest put = new PutObjectRequest(OssValues.BucketName, objectKey, uploadFilePath); //目标oss路径：直接包括文件名
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType(OssManager.getContentType(uploadFilePath));
                    put.setMetadata(metadata);
                    // Any exception from putObject becomes onError, which the subscriber turns
                    // into onDataFailed with the exception's message.
                    subscriber.onNext(mOssClient.putObject(put));
                    subscriber.onCompleted();
                }catch (Exception e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PutObjectResult>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onDataFailed(e.getMessage());
                    }
                    @Override
                    public void onNext(PutObjectResult putObjectResult) {
                        listener.onDataSucess(putObjectResult);
                    }
                });
    }


    public static String getContentType(String fileName) {
        // The substring from the last dot keeps the dot, e.g. "img/Photo.PNG" yields ".PNG", which
        // maps to image/png because the comparisons ignore case; the name must contain a dot.
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));

        if (".bmp".equalsIgnoreCase(fileExtension))
            return "image/bmp";
        if (".gif".equalsIgnoreCase(fileExtension))
            return "image/gif";
        if ((".jpeg".equalsIgnoreCase(fileExtension)) || (".jpg".equalsIgnoreCase(fileExtension)))
            return "image/jpeg";
        if (".png".equalsIgnoreCase(fileExtension))
            return "image/png";
        if (".mp4".equalsIgnoreCase(fileExtension))
            return "video/mp4";
        if (".html".equalsIgnoreCase(fileExtension))
            return "text/html";
        if (".txt".equalsIgnoreCase(fileExtension))
            return "text/plain";
        if (".vsd".equalsIgnoreCase(fileExtension))
            return "application/vnd.visio";
        if ((".ppt".equalsIgnoreCase(fileExtension)) || (".pptx".equalsIgnoreCase(fileExtension)))
            return "application/vnd.ms-powerpoint";
        if ((".doc".equalsIgnoreCase(fileExtension)) || (".docx".equalsIgnoreCase(fileExtension)))
            return "application/msword";
        if (".xml".equalsIgnoreCase(fileExtension))
            return "text/xml";
        // Any extension not listed, such as ".webp", falls back to image/jpeg.
        return "image/jpeg";
    }

    public void exist() {
        try {
            boolean exist = mOssClient.doesObjectExist("<bucketName>", "<objectKey>");
            if (exist)
                Log.d("doesObjectExist", "object exist.");
            else
                Log.d("doesObjectExist", "object does not exist.");
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("RequestId", e.getRequestId());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
    }
}
