package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list animation of the Java screens: rows fade in and out as they are added and removed,
 * and a changed row is redrawn in place without a cross-fade (no flicker).
 */
public class ItemFadeAnimator extends DefaultItemAnimator {
    public ItemFadeAnimator() {
        setSupportsChangeAnimations(false);
    }
}
