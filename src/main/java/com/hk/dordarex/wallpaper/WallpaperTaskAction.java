/*
 * Performs work for the wallpaper play strategy, chosen by kind. Kind 0 builds a Ticker whose
 * callback advances to the next wallpaper. Kind 1 decides whether the current wallpaper must be
 * replaced and calls playNext if so. Any other kind returns a new UserPresentReceiver bound to the
 * strategy.
 */
package com.hk.dordarex.wallpaper;

import app.wallpaper.album.DordaRexResource;
import com.hk.bravavia.data.database.WallpaperResourceWithVariants;
import com.hk.bravavia.util.Ticker;

import java.util.ArrayList;

import functions.VoidCallback;
import kotlin.Unit;

public final class WallpaperTaskAction implements VoidCallback {
    public final int kind;
    public final DordaRexPlayStrategy owner;

    public WallpaperTaskAction(DordaRexPlayStrategy dordaRexPlayStrategy, int kind) {
        this.kind = kind;
        this.owner = dordaRexPlayStrategy;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        DordaRexPlayStrategy strategy = this.owner;
        switch (this.kind) {
            case 0: {
                // Each tick moves to the next wallpaper, as the strategy's own ticker does.
                return new Ticker(time -> {
                    strategy.playNext();
                    return Unit.INSTANCE;
                }, 60000L);
            }
            case 1: {
                DordaRexResource dordaRexResource = strategy.getCurrentItem();
                WallpaperResourceWithVariants originalResource;
                // A null current item or a missing original resource makes both this flag and
                // isUnplayable false.
                boolean isDefaultType = dordaRexResource != null
                        && (originalResource = dordaRexResource.getOriginalResource()) != null
                        && "0".equals(originalResource.getResource().resourceType);
                boolean isUnplayable = dordaRexResource != null
                        && (originalResource = dordaRexResource.getOriginalResource()) != null
                        && !originalResource.getResource().isCurrentlyValid();
                // The current item is read again here, and a null item counts as not selected.
                DordaRexResource currentItem = strategy.getCurrentItem();
                boolean isSelected = currentItem != null && currentItem.getSelected();
                java.util.List<WallpaperResourceWithVariants> list = strategy.getWallpapers();
                // A null or empty list returns without advancing.
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    int index = 0;
                    Object wallpaper;
                    // Nothing to switch to unless some wallpaper is playable
                    do {
                        if (index >= size) {
                            return unit;
                        }
                        wallpaper = list.get(index);
                        index++;
                    } while (!((WallpaperResourceWithVariants) wallpaper).getResource().isCurrentlyValid());
                    // Each of the three conditions alone is enough to advance. For example, if all
                    // 3 wallpapers are invalid, the loop above returns first and playNext is never
                    // called, even when the current item is selected.
                    if (isDefaultType || isUnplayable || isSelected) {
                        strategy.playNext();
                    }
                }
                return unit;
            }
            default: {
                return new UserPresentReceiver(strategy);
            }
        }
    }
}
