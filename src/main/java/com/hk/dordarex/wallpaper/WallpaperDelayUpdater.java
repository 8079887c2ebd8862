/*
 * Applies a new tick interval, given in milliseconds, to the play strategy's ticker and
 * reschedules the next tick. When enabled, the first tick waits one full interval: for example,
 * 30000 delays it by 30 s. When disabled, the tick is posted with no delay.
 */
package com.hk.dordarex.wallpaper;

import android.os.Handler;

import com.hk.bravavia.util.TickRunnable;
import com.hk.bravavia.util.Ticker;

import functions.ArgFunction;
import kotlin.Unit;

public final class WallpaperDelayUpdater implements ArgFunction {
    public final boolean enabled;
    public final DordaRexPlayStrategy service;

    public WallpaperDelayUpdater(boolean enabled, DordaRexPlayStrategy dordaRexPlayStrategy) {
        this.enabled = enabled;
        this.service = dordaRexPlayStrategy;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a non-null Long, or the cast and unboxing throw.
        long longValue = (Long) value;
        long delay = this.enabled ? longValue : 0L;
        Ticker ticker = this.service.getTicker();
        ticker.setIntervalMillis(longValue);
        Handler handler = ticker.getHandler();
        TickRunnable tickRunnable = ticker.getTickRunnable();
        // Pending posts of the runnable are removed first, so a tick queued under the old interval
        // does not also fire.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, delay);
        return Unit.INSTANCE;
    }
}
