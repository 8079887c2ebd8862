/*
 * One callback that tells a view to show its cover again.
 */
package com.cyberia.gartelin.manager;

public interface PlayerSurfaceDestoryCallback {
    void destroyToShowCoverView();
}
