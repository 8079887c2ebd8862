package unnamed;

import com.gartelin.pictorial.strategy.BaseStrategy;

/**
 * The strategy of this install: PreinstallStrategy when the phone's preload tag says the app came
 * preinstalled (the tag RequestHeader reports as preInstall "realme"), else the user-installed one.
 */
public final class StrategyProvider {
    private StrategyProvider() {
    }

    public static BaseStrategy get() {
        return "OPPO-Preload".equals(ClickUtils.getPreloadTag()) ? new PreinstallStrategy() : new BaseStrategy();
    }
}
