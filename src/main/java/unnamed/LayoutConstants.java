package unnamed;

import android.content.res.Resources;

/**
 * Sizes of the picture picker's layout: BAR_HEIGHT is the height of the square preview that sits
 * between the action bar and the picture list (the screen width).
 */
public final class LayoutConstants {
    public static final int BAR_HEIGHT = Resources.getSystem().getDisplayMetrics().widthPixels;

    private LayoutConstants() {
    }
}
