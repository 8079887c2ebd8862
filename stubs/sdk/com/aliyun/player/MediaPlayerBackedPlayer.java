// Stand-in for the Aliyun player SDK (com.aliyun.player): the player, playing its sources with android.media.MediaPlayer.
package com.aliyun.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;

import java.util.LinkedHashMap;
import java.util.Map;

class MediaPlayerBackedPlayer implements AliListPlayer {
    private final Map<String, String> sources = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mp;
    private Surface surface;
    private SurfaceHolder holder;
    private String url;
    private int state = idle;
    private boolean mute, loop, autoPlay;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private OnStateChangedListener stateListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnLoadingStatusListener loadingListener;
    private OnRenderingStartListener renderingListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;

    private void setState(int s) {
        state = s;
        if (stateListener != null) stateListener.onStateChanged(s);
    }

    private void fail(String msg) {
        setState(error);
        if (errorListener != null) errorListener.onError(new ErrorInfo(ErrorCode.ERROR_UNKNOWN, msg));
    }

    private MediaPlayer player() {
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(p -> {
                if (loadingListener != null) loadingListener.onLoadingEnd();
                setState(prepared);
                if (preparedListener != null) preparedListener.onPrepared();
                if (autoPlay) start();
            });
            mp.setOnCompletionListener(p -> {
                if (loop) {
                    if (infoListener != null) infoListener.onInfo(new InfoBean(InfoCode.LoopingStart, 0));
                    p.seekTo(0);
                    p.start();
                    return;
                }
                setState(completion);
                if (completionListener != null) completionListener.onCompletion();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                fail("MediaPlayer error " + what + "/" + extra);
                return true;
            });
            mp.setOnInfoListener((p, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingListener != null) {
                    renderingListener.onRenderingStart();
                }
                return false;
            });
        }
        return mp;
    }

    private void open(String u) {
        url = u;
        try {
            MediaPlayer p = player();
            p.reset();
            p.setDataSource(u);
            if (surface != null) p.setSurface(surface);
            else if (holder != null) p.setDisplay(holder);
            p.setLooping(false);
            float v = mute ? 0f : 1f;
            p.setVolume(v, v);
            setState(initalized);
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    @Override public void setDataSource(UrlSource source) { open(source == null ? null : source.getUri()); }
    @Override public void addUrl(String url, String uid) { sources.put(uid, url); }
    @Override public void addVid(String vid, String uid) { sources.put(uid, vid); }
    @Override public void removeSource(String uid) { sources.remove(uid); }
    @Override public void clear() { sources.clear(); }

    @Override
    public boolean moveTo(String uid) {
        String u = sources.get(uid);
        if (u == null) {
            fail("no source " + uid);
            return false;
        }
        open(u);
        prepare();
        return true;
    }

    @Override public boolean moveTo(String uid, StsInfo info) { return moveTo(uid); }
    @Override public void setPreloadCount(int count) { }
    @Override public void setMaxPreloadMemorySizeMB(int size) { }
    @Override public void setDefinition(String definition) { }

    @Override
    public void setSurface(Surface s) {
        surface = s;
        if (mp != null) mp.setSurface(s);
    }

    @Override
    public void setDisplay(SurfaceHolder h) {
        holder = h;
        if (mp != null) mp.setDisplay(h);
    }

    @Override public void redraw() { }

    @Override
    public void prepare() {
        if (url == null) {
            fail("no data source");
            return;
        }
        if (loadingListener != null) loadingListener.onLoadingBegin();
        try {
            player().prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void start() {
        if (mp == null || (state != prepared && state != paused && state != completion && state != started)) return;
        mp.start();
        setState(started);
        tick();
    }

    private void tick() {
        handler.postDelayed(() -> {
            if (state == started && mp != null && infoListener != null) {
                infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mp.getCurrentPosition()));
                tick();
            }
        }, 500);
    }

    @Override
    public void pause() {
        if (mp != null && state == started) {
            mp.pause();
            setState(paused);
        }
    }

    @Override
    public void stop() {
        if (mp != null && state != idle) {
            try { mp.stop(); } catch (IllegalStateException ignored) { }
            setState(stopped);
        }
    }

    @Override
    public void release() {
        if (mp != null) mp.release();
        mp = null;
        state = idle;
    }

    @Override public void seekTo(long position) { if (mp != null) mp.seekTo((int) position); }
    @Override public void seekTo(long position, SeekMode mode) { seekTo(position); }
    @Override public long getDuration() { return mp == null || state < prepared ? 0 : mp.getDuration(); }
    @Override public int getVideoWidth() { return mp == null ? 0 : mp.getVideoWidth(); }
    @Override public int getVideoHeight() { return mp == null ? 0 : mp.getVideoHeight(); }
    @Override public int getVideoRotation() { return 0; }

    @Override
    public void setMute(boolean m) {
        mute = m;
        if (mp != null) mp.setVolume(m ? 0f : 1f, m ? 0f : 1f);
    }

    @Override public void setLoop(boolean l) { loop = l; }
    @Override public void setAutoPlay(boolean a) { autoPlay = a; }
    @Override public void setScaleMode(ScaleMode mode) { }
    @Override public PlayerConfig getConfig() { return config; }
    @Override public void setConfig(PlayerConfig c) { if (c != null) config = c; }
    @Override public void setCacheConfig(CacheConfig c) { cacheConfig = c; }
    @Override public void enableHardwareDecoder(boolean enable) { }
    @Override public void setTraceId(String traceId) { }
    @Override public void setOnStateChangedListener(OnStateChangedListener l) { stateListener = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { loadingListener = l; }
    @Override public void setOnRenderingStartListener(OnRenderingStartListener l) { renderingListener = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    @Override public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
}
