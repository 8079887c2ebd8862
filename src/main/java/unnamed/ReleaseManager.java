package unnamed;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.App;

/** Frees what the main screen kept in memory (the image cache) when it is destroyed. */
public final class ReleaseManager {
    private static final ReleaseManager INSTANCE = new ReleaseManager();

    private ReleaseManager() {
    }

    public static ReleaseManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        if (App.sApp != null) {
            Glide.get(App.sApp).clearMemory();
        }
    }
}
