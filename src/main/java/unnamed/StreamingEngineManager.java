package unnamed;

import com.cyberia.gartelin.GarteLinApplication;
import com.meicam.sdk.NvsStreamingContext;

/**
 * The video editors' Meicam streaming context, shared by the edit, cover and publish pages: made
 * on first use (the engine needs its licence file, like BaseActivity.getStreamingContext) and
 * stopped by release when the post goes to the upload queue. Null while the engine is unavailable.
 */
public final class StreamingEngineManager {
    private static final StreamingEngineManager INSTANCE = new StreamingEngineManager();
    private static final String LICENSE_PATH = "assets:/gartelin_meishe.lic";

    private NvsStreamingContext mStreamingContext;

    private StreamingEngineManager() {
    }

    public static StreamingEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized NvsStreamingContext getStreamingContext() {
        if (mStreamingContext == null) {
            mStreamingContext = NvsStreamingContext.getInstance();
            if (mStreamingContext == null) {
                mStreamingContext = NvsStreamingContext.init(GarteLinApplication.instance, LICENSE_PATH, 1);
            }
        }
        return mStreamingContext;
    }

    /** Stops playback or compiling of the shared context. */
    public synchronized void release() {
        if (mStreamingContext != null) {
            mStreamingContext.stop();
            mStreamingContext.setPlaybackCallback(null);
            mStreamingContext.setPlaybackCallback2(null);
        }
    }
}
