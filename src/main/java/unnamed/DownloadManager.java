package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of the pictorial's downloaded files, by local path: 1 when a picture or live video
 * finished downloading and was subscribed.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Integer> liveStatus = new HashMap<>();
    private final Map<String, Integer> imageStatus = new HashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateLiveStatus(String path, int status) {
        liveStatus.put(path, status);
    }

    public synchronized void updateImageStatus(String path, int status) {
        imageStatus.put(path, status);
    }

    public synchronized int getLiveStatus(String path) {
        Integer status = liveStatus.get(path);
        return status == null ? 0 : status;
    }

    public synchronized int getImageStatus(String path) {
        Integer status = imageStatus.get(path);
        return status == null ? 0 : status;
    }
}
