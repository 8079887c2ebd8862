package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The picture downloads running for a group (album): a download registers itself under its group
 * id; pausing or cancelling the group stops them all.
 */
public final class ImageDownloadManager {
    private static final ImageDownloadManager INSTANCE = new ImageDownloadManager();
    private final Map<String, List<Disposable>> downloads = new HashMap<>();

    private ImageDownloadManager() {
    }

    public static ImageDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String groupId, Disposable download) {
        List<Disposable> list = downloads.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            downloads.put(groupId, list);
        }
        list.add(download);
    }

    /** Stops the group's running downloads; they are started again by the next request. */
    public synchronized void pauseDownload(Context context, String groupId) {
        List<Disposable> list = downloads.get(groupId);
        if (list != null) {
            for (Disposable download : list) {
                download.dispose();
            }
        }
    }

    public synchronized void cancelDownload(Context context, String groupId) {
        pauseDownload(context, groupId);
        downloads.remove(groupId);
    }
}
