/*
 * Shows an ExoPlayer supplied from outside on a SurfaceView sized to the video's aspect ratio,
 * with a cover image and a play button. setMedia must run on the main thread before anything else
 * works; it attaches the surface and one shared PlayerListener and resets hasVideoSize. checkPlay
 * starts playback only after onVideoSizeChanged has reported a real size, and otherwise sets
 * autoPlay so that callback retries it. While the player is ready and playing, a main-thread
 * handler polls positions every 500 ms for the progress listeners. Errors show the cover and play
 * button, reach errorCallback and raise a throttled offline toast.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view.player;

import com.cyberia.gartelin.App;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.gartelin.pictorial.R;

import java.util.ArrayList;

import androidx.media3.exoplayer.ExoPlaybackException;
import unnamed.AppFlags;
import unnamed.Logger;
import unnamed.ClickUtils;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@OptIn(markerClass = {UnstableApi.class})
public class GarteLinPlayerView extends ConstraintLayout implements View.OnClickListener {
    public static final String TAG = "GarteLinPlayerView";

    // Assigned only through setMedia; while it is null, checkPlay and frame clicks do nothing.
    public ExoPlayer player;
    // addProgressListener skips a listener already present by equals, so each one gets at most one
    // call per tick.
    public ArrayList<ProgressListener> progressListeners = new ArrayList<> ();

    public StateCallback stateCallback;
    public ErrorCallback errorCallback;
    public com.gartelin.pictorial.ninetwo.haokanugc.story.view.player.GarteLinPlayerView.VolumeCallback volumeCallback;


    //contentFrame作为item的容器，加上僵尸帧和播放按钮等界面
    public ConstraintLayout contentFrame;
    public SurfaceView surfaceView;
    public ImageView coverImage;
    public ImageView playButton;

    // One instance is added to every player, which lets setMedia and release remove exactly what
    // was added.
    public PlayerListener playerListener = new PlayerListener();
    public boolean hasVideoSize = false; //标示视频信息是否接收到

    public long lastToastTime; //断网弹出“网络连接失败”提示的上一次的时间
    // Set by checkPlay when it cannot start playback, and cleared only after a successful start.
    public boolean autoPlay = false; //在视频size改变的回调中自动播放


    public interface ProgressListener {
        void onProgress(int currentMDuration, int bufferMDuration, int totalMDuration);
    }

    public interface StateCallback {
        void onStateChanged(int status);
    }

    public interface ErrorCallback {
        void onError(PlaybackException error);
    }

    public interface VolumeCallback {
        void onVolumeChanged(boolean isMute);
    }

    public GarteLinPlayerView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public GarteLinPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarteLinPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void addProgressListener(ProgressListener progressListener) {
        if (!progressListeners.contains(progressListener)) {
            progressListeners.add(progressListener);
        }
    }

    // "checkPlay"调用时机：
    // 1、在滑动到此页面时，
    // 2、在点击contentFrame或playButton时，
    // 3、在onVideoSizeChanged中处理hasVideoSize
    public void checkPlay(boolean play, String from) {
        Logger.d(TAG, "checkPlay play:" + play + ",from:" + from);
        // Without a player the request is dropped and autoPlay stays as it was.
        if (null == player) {
            return;
        }
        if (play) {
            // Playback starts only once a positive video size has been reported for the current
            // player and it is not already playing; otherwise, including when it is already
            // playing, autoPlay is set instead.
            if (hasVideoSize && !player.isPlaying()) {
                int mediaState = player.getPlaybackState();
                if (mediaState == Player.STATE_IDLE || mediaState == Player.STATE_BUFFERING) {
                    // IDLE and BUFFERING both trigger prepare(), while READY and ENDED go straight
                    // to play().
                    player.prepare();
                }

                // Volume is forced to match AppFlags.videoMuted before every play: muted gives 0,
                // unmuted gives 1. Only an exact 0 counts as muted.
                boolean isMute = player.getVolume() == 0;
                if (AppFlags.videoMuted && !isMute) {
                    player.setVolume(0f);
                } else if (!AppFlags.videoMuted && isMute) {
                    player.setVolume(1f);
                }
                player.play();

                // Clearing the flag stops the next size callback from calling checkPlay again.
                autoPlay = false;
            } else {
                // 这里之所以要把autoPlay先设置为true，是因为HaoKanPlayerView在onAttachedToWindow中
                // 我们会把当前的player设置给它，那么就会接收到onVideoSizeChanged回调，又会即刻调用一次“checkPlay”
                // 因为这俩时机很近，所以导致来不及prepare()和play()
                // 于是后面onVideoSizeChanged回调，用autoPlay来二次确认“checkPlay”
                autoPlay = true;
            }
        } else {
            // A false request pauses without touching autoPlay, so a pending true from earlier
            // still fires on the next valid size callback.
            player.pause();
        }
    }

    // region 播放器控制

    @UnstableApi
    public final void initView() {
        // attachToRoot is true, so the layout's views become children of this view and the lookups
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.gartelin_player_view, this, true);
        contentFrame = findViewById(R.id.exo_content_frame);
        coverImage = findViewById(R.id.exo_cover_image);
        playButton = findViewById(R.id.exo_play_btn);
        contentFrame.setOnClickListener(this::onClick);
        playButton.setOnClickListener(this::onClick);

        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, and the constraint value 0 is ConstraintLayout's
        // PARENT_ID, so the surface is centred in contentFrame. setMedia later replaces the size
        // with one based on the video ratio.
        ConstraintLayout.LayoutParams surfaceLayoutParams = new ConstraintLayout.LayoutParams(-1, -2);
        surfaceLayoutParams.leftToLeft = 0;
        surfaceLayoutParams.rightToRight = 0;
        surfaceLayoutParams.topToTop = 0;
        surfaceLayoutParams.bottomToBottom = 0;

        surfaceView = new SurfaceView(getContext());
        surfaceView.setLayoutParams(surfaceLayoutParams);
        // Index 0 puts the surface first in contentFrame's drawing order, beneath any views the
        // layout already placed there.
        contentFrame.addView(surfaceView, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exo_content_frame) {
            if (player != null) {
                // The frame passes the negation of player.isPlaying() as the request; the play button
                // always requests play.
                checkPlay(!player.isPlaying(), "exo_content_frame");
            }
        } else if (id == R.id.exo_play_btn) {
            checkPlay(true, "exo_play_btn");
        }
    }


    public void release() {
        try {
            if (player != null) {
                // All steps run only when a player is set, and an exception in any step skips the
                // rest and is only printed. Clearing the handler's messages stops further progress
                // polling.
                player.setVideoSurfaceView(null);
                player.release();
                player.removeListener(playerListener);
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OptIn(markerClass = {UnstableApi.class})
    public void setMedia(ExoPlayer player, int videoWidth, int videoHeight, String cover) {
        // Must run on the main thread, and player.getApplicationLooper() must return the main looper; the handler
        // and callbacks use that looper.
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(player.getApplicationLooper() == Looper.getMainLooper());
        // Passing the same player again returns at once, so the cover, surface size and listener
        // are not touched.
        if (this.player == player) {
            return;
        }

        //加入黑色僵尸帧, 需要获取该storyMedia的一个“帧”用来展示这个画面， 通过cover链接获取
        com.bumptech.glide.Glide.with(getContext()).load(cover).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(coverImage);

        //调整surfaceView的layoutParams使其适应媒体宽高比
        float imageRatio = (float) videoWidth / videoHeight;
        float screenRatio = (float) App.sScreenW / App.sScreenH;
        ConstraintLayout.LayoutParams surfaceLayoutParams =
                (ConstraintLayout.LayoutParams) this.surfaceView.getLayoutParams();
        //宽高比大于1（横图）或者小于屏幕宽高比（长图）
        if (imageRatio >= 1 || imageRatio < screenRatio) {
            surfaceLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceLayoutParams.height = 0;
        } else {
            surfaceLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceLayoutParams.width = 0;
        }

        // With one side set to 0, ConstraintLayout computes that side from this width:height
        // string, for example "1080:1920".
        surfaceLayoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        surfaceLayoutParams.leftToLeft = 0;
        surfaceLayoutParams.rightToRight = 0;
        surfaceLayoutParams.topToTop = 0;
        surfaceLayoutParams.bottomToBottom = 0;
        surfaceView.setLayoutParams(surfaceLayoutParams);

        contentFrame.setVisibility(VISIBLE);

        // Cleared before switching players, so checkPlay waits for the new player's own size
        // callback.
        hasVideoSize = false;
        // The previous player is only detached from this view, not released.
        if (this.player != null) {
            this.player.removeListener(playerListener);
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;

        if (player.isCommandAvailable(Player.COMMAND_SET_VIDEO_SURFACE)) {
            player.setVideoSurfaceView(surfaceView);
        }

        // Passing true lets ExoPlayer request and handle audio focus itself, using the default
        // attributes.
        player.setAudioAttributes(androidx.media3.common.AudioAttributes.DEFAULT, true);
        player.addListener(playerListener);
    }

    public class PlayerListener implements Player.Listener {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            Logger.v(TAG, "onPlayWhenReadyChanged playWhenReady:" + playWhenReady);
            if (stateCallback != null) {
                // 100 lies outside the Player.STATE_ values (1–4) that onPlaybackStateChanged
                // also forwards, so receivers can tell the two apart.
                stateCallback.onStateChanged(100);
            }

            // Starts or stops progress polling whenever play-when-ready changes.
            updateProgressTimer();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Player.Listener.super.onPlaybackStateChanged(playbackState);
            Logger.v(TAG, "onPlaybackStateChanged playbackState:" + playbackState);
            // Rechecks polling on each state change, so it stops while buffering or after the end.
            updateProgressTimer();

            if (stateCallback != null) {
                stateCallback.onStateChanged(playbackState);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            Logger.v(TAG, "onIsPlayingChanged:" + isPlaying);
            // The button shows whenever playback is not running, whether the player is paused or
            // stalled.
            if (playButton != null)
                playButton.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
            Logger.v(TAG, "onVolumeChanged:" + volume);
            if (volumeCallback != null)
                volumeCallback.onVolumeChanged(volume == 0f);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
            // Both dimensions must be positive; a 0x0 size, which media3 uses for an unknown size,
            // leaves hasVideoSize false and skips the retry.
            hasVideoSize = videoSize != null && videoSize.height > 0 && videoSize.width > 0;
            Logger.d(TAG, "onVideoSizeChanged hasVideoSize:" + hasVideoSize);
            if (hasVideoSize) {
                // A real size hides the cover and play button through the null path of
                // updateErrorMessage.
                updateErrorMessage(null);

                if (autoPlay) {
                    checkPlay(true, "autoPlayVideoWhenVideoSizeChanged");
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            Logger.d(TAG, "onPlayerError:" + error.errorCode);
            updateErrorMessage(error);
        }
    }

    public final void updateProgressTimer() {
        // Removing pending messages first keeps a single polling chain, and message 1 runs the
        // first tick at once.
        if (player != null && player.getPlaybackState() == Player.STATE_READY
                && player.isPlaying()) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1);
        } else {
            //停止
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick reports positions in milliseconds cast to int, then schedules the next
            // tick 500 ms later.
            if (player != null && player.getPlaybackState() == Player.STATE_READY
                    && player.isPlaying()) {
                int currentM = (int) player.getCurrentPosition();
                int bufferM = (int) player.getBufferedPosition();
                int totalM = (int) player.getDuration();
                for (ProgressListener item : progressListeners) {
                    item.onProgress(currentM, bufferM, totalM);
                }

                // STATE_ENDED is sent on every tick where the position has reached the duration,
                // for example 15000 of 15000 ms.
                if (currentM >= totalM) {
                    if (stateCallback != null) {
                        stateCallback.onStateChanged(Player.STATE_ENDED);
                    }
                }

                sendEmptyMessageDelayed(1, 500);
            } else {
                // A tick that finds no player, or one not ready or not playing, reports a generic
                // unexpected error instead of rescheduling, which shows the cover and play button.
                PlaybackException error = ExoPlaybackException.createForUnexpected(new IllegalStateException(),
                        PlaybackException.ERROR_CODE_UNSPECIFIED);
                updateErrorMessage(error);
            }
        }
    };

    // 断网时检测toast以及error的处理
    public final boolean checkNetworkAndToast(boolean requestErrorMessage){
        // Returns true only when offline. With requestErrorMessage true the toast is limited to
        // one per 5000 ms; with false it always shows and restarts that window. lastToastTime
        // starts at 0, so the first throttled toast always appears.
        if (!ClickUtils.isNetworkAvailable()) {
            if (requestErrorMessage) {
                if (System.currentTimeMillis() - lastToastTime > 5 * 1000) {
                    Toast.makeText(getContext(), R.string.netConnectFailed, Toast.LENGTH_SHORT).show();
                    lastToastTime = System.currentTimeMillis();
                }
            } else {
                Toast.makeText(getContext(), R.string.netConnectFailed, Toast.LENGTH_SHORT).show();
                lastToastTime = System.currentTimeMillis();
            }

            return true;
        }

        return false;
    }

    public void updateErrorMessage(PlaybackException error) {
        Logger.d(TAG, " updateErrorMessage:" + error);

        // A non-null error shows the cover and play button, notifies errorCallback and then runs
        // the throttled offline toast, whose result is ignored; null hides both views.
        if (error != null) {
            playButton.setVisibility(VISIBLE); //僵尸帧是首帧
            coverImage.setVisibility(VISIBLE);

            if(errorCallback != null) {
                errorCallback.onError(error);
            }

            checkNetworkAndToast(true);
        } else {
            playButton.setVisibility(INVISIBLE);
            coverImage.setVisibility(INVISIBLE);
        }
    }

    public void setOnErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setPlayVolumeChanged(VolumeCallback volumeCallback) {
        this.volumeCallback = volumeCallback;
    }
    // endregion
}
