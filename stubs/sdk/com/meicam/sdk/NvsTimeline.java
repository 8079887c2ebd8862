// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: a timeline of
// video tracks; its duration is the longest track's.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    private final NvsStreamingContext mContext;
    private final NvsVideoResolution mVideoRes;
    private final NvsRational mFps;
    private final NvsAudioResolution mAudioRes;
    private final List<NvsVideoTrack> mVideoTracks = new ArrayList<>();
    long mPosition;

    NvsTimeline(NvsStreamingContext context, NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        mContext = context;
        mVideoRes = videoRes;
        mFps = fps;
        mAudioRes = audioRes;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(mContext);
        mVideoTracks.add(track);
        return track;
    }

    public int videoTrackCount() {
        return mVideoTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index >= 0 && index < mVideoTracks.size() ? mVideoTracks.get(index) : null;
    }

    /** Microseconds. */
    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : mVideoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return mVideoRes;
    }
}
