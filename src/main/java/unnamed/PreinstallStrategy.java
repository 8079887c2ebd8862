package unnamed;

import com.gartelin.pictorial.strategy.BaseStrategy;

/**
 * The strategy of a maker-preinstalled install (the phone's preload tag "OPPO-Preload").
 */
public class PreinstallStrategy extends BaseStrategy {
}
