/*
 * Adds to the base player callback a seek-mode flag that can be set and read back.
 */
package com.cyberia.gartelin.manager;

public interface BaseItemAllScreenFlowPlayerCallBack extends BaseItemPlayerCallBack {

    void setIsSeekMode(boolean isSeekMode);

    boolean getIsSeekMode();
}
