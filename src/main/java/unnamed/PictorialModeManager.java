package unnamed;

import com.gartelin.pictorial.PageFactory;

/**
 * The pictorial's current show mode, as PageFactory tells it.
 */
public final class PictorialModeManager {
    private static final PictorialModeManager INSTANCE = new PictorialModeManager();

    private PictorialModeManager() {
    }

    public static PictorialModeManager getInstance() {
        return INSTANCE;
    }

    public ShowMode getShowMode() {
        return new PageFactory().getShowMode();
    }
}
