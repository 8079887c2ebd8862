/*
 * Lets the user trim and reorder a set of selected videos before publishing. It reads the shared
 * UploadBean from PublishLiveData and builds a single-track Meishe timeline from those clips. It
 * previews the timeline in a live window and shows a thumbnail strip with a draggable selection
 * span. Each onResume runs createTimeline, which builds the track, then the timeline editor and
 * span, then starts playing the selected range in a loop; the span's handles write trimInPoint and
 * trimOutPoint back into the shared bean. Reordering the bottom thumbnail list rebuilds the track
 * on each move step and rebuilds the editor once the drag ends. Next saves a cover frame and opens
 * the upload page, while back compares the current state with the values captured on entry.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.VideoClipInfo;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline.NvsTimelineEditor;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.timeline.NvsTimelineTimeSpanExt;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.ImageFileUtils;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.EditVideoAdapter;
import io.reactivex.schedulers.Schedulers;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import unnamed.Logger;
import androidx.annotation.NonNull;
import unnamed.ResultCallback;
import unnamed.StreamingEngineManager;
import io.reactivex.Scheduler;
import unnamed.ToastUtils;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import androidx.lifecycle.Observer;

/**
 * 视频编辑器
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EditVideoPage";
    private View rootView;

    private NvsLiveWindow liveWindow;
    private TextView tipsText;                  //视频拖动提示语
    private TextView durationText;              //"已选择 XXX"的提示
    private ImageView voiceIcon;                //视频音效Icon
    private View progressBackground;
    private ImageView playButton;               //播放按钮

    private NvsStreamingContext streamingContext;
    private NvsTimeline timeline;
    private RecyclerView bottomRecycler;        //底部图片RecyclerView

    /**
     * Both sizes are written only by updateLiveWindowLayout, from the first selected item's width
     * and height. They are passed to EditSingleVideoActivity when a clip thumbnail is tapped.
     */
    private int liveWindowWidth;                //根据视频NvsTimeline的尺寸计算LiveWindow展示的宽度
    private int liveWindowHeight;               //根据视频NvsTimeline的尺寸计算LiveWindow展示的高度

    /**
     * Null until buildTimelineEditor adds the span, so the playback callback and the scroll
     * listener check for null before using it.
     */
    private NvsTimelineTimeSpanExt timeSpan;    //当前所选择的时间范围
    private EditVideoAdapter mImageThumbAdapter;
    /**
     * The adapter is built over this same list object, so it is changed in place (add, remove,
     * clear, addAll) and the adapter is only notified. The bean's imgList is pointed at it before
     * another page opens.
     */
    private ArrayList<SelectImgBean> selectedImgs = new ArrayList<>();//用户选择的视频
    private NvsVideoTrack videoTrack;
    private View videoLayout;

    /**
     * The last strip scroll position that was acted on. Scroll events within 2 px of it are
     * dropped in onScrollChanged.
     */
    private int preScrollX; //上一次的raw偏移位置

    /*进入本页面前的数据备份*/
    private long initialTrimIn = 0;
    private long initialTrimOut = 0;
    private int initialImgCount = 0;
    private boolean initialMute = false;
    /**
     * Ids joined with "_" after each one, so ids a and b give "a_b_". onBackPressed builds the
     * same string to detect any change in membership or order.
     */
    private String initialImgIds = "";//数据备份

    /**
     * Timeline length in microseconds, refreshed whenever the track has been rebuilt.
     */
    private long timelineDuration;//总时长
    /**
     * Registered on the shared streaming context in createTimeline and removed in onPause, so it
     * only fires while this page is resumed.
     */
    private NvsStreamingContext.PlaybackCallback playbackCallback = new NvsStreamingContext.PlaybackCallback() {
        //播放到结尾
        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            playButton.setVisibility(View.VISIBLE);
            Logger.log("UploadPage", "onPlaybackEOF " + TAG);
            if (timeline != null) {
                timeline.getDuration();
            }
            // Restarting the saved range at end of file makes the preview loop over [trimInPoint,
            // trimOutPoint). playRange hides the play button that was just shown.
            playRange(uploadBean.trimInPoint, uploadBean.trimOutPoint);
        }

        //预加载完成
        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
            playButton.setVisibility(View.GONE);
            Logger.log("UploadPage", "onPlaybackPreloadingCompletion " + TAG);
        }

        //Timeline停止播放
        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {
            playButton.setVisibility(View.VISIBLE);
            Logger.log("UploadPage", "onPlaybackStopped " + TAG);

        }
    };

    /**
     * Drives the playhead indicator inside the selection span while the timeline plays.
     */
    private NvsStreamingContext.PlaybackCallback2 playbackCallback2 = new NvsStreamingContext.PlaybackCallback2() {
        //timeline播放的时候时间推移
        @Override
        public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long stamp) {
            if (timeSpan != null) {
                // The span is given both the total length and the current time in microseconds so
                // it can place the indicator along the whole strip.
                timeSpan.updatePlayPosition(nvsTimeline.getDuration(), stamp);
            }
        }
    };

    private UploadBean uploadBean;  //本页及上传页共用的数据
    /**
     * Kept in seconds and always multiplied by MICROSECONDS_PER_SECOND before comparison; 60 means
     * 60,000,000 µs. It is static, and initViews overwrites it from the work type on every create.
     */
    public static long maxDuration = 60;  //最大时长(Unit:s)

    /**
     * Fills track 0 of the current timeline with one clip per entry of selectedImgs, in list
     * order, restoring each clip's saved trims, pan/scan and horizontal transform.
     */
    private void buildVideoTrack() {
        Logger.log(TAG, "buildVideoTrac videoTrackCount:" + timeline.videoTrackCount());
        // A newly created timeline has no tracks, so one is appended; otherwise the first track is
        // reused and emptied below.
        if (timeline.videoTrackCount() == 0) {
            videoTrack = timeline.appendVideoTrack();
        } else {
            videoTrack = timeline.getVideoTrackByIndex(0);
        }
        if (videoTrack == null) {
            Logger.log(TAG, "buildVideoTrack videoTrack==null");
            return;
        }
        // Clearing first makes a rebuild reproduce the list exactly instead of adding clips after
        // the old ones.
        videoTrack.removeAllClips();
        if (selectedImgs == null) {
            return;
        }
        int videoClipSize = selectedImgs.size();
        for (int i = 0; i < videoClipSize; i++) {
            SelectImgBean videoInfo = selectedImgs.get(i);
            // These checks return rather than skip, so a null bean, a failed append or a missing
            // VideoClipInfo stops the build and leaves only the clips added so far.
            if (videoInfo == null) {
                return;
            }
            String videoFilePath = null;
            VideoClipInfo videoClipInfo = new VideoClipInfo();
            videoFilePath = videoInfo.getVideoUrl();
            NvsVideoClip clip = videoTrack.appendClip(videoFilePath);
            if (clip == null) {
                return;
            }
            if (videoInfo.getVideoClipInfo() == null) {
                return;
            }
            // Pan/scan and the trim in and out points (µs within the source file) come from the
            // bean's VideoClipInfo, so every rebuild restores the same per-clip settings.
            clip.setPanAndScan(videoInfo.getVideoClipInfo().getM_pan(), videoInfo.getVideoClipInfo().getM_scan());
            clip.changeTrimInPoint(videoInfo.getVideoClipInfo().getM_trimIn(), true);
            clip.changeTrimOutPoint(videoInfo.getVideoClipInfo().getM_trimOut(), true);

            // The transform effect named by AppConfig receives the stored horizontal offset
            // through its "Trans X" parameter.
            NvsVideoFx transformFx = clip.appendBuiltinFx(AppConfig.INSTANCE.getTransformFxName());
            transformFx.setFloatVal("Trans X", videoInfo.getVideoClipInfo().getM_transFormX());
            clip.setEnableOriginalRender(true);

            // Only the first video stream is inspected; its rotation is written back into the
            // bean's VideoClipInfo.
            NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(videoFilePath);
            int videoStreamCount = avFileInfo.getVideoStreamCount();
            Logger.log(TAG, "buildVideoTrack avFileInfo.getDuration():" + avFileInfo.getDuration());
            Logger.log(TAG, "buildVideoTrack videoStreamCount:" + videoStreamCount);
            if (videoStreamCount > 0) {
                int height = avFileInfo.getVideoStreamDimension(0).height;
                int rotation = avFileInfo.getVideoStreamRotation(0);
                videoInfo.getVideoClipInfo().setRotation(rotation);
                if (videoInfo.getType() == 2) {
                    if (rotation != 1) {

                    }
                }
            }
            // Transition index i-1 is the join between clip i-1 and clip i, so the first clip sets
            // none. With three clips, indexes 0 and 1 are set to an empty name, giving plain cuts.
            int builtinTransIndex = i - 1;
            if (builtinTransIndex >= 0) {
                //不使用转场
                videoTrack.setBuiltinTransition(builtinTransIndex, "");
            }
        }
    }

    /**
     * Same rebuild as buildVideoTrack, run after onMove has moved an entry of selectedImgs. Both indexes go
     * through get(), so they must be in range or the rebuild throws before appending anything.
     * This variant applies each clip's trims, pan/scan and the transform.
     */
    private void swapClipsAndRebuild(int firstIndex, int secondIndex) {
        Logger.log(TAG, "buildVideoTrac videoTrackCount:" + timeline.videoTrackCount());
        if (timeline.videoTrackCount() == 0) {
            videoTrack = timeline.appendVideoTrack();
        } else {
            videoTrack = timeline.getVideoTrackByIndex(0);
        }
        if (videoTrack == null) {
            Logger.log(TAG, "buildVideoTrack videoTrack==null");
            return;
        }
        videoTrack.removeAllClips();
        if (selectedImgs == null) {
            return;
        }
        int videoClipSize = selectedImgs.size();
        SelectImgBean first = selectedImgs.get(firstIndex);
        SelectImgBean second = selectedImgs.get(secondIndex);
        // The loop body repeats buildVideoTrack's steps and also logs each clip's stream width and
        // height.
        for (int i = 0; i < videoClipSize; i++) {
            SelectImgBean videoInfo = selectedImgs.get(i);
            if (videoInfo == null) {
                return;
            }
            String videoFilePath = null;
            VideoClipInfo videoClipInfo = new VideoClipInfo();
            videoFilePath = videoInfo.getVideoUrl();
            NvsVideoClip clip = videoTrack.appendClip(videoFilePath);
            if (clip == null) {
                return;
            }
            if (videoInfo.getVideoClipInfo() == null) {
                return;
            }
            clip.setPanAndScan(videoInfo.getVideoClipInfo().getM_pan(), videoInfo.getVideoClipInfo().getM_scan());
            clip.changeTrimInPoint(videoInfo.getVideoClipInfo().getM_trimIn(), true);
            clip.changeTrimOutPoint(videoInfo.getVideoClipInfo().getM_trimOut(), true);

            NvsVideoFx transformFx = clip.appendBuiltinFx(AppConfig.INSTANCE.getTransformFxName());
            transformFx.setFloatVal("Trans X", videoInfo.getVideoClipInfo().getM_transFormX());
            clip.setEnableOriginalRender(true);

            NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(videoFilePath);
            int videoStreamCount = avFileInfo.getVideoStreamCount();
            Logger.log(TAG, "buildVideoTrack videoStreamCount:" + videoStreamCount);
            if (videoStreamCount > 0) {
                int width = 0;
                NvsSize videoStreamDimension = avFileInfo.getVideoStreamDimension(0);
                int height = videoStreamDimension.height;
                width = videoStreamDimension.width;
                int rotation = avFileInfo.getVideoStreamRotation(0);
                Logger.log(TAG, "videoStreamDimension width:" + width + ",height:" + height);
                videoInfo.getVideoClipInfo().setRotation(rotation);
                if (videoInfo.getType() == 2) {
                    if (rotation != 1) {

                    }
                }
            }
            int builtinTransIndex = i - 1;
            if (builtinTransIndex >= 0) {
                //不使用转场
                videoTrack.setBuiltinTransition(builtinTransIndex, "");
            }
        }
    }

    /**
     * Timeline更新完成
     */
    private void showTimelineAfterLoad() {
        // Called from an io worker in rebuildTimelineAndShow. All view and playback work is posted
        // to the main handler, and the runnable does nothing once the activity is destroyed or
        // finishing.
        if (timeline == null) {
            return;
        }
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestory() || isFinishing()) {
                    return;
                }
                // Re-read because the track has just been rebuilt and its length may have changed.
                timelineDuration = timeline.getDuration();
                playButton.setVisibility(View.GONE);

                // Restarts the saved range and refreshes the label, then fades the loading prompt
                // out over 150 ms before dismissing it.
                playRange(uploadBean.trimInPoint, uploadBean.trimOutPoint);
                long durationSelected = uploadBean.trimOutPoint - uploadBean.trimInPoint;
                updateDurationText(durationSelected);
                View promptLayoutView = mPromptLayoutHelper.getLoadingLayout();
                Animation anim = AnimationUtils.loadAnimation(EditVideoActivity.this, R.anim.activity_fade_out);
                anim.setDuration(150);
                promptLayoutView.startAnimation(anim);
                dismissAllPromptLayout();
                //背景置为透明色
                promptLayoutView.setBackgroundColor(Color.TRANSPARENT);

            }
        });

    }

    /**
     * With no context this returns the stopped state, so the play button and drag code do not
     * treat a missing context as playback.
     */
    private int getEngineState() {
        int engineState;
        if (streamingContext != null) {
            engineState = streamingContext.getStreamingEngineState();
        } else {
            engineState = NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED;
        }
        return engineState;
    }

    /**
     * Scale for the thumbnail strip, in pixels per microsecond. The usable width is the screen
     * short side minus twice the 20dp and 16dp paddings, and the duration is capped at maxDuration
     * so longer videos scroll instead of shrinking. If dip2px gives 60 and 48 px, a short side of
     * 1080 leaves 864 px, and a 90 s video with maxDuration 60 gives 864 / 60,000,000 px/µs.
     */
    private double calcPixelPerMicrosecond(long totalDuration) {

        double pixelPerMicrosecond;
        if (totalDuration > maxDuration * MICROSECONDS_PER_SECOND) {
            totalDuration = maxDuration * MICROSECONDS_PER_SECOND;
        }

        int leftPadding = DensityUtils.dip2px(this, 20);
        int rightPadding = DensityUtils.dip2px(this, 16);
        int durationPixel = (int) (GarteLinApplication.screenShortSide - (leftPadding + rightPadding) * 2 + 0.5);
        pixelPerMicrosecond = (double) durationPixel / (double) totalDuration;
        return pixelPerMicrosecond;
    }

    /**
     * Takes the bean shared with the upload page. With no bean or an empty image list the activity
     * finishes, and onCreate checks isFinishing and stops before building views.
     */
    private void loadUploadBean() {
        uploadBean = PublishLiveData.getInstance().getValue();
        if (uploadBean == null || uploadBean.imgList == null || uploadBean.imgList.size() <= 0) {
            finish();
            return;
        } else {
            selectedImgs.addAll(uploadBean.imgList);
            // Marks the shared bean as a video upload for the pages that read it later.
            uploadBean.isVideo = true;

            PublishLiveData.getInstance().observe(this, new Observer<UploadBean>() {
                @Override
                public void onChanged(UploadBean newDatabean) {
                    // Null and the same bean object are ignored. This page's own
                    // setValue(uploadBean) calls therefore do not reset the list, and only a
                    // different bean replaces its contents.
                    if (newDatabean == null || uploadBean == newDatabean) {
                        ;
                    } else {
                        uploadBean = newDatabean;
                        selectedImgs.clear();
                        selectedImgs.addAll(uploadBean.imgList);
                        mImageThumbAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // These values are whatever the bean held on entry. buildTimelineEditor later overwrites
        // the bean's trims with 0 and the capped duration.
        initialTrimIn = uploadBean.trimInPoint;
        initialTrimOut = uploadBean.trimOutPoint;
        initialImgCount = uploadBean.imgList.size();
        initialMute = uploadBean.isMute;

        StringBuilder imgIds = new StringBuilder();
        for (SelectImgBean image : selectedImgs) {
            imgIds.append(image.getId());
            imgIds.append("_");
        }
        initialImgIds = imgIds.toString();
    }

    /**
     * Reads uploadBean.getWorkType(), so it must run after loadUploadBean has set the bean.
     */
    private void initViews() {
        setPromptLayoutHelper(this, (ViewGroup) rootView, null);
        // Registers this page's loading view as prompt layout 1, which showTimelineAfterLoad fades
        // out and dismisses.
        mPromptLayoutHelper.replaceLayout(1, findViewById(R.id.videoloadinglayout));
        //通用控件赋值
        progressBackground = findViewById(R.id.videoprogress_bg);
        //其他控件赋值
        durationText = (TextView) findViewById(R.id.tv_videoduration);
        durationText.setText(LanguageUtil.getString("alreadySelected", R.string.alreadySelected));
        voiceIcon = ((ImageView) findViewById(R.id.iv_videovoice));

        videoLayout = findViewById(R.id.videolayout);
        playButton = ((ImageView) findViewById(R.id.iv_playvideo));
        liveWindow = ((NvsLiveWindow) findViewById(R.id.edit_live_window));
        timelineEditor = ((NvsTimelineEditor) findViewById(R.id.timelineEditor));

        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        // The preview area is a square whose side is the screen short side; updateLiveWindowLayout
        // then sizes the live window inside it.
        layoutParams.height = layoutParams.width = GarteLinApplication.screenShortSide;
        videoLayout.setLayoutParams(layoutParams);

        tipsText = (TextView) findViewById(R.id.bottom_recycle_tips);
        tipsText.setText(LanguageUtil.getString("editVideoTips", R.string.editVideoTips));
        bottomRecycler = (RecyclerView) findViewById(R.id.bottom_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bottomRecycler.setLayoutManager(mLayoutManager);
        bottomRecycler.setHasFixedSize(true);
        bottomRecycler.setItemAnimator(new ItemFadeAnimator());
        // Adds a 10dp gap to the right of every thumbnail.
        final int offset = DensityUtils.dip2px(this, 10);
        bottomRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, offset, 0);
            }
        });

        mImageThumbAdapter = new EditVideoAdapter(this, selectedImgs);
        bottomRecycler.setAdapter(mImageThumbAdapter);

        // Work type 1 hides the tips and the reorder list and takes maxDuration from
        // pageSizeDefault. Any other type takes pageSizeLimit. Either value is used as seconds
        // wherever maxDuration is read.
        if (uploadBean.getWorkType() == 1) {
            tipsText.setVisibility(View.GONE);
            bottomRecycler.setVisibility(View.GONE);
            maxDuration = GarteLinApplication.pageSizeDefault;
        } else {
            maxDuration = GarteLinApplication.pageSizeLimit;
        }
        // Needs bottomRecycler, so it runs after the recycler is set up.
        setupItemTouchHelper();
    }

    private void initListeners() {
        progressBackground.setOnClickListener(this);
        findViewById(R.id.iv_videoback).setOnClickListener(this);
        findViewById(R.id.iv_videovoice).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_next)).setText(LanguageUtil.getString("carryOn", R.string.carryOn));
        findViewById(R.id.tv_next).setOnClickListener(this);
        mImageThumbAdapter.setOnItemChildClickListener(new EditVideoAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final int pos) {
                //1.先更新数据
                uploadBean.imgList = selectedImgs;
                PublishLiveData.getInstance().setValue(uploadBean);
                //2.页面跳转或弹窗
                if (mImageThumbAdapter.getContentItemViewType(pos) == 1) {
                    if (mPromptLayoutHelper.isShowing()) {
                        return;
                    }
                    PublishSelectActivity.startAddMoreVideo(EditVideoActivity.this);
                } else {
                    if (mImageThumbAdapter.getContentItemViewType(pos) == 0) {
                        if (pos < 0 || pos >= selectedImgs.size()) {
                            return;
                        }
                        SelectImgBean bean = selectedImgs.get(pos);
                        if (mPromptLayoutHelper.isShowing()) {
                            return;
                        }
                        EditSingleVideoActivity.start(EditVideoActivity.this, pos, liveWindowWidth, liveWindowHeight, 301);
                    }
                }
            }
        });
    }

    private NvsTimelineEditor timelineEditor;

    /**
     * Builds one thumbnail descriptor per clip on track 0 and sets the editor's scale and
     * paddings. It then places the span from 0 to the timeline length capped at maxDuration,
     * writing those bounds into uploadBean and replacing any earlier trim. A null clip returns
     * before the editor is touched.
     */
    private void buildTimelineEditor() {
        long duration = timeline.getDuration();
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
        if (videoTrack == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<>();//每个片段的缩略图序列描述
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                return;
            }
            NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(clip.getFilePath());
            int videoStreamCount = avFileInfo.getVideoStreamCount();
            Logger.log(TAG, "buildVideoTrack videoStreamCount:" + videoStreamCount);
            double assetAspectRatio = 0f;
            if (videoStreamCount > 0) {
                NvsSize videoStreamDimension = avFileInfo.getVideoStreamDimension(0);
                int height = videoStreamDimension.height;
                int width = videoStreamDimension.width;
                int rotation = avFileInfo.getVideoStreamRotation(0);
                Logger.log(TAG, "videoStreamDimension width:" + width + ",height:" + height);
                // Rotation values 1 and 3 are quarter turns, so width and height are swapped to
                // measure the upright picture.
                if (rotation == 1 || rotation == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                assetAspectRatio = width / height;
            }

            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = clip.getFilePath();
            // Each descriptor maps the clip's source trim range onto its in/out points on the
            // timeline, so thumbnails line up with timeline time.
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.inPoint = clip.getInPoint();
            desc.outPoint = clip.getOutPoint();

            // Every clip is treated as moving video and drawn with square thumbnails.
            desc.stillImageHint = false;
            desc.thumbnailAspectRatio = 1;
            descArray.add(desc);
        }
        double pixelPerMicrosecond;
        pixelPerMicrosecond = calcPixelPerMicrosecond(duration);
        if (timelineEditor == null) {
            timelineEditor = (NvsTimelineEditor) findViewById(R.id.timelineEditor);
        }
        timelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
        int leftPadding = DensityUtils.dip2px(this, 0);
        int sequenceLeftPadding = DensityUtils.dip2px(this, 16);
        int sequenceRightPadding = DensityUtils.dip2px(this, 16);
        timelineEditor.setSequencLeftPadding(sequenceLeftPadding);
        timelineEditor.setSequencRightPadding(sequenceRightPadding);
        timelineEditor.setTimeSpanLeftPadding(leftPadding);
        timelineEditor.initSequenceView(descArray, duration);
        if (timelineEditor.getMultiThumbnailSequenceView() != null) {
            if (timelineEditor.getMultiThumbnailSequenceView().getLayoutParams() != null) {
                // The strip height is forced to 64dp after the sequence view has been created.
                timelineEditor.getMultiThumbnailSequenceView().getLayoutParams().height = DensityUtils.dip2px(GarteLinApplication.instance, 64);
            }
        }

        //这里设置自定义的时间条为 NvsTimelineTimeSpanExt
        timelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");
        //将视频的时间范围显示出来
        uploadBean.trimInPoint = (long) (0);
        // A 90 s timeline gives 90,000,000 µs, which is capped to 60,000,000 when maxDuration is
        // 60, so the span covers [0, 60 s]. A 45 s timeline keeps its full length.
        uploadBean.trimOutPoint = (long) (duration / 1.0f);
        if (uploadBean.trimOutPoint > maxDuration * MICROSECONDS_PER_SECOND) {
            uploadBean.trimOutPoint = maxDuration * MICROSECONDS_PER_SECOND;
        }
        timeSpan = timelineEditor.addTimeSpan(uploadBean.trimInPoint, uploadBean.trimOutPoint, 0, 0, 0);


        updateDurationText(uploadBean.trimOutPoint - uploadBean.trimInPoint);
        // The listeners can only be attached once the span exists, so this runs last.
        setupTimeSpanListeners();
    }

    private void setupTimeSpanListeners() {
        if (timeSpan != null) {
            timeSpan.setOnChangeListener(new NvsTimelineTimeSpanExt.OnStartChangeListener() {
                @Override
                public void onChange(long inPoint, boolean isDragEnd, int historyScrollX) {
                    // Left handle: stores the new in point, refreshes the label and shows that
                    // frame. The range is replayed only when the drag ends. A value different from
                    // the entry trim sets GarteLinApplication.isSplashFinished.
                    uploadBean.trimInPoint = inPoint;
                    if (inPoint != initialTrimIn) {
                        GarteLinApplication.isSplashFinished = true;
                    }
                    long duration = uploadBean.trimOutPoint - uploadBean.trimInPoint;
                    int compareRes = duration < maxDuration * MICROSECONDS_PER_SECOND ? -1 : (duration == maxDuration * MICROSECONDS_PER_SECOND ? 0 : 1);
                    updateDurationText(duration);
                    seekPreview(uploadBean.trimInPoint, 0);
                    if (isDragEnd) {
                        playRange(uploadBean.trimInPoint, uploadBean.trimOutPoint);
                    }
                    // Set by a strip scroll. After the span reports the change that the scroll
                    // caused, one more seek to the in point is posted to the main handler and the
                    // flag is cleared.
                    if (scrollSeekPending) {
                        scrollSeekPending = false;
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                seekPreview(uploadBean.trimInPoint, 0);
                            }
                        });
                    }
                }
            });
            timeSpan.setOnChangeListener(new NvsTimelineTimeSpanExt.OnEndChangeListener() {
                @Override
                public void onChange(long outPoint, boolean isDragEnd, int rightX) {
                    // Right handle: stores the new out point and shows that frame, so the user
                    // sees where the range ends. The range is replayed when the drag ends.
                    uploadBean.trimOutPoint = outPoint;
                    if (outPoint != initialTrimOut) {
                        GarteLinApplication.isSplashFinished = true;
                    }
                    long duration = uploadBean.trimOutPoint - uploadBean.trimInPoint;
                    int compareRes = duration < maxDuration * MICROSECONDS_PER_SECOND ? -1 : (duration == maxDuration * MICROSECONDS_PER_SECOND ? 0 : 1);
                    updateDurationText(duration);
                    seekPreview(uploadBean.trimOutPoint, 0);
                    if (isDragEnd) {
                        playRange(uploadBean.trimInPoint, uploadBean.trimOutPoint);
                    }
                }
            });
            timeSpan.setOnMiddleBarChangeLister(new NvsTimelineTimeSpanExt.OnMiddleBarChangeListener() {
                @Override
                public void onMiddleBarDown() {
                    // Pressing the middle bar pauses playback and shows the play button, so moving
                    // it only seeks.
                    if (streamingContext != null) {
                        streamingContext.pausePlayback();
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //中间可拖拽的bar位置改变时调用
                @Override
                public void onMiddleBarMove(long time) {
                    seekPreview(time, 0);
                }

                //手指抬起
                @Override
                public void onMiddleBarUp(float leftX, long startPoint) {
                    Logger.log(TAG, "leftX:" + leftX);
                    middleBarTimeStamp = startPoint;
                    playRange(middleBarTimeStamp, uploadBean.trimOutPoint);
                }
            });
        }

        if (timelineEditor != null) {
            // Only attached when the timeline is longer than maxDuration, the case where the strip
            // can scroll. ACTION_UP takes the span out of scrolling mode, and returning false
            // leaves the touch to the strip.
            if (timeline.getDuration() > maxDuration * MICROSECONDS_PER_SECOND) {
                timelineEditor.getMultiThumbnailSequenceView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            Logger.log(TAG, "setOnTouchListener:ACTION_DOWN");
                        } else if (action == MotionEvent.ACTION_MOVE) {
                            Logger.log(TAG, "setOnTouchListener:ACTION_MOVE");
                        } else if (action == MotionEvent.ACTION_UP) {
                            Logger.log(TAG, "setOnTouchListener:ACTION_UP");
                            timeSpan.setScrolling(false);
                        }
                        return false;
                    }
                });
            }

            timelineEditor.getMultiThumbnailSequenceView().setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(NvsMultiThumbnailSequenceView view, int newScrollX, int oldScrollX) {
                    Logger.log(TAG, " onScrollChanged i:" + newScrollX + ",i1:" + oldScrollX);
                    Logger.log(TAG, " onScrollChanged Math.abs(i-preScrollX) :" + Math.abs(newScrollX - preScrollX));

                    // Drops jitter: with preScrollX at 100, a scroll to 101 is ignored, while 103
                    // is handled and becomes the new reference. differX still uses the strip's own
                    // old position.
                    if (Math.abs(newScrollX - preScrollX) < 2) {
                        return;
                    }


                    preScrollX = newScrollX;
                    int differX = newScrollX - oldScrollX;
                    Logger.log(TAG, "onScrollChanged differX:" + differX);

                    if (timeSpan != null) {
                        // Puts the span into scrolling mode and passes it the scroll delta so it
                        // can move its bounds. The pending flag tells the span's start listener to
                        // post a follow-up seek.
                        scrollSeekPending = true;
                        timeSpan.setScrolling(true);
                        timeSpan.setDiffScrollX(differX);
                    }
                }
            });
        }


    }

    /**
     * Position where the middle bar was last released, used as the start of the range played from
     * there.
     */
    private long middleBarTimeStamp;
    private float touchOffsetX;
    /**
     * Set in onScrollChanged and cleared by the span's start listener after it posts the extra
     * seek.
     */
    private boolean scrollSeekPending = false;

    /*播放[startPoint, endPoint]区间*/
    private void playRange(long startPoint, long endPoint) {
        if (streamingContext == null) {
            return;
        }

        if (uploadBean == null) {
            return;
        }
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        if (uploadBean.isMute) {
            setTrackVolume(0);
        } else {
            setTrackVolume(AppConfig.INSTANCE.getMaxVolume() / 2);
        }

        streamingContext.playbackTimeline(timeline, startPoint, endPoint, 1, true, 0);
    }

    /**
     * Ids in list order, captured when a long-press drag starts and compared in clearView to tell
     * a real reorder from a drop in place.
     */
    private ArrayList<String> lastOrderIds = new ArrayList<>();
    /**
     * Set only when starting a drag stopped running playback; clearView always resets it.
     */
    private boolean resumeAfterDrag;//拖动完成时是否恢复播放

    /*拖拽排序*/
    private void setupItemTouchHelper() {
        // Drag-only reordering: swipe is disabled and onSwiped does nothing.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {

            boolean canDrag = true;

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // canDrag belongs to the callback and keeps the value set by the last holder
                // queried: the add item turns it off and a clip item turns it on.
                // isLongPressDragEnabled reads it.
                if (viewHolder instanceof EditVideoAdapter.ItemAddViewHolder) {
                    canDrag = false;
                }

                if (viewHolder instanceof EditVideoAdapter.Item0ViewHolder) {
                    canDrag = true;
                }

                // 15 combines the up, down, left and right drag directions, with no swipe
                // directions.
                int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(15, 0);
                return dragFlags;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int start = source.getAdapterPosition();
                int end = target.getAdapterPosition();

                // The last adapter position is never accepted as a target, so nothing can be moved
                // after it.
                if (end == mImageThumbAdapter.getItemCount() - 1) {
                    return false;
                }

                // Each move step moves the entry in the list (a step may skip over several items),
                // tells the adapter, and rebuilds the track so the preview order matches.
                selectedImgs.add(end, selectedImgs.remove(start));
                mImageThumbAdapter.notifyContentItemMoved(start, end);
                // Moving position 0 to 2 in [A,B,C,D] removes A and inserts it at 2, giving
                // [B,C,A,D]; the track is then rebuilt as B, C, A, D.
                swapClipsAndRebuild(start, end);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            // Besides allowing or refusing the drag, this stops running playback and records
            // resumeAfterDrag. It also snapshots the current id order for clearView. Fewer than
            // two items never start a drag.
            @Override
            public boolean isLongPressDragEnabled() {
                if (!canDrag) {
                    return false;
                }
                //少于两个时不允许拖动
                if (selectedImgs.size() < 2) {
                    return false;
                }
                // State 3 is the same value the play button treats as an active engine.
                if (getEngineState() == 3) {
                    resumeAfterDrag = true;
                    streamingContext.stop();
                    playButton.setVisibility(View.VISIBLE);
                }

                lastOrderIds.clear();
                for (int i = 0; i < selectedImgs.size(); i++) {
                    lastOrderIds.add(selectedImgs.get(i).getId());
                }
                return super.isLongPressDragEnabled();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // Two items of view type 1 cannot be dropped onto each other.
                if (target.getItemViewType() == 1 && source.getItemViewType() == 1) {
                    return false;
                }
                return super.canDropOver(recyclerView, source, target);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                boolean change;
                if (selectedImgs.size() == lastOrderIds.size()) {
                    change = false;
                    for (int i = 0; i < selectedImgs.size(); i++) {
                        if (!selectedImgs.get(i).getId().equals(lastOrderIds.get(i))) {
                            change = true;
                            break;
                        }
                    }
                } else {
                    change = true;
                }
                Logger.log("devuser", "dragvideo clearView change  = " + change);
                //判断是否真的改变了顺序
                if (change) {
                    rebuildTimelineAndShow();
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLiveWindowLayout();
                        }
                    }, 0);
                } else {
                    if (resumeAfterDrag) {
                        playRange(uploadBean.trimInPoint, uploadBean.trimOutPoint);
                    }
                }
                resumeAfterDrag = false;
            }
        }).attachToRecyclerView(bottomRecycler);
    }

    /**
     * Runs on every onResume. It sizes the output from the first item and the work type, replaces
     * any earlier timeline on the shared context and registers callbacks. It connects the live
     * window and builds the track before setupTimelinePlayback, which reads the track's duration.
     */
    private void createTimeline() {
        streamingContext = StreamingEngineManager.getInstance().getStreamingContext();
        if (streamingContext == null) {
            return;
        }
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        int maxWidth = GarteLinApplication.screenShortSide;
        int maxHeight = GarteLinApplication.screenLongSide;
        int imageW = selectedImgs.get(0).getWidth();
        int imageH = selectedImgs.get(0).getHeight();

        // Work type 0 with a 1920×1080 landscape image on a 1080 px short side gives width 1080
        // and height 1080·1080/1920 = 607. Portrait work type 0 keeps both sides at the short
        // side. Work type 1 fixes the short dimension and scales the other.
        if (imageW > 0 && imageH > 0) {
            if ((float) imageW / imageH >= 1) { //横图
                if (uploadBean.getWorkType() == 1) {
                    maxHeight = GarteLinApplication.screenShortSide;
                    maxWidth = imageW * maxHeight / imageH;
                } else if (uploadBean.getWorkType() == 0) {
                    maxWidth = GarteLinApplication.screenShortSide;
                    maxHeight = imageH * maxWidth / imageW;
                }
            } else { //竖图
                if (uploadBean.getWorkType() == 1) {
                    maxWidth = GarteLinApplication.screenShortSide;
                    maxHeight = imageH * maxWidth / imageW;
                } else if (uploadBean.getWorkType() == 0) {
                    maxHeight = GarteLinApplication.screenShortSide;
                }
            }
        }

        // Height is rounded down to an even number and width down to a multiple of 4, so 607
        // becomes 606 and 1082 becomes 1080.
        if (maxHeight % 2 != 0) {
            maxHeight = maxHeight - maxHeight % 2;
        }

        if (maxWidth % 4 != 0) {
            maxWidth = maxWidth - maxWidth % 4;
        }

        videoEditRes.imageWidth = maxWidth;
        videoEditRes.imageHeight = maxHeight;
        // Square pixels, 25 fps, and 44.1 kHz stereo audio.
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        Logger.log(TAG, "GarteLinApplication.sScreenW;:" + GarteLinApplication.screenShortSide);
        // The previous timeline is removed from the shared context first, so repeated resumes do
        // not leave old timelines behind.
        if (timeline != null) {
            streamingContext.removeTimeline(timeline);
        }
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        liveWindow.setFillMode(0);
        streamingContext.setPlaybackCallback(playbackCallback);

        streamingContext.setPlaybackCallback2(playbackCallback2);

        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview behaves exactly like tapping the play button.
                playButton.callOnClick();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an active engine the button toggles between pause and resume; otherwise it
                // starts the saved range from the beginning.
                if (getEngineState() == 3) {
                    if (streamingContext.isPlaybackPaused()) {
                        streamingContext.resumePlayback();
                        if (playButton != null) {
                            playButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                        streamingContext.pausePlayback();
                    }
                } else {
                    playRange(uploadBean.trimInPoint, uploadBean.trimOutPoint);
                }
            }
        });
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);

        buildVideoTrack();
        Logger.log(TAG, "editVideo mTimeline.getDuration():" + timeline.getDuration());
        setupTimelinePlayback();
        updateLiveWindowLayout();
    }

    /**
     * Grabs the frame at trimInPoint at proxy scale 1/1 and saves it as a JPEG at quality 90. The
     * file name is prefixed with uptime milliseconds. Returns null when there is no context or
     * timeline.
     */
    private String saveCoverImage() {
        String coverPath = null;
        if (streamingContext != null && timeline != null) {
            NvsRational videoAspectRatio = new NvsRational(1, 1);
            Bitmap tmpImage = streamingContext.grabImageFromTimeline(timeline, uploadBean.trimInPoint, videoAspectRatio);
            File mediaFile = ImageFileUtils.getImageDir(this);
            File picFile = new File(mediaFile, SystemClock.uptimeMillis() + "_cover.jpg");
            ImageFileUtils.saveBitmap(tmpImage, picFile,90);
            coverPath = picFile.getAbsolutePath();
        }
        return coverPath;
    }

    /**
     * Applies half volume, records the length and builds the editor, which resets the bean's trim.
     * It then shows the in point and plays from 0 to the length capped at maxDuration; a 45 s
     * timeline with maxDuration 60 plays 0..45,000,000 µs.
     */
    private void setupTimelinePlayback() {
        setTrackVolume(AppConfig.INSTANCE.getMaxVolume() / 2);
        timelineDuration = timeline.getDuration();
        buildTimelineEditor();
        seekPreview(uploadBean.trimInPoint, 0);
        if (timelineDuration > maxDuration * MICROSECONDS_PER_SECOND) {
            playRange(0, maxDuration * MICROSECONDS_PER_SECOND);
        } else {
            playRange(0, timelineDuration);
        }
    }

    /**
     * One builder reused for every label update; the posted runnable reads it when it runs, so
     * back-to-back calls both show the later text.
     */
    private StringBuilder durationBuilder = new StringBuilder();

    /**
     * Builds the "choose" string, a space and formatDuration's text. The text is set through the
     * main handler, so callers on any thread update the view on the main thread.
     */
    private void updateDurationText(long durationUs) {
        double durationS = durationUs / 1000000D;
        int duration = (int) durationS;
        int hour = duration / 3600;
        int minute = (duration % 3600) / 60;
        durationBuilder.setLength(0);
        durationBuilder.append(getResources().getString(R.string.choose));
        durationBuilder.append(" ");
        durationBuilder.append(formatDuration(durationUs));
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                durationText.setText(durationBuilder.toString());
            }
        });
    }

    /*根据视频所展示在LiveWindow的尺寸重新设置LiveWindow的大小*/
    private void updateLiveWindowLayout() {
        ViewGroup.LayoutParams layoutParams = liveWindow.getLayoutParams();
        int imgW = selectedImgs.get(0).getWidth();
        int imgH = selectedImgs.get(0).getHeight();
        float imgAspectRatio = (float) imgW / imgH;
        //是否保持视频帧画面比例
        if (imgAspectRatio == 1 || uploadBean.isVideoSquare()) {
            //正方形
            layoutParams.height = layoutParams.width = GarteLinApplication.screenShortSide;
        } else {
            if (imgAspectRatio > 1) {
                //宽大于高，以宽度为限制，高度进行调整
                layoutParams.width = GarteLinApplication.screenShortSide;
                layoutParams.height = (int) (layoutParams.width / imgAspectRatio);
            } else {
                //宽小于高，以高度为限制，宽度进行调整
                layoutParams.height = GarteLinApplication.screenShortSide;
                layoutParams.width = (int) (layoutParams.height * imgAspectRatio);
            }
        }
        this.liveWindowWidth = layoutParams.width;
        this.liveWindowHeight = layoutParams.height;
        liveWindow.setLayoutParams(layoutParams);
    }

    /**
     * Converts a level on AppConfig's 0..getMaxVolume() scale to a gain, level ×
     * getMaxVolumeGain() / getMaxVolume(), and applies it to both channels. Half the maximum level
     * gives about half the maximum gain, and 0 mutes. Does nothing before the track exists.
     */
    private void setTrackVolume(int leftVolume) {
        if (videoTrack == null) {
            return;
        }
        AppConfig appConfig = AppConfig.INSTANCE;
        float volume = leftVolume * appConfig.getMaxVolumeGain() / appConfig.getMaxVolume();
        videoTrack.setVolumeGain(volume, volume);
    }

    /**
     * Clamps a negative in point to 0 and saves a cover at the in point. It stores the cover path
     * and current list in the bean, publishes it and opens the upload page, then logs the event.
     */
    private void onNextClicked() {
        if (streamingContext == null || timeline == null) {
            return;
        }

        if (uploadBean.trimInPoint < 0) {
            uploadBean.trimInPoint = 0;
            uploadBean.trimOutPoint -= 0;
        }
        String coverPath = saveCoverImage();
        uploadBean.videoLocalCoverUrl = coverPath;
        uploadBean.imgList = selectedImgs;
        PublishLiveData.getInstance().setValue(uploadBean);
        PublishUploadActivity.launchNew(EditVideoActivity.this);
        progressBackground.setVisibility(View.GONE);
        new EventTrackLogBuilder().viewId("10").action("49").sendLog();
    }

    /**
     * Stops the engine rather than pausing, and shows the play button so the user can start again.
     */
    private void stopPlayback() {
        if (streamingContext != null) {
            streamingContext.stop();
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hours and minutes come from the truncated whole seconds, and seconds from the exact seconds
     * modulo 60 rounded by %.0f. 3725 s gives "1:02:05", 75.4 s gives "1:15", 42.6 s gives "43s",
     * and 5.2 s gives " 5s" with a leading space from the width of 2.
     */
    @SuppressLint("DefaultLocale")
    public String formatDuration(long durationUs) {
        double durationS = durationUs / 1000000D;
        String formatStr = "";
        int duration = (int) durationS;
        int hour = duration / 3600;
        int minute = (duration % 3600) / 60;
        BigDecimal decimal = new BigDecimal(durationS);
        double floatSecond = decimal.divideAndRemainder(BigDecimal.valueOf(60))[1].doubleValue();
        if (hour > 9) {
            formatStr = String.format("%02d:%02d:%02.0f", hour, minute, floatSecond);
        } else if (hour > 0) {
            formatStr = String.format("%01d:%02d:%02.0f", hour, minute, floatSecond);
        } else if (minute > 9) {
            formatStr = String.format("%02d:%02.0f", minute, floatSecond);
        } else if (minute > 0) {
            formatStr = String.format("%01d:%02.0f", minute, floatSecond);
        } else {
            formatStr = String.format("%2.0f", floatSecond) + "s";
        }
        return formatStr;
    }

    /*seek预览窗口*/
    public void seekPreview(long time, int flag) {
        if (streamingContext == null) {
            return;
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        streamingContext.seekTimeline(timeline, time, 1, flag);
    }

    /**
     * Rebuilds the editor on the calling thread, then runs showTimelineAfterLoad on an io worker,
     * which posts its UI work back to the main thread. The worker is disposed after its single
     * task.
     */
    public void rebuildTimelineAndShow() {
        buildTimelineEditor();
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                showTimelineAfterLoad();
                worker.dispose();
            }
        });

    }

    /**
     * Before leaving, sets GarteLinApplication flags from comparisons with the entry snapshot.
     * isSplashFinished is cleared when the selected length is unchanged, isNetworkAvailable
     * reflects a changed item count, and isFirstRun a toggled mute. isPushRegistered reflects a
     * changed id string, so "a_b_" becoming "b_a_" sets it.
     */
    @Override
    public void onBackPressed() {
        if (initialTrimOut - initialTrimIn == uploadBean.trimOutPoint - uploadBean.trimInPoint) {
            GarteLinApplication.isSplashFinished = false;
        }

        GarteLinApplication.isNetworkAvailable = initialImgCount != selectedImgs.size();
        GarteLinApplication.isFirstRun = initialMute != uploadBean.isMute ? true : false;
        StringBuilder imgIds = new StringBuilder();
        for (SelectImgBean image : selectedImgs) {
            imgIds.append(image.getId());
            imgIds.append("_");
        }


        GarteLinApplication.isPushRegistered = initialImgIds.equals(imgIds.toString()) ? false : true;

        if (needShowDialogForDraft()) {
            if (uploadBean.trimInPoint < 0) {
                uploadBean_draft.trimInPoint = 0;
            }
            // The draft bean gets a cover at the current in point and the current list before the
            // draft dialog is shown; otherwise back proceeds normally.
            String coverPath = saveCoverImage();
            uploadBean_draft.videoLocalCoverUrl = coverPath;
            uploadBean_draft.imgList = selectedImgs;
            showDraftDialog(uploadBean_draft);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Rapid repeat clicks are ignored. The voice button flips the bean's mute flag, icon and track
     * gain; because the flag lives in the bean, playRange reapplies it on every replay.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.iv_videovoice:
                if (uploadBean.isMute) {
                    uploadBean.isMute = false;
                    voiceIcon.setImageResource(R.drawable.ic_editvideo_voice);
                    setTrackVolume(AppConfig.INSTANCE.getMaxVolume() / 2);
                    ToastUtils.show(this, LanguageUtil.getString("videoPhonic", R.string.videoPhonic));
                } else {
                    uploadBean.isMute = true;
                    voiceIcon.setImageResource(R.drawable.ic_editvideo_voiceclose);
                    setTrackVolume(0);
                    ToastUtils.show(this, LanguageUtil.getString("muteRelease", R.string.muteRelease));
                }
                break;
            case R.id.tv_next:
                onNextClicked();
                break;
            case R.id.iv_videoback:
                onBackPressed();
                break;
        }
    }

    /**
     * The draft bean is prepared before the shared bean is loaded. If loadUploadBean finished the
     * activity, views are never built. The timeline itself is built in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.cv_editvideopage, null);
        setContentView(rootView);
        readyUpLoadBean_Draft();
        loadUploadBean();
        if (isFinishing()) {
            return;
        }
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs the stay time, stops playback and detaches both callbacks so the shared context no
     * longer calls into this page while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        new EventTrackLogBuilder().action("10").viewId("58").stayTime(mStayTime).sendLog();
        if (streamingContext != null) {
            stopPlayback();
            streamingContext.setPlaybackCallback(null);
            streamingContext.setPlaybackCallback2(null);
        }
    }

    /**
     * Rebuilds the whole timeline on every resume, which also resets the selection span to the
     * full capped range through buildTimelineEditor.
     */
    @Override
    public void onResume() {
        super.onResume();
        new EventTrackLogBuilder().action("43").viewId("58").sendLog();
        //build timeline
        createTimeline();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Timeline positions are in microseconds; maxDuration is multiplied by this, so 60 s becomes
     * 60,000,000.
     */
    public static final long MICROSECONDS_PER_SECOND = 1000000;
    public static final int REQUEST_CODE = 1001;
}
