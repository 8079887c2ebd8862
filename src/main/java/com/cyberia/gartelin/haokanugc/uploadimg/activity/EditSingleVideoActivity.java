/*
 * Lets the user trim one video taken from the shared upload data: the item chosen by the intent
 * position plays in a square live window above a thumbnail strip with a draggable selection span.
 * onCreate reads the data and sets up the views. Each onResume builds a new timeline, track,
 * thumbnail editor and listeners, and onPause stops playback, detaches the callbacks and removes
 * that timeline. Span callbacks update trimInPoint, trimOutPoint and the handle offsets, then seek
 * and replay the selected segment. Confirm writes these values back into the item and republishes
 * the upload bean; delete removes the item unless it is the last one.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.VideoClipInfo;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline.NvsTimelineEditor;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline.NvsTimelineTimeSpanExt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.StreamingEngineManager;
import unnamed.ToastUtils;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;

public class EditSingleVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditVideoSinglePage";
    private static final long MICROS_PER_SECOND = 1_000_000L;
    /**
     * Caps both the thumbnail scale and the reported selection length at 60 s, which is 60,000,000
     * µs in the comparisons below.
     */
    private static final long MAX_CLIP_SECONDS = 60L;
    /**
     * A scroll event that lands less than 2 px from the last forwarded scroll position is added to
     * totalScrollX but is not passed on to the span.
     */
    private static final long MIN_SCROLL_STEP = 2L;
    /**
     * Size of the live window, read from the intent extras and applied in applyLayoutSize; both
     * are 0 when the extras are absent.
     */
    private int layoutW;
    private int layoutH;
    private SelectImgBean currentImg;
    /**
     * Index of the edited item in uploadBean.imgList, used both to load the item and to remove it
     * on delete.
     */
    private int position;
    private int requestCode;
    /**
     * Selection percentages as they were at load time; on confirm the item's percentages are
     * rewritten only when trimLeftPercent or trimRightPercent differs from these.
     */
    private float originLeftPercent;
    private float originRightPercent;
    private UploadBean uploadBean;
    /**
     * Pixel offsets of the span's handles. They are restored from VideoClipInfo in
     * initMultiSequence, updated by the span listeners and saved back on confirm.
     */
    private int originLeft = 0;
    private int originRight = 0;
    private float trimLeftPercent = 0f;
    private float trimRightPercent = 1f;
    /**
     * Selected range in microseconds on the timeline. It is loaded from VideoClipInfo and then
     * moved by the span handles and the middle bar.
     */
    private long trimInPoint = 0;
    private long trimOutPoint = 0;
    /**
     * The bean's trim points at load time; the span listeners compare new handle positions against
     * them.
     */
    private long originTrimIn = 0;
    private long originTrimOut = 0;
    private View rootView;
    private View videoLayout;
    private TextView durationText;
    private ImageView playButton;
    private NvsLiveWindow liveWindow;
    private NvsStreamingContext streamingContext;
    private NvsTimeline timeline;
    private NvsVideoTrack videoTrack;
    /**
     * Set after the clip is appended, so it is the clip's length on the timeline.
     */
    public long timelineDuration;
    private NvsTimelineEditor timelineEditor;
    public NvsTimelineTimeSpanExt timeSpanExt;
    /**
     * Reused for every duration label; updateDurationText clears it before appending.
     */
    private StringBuilder textBuilder = new StringBuilder();
    private DecimalFormat decimalFormat;
    //获取播放相关
    private NvsStreamingContext.PlaybackCallback playbackCallback = new NvsStreamingContext.PlaybackCallback() {
        @Override
        //播放停止
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {
            // Stopping shows the play button again, so the next tap goes through the button's
            // handler.
            playButton.setVisibility(View.VISIBLE);
            Logger.d(TAG, "onPlaybackStopped");

        }
        //播放完毕
        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            Logger.d(TAG, "onPlaybackEOF");
            long duration = 0L;
            if (timeline != null) {
                duration = timeline.getDuration();
            }
            // At the end of the segment playback restarts from trimInPoint, so the selection loops
            // until it is paused or the activity pauses.
            playSegment(trimInPoint, trimOutPoint);
        }
        //播放准备完毕
        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
            // The button is hidden once preloading completes and frames start to show.
            playButton.setVisibility(View.GONE);
            Logger.d(TAG, "onPlaybackPreloadingCompletion");
        }
    };
    private NvsStreamingContext.PlaybackCallback2 playbackCallback2 = new NvsStreamingContext.PlaybackCallback2() {
        @Override
        public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long pos) {
            // Passes every position report, together with the timeline's total duration, to the
            // span.
            if (timeSpanExt != null) {
                timeSpanExt.updatePlayPosition(nvsTimeline.getDuration(), pos);
            }
        }
    };
    /**
     * Sum of all thumbnail scroll deltas since initTimelineListeners reset it to 0, which happens
     * on each resume. It is saved to VideoClipInfo on confirm and handed to addTimeSpanExt the
     * next time the screen is opened.
     */
    private int totalScrollX;

    /**
     * 拉动多缩略图引起的左侧位置变化
     *
     * @param left
     */
    private int setOriginLeft(int left) {
        originLeft = left;
        return originLeft;
    }

    private void refreshDurationLabel(long trimInPoint, long trimOutPoint) {
        // Example: in 2,000,000 and out 9,500,000 give 7,500,000 µs, which updateDurationText
        // shows as the choose label followed by " 7s".
        long usTime = trimOutPoint - trimInPoint;
        updateDurationText(usTime);
    }
    /**------------------------视频加载相关方法start---------------------------------*/

    /**
     * 构建视频画布轨道
     */
    private void buildVideoTrack() {
        Logger.d(TAG, "buildVideoTrac videoTrackCount:" + timeline.videoTrackCount());
        // Reuses the first video track if the timeline already has one and appends a new one
        // otherwise. removeAllClips then leaves the track holding only this item's clip.
        videoTrack = 0 == timeline.videoTrackCount() ? timeline.appendVideoTrack() : timeline.getVideoTrackByIndex(0);
        if (videoTrack == null) {
            Logger.d(TAG, "buildVideoTrack videoTrack==null");
            return;
        }
        videoTrack.removeAllClips();
        // With no item loaded the track stays empty, and the later steps see a clip count of zero.
        if (currentImg == null) {
            return;
        }
        new VideoClipInfo();
        String videoUrl = currentImg.getVideoUrl();
        NvsVideoClip clip = videoTrack.appendClip(videoUrl);
        // Pan/scan and the "Trans X" value come from the item's VideoClipInfo, so the preview uses
        // the framing stored for that item.
        clip.setPanAndScan(currentImg.getVideoClipInfo().getM_pan(), currentImg.getVideoClipInfo().getM_scan());
        clip.appendBuiltinFx(AppConfig.instance.getTransXFxName()).setFloatVal("Trans X", currentImg.getVideoClipInfo().getM_transFormX());
        clip.setEnableOriginalRender(true);

        // Of the first video stream's details only the rotation is kept: it is stored back into
        // VideoClipInfo, and the dimensions are only logged.
        NvsAVFileInfo info = streamingContext.getAVFileInfo(videoUrl);
        int videoTrackCount = info.getVideoStreamCount();

        Logger.d(TAG, "buildVideoTrack videoStreamCount:" + videoTrackCount);

        if (videoTrackCount > 0) {
            NvsSize size = info.getVideoStreamDimension(0);
            int videoHeight;
            int videoWidth;
            int rotation = info.getVideoStreamRotation(0);
            videoHeight = size.height;
            videoWidth = size.width;
            Logger.d(TAG, "videoStreamDimension width:" + videoWidth + ",height:" + videoHeight);

            currentImg.getVideoClipInfo().setRotation(rotation);
        }
    }

    private int queryEngineState() {
        // Returns the engine state, or 3 when no context exists.
        return streamingContext != null ? streamingContext.getStreamingEngineState() : 3;
    }

    private double calcPixelPerMicro(long duration) {
        // Clamping to 60 s means a longer video gets the same scale as a 60 s one, so its strip
        // becomes wider than the available width.
        if (duration > MAX_CLIP_SECONDS * 1_000_000L) {
            duration = MAX_CLIP_SECONDS * 1_000_000L;
        }
        // 缩略图可用宽度
        double width = GarteLinApplication.screenShortSide - (DensityUtils.dp2px(this, 20) + ImmersionBar.getStatusBarHeight(this)) * 2;
        // The width is rounded to the nearest whole pixel before the division.
        int roundedWidth = (int) (width + 0.5);
        return (double) roundedWidth / (double) duration;
    }

    /**------------------------END---------------------------------*/

    private void loadUploadData() {
        // The origin trim points come from the bean itself, while everything else below comes from
        // the item selected by the intent.
        uploadBean = PublishLiveData.getInstance().getValue();
        if (uploadBean != null) {
            originTrimIn = uploadBean.trimInPoint;
            originTrimOut = uploadBean.trimOutPoint;
        }
        // Intent extras are read only when the bean has a non-empty list. position defaults to 0
        // and must be a valid index into imgList.
        if (uploadBean != null && uploadBean.imgList != null && uploadBean.imgList.size() > 0) {
            Intent intent = getIntent();
            if (intent != null) {
                int position = intent.getIntExtra("position", 0);
                layoutW = intent.getIntExtra("layoutW", 0);
                layoutH = intent.getIntExtra("layoutH", 0);
                currentImg = uploadBean.imgList.get(position);
                requestCode = intent.getIntExtra("requestCode", 0);
                originLeftPercent = currentImg.getVideoClipLeftPercent();
                originRightPercent = currentImg.getVideoClicpRightPercent();
                // The working percentages start equal to the saved ones, so confirming without
                // moving anything leaves the item's percentages as they were.
                trimLeftPercent = originLeftPercent;
                trimRightPercent = originRightPercent;
                this.position = position;
            }
        }
    }

    private void applyLayoutSize() {
        // Needs liveWindow, so it must run after initViews.
        ViewGroup.LayoutParams liveWindowParams = liveWindow.getLayoutParams();
        liveWindowParams.width = layoutW;
        liveWindowParams.height = layoutH;
        liveWindow.setLayoutParams(liveWindowParams);
    }

    private void bindClickListeners() {
        // All four views are routed to onClick, which decides the action by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_videovoice).setOnClickListener(this);
    }

    private void initMultiSequence() {

        // Must run after buildVideoTrack, because it reads the duration and the clip from track 0.
        // It must also run before initTimelineListeners, which needs the timeSpanExt created here.
        long duration = timeline.getDuration();
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
        if (videoTrack == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> arraySequenceDesc = new ArrayList<>();
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                // A null clip ends the whole method, so neither the editor nor the span is set up.
                return;
            }
            NvsAVFileInfo info = streamingContext.getAVFileInfo(clip.getFilePath());
            int videoTrackCount = info.getVideoStreamCount();

            Logger.d(TAG, "buildVideoTrack videoStreamCount:" + videoTrackCount);
            if (videoTrackCount > 0) {
                NvsSize size = info.getVideoStreamDimension(0);
                int videoHeight;
                int videoWidth;
                int rotation = info.getVideoStreamRotation(0);
                videoHeight = size.height;
                videoWidth = size.width;
                Logger.d(TAG, "videoStreamDimension width:" + videoWidth + ",height:" + videoHeight);

                if (rotation == 1 || rotation == 3) {
                    int temp = videoHeight;
                    videoHeight = videoWidth;
                    videoWidth = temp;
                }
                int videoRatio = videoWidth / videoHeight;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            thumbnailSequenceDesc.mediaFilePath = clip.getFilePath();
            // The descriptor copies the clip's trim and timeline points so the strip covers the
            // whole clip; its thumbnails are square.
            thumbnailSequenceDesc.trimIn = clip.getTrimIn();
            thumbnailSequenceDesc.trimOut = clip.getTrimOut();
            thumbnailSequenceDesc.inPoint = clip.getInPoint();
            thumbnailSequenceDesc.outPoint = clip.getOutPoint();
            thumbnailSequenceDesc.stillImageHint = false;
            thumbnailSequenceDesc.thumbnailAspectRatio = 1f;
            arraySequenceDesc.add(thumbnailSequenceDesc);
        }
        double pixPerMicro = calcPixelPerMicro(duration);
        timelineEditor.setPixelPerMicrosecond(pixPerMicro);
        int extraLeftPadding = DensityUtils.dp2px(this, 0);//设置控件两端padding
        // The status bar height is used as padding on both ends, the same amount that
        // calcPixelPerMicro subtracts twice from the width.
        int sequenceLeftPadding = ImmersionBar.getStatusBarHeight(this);
        int sequenceRightPadding = ImmersionBar.getStatusBarHeight(this);
        timelineEditor.setSequencLeftPadding(sequenceLeftPadding);
        timelineEditor.setSequencRightPadding(sequenceRightPadding);
        timelineEditor.setTimeSpanLeftPadding(extraLeftPadding);


        timelineEditor.initTimelineEditor(arraySequenceDesc, duration);
        timelineEditor.getMultiThumbnailSequenceView().getLayoutParams().height = DensityUtils.dp2px(this, 64);
        timelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");

        // Trim points and handle offsets are restored from the item, replacing the zero defaults
        // of the fields.
        trimInPoint = currentImg.getVideoClipInfo().getM_trimIn();
        trimOutPoint = currentImg.getVideoClipInfo().getM_trimOut();
        originLeft = currentImg.getVideoClipInfo().getOriginLeft();
        originRight = currentImg.getVideoClipInfo().getOriginRight();
        long selectedDuration = trimOutPoint - trimInPoint;
        Logger.d("NvsTimelineTimeSpanExt", "initMultiSequence mTrimInPoint:" + trimInPoint);

        Logger.d("NvsTimelineTimeSpanExt", "initMultiSequence mTrimOutPoint:" + trimOutPoint);
        // The label never shows more than 60 s. Example: a 90 s video with in 0 and out 90,000,000
        // gets out pulled to 60,000,000. When in is not 0, the trim points are left unchanged and
        // only selectedDuration is capped.
        if (selectedDuration > MAX_CLIP_SECONDS * 1_000_000L) {
            if (duration > 1_000_000 * MAX_CLIP_SECONDS && trimInPoint == 0 && trimOutPoint > 1_000_000 * MAX_CLIP_SECONDS) {
                trimOutPoint = 1_000_000 * MAX_CLIP_SECONDS;
            }
            selectedDuration = 1_000_000 * MAX_CLIP_SECONDS;
        }

        // The span is created at the restored in/out points, handle offsets and saved scroll X, so
        // the selection reappears where it was last confirmed.
        timeSpanExt = timelineEditor.addTimeSpanExt(trimInPoint, trimOutPoint,
                originLeft, originRight, currentImg.getVideoClipInfo().getScrollX());
        updateDurationText(selectedDuration);

    }

    private void initTimelineListeners() {
        //时间点变化
        totalScrollX = 0;
        if (timeSpanExt != null) {
            // setOnChangeListener is overloaded on listener type; this call registers the
            // left-handle listener and the next one the right-handle listener.
            timeSpanExt.setOnChangeListener(new NvsTimelineTimeSpanExt.OnLeftChangeListener() {
                @Override
                public void onLeftChanged(long trimIn, boolean dragEnd, int origLeft) {
                    trimInPoint = trimIn;
                    // GarteLinApplication.isSplashFinished is set once the in point differs from the
                    // one loaded at start.
                    if (trimIn != originTrimIn)
                        GarteLinApplication.isSplashFinished = true;
                    // Records the handle offset and refreshes the label, then seeks to the new in
                    // point so the preview shows the first frame of the selection. Replay starts
                    // only when the drag ends.
                    setOriginLeft(origLeft);
                    refreshDurationLabel(trimInPoint, trimOutPoint);
                    seekTo(trimInPoint, 0);
                    if (dragEnd) {
                        playSegment(trimInPoint, trimOutPoint);
                    }
                }
            });
            timeSpanExt.setOnChangeListener(new NvsTimelineTimeSpanExt.OnRightChangeListener() {
                @Override
                public void onRightChanged(long trimOut, boolean dragEnd, int origRight) {
                    trimOutPoint = trimOut;
                    if (trimOut != originTrimOut)
                        GarteLinApplication.isSplashFinished = true;
                    // The same steps as the left handle, except that the seek goes to the new out
                    // point, showing the last frame of the selection.
                    originRight = origRight;
                    refreshDurationLabel(trimInPoint, trimOutPoint);
                    seekTo(trimOutPoint, 0);
                    if (dragEnd) {
                        playSegment(trimInPoint, trimOutPoint);
                    }
                }
            });

            //中间块滑动变化
            timeSpanExt.setOnMiddleBarChangeLister(new NvsTimelineTimeSpanExt.OnMiddleBarChangeListener() {
                @Override
                public void onMiddleBarScrolled(float vx, long endTime) {
                    Logger.d(TAG, "leftX:" + vx);
                    dragTimestamp = endTime;
                    // After the middle bar is scrolled, playback runs from the bar's new time to
                    // the current out point.
                    playSegment(endTime, trimOutPoint);
                }

                @Override
                public void onMiddleBarPressed() {
                    if (streamingContext != null) {
                        // Pressing the middle bar pauses playback and shows the button, so the
                        // preview holds still while the bar is dragged.
                        streamingContext.pausePlayback();
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onMiddleBarMoved(long endTime) {
                    // While the bar moves, the preview seeks to the bar's time without playing.
                    seekTo(endTime, 0);
                }
            });
        }
        //缩略图滚动监听
        if (timelineEditor != null) {
            timelineEditor.getMultiThumbnailSequenceView()
                    .setOnScrollChangeListenser((view, newScrollX, oldScrollX) -> {
                        Logger.d("NvsTimeline", " onScrollChanged i:" + newScrollX + ",i1:" + oldScrollX);
                        Logger.d("NvsTimeline", " onScrollChanged Math.abs(i-preScrollX) :" + Math.abs(newScrollX - preScrollX));
                        // Small moves are measured against the last forwarded position, so they
                        // build up. Example: with preScrollX at 100, a move to 101 is only added
                        // to the total. A move to 102 is then forwarded, because |102 − 100| = 2,
                        // but with differX = 102 − 101 = 1.
                        if (Math.abs(newScrollX - preScrollX) < MIN_SCROLL_STEP) {
                            totalScrollX += newScrollX - oldScrollX;
                            return;
                        }
                        preScrollX = newScrollX;
                        int differX = newScrollX - oldScrollX;
                        totalScrollX += differX;
                        Logger.d("NvsTimelineTimeSpanExt", "onScrollChanged differX:" + differX);
                        Logger.d("NvsTimelineTimeSpanExt", "onScrollChanged totalScrollX:" + totalScrollX);
                        if (timeSpanExt != null) {
                            timeSpanExt.setScrolling(true);
                            // Tells the span that the strip is scrolling and by how many pixels
                            // since the previous event.
                            timeSpanExt.setDiffScrollX(differX);
                        }
                    });
        }
    }

    private void initViews() {
        // rootView must already be inflated, since the prompt helper is attached to it; its
        // loading slot is replaced with the video loading layout.
        this.setPromptLayoutHelper(this, (ViewGroup) rootView, null);
        mPromptLayoutHelper.replaceLayout(1, findViewById(R.id.videoloadinglayout));
        ((TextView) findViewById(R.id.tv_confirm)).setText(LanguageUtil.getString("finish", R.string.finish));
        durationText = (TextView) findViewById(R.id.tv_videoduration);
        durationText.setText(LanguageUtil.getString("currentClipSelected", R.string.currentClipSelected));
        videoLayout = findViewById(R.id.videolayout);
        playButton = (ImageView) findViewById(R.id.iv_playvideo);
        liveWindow = (NvsLiveWindow) findViewById(R.id.edit_single_liveview);
        timelineEditor = (NvsTimelineEditor) findViewById(R.id.timelineEditor);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        // The video container is a square with the screen's short side as its edge, matching the
        // square timeline resolution set in initTimeline.
        layoutParams.height = layoutParams.width = GarteLinApplication.screenShortSide;
        videoLayout.setLayoutParams(layoutParams);
    }

    private void playSegment(long startPoint, long endPoint) {
        // Nothing happens when the context or the button is missing. Otherwise the button is
        // hidden and the timeline plays from startPoint to endPoint.
        if (streamingContext != null && playButton != null) {
            playButton.setVisibility(View.GONE);
            streamingContext.playbackTimeline(timeline, startPoint, endPoint, 1, true, 0);
        }
    }

    private void initTimeline() {
        // If no context is available the whole setup is skipped and timeline stays null.
        streamingContext = StreamingEngineManager.getInstance().getStreamingContext();
        if (streamingContext == null) {
            return;
        }
        //创建timeline
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        // The timeline is square at the screen's short side, at 25 fps, with 44.1 kHz stereo
        // audio.
        videoEditRes.imageWidth = GarteLinApplication.screenShortSide;
        videoEditRes.imageHeight = GarteLinApplication.screenShortSide;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        Logger.d(TAG, "GarteLinApplication.sScreenW;:" + GarteLinApplication.screenShortSide);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        // 设置画面填充模式
        liveWindow.setFillMode(0);
        //设置timeline播放回调
        streamingContext.setPlaybackCallback(playbackCallback);
        streamingContext.setPlaybackCallback2(playbackCallback2);

        //播放监听事件event
        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview runs the play button's handler, so both share one toggle.
                playButton.performClick();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3: 引擎处于播放状态
                if (queryEngineState() == 3) {
                    // When the state is 3, a tap toggles between pause and resume. In any other
                    // state it starts the selected segment again from trimInPoint.
                    if (streamingContext.isPlaybackPaused()) {
                        streamingContext.resumePlayback();
                        if (playButton != null) {
                            playButton.setVisibility(View.GONE);
                        }
                    } else {
                        streamingContext.pausePlayback();
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    playSegment(trimInPoint, trimOutPoint);
                }
            }
        });
        //绑定时间线到liveWindow上
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        buildVideoTrack();
        // uploadBean must be non-null here. Muted items get a gain of 0, others half of the
        // maximum volume.
        if (uploadBean.isMute) {
            setVolume(0);
        } else {
            setVolume(AppConfig.instance.getMaxVolume() / 2);
        }
        timelineDuration = timeline.getDuration();
        initMultiSequence();
        initTimelineListeners();

        //定位到裁剪起点

        seekTo(trimInPoint, 0);
        //播放准备
        playSegment(trimInPoint, trimOutPoint);
    }

    /**
     * 调整视频左边和右边百分比显示
     */
    private void updateSelectedLabel() {
        // The selected length is the span between the two percentages times the timeline duration.
        // Example: 0.1 to 0.6 of 20,000,000 µs gives 10,000,000 µs, which is 10 s.
        float deltaUs = (trimRightPercent - trimLeftPercent) * timelineDuration;
        float deltaSeconds = deltaUs / MICROS_PER_SECOND;
        if (decimalFormat == null) {
            // The formatter is created on first use and keeps at most one fractional digit.
            decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(1);
        }
        durationText.setText("已选取 " + decimalFormat.format(deltaSeconds) + "s");
    }


    /**
     * 显示已选取时长
     */
    private void updateDurationText(long usTime) {
        // The label is the localized choose string, a space and formatDuration of usTime.
        int totalSeconds = (int) (usTime / 1_000_000);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        textBuilder.setLength(0);
        textBuilder.append(getResources().getString(R.string.choose));
        textBuilder.append(" ");
        textBuilder.append(formatDuration(usTime));
        durationText.setText(textBuilder.toString());
    }

    private void setVolume(int volumeProgress) {
        if (videoTrack == null) {
            return;
        }
        AppConfig appConfig = AppConfig.instance;
        // The gain is the progress scaled by getVolumeScale relative to getMaxVolume and is
        // applied equally to both channels; a progress of 0 mutes the track. Without a track
        // nothing changes.
        float volume = volumeProgress * appConfig.getVolumeScale() / appConfig.getMaxVolume();
        videoTrack.setVolumeGain(volume, volume);
    }

    public static void start(Activity activity, int position, int layoutW, int layoutH, int requestCode) {
        // Passes the item position and live window size as extras; requestCode is used only as the
        // request code of startActivityForResult.
        Intent intent = new Intent(activity, EditSingleVideoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("layoutW", layoutW);
        intent.putExtra("layoutH", layoutH);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        if (streamingContext != null) {
            // Playback stops fully and the button is shown, so the next tap starts the segment
            // anew.
            streamingContext.stop();
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public String formatDuration(long durationUs) {
        // Seconds are floored, and the format drops leading zero units. Example: 3,725,000,000 µs
        // is 3725 s, which is 1 h 2 min 5 s and gives "1:02:05". 7,500,000 µs gives " 7s", padded
        // to width 2.
        double durationSeconds = durationUs / 1E06;
        int totalSeconds = (int) durationSeconds;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        double seconds = Math.floor(durationSeconds % 60);
        if (hours > 9) {
            return String.format("%02d:%02d:%02.0f", hours, minutes, seconds);
        } else if (hours > 0) {
            return String.format("%01d:%02d:%02.0f", hours, minutes, seconds);
        } else if (minutes > 9) {
            return String.format("%02d:%02.0f", minutes, seconds);
        } else if (minutes > 0) {
            return String.format("%01d:%02.0f", minutes, seconds);
        }
        return String.format("%2.0f", seconds) + "s";
    }
    /*---------------------------------生命周期start------------------------------------------*/

    private long dragTimestamp;

    /**
     * Scroll X of the last forwarded scroll event. It starts at 0 and, unlike totalScrollX, is not
     * reset when the listeners are attached again.
     */
    private int preScrollX;

    /**
     * 定位时间戳
     */
    public void seekTo(long ts, int seekShowMode) {
        // Requires a non-null streamingContext; every caller passes 0 as the show mode.
        streamingContext.seekTimeline(timeline, ts, 1, seekShowMode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickUtils counts as fast are ignored.
        if (ClickUtils.isFastClick(v))
            return;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                // Percentages are written only when they changed, but trim points, handle offsets
                // and scroll X are always written. The bean is then republished so observers see
                // the edit, and the activity closes.
                if (trimLeftPercent != originLeftPercent || trimRightPercent != originRightPercent) {
                    currentImg.setVideoClipLeftPercent(trimLeftPercent);
                    currentImg.setVideoClicpRightPercent(trimRightPercent);
                }
                currentImg.getVideoClipInfo().setM_trimIn(trimInPoint);
                currentImg.getVideoClipInfo().setM_trimOut(trimOutPoint);
                currentImg.getVideoClipInfo().setOriginLeft(originLeft);
                currentImg.getVideoClipInfo().setOriginRight(originRight);
                currentImg.getVideoClipInfo().setScrollX(totalScrollX);
                PublishLiveData.getInstance().setValue(uploadBean);
                finish();
                break;
            case R.id.iv_delete:
                // The item at position is removed and the bean republished. The last remaining
                // item cannot be deleted; a toast is shown instead.
                if (uploadBean.imgList.size() > 1) {
                    uploadBean.imgList.remove(position);
                    PublishLiveData.getInstance().setValue(uploadBean);
                    finish();
                } else {
                    ToastUtils.show(this, LanguageUtil.getString("currentVideoIsLast", R.string.currentVideoIsLast));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated by hand because initViews hands it to the prompt helper. The
        // timeline is built in onResume, not here.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_edit_single_video, null);
        setContentView(rootView);
        loadUploadData();
        initViews();
        bindClickListeners();
        applyLayoutSize();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new timeline and span, paired with the removal in onPause.
        initTimeline();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (streamingContext != null) {
            stopPlayback();
            // Clears both callbacks and removes this timeline from the context after playback
            // stops, so the context no longer holds it or reports to this activity until the next
            // onResume.
            streamingContext.setPlaybackCallback(null);
            streamingContext.setPlaybackCallback2(null);
            if (timeline != null) {
                streamingContext.removeTimeline(timeline);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*---------------------------------生命周期end------------------------------------------*/

}
