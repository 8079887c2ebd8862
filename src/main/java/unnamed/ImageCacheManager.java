package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Pictures the user just published, by path, with their kind, until the lock screen takes them. */
public final class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    private final Map<String, Integer> images = new LinkedHashMap<>();

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String path, int type) {
        if (path != null) {
            images.put(path, type);
        }
    }

    public synchronized void clear() {
        images.clear();
    }
}
