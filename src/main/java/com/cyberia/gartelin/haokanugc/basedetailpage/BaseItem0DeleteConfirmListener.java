/*
 * Handles the answer to a delete confirmation for one item: yes releases video playback where
 * needed and asks the item's callback to delete its bean, while no does nothing.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import com.cyberia.gartelin.foundation.util.DialogUtils;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;

public class BaseItem0DeleteConfirmListener implements DialogUtils.OnClickListener {
    public final BaseItem0 mItem;

    public BaseItem0DeleteConfirmListener(BaseItem0 item) {
        mItem = item;
    }

    public void Yes() {
        // Playback is reset and the video id removed only when the shared manager is bound to this
        // item; onDestory runs for every video item either way.
        if (mItem instanceof BaseItem0Video) {
            BigFlowViewPlayerManager videoManager = ((BaseItem0Video) mItem).mVideoManager;
            if (videoManager != null && videoManager.isThis(((BaseItem0Video) mItem))) {
                ((BaseItem0Video) mItem).mVideoManager.videoLayoutClick(null, null);
                ((BaseItem0Video) mItem).mVideoManager.removeVideoId(mItem.mBean.videoUrl);
            }
            ((BaseItem0Video) mItem).onDestory();
        }
        // Runs for every item type, after any video cleanup.
        mItem.mCallBack.deleteImage(mItem.mBean);
    }

    public void No() {
    }
}
