/*
 * Stores one sticker keyframe's scale factor, Z rotation and translation as set in the
 * constructor. Because the fields are public, they can also be changed directly.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline;

import android.graphics.PointF;

public class StickerKeyFrameInfo {

    public float mKeyFrameScaleFactor;
    public float mKeyFrameRotation;
    public PointF mKeyFrameTranslation;//位移

    public StickerKeyFrameInfo(float scaleFactor, float rotationZ, PointF trans) {
        mKeyFrameScaleFactor = scaleFactor;
        mKeyFrameRotation = rotationZ;
        // The PointF is stored by reference, so later changes to the caller's point show up here.
        mKeyFrameTranslation = trans;
    }

    public float getKeyFrameRotation() {
        return mKeyFrameRotation;
    }

    public float getKeyFrameScaleFactor() {
        return mKeyFrameScaleFactor;
    }

    public PointF getKeyFrameTranslation() {
        return mKeyFrameTranslation;
    }
}
