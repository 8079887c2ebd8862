// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: a clip of a
// file on a track: the part of the file it uses (trim in/out) and where it sits (in/out point), in
// microseconds.
package com.meicam.sdk;

public class NvsClip {
    final String mFilePath;
    final long mFileDuration;
    long mTrimIn;
    long mTrimOut;
    long mInPoint;

    NvsClip(String filePath, long fileDuration) {
        mFilePath = filePath;
        mFileDuration = fileDuration;
        mTrimOut = fileDuration;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getTrimIn() {
        return mTrimIn;
    }

    public long getTrimOut() {
        return mTrimOut;
    }

    public long getInPoint() {
        return mInPoint;
    }

    public long getOutPoint() {
        return mInPoint + mTrimOut - mTrimIn;
    }
}
