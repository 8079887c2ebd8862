/*
 * Adds access to the full-screen player manager to the normal-work item callback.
 */
package com.cyberia.gartelin.haokanugc.story.callback;

import com.cyberia.gartelin.manager.FullScreenPlayerManager;

public interface NormalWorkVideoItemCallBack extends NormalWorkItemCallBack {
    FullScreenPlayerManager getPlayerManager();
}
