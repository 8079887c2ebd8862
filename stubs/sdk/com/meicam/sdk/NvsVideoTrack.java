// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: a track of
// clips laid end to end, with the transitions between them and a volume.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoTrack {
    private final NvsStreamingContext mContext;
    private final List<NvsVideoClip> mClips = new ArrayList<>();
    private final List<String> mTransitions = new ArrayList<>();
    private float mLeftGain = 1f;
    private float mRightGain = 1f;

    NvsVideoTrack(NvsStreamingContext context) {
        mContext = context;
    }

    /** Appends the file's whole length; null when the file cannot be read. */
    public NvsVideoClip appendClip(String filePath) {
        NvsAVFileInfo info = mContext.getAVFileInfo(filePath);
        if (info == null || info.getDuration() <= 0) {
            return null;
        }
        NvsVideoClip clip = new NvsVideoClip(this, filePath, info.getDuration());
        mClips.add(clip);
        relayout();
        return clip;
    }

    public boolean removeAllClips() {
        mClips.clear();
        mTransitions.clear();
        return true;
    }

    public int getClipCount() {
        return mClips.size();
    }

    public NvsVideoClip getClipByIndex(int index) {
        return index >= 0 && index < mClips.size() ? mClips.get(index) : null;
    }

    /** The transition after clip srcClipIndex (an empty name means none). */
    public Object setBuiltinTransition(int srcClipIndex, String transitionName) {
        while (mTransitions.size() <= srcClipIndex) {
            mTransitions.add("");
        }
        mTransitions.set(srcClipIndex, transitionName == null ? "" : transitionName);
        return null;
    }

    public void setVolumeGain(float leftGain, float rightGain) {
        mLeftGain = leftGain;
        mRightGain = rightGain;
    }

    long getDuration() {
        return mClips.isEmpty() ? 0 : mClips.get(mClips.size() - 1).getOutPoint();
    }

    NvsClip clipAt(long timestamp) {
        for (NvsVideoClip clip : mClips) {
            if (timestamp >= clip.getInPoint() && timestamp < clip.getOutPoint()) {
                return clip;
            }
        }
        return mClips.isEmpty() ? null : mClips.get(mClips.size() - 1);
    }

    /** Lays the clips end to end after a trim changed. */
    void relayout() {
        long in = 0;
        for (NvsVideoClip clip : mClips) {
            clip.mInPoint = in;
            in += clip.getTrimOut() - clip.getTrimIn();
        }
    }
}
