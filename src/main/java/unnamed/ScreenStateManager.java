package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Tells the lock screen that what it shows changed: it watches the pictorial provider's URIs
 * (1: the image list).
 */
public final class ScreenStateManager {
    private static final ScreenStateManager INSTANCE = new ScreenStateManager();
    public static final Uri IMAGE_LIST_URI = Uri.parse("content://com.cyberia.gartelin.data.provider/keyguard_image_list");

    private ScreenStateManager() {
    }

    public static ScreenStateManager getInstance() {
        return INSTANCE;
    }

    public void notifyChange(int what) {
        Context context = AppContext.get();
        if (context != null && what == 1) {
            context.getContentResolver().notifyChange(IMAGE_LIST_URI, null);
        }
    }
}
