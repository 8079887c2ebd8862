package unnamed;

/** Hears how one file upload of UploadManager ends; called on the upload's thread. */
public interface UploadListener {
    void onSuccess(String url, int statusCode);

    void onFailure(String url, int statusCode, UploadException exception);

    void onProgress(long bytesWritten, long totalSize);
}
