package unnamed;

import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.alioss.OssValues;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgBegin;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pictorial's picture uploads (portraits, backgrounds) to the object storage, through the
 * Java version's OssManager. The stored file's address is the image host followed by the key.
 */
public final class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    /** The publish page's posts (UploadRequest): at most five are sent at once, the rest wait. */
    private final ExecutorService postQueue = Executors.newFixedThreadPool(5);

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

    /** Sends a post's files ahead of its release (the post is not released). */
    public void enqueue(UploadTask task) {
        UploadRequest request = (UploadRequest) task;
        synchronized (request) {
            if (request.status != UploadRequest.STATUS_WAITING && request.status != UploadRequest.STATUS_UPLOADING) {
                request.needPublish = false;
                queue(request);
            }
        }
    }

    /**
     * Releases a post: a post whose files are still waiting or being sent is released when they
     * are done (a run the page stopped goes on); otherwise it is queued (files already sent are
     * not sent again), as is a post whose stopped run has ended.
     */
    public void submit(UploadTask task) {
        UploadRequest request = (UploadRequest) task;
        synchronized (request) {
            request.needPublish = true;
            if (request.stopped && request.future != null && !request.future.isDone()) {
                request.stopped = false;
            } else if (request.stopped
                    || (request.status != UploadRequest.STATUS_WAITING && request.status != UploadRequest.STATUS_UPLOADING)) {
                queue(request);
            }
        }
        EventBus.getDefault().post(new EventUploadImgBegin(request));
    }

    /** Takes a post out of the queue; one already being sent runs on (stop() ends it). */
    public void cancel(UploadTask task) {
        UploadRequest request = (UploadRequest) task;
        synchronized (request) {
            if (request.status == UploadRequest.STATUS_WAITING
                    && request.future != null && request.future.cancel(false)) {
                request.status = UploadRequest.STATUS_IDLE;
            }
        }
    }

    private void queue(UploadRequest request) {
        request.stopped = false;
        request.status = UploadRequest.STATUS_WAITING;
        request.future = postQueue.submit(request);
    }
}
