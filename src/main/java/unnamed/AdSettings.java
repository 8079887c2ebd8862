package unnamed;

import com.gartelin.adsmodule.adbean.AdsPosition;

/** The ad positions the server configured for the story feed (none until it sends some). */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();
    public AdsPosition positionConfig;

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }
}
