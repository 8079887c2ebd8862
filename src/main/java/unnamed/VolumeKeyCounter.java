package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.cyberia.gartelin.App;

/**
 * Reads the media volume the volume keys move; getCount() is the current music-stream level
 * (0 = muted).
 */
public class VolumeKeyCounter {
    private final AudioManager audioManager;

    public VolumeKeyCounter() {
        audioManager = (AudioManager) App.sApp.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCount() {
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
