// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves. Without the
// SDK's engine and licence there is no streaming context: init checks the licence file and
// refuses (returns null), so getInstance stays null as on a device without the engine. The members
// the app calls on a context keep a timeline model in memory; there is no renderer or encoder, so
// playback only moves the position and compiling a file fails.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.Hashtable;

public class NvsStreamingContext {

    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface ImageGrabberCallback {
        void onImageGrabbedArrived(Bitmap bitmap, long timestamp);
    }

    private static NvsStreamingContext sInstance;

    private int mState = STREAMING_ENGINE_STATE_STOPPED;
    private boolean mPaused;
    private PlaybackCallback mPlaybackCallback;
    private PlaybackCallback2 mPlaybackCallback2;
    private CompileCallback mCompileCallback;
    private ImageGrabberCallback mImageGrabberCallback;
    private int mCustomCompileVideoHeight;

    public static NvsStreamingContext getInstance() {
        return sInstance;
    }

    /** The licence is never accepted here, so no context is created. */
    public static NvsStreamingContext init(Context context, String licensePath, int flags) {
        return null;
    }

    public NvsStreamingContext createAuxiliaryStreamingContext(int flags) {
        return new NvsStreamingContext();
    }

    public void destoryAuxiliaryStreamingContext(NvsStreamingContext context) {
        if (context != null) {
            context.stop();
        }
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        return new NvsTimeline(this, videoRes, fps, audioRes);
    }

    /** Reads the file's duration (microseconds) and first video stream with MediaMetadataRetriever. */
    public NvsAVFileInfo getAVFileInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int degrees = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return new NvsAVFileInfo(durationMs * 1000, hasVideo ? 1 : 0, new NvsSize(width, height), degrees / 90);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Removing a timeline stops the engine, as the SDK does. */
    public boolean removeTimeline(NvsTimeline timeline) {
        mState = STREAMING_ENGINE_STATE_STOPPED;
        return timeline != null;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        return timeline != null && liveWindow != null;
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        timeline.mPosition = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        if (mPlaybackCallback2 != null) {
            mPlaybackCallback2.onPlaybackTimelinePosition(timeline, timeline.mPosition);
        }
        return true;
    }

    /** Starts playback at startTime; with no renderer the timeline reaches its end at once. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        if (timeline == null) {
            return false;
        }
        mState = STREAMING_ENGINE_STATE_PLAYBACK;
        mPaused = false;
        if (preload && mPlaybackCallback != null) {
            mPlaybackCallback.onPlaybackPreloadingCompletion(timeline);
        }
        long end = endTime < 0 ? timeline.getDuration() : endTime;
        timeline.mPosition = end;
        if (mPlaybackCallback2 != null) {
            mPlaybackCallback2.onPlaybackTimelinePosition(timeline, end);
        }
        mState = STREAMING_ENGINE_STATE_STOPPED;
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onPlaybackEOF(timeline);
        }
        return true;
    }

    public boolean pausePlayback() {
        if (mState != STREAMING_ENGINE_STATE_PLAYBACK) {
            return false;
        }
        mPaused = true;
        return true;
    }

    public boolean resumePlayback() {
        if (!mPaused) {
            return false;
        }
        mPaused = false;
        return true;
    }

    public boolean isPlaybackPaused() {
        return mPaused;
    }

    public int getStreamingEngineState() {
        return mState;
    }

    public void stop() {
        mState = STREAMING_ENGINE_STATE_STOPPED;
        mPaused = false;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        mPlaybackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        mPlaybackCallback2 = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        mCompileCallback = callback;
    }

    public void setImageGrabberCallback(ImageGrabberCallback callback) {
        mImageGrabberCallback = callback;
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
    }

    public void setCustomCompileVideoHeight(int height) {
        mCustomCompileVideoHeight = height;
    }

    /** There is no encoder here: compiling fails, reported through the compile callback. */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (mCompileCallback != null) {
            mCompileCallback.onCompileFailed(timeline);
        }
        return false;
    }

    /** The frame of the first clip's file at timestamp (microseconds of the timeline), or null. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        NvsClip clip = track == null ? null : track.clipAt(timestamp);
        if (clip == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(clip.getFilePath());
            return retriever.getFrameAtTime(clip.getTrimIn() + timestamp - clip.getInPoint());
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public boolean grabImageFromTimelineAsync(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        Bitmap bitmap = grabImageFromTimeline(timeline, timestamp, proxyScale);
        if (mImageGrabberCallback != null) {
            mImageGrabberCallback.onImageGrabbedArrived(bitmap, timestamp);
        }
        return bitmap != null;
    }
}
