// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: a video clip
// with its trim, pan-and-scan and the built-in effects appended to it.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    private final NvsVideoTrack mTrack;
    private final List<NvsVideoFx> mFxs = new ArrayList<>();
    private float mPan;
    private float mScan;
    private boolean mOriginalRender;

    NvsVideoClip(NvsVideoTrack track, String filePath, long fileDuration) {
        super(filePath, fileDuration);
        mTrack = track;
    }

    /** Returns the trim in point now in force (kept before the trim out point). */
    public long changeTrimInPoint(long newTrimInPoint, boolean affectSibling) {
        mTrimIn = Math.max(0, Math.min(newTrimInPoint, mTrimOut - 1));
        mTrack.relayout();
        return mTrimIn;
    }

    /** Returns the trim out point now in force (kept after the trim in point, within the file). */
    public long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling) {
        mTrimOut = Math.min(mFileDuration, Math.max(newTrimOutPoint, mTrimIn + 1));
        mTrack.relayout();
        return mTrimOut;
    }

    public void setPanAndScan(float pan, float scan) {
        mPan = pan;
        mScan = scan;
    }

    public void setEnableOriginalRender(boolean enable) {
        mOriginalRender = enable;
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        NvsVideoFx fx = new NvsVideoFx(fxName);
        mFxs.add(fx);
        return fx;
    }
}
