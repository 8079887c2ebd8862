package com.gartelin.pictorial.ninetwo.events;

/**
 * The result of one image upload of the guide.
 */
public class EventGuideUploadImgResult {
    public boolean isSucc;

    public EventGuideUploadImgResult(boolean isSucc) {
        this.isSucc = isSucc;
    }
}
