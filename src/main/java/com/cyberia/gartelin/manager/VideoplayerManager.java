/*
 * Picks a video player manager for a page type, creating a new full-screen or big-image-flow
 * manager on each request from the stored context.
 */
package com.cyberia.gartelin.manager;

import android.content.Context;

public class VideoplayerManager {
    public enum PAGETYPE{
        BIGIMGFLOW,
        ALLSCREENFLOW
    }
    public BigFlowViewPlayerManager mBigFlowViewPlayerManager;
    public FullScreenPlayerManager mFullScreenPlayerManager;
    public Context mContext;
    public VideoplayerManager(Context context){
        mContext = context;
    }
    /**
     * Only BIGIMGFLOW yields the big-flow manager; ALLSCREENFLOW, or any other value including
     * null, falls through to the full-screen one.
     */
    public BaseVideoPlayerManager getVideoManager(PAGETYPE type){
        if(type == PAGETYPE.BIGIMGFLOW){
            return new BigFlowViewPlayerManager(mContext);
        }else{
            return new FullScreenPlayerManager(mContext);
        }

    }
}
