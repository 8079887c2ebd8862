package unnamed;

import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.alioss.OssValues;

/**
 * The pictorial's picture uploads (portraits, backgrounds) to the object storage, through the
 * Java version's OssManager. The stored file's address is the image host followed by the key.
 */
public final class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** The address the remote keys are relative to. */
    public String getBaseUrl() {
        return OssValues.ImageHost;
    }

    /** The storage key of a portrait file name. */
    public String buildRemoteKey(String fileName) {
        return OssManager.getInstance().getHeaderImgKey(fileName);
    }

    /**
     * Uploads localPath under remoteKey (to the private bucket when isPrivate) and waits for the
     * answer; the listener hears success or failure on this thread.
     */
    public void upload(String localPath, String remoteKey, boolean isPrivate, UploadListener listener) {
        String url = getBaseUrl() + remoteKey;
        OssManager oss = OssManager.getInstance();
        try {
            if (oss.mOssClient == null) {
                oss.init(AppContext.get());
            }
            oss.ossUploadImageSync(localPath, remoteKey, isPrivate,
                    (request, current, total) -> listener.onProgress(current, total));
            listener.onSuccess(url, 200);
        } catch (Exception e) {
            listener.onFailure(url, 0, new UploadException(String.valueOf(e.getMessage()), e));
        }
    }
}
