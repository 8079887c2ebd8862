// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: what a media
// file holds (duration in microseconds, its video streams' size and rotation in quarter turns).
package com.meicam.sdk;

public class NvsAVFileInfo {
    private final long mDuration;
    private final int mVideoStreamCount;
    private final NvsSize mDimension;
    private final int mRotation;

    NvsAVFileInfo(long duration, int videoStreamCount, NvsSize dimension, int rotation) {
        mDuration = duration;
        mVideoStreamCount = videoStreamCount;
        mDimension = dimension;
        mRotation = rotation;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getVideoStreamCount() {
        return mVideoStreamCount;
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        return streamIndex < mVideoStreamCount ? mDimension : null;
    }

    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex < mVideoStreamCount ? mRotation : 0;
    }
}
