package com.cyberia.gartelin.foundation.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.cyberia.gartelin.App;

/**
 * Tells its listener the new media volume whenever the system's music volume changes (the
 * players unmute or mute with it). registerReceiver and unregisterReceiver are paired.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context mContext = App.sApp;
    private final AudioManager mAudioManager = (AudioManager) App.sApp.getSystemService(Context.AUDIO_SERVICE);
    private VolumeChangeListener mListener;
    private BroadcastReceiver mReceiver;

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentMusicVolume() {
        return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && mListener != null) {
                    mListener.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }
}
