/*
 * Previews a video before it is published: it reads the pending upload from the PublishLiveData
 * holder, sizes a live window and a cover image to the clip's shape, and loops the trimmed range
 * on an auxiliary streaming context. onCreate loads the upload and lays out the views. Each
 * onResume rebuilds the timeline through preparePlayer, which fills the video track from the
 * selected items, applies the mute state and starts playback. onPause pauses the engine and onStop
 * stops it. The cover stays on screen until playback reports a position past 100, and then the
 * live window replaces it.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.VideoClipInfo;

import java.util.List;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import com.bumptech.glide.Glide;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ToastUtils;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;

public class PublishVideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    public String className;
    public PromptLayoutHelper promptHelper;

    private ImageView voiceButton;
    private NvsLiveWindow liveWindow;
    public View playIcon;
    private ImageView coverImage;
    private NvsStreamingContext streamingContext;
    private NvsTimeline timeline;
    private NvsVideoTrack videoTrack;

    /**
     * Comes from the upload; outside work type 1 it forces a square window and timeline whatever
     * the aspect ratio.
     */
    private boolean isSquare;
    /**
     * Current state of the voice toggle; it starts equal to isMute, and only onClick changes it
     * afterwards.
     */
    private boolean muted;
    /**
     * The upload's own silent flag, fixed after loading; while true, the voice button shows a
     * toast instead of toggling.
     */
    private boolean isMute;

    private String videoCoverUrl ;

    private UploadBean uploadBean;
    private List<SelectImgBean> imgList;
    /**
     * Trim points are passed unchanged to seeking and to every playRange call; both stay 0 when no
     * upload was loaded.
     */
    private long trimInPoint = 0;
    private long trimOutPoint = 0;
    /**
     * Width over height of the first selected item, or 1 when the list is empty; for example
     * 1920x1080 gives about 1.78.
     */
    private float aspectRatio = 1;
    /**
     * Short side over long side of the screen, e.g. 1080/2400 = 0.45; a wider clip is fitted to
     * the screen width, a narrower one to its height.
     */
    private float screenRatio = GarteLinApplication.screenShortSide * 1.0f / GarteLinApplication.screenLongSide;
    /**
     * Cleared once by playbackCallback2, so the cover-to-window swap happens a single time per
     * activity.
     */
    private boolean coverShowing = true;

    private View rootView;

    public PublishVideoPreviewActivity() {
        className = this.getClass().getName();
    }

    /**
     * Finishes the activity when no upload is pending; onCreate then returns before initViews,
     * which dereferences uploadBean.
     */
    private void loadUploadData() {
        uploadBean = PublishLiveData.getInstance().getValue();
        if (uploadBean != null) {
            imgList = uploadBean.imgList;
            isSquare = uploadBean.isVideoSquare();
            trimInPoint = uploadBean.trimInPoint;
            trimOutPoint = uploadBean.trimOutPoint;
            isMute = uploadBean.isMute;
            videoCoverUrl = uploadBean.videoLocalCoverUrl;
            muted = isMute;
        } else {
            finish();
        }
    }

    /**
     * Requires a non-null uploadBean; gives the live window and cover identical size so the cover
     * lines up with the video.
     */
    private void initViews() {
        setPromptLayoutHelper(this, (ViewGroup) rootView, null);
        voiceButton = findViewById(R.id.iv_videovoice);
        liveWindow = findViewById(R.id.live_windows);
        coverImage = findViewById(R.id.cover_image);
        playIcon = findViewById(R.id.videoplay_icon);
        playIcon.setVisibility(View.GONE);

        aspectRatio = 1;
        if (imgList != null && imgList.size() > 0) {
            aspectRatio = imgList.get(0).getWidth() * 1.0f / imgList.get(0).getHeight();
        }
        ViewGroup.LayoutParams layoutParams = liveWindow.getLayoutParams();
        // Work type 1 videos fit the first item to the screen with integer math: on a 1080x2400
        // screen, 1920x1080 gives 1080x607 (1080*1080/1920), and 1080x1920 gives 1350x2400.
        if (uploadBean.getWorkType() == 1 && uploadBean.isVideo) {
            rootView.setBackgroundColor(getColor(R.color.hei));
            int width = imgList.get(0).getWidth();
            int height = imgList.get(0).getHeight();
            int newWidth = GarteLinApplication.screenShortSide;
            int newHeight = GarteLinApplication.screenLongSide;
            if (width > height) {
                newHeight = GarteLinApplication.screenShortSide * height / width;
            } else {
                newWidth = GarteLinApplication.screenLongSide * width / height;
            }
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
        } else {
            rootView.setBackgroundColor(getColor(R.color.defaultcolor));
            ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_BAR).init();
            // Other uploads hide the system bars first; with aspect 1.78 on a 0.45 screen the
            // window is 1080 wide and 607 high, and with aspect 0.3 it is 2400 high and 720 wide.
            if (aspectRatio == 1 || isSquare) {
                layoutParams.width = layoutParams.height = GarteLinApplication.screenShortSide;
            } else {
                if (aspectRatio > screenRatio) {
                    layoutParams.width = GarteLinApplication.screenShortSide;
                    layoutParams.height = (int) (layoutParams.width / aspectRatio);
                } else {
                    layoutParams.height = GarteLinApplication.screenLongSide;
                    layoutParams.width = (int) (layoutParams.height * aspectRatio);
                }
            }
        }
        liveWindow.setLayoutParams(layoutParams);
        coverImage.setLayoutParams(layoutParams);

        // The live window stays hidden until playback passes the position threshold, so only the
        // cover shows at first; with an empty cover URL nothing is loaded into it.
        liveWindow.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(videoCoverUrl)) {
            Glide.with(this).load(videoCoverUrl).into(coverImage);
        }
    }

    /**
     * Back and voice clicks both go to onClick; the play icon and live window get their listeners
     * in preparePlayer.
     */
    private void bindClickListeners() {
        findViewById(R.id.nav_view_menu).setOnClickListener(this);
        voiceButton.setOnClickListener(this);
    }

    /**
     * Runs on every onResume. On the first call timeline is null, so getStreamingContext sets the
     * field to the shared context and the field is then replaced by an auxiliary context made from
     * it. Later calls reuse that auxiliary context and only remove the old timeline before
     * building a new one.
     */
    private void preparePlayer() {
        if (timeline != null) {
            streamingContext.removeTimeline(timeline);
        } else {
            streamingContext = getStreamingContext() == null ? null : getStreamingContext().createAuxiliaryStreamingContext(1001);
        }
        Logger.d("uploadPreview", "prepareMeisheVideoPlayer");

        if (null == streamingContext) {
            return;
        }
        Logger.d("uploadPreview", "mStreamingContext!=null");
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        int width = GarteLinApplication.screenShortSide;
        int height = 0;
        // Work type 1 uses the same screen fit as initViews, then rounds height down to even and
        // width down to a multiple of 4: 1080x607 becomes 1080x606, and 1350 becomes 1348.
        if (uploadBean.getWorkType() == 1) {
            int imageWidth = imgList.get(0).getWidth();
            int imageHeight = imgList.get(0).getHeight();
            if (imageWidth > imageHeight) {
                height = imageHeight * GarteLinApplication.screenShortSide / imageWidth;
                width = GarteLinApplication.screenShortSide;
            } else {
                height = GarteLinApplication.screenLongSide;
                width = imageWidth * GarteLinApplication.screenLongSide / imageHeight;
            }
            if (height % 2 != 0) {
                height -= height % 2;
            }
            if (width % 4 != 0) {
                width -= width % 4;
            }
            videoEditRes.imageWidth = width;
            videoEditRes.imageHeight = height;
        } else {
            // Other uploads reuse initViews' fit but round each side to the nearest ten, so
            // 1080x607 becomes 1080x610.
            if (aspectRatio == 1 || isSquare) {
                width = height = GarteLinApplication.screenShortSide;
            } else {
                if (aspectRatio > screenRatio) {
                    width = GarteLinApplication.screenShortSide;
                    height = (int) (width / aspectRatio);
                } else {
                    height = GarteLinApplication.screenLongSide;
                    width = (int) (height * aspectRatio);
                }
            }
            videoEditRes.imageWidth = roundToTen(width);
            videoEditRes.imageHeight = roundToTen(height);
        }
        // Timeline format is square pixels, 25 frames per second, and 44100 Hz two-channel audio.
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);

        liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);

        // Callbacks are set here and again in onResume, after preparePlayer returns.
        streamingContext.setPlaybackCallback(playbackCallback);
        streamingContext.setPlaybackCallback2(playbackCallback2);

        // Taps on the video go through the play icon's handler, so both views share one toggle.
        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playIcon.callOnClick();
            }
        });
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the playback state a tap pauses or resumes, and the icon shows only while
                // paused; in any other state it restarts the trimmed range from trimInPoint.
                if (getEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    if (streamingContext.isPlaybackPaused()) {
                        streamingContext.resumePlayback();
                        playIcon.setVisibility(View.GONE);
                    } else {
                        streamingContext.pausePlayback();
                        playIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    playRange(trimInPoint, trimOutPoint);
                }
            }
        });
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);

        // The track must exist before setVoiceVolume below, which does nothing without one.
        buildVideoTrack();
        // muted starts from the upload's isMute and tracks the user's toggle, so it sets the
        // volume.
        if (muted) {
            setVoiceVolume(0);
            voiceButton.setImageResource(R.drawable.ic_videovoicemute_preview);
        } else {
            setVoiceVolume(AppConfig.instance.getMaxVolumeProgress() / 2);
            voiceButton.setImageResource(R.drawable.ic_videovoice_preview);
        }
        Logger.d("uploadPreview", "prepareMeisheVideoPlayer mTrimInPoint:" + trimInPoint + ",mTrimOutPoint" + trimOutPoint);
        Logger.d("uploadPreview", "prepareMeisheVideoPlayer getDuration:" + timeline.getDuration());
        // Seeks to the in point, which shows the play icon, and then starts the range, which hides
        // it again.
        seekTo(trimInPoint, 0);
        playRange(trimInPoint, trimOutPoint);
    }

    /**
     * Scales progress linearly into a gain, maxGain * progress / maxProgress, and applies it to
     * both channels; progress 0 mutes, and half of max progress gives half the max gain.
     */
    private void setVoiceVolume(int progress) {
        if (videoTrack == null) {
            return;
        }
        float volume = AppConfig.instance.getMaxVolumeGain() * progress / AppConfig.instance.getMaxVolumeProgress();
        videoTrack.setVolumeGain(volume, volume);
    }

    /**
     * Passes no extras; the activity reads everything from PublishLiveData, so the caller must set
     * it before launching.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PublishVideoPreviewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Used on back navigation and in onStop; it leaves the play icon visible so a later tap
     * restarts the range.
     */
    private void stopPlayback() {
        if (null != streamingContext) {
            streamingContext.stop();
        }
        if (null != playIcon) {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the position during playback; the first report past 100 hides the cover and shows
     * the live window, so the cover stays up over the first frames.
     */
    private NvsStreamingContext.PlaybackCallback2 playbackCallback2 = new NvsStreamingContext.PlaybackCallback2() {
        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
            Logger.d("uploadPreview", "currentPosition l:" + position);
            if (position > 100 && coverShowing) {
                Logger.d("uploadPreview", "isCoverShow l:" + coverShowing);
                coverImage.setVisibility(View.GONE);
                liveWindow.setVisibility(View.VISIBLE);
                coverShowing = false;
            }
        }
    };

    /**
     * Keeps the play icon in step with the engine: hidden once preloading completes, shown once
     * playback stops.
     */
    private NvsStreamingContext.PlaybackCallback playbackCallback = new NvsStreamingContext.PlaybackCallback() {

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
            Logger.d("uploadPreview", "onPlaybackPreloadingCompletion: UploadPreviewVideo");
            playIcon.setVisibility(View.GONE);
        }

        @Override
        public void onPlaybackStopped(NvsTimeline timeline) {
            Logger.d("UploadPage", "onPlaybackStopped UploadPreviewVideo");
            playIcon.setVisibility(View.VISIBLE);
        }

        // Restarting the same trimmed range at every end of file makes the preview loop without
        // end.
        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            Logger.d("UploadPage", "onPlaybackEOF UploadPreviewVideo");
            long endTime = 0;
            if (PublishVideoPreviewActivity.this.timeline != null) {
                endTime = PublishVideoPreviewActivity.this.timeline.getDuration();
            }
            // loop the trimmed range
            playRange(trimInPoint, trimOutPoint);
        }
    };

    /**
     * Reuses the timeline's first video track or appends one, clears it, and appends one clip per
     * selected item in list order; with a null list the track is left empty.
     */
    private void buildVideoTrack() {
        if (timeline.videoTrackCount() == 0) {
            videoTrack = timeline.appendVideoTrack();
        } else {
            videoTrack = timeline.getVideoTrackByIndex(0);
        }

        if (null == videoTrack) {
            return;
        }

        videoTrack.removeAllClips();

        if (null == imgList) {
            return;
        }
        int clipCount = imgList.size();
        for (int i = 0; i < clipCount; i++) {
            SelectImgBean item = imgList.get(i);
            String filePath = item.getVideoUrl();
            NvsVideoClip videoClip = videoTrack.appendClip(filePath);
            VideoClipInfo videoClipInfo = item.getVideoClipInfo();
            // Items with clip info get their pan and scan, a built-in transform effect with the
            // stored X translation, original render, and the stored trim in and out points.
            if (videoClipInfo != null) {
                videoClip.setPanAndScan(videoClipInfo.getM_pan(), videoClipInfo.getM_scan());
                NvsVideoFx nvsVideoFx = videoClip.appendBuiltinFx(AppConfig.instance.getTransformFxName());
                nvsVideoFx.setFloatVal("Trans X", videoClipInfo.getM_transFormX());
                videoClip.setEnableOriginalRender(true);
                videoClip.changeTrimInPoint(videoClipInfo.getM_trimIn(), true);
                videoClip.changeTrimOutPoint(videoClipInfo.getM_trimOut(), true);

                // Reads the file's first video stream and stores its rotation back into the clip
                // info.
                NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(filePath);
                if (avFileInfo.getVideoStreamCount() > 0) {
                    NvsSize dimension = avFileInfo.getVideoStreamDimension(0);
                    int orientation = dimension.height;
                    int rotation = avFileInfo.getVideoStreamRotation(0);
                    videoClipInfo.setRotation(rotation);
                    if (item.getType() == 2) {
                        if (rotation != 1) {

                        }
                    }
                }
            }

            // From the second clip on, sets the built-in transition at index i - 1, which is the
            // junction before clip i.
            if (i - 1 >= 0) {
                videoTrack.setBuiltinTransition(i - 1, "");
            }
        }
    }

    /**
     * Rounds half up to the nearest multiple of ten: 607 gives 610, 605 gives 610, 604 gives 600,
     * and 600 stays 600.
     */
    private int roundToTen(int data) {
        int retData = data;
        int num = data / 10;
        if (data % 10 != 0) {
            if (data % 10 >= 5) {
                retData = 10 * (num + 1);
            } else {
                retData = 10 * num;
            }
        }
        return retData;
    }

    /**
     * Lazily takes the shared instance, or initializes it from the licence asset, under a class
     * lock with a double check. Once preparePlayer has run, the field holds the auxiliary context,
     * and that is what this returns.
     */
    @Override
    public NvsStreamingContext getStreamingContext() {
        if (null == streamingContext) {
            synchronized (NvsStreamingContext.class) {
                if (null == streamingContext) {
                    streamingContext = NvsStreamingContext.getInstance();
                    if (null == streamingContext) {
                        streamingContext = NvsStreamingContext.init(getApplicationContext(), "assets:/gartelin_meishe.lic", 1);
                    }

                }
            }
        }
        return streamingContext;
    }

    /**
     * Falls back to the playback-state constant when there is no context at all.
     */
    private int getEngineState() {
        int ret = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
        if (null != streamingContext) {
            ret = streamingContext.getStreamingEngineState();
        }
        return ret;
    }

    /**
     * Does nothing without a context; otherwise it hides the play icon and plays the timeline from
     * inPoint to outPoint.
     */
    private void playRange(long inPoint, long outPoint) {
        if (streamingContext == null) {
            return;
        }
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        streamingContext.playbackTimeline(timeline, inPoint, outPoint, 1, true, 0);
    }

    /**
     * Shows the play icon because a seek leaves a still frame rather than running playback;
     * showPrev is passed through as the seek flags.
     */
    public void seekTo(long timeStamp, int showPrev) {
        if (streamingContext == null) {
            return;
        }
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }
        streamingContext.seekTimeline(timeline, timeStamp, 1, showPrev);
    }

    /**
     * Rapid repeat clicks are dropped. Back stops the engine before finishing. Voice flips muted,
     * unless the upload is silent, and keeps the gain and icon matched to it, restoring half of
     * max progress when unmuting.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.nav_view_menu:
                stopPlayback();
                finish();
                break;
            case R.id.iv_videovoice:
                if (isMute) {
                    ToastUtils.show(this, LanguageUtil.getString("silentVideo", R.string.silentVideo));
                } else {
                    muted = !muted;
                    if (muted) {
                        setVoiceVolume(0);
                        voiceButton.setImageResource(R.drawable.ic_videovoicemute_preview);
                    } else {
                        setVoiceVolume(AppConfig.instance.getMaxVolumeProgress() / 2);
                        voiceButton.setImageResource(R.drawable.ic_videovoice_preview);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the inflated root in rootView because initViews needs it for the background color and
     * the prompt helper. On Lollipop and later, content is laid out under transparent status and
     * navigation bars.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.cv_uploadpreview_video, null);
        setContentView(rootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        loadUploadData();
        // loadUploadData has already asked to finish here, so view setup is skipped.
        if (uploadBean == null) {
            return;
        }
        initViews();
        bindClickListeners();
    }

    /**
     * Clears only the first callback and pauses; onResume registers both callbacks again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (streamingContext != null) {
            streamingContext.setPlaybackCallback(null);
            streamingContext.pausePlayback();
        }
    }

    /**
     * preparePlayer rebuilds the timeline on each resume, so returning to the screen restarts the
     * preview from trimInPoint.
     */
    @Override
    public void onResume() {
        super.onResume();
        preparePlayer();
        if (null != streamingContext) {
            streamingContext.setPlaybackCallback(playbackCallback);
            streamingContext.setPlaybackCallback2(playbackCallback2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * Builds the prompt helper only for a non-null context; otherwise promptHelper keeps its
     * previous value.
     */
    @Override
    public void setPromptLayoutHelper(Context context, ViewGroup viewGroup, PromptLayoutHelper.onPromptListener callback) {
        if (context != null) {
            promptHelper = new PromptLayoutHelper(context, viewGroup, callback);
        }
    }
}
