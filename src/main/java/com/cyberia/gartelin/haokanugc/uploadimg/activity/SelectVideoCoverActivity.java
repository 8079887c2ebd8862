/*
 * Lets the user pick a cover frame from a trimmed clip sequence and stores the saved image path
 * back into the shared upload data. onCreate reads the UploadBean from PublishLiveData, sizes the
 * views and wires the listeners, and onResume fetches the shared streaming context. After the seek
 * bar's first layout, a worker thread builds the cover timeline, builds the preview timeline in
 * the seek bar's live window, and fills the seek bar with thumbnail slices grabbed from the cover
 * timeline. Dragging the seek bar seeks both timelines to the same position. Confirming grabs one
 * frame asynchronously, writes it as a JPEG, publishes the updated bean and closes the page.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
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
import com.cyberia.gartelin.haokanugc.uploadimg.videoselectcover.MeiSheVideoSelectCoverSeekBar;

import java.io.File;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.ImageFileUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.StreamingEngineManager;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;

/**
 * 选择封面页
 */
public class SelectVideoCoverActivity extends BaseActivity implements View.OnClickListener, NvsStreamingContext.ImageGrabberCallback {
    /**
     * Inflated in onCreate; initViews hands it to the prompt layout helper as a ViewGroup.
     */
    private View rootView;
    /**
     * progressBg is shown while the cover frame is grabbed and saved, and hidden again before the
     * page finishes; videoLayout is the container sized around the cover live window.
     */
    private View progressBg, videoLayout;
    /**
     * Shown in coverLiveWindow; this is the timeline sampled for the slice thumbnails and for the
     * final cover grab.
     */
    private NvsTimeline coverTimeline;
    private NvsStreamingContext streamingContext;
    private NvsLiveWindow coverLiveWindow;
    private NvsVideoTrack coverVideoTrack;
    /**
     * Second timeline built from the same clips and shown in the live window supplied by the seek
     * bar.
     */
    private NvsTimeline previewTimeline;
    private NvsLiveWindow previewLiveWindow;
    private NvsVideoTrack previewVideoTrack;
    private MeiSheVideoSelectCoverSeekBar seekBar;
    private SelectImgBean firstImg;
    /**
     * Starts at trimInPoint, is moved by seek bar drags, and is the timestamp grabbed as the
     * cover.
     */
    private long currentTime; //当前 capsule 进度
    private long trimInPoint = 0;
    private long trimOutPoint = 0;
    private long duration; //capsule 总时长（即 trimOutPoint-trimInPoint）
    /**
     * The same value is passed to the seek bar and bounds the index grabSliceFrames writes into
     * its slice array.
     */
    private int sliceCount = 7;//封面个数
    private static final String TAG = "MeiSheVideoSelectCoverPage";

    private List<SelectImgBean> imgList;
    /**
     * Shared upload state read from PublishLiveData; when it is null the page finishes in
     * loadUploadBean, and onCoverSaved writes it back.
     */
    private UploadBean uploadBean;
    /**
     * From isVideoSquare; forces a square cover window in initViews when the work-type-1 video
     * case does not apply.
     */
    private boolean squareVideo;

    //连续播放某一部分timeline
    private void playCoverRange(long startTime, long endTime) {
        if (streamingContext == null) {
            return;
        }
        streamingContext.playbackTimeline(coverTimeline, startTime, endTime, 1, true, 0);
    }

    /**
     * Must run after initViews has found the seek bar, because the preview timeline is connected
     * to the live window it returns.
     */
    private void bindLiveWindow() {
        previewLiveWindow = seekBar.getLiveWindow();
        buildPreviewTimeline();
    }

    /**
     * The cover timeline must exist before grabSliceFrames samples it; the layout thread calls
     * this first.
     */
    private void scheduleCoverTimeline() {
        buildCoverTimeline();
    }

    /**
     * Fills the seek bar with sliceCount thumbnails, each taken synchronously from the middle of
     * an equal share of the trimmed range. Runs on the worker thread started in bindListeners, so
     * the bar is redrawn with postInvalidate.
     */
    private void grabSliceFrames() {
        long duration = this.duration;//capsule timeline 总时长
        NvsRational imagePixelAspect = new NvsRational(1, 1);
        // Integer division, so any remainder of duration is left unsampled at the end of the
        // range.
        long sliceInterval = duration / sliceCount;//每个封面占用的时间长度
        long[] timestampArr = new long[this.sliceCount];

        // Checked before any engine call, so a page closed while the thread was starting does no
        // grabbing.
        if (isDestory() || isFinishing() || streamingContext == null) {
            return;
        }

        for (int i = 0; i < sliceCount; i++) {
            // Example: trimInPoint 2,000,000 and duration 7,000,000 give an interval of 1,000,000,
            // so the timestamps are 2,500,000, 3,500,000, up to 8,500,000.
            timestampArr[i] = sliceInterval * i + sliceInterval / 2 + trimInPoint;
            Bitmap bitmap = streamingContext.grabImageFromTimeline(coverTimeline,
                    timestampArr[i], imagePixelAspect);
            // Both target sides are the same 56dp, so cropCenter takes a square branch and keeps
            // the centred square of the frame; the bitmap is cropped, not resized.
            Bitmap scaledBitmap = cropCenter(bitmap, DensityUtils.dp2px(SelectVideoCoverActivity.this,
                    56), DensityUtils.dp2px(SelectVideoCoverActivity.this, 56));
            seekBar.getVideoSliceArray()[i] = scaledBitmap;
            seekBar.postInvalidate();
        }
    }

    /**
     * Runs from the confirm button. It replaces the callback set in onResume, so the arriving
     * bitmap goes to saveCoverBitmap, which saves it and finishes the page through onCoverSaved.
     */
    private void grabCoverFrame() {
        progressBg.setVisibility(View.VISIBLE);
        streamingContext.setImageGrabberCallback((new NvsStreamingContext.ImageGrabberCallback() {
            @Override
            public void onImageGrabbedArrived(Bitmap inputBitmap, long timestamp) {
                saveCoverBitmap(inputBitmap, timestamp);
            }
        }));
        NvsRational imagePixelAspect = new NvsRational(1, 1);
        // A drag to the very end leaves currentTime equal to trimOutPoint; it is moved back by 40
        // timeline units so the grab is not taken exactly at the out point.
        if (currentTime == trimOutPoint) {
            currentTime -= 40;
        }
        // grab image from timeline (Asynchronous interface)
        if (streamingContext.grabImageFromTimelineAsync(coverTimeline, currentTime, imagePixelAspect, 16)) {

        } else {
            // When the engine refuses the grab request, the spinner is hidden and the page closes
            // without changing the bean.
            progressBg.setVisibility(View.GONE);
            finish();
        }
    }


    /**
     * Scales progress by the configured numerator and denominator and applies the result to both
     * channels of the preview track; buildPreviewTimeline passes 0, which mutes it.
     */
    private void setPreviewVolume(int progress) {
        if (previewVideoTrack == null) {
            return;
        }
        float vol = progress * AppConfig.INSTANCE.getVolumeNumerator() / (AppConfig.INSTANCE.getVolumeDenominator());
        previewVideoTrack.setVolumeGain(vol, vol);
    }

    /**
     * Same volume rule for the cover track; buildCoverTimeline also passes 0.
     */
    private void setCoverVolume(int progress) {
        if (coverVideoTrack == null) {
            return;
        }
        float vol = progress * AppConfig.INSTANCE.getVolumeNumerator() / (AppConfig.INSTANCE.getVolumeDenominator());
        coverVideoTrack.setVolumeGain(vol, vol);
    }

    /**
     * This page sets no result data; the chosen cover path travels through PublishLiveData
     * instead.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SelectVideoCoverActivity.class);
        activity.startActivityForResult(intent, 701);

    }

    /**
     * Fits the first item's aspect into a screenShortSide box and puts every clip on one track
     * with its stored pan, scan, offset and trim. It then connects the timeline to the seek bar's
     * live window and seeks to trimInPoint.
     */
    private void buildPreviewTimeline() {
        if (streamingContext == null) {
            return;
        }

        NvsVideoResolution videoEditRes = new NvsVideoResolution();//视频的解析度
        int width, height;
        width = imgList.get(0).getWidth();
        height = imgList.get(0).getHeight();

        // Defaults to a screenShortSide square; only work type 1 fits the first item's aspect.
        // Example: with a short side of 1080, a 1080x1920 item takes the portrait branch, giving
        // height 1080 and width 1080*1080/1920 = 607.
        int heightNew = GarteLinApplication.screenShortSide, widthNew = GarteLinApplication.screenShortSide;
        if (uploadBean.getWorkType() == 1) {
            if (width > height) {
                heightNew = height * GarteLinApplication.screenShortSide / width;
                widthNew = GarteLinApplication.screenShortSide;
            } else {
                heightNew = GarteLinApplication.screenShortSide;
                widthNew = width * GarteLinApplication.screenShortSide / height;
            }
        }


        // Height is rounded down to an even number and width to a multiple of four, so the 607
        // above becomes 604.
        if (heightNew % 2 != 0) {
            heightNew -= heightNew % 2;
        }
        if (widthNew % 4 != 0) {
            widthNew -= widthNew % 4;
        }
        videoEditRes.imageWidth = widthNew;
        videoEditRes.imageHeight = heightNew;
        videoEditRes.imagePAR = new NvsRational(1, 1);//视频的输入像素宽高比
        NvsRational videoFps = new NvsRational(25, 1);

        Logger.d("UploadPage", "GarteLinApplication.sScreenW;:" + GarteLinApplication.screenShortSide);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        // The track checks below handle both a timeline with no tracks and one that already has
        // them.
        previewTimeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        previewLiveWindow.setFillMode(0);//不拉伸视频
        Logger.d(TAG, "buildVideoTrac videoTrackCount:" + previewTimeline.videoTrackCount());

        if (previewTimeline.videoTrackCount() == 0) {
            previewVideoTrack = previewTimeline.appendVideoTrack();
        } else {
            previewVideoTrack = previewTimeline.getVideoTrackByIndex(0);
        }

        if (previewVideoTrack == null) {
            Logger.d(TAG, "buildVideoTrack videoTrack==null");
            return;
        }

        // Clearing first means that building the timeline again does not stack duplicate clips.
        previewVideoTrack.removeAllClips();//首先删除掉轨道上所有的clip
        if (imgList == null) {
            return;
        }
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            SelectImgBean mediaItem = imgList.get(i);
            new VideoClipInfo();
            String mVideoUrl = mediaItem.getVideoUrl();
            NvsVideoClip clip = null;
            clip = previewVideoTrack.appendClip(mVideoUrl);//添加到引擎中
            // Applies the item's saved pan/scan, horizontal offset effect and trim points so the
            // preview matches earlier edits.
            clip.setPanAndScan(mediaItem.getVideoClipInfo().getM_pan(), mediaItem.getVideoClipInfo().getM_scan());
            clip.appendBuiltinFx(AppConfig.INSTANCE.getBuiltinFxName())
                    .setFloatVal("Trans X", mediaItem.getVideoClipInfo().getM_transFormX());//横向偏移
            clip.changeTrimInPoint(mediaItem.getVideoClipInfo().getM_trimIn(), true);//改变视频的操作
            clip.changeTrimOutPoint(mediaItem.getVideoClipInfo().getM_trimOut(), true);//改变视频的操作
            clip.setEnableOriginalRender(true);
            // Reads the file's stream info to store the first video stream's rotation on the
            // item's clip info; the width and height are only logged.
            NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(mVideoUrl);//传入路径获取视频内容的信息。
            int videoStreamCount = avFileInfo.getVideoStreamCount();
            Logger.d(TAG, "buildVideoTrack videoStreamCount:" + videoStreamCount);
            if (videoStreamCount > 0) {
                //获取视频的高度和宽度
                NvsSize videoStreamDimension = avFileInfo.getVideoStreamDimension(0);
                int videoStreamHeight = videoStreamDimension.height;
                int videoStreamWidth = videoStreamDimension.width;
                int rotation = avFileInfo.getVideoStreamRotation(0);//video Stream Rotation
                Logger.d(TAG, "videoStreamDimension width:" + videoStreamWidth + ",height:" + videoStreamHeight);
                mediaItem.getVideoClipInfo().setRotation(rotation);
                if (mediaItem.getType() == 2) {
                    if (rotation != 1) {
                    }
                }
            }
            // Each clip after the first gets an empty builtin transition at the join before it,
            // which has index i-1.
            if (i - 1 >= 0) {
                previewVideoTrack.setBuiltinTransition(i - 1, "");//不加转场效果

            }
        }

        // Binding happens after all clips are appended; the mute and seek that follow show the
        // frame at trimInPoint silently.
        streamingContext.connectTimelineWithLiveWindow(previewTimeline, previewLiveWindow);
        setPreviewVolume(0);
        seekPreview(trimInPoint, 0);

    }

    /**
     * Same construction as buildPreviewTimeline, but for coverLiveWindow. It differs in the
     * edit-size rule and in checking each item's clip info for null.
     */
    private void buildCoverTimeline() {
        if (streamingContext == null) {
            return;
        }

        NvsVideoResolution videoEditRes = new NvsVideoResolution();//视频的解析度
        int width, height;
        width = imgList.get(0).getWidth();
        height = imgList.get(0).getHeight();

        int heightNew = GarteLinApplication.screenShortSide, widthNew = GarteLinApplication.screenShortSide;

        // For work type 1 the height is always screenShortSide and the width follows the aspect,
        // even for landscape items; other types fit the longer side. Example: 1920x1080 with a
        // short side of 1080 gives 1080x607, which becomes 1080x606 after rounding.
        if (uploadBean.getWorkType() == 1) {
            heightNew = GarteLinApplication.screenShortSide;
            widthNew = width * GarteLinApplication.screenShortSide / height;
        } else if (width > height) {
            heightNew = height * GarteLinApplication.screenShortSide / width;
            widthNew = GarteLinApplication.screenShortSide;
        } else {
            heightNew = GarteLinApplication.screenShortSide;
            widthNew = width * GarteLinApplication.screenShortSide / height;
        }


        if (heightNew % 2 != 0) {
            heightNew -= heightNew % 2;
        }
        if (widthNew % 4 != 0) {
            widthNew -= widthNew % 4;
        }
        videoEditRes.imageWidth = widthNew;
        videoEditRes.imageHeight = heightNew;
        videoEditRes.imagePAR = new NvsRational(1, 1);//视频的输入像素宽高比
        NvsRational videoFps = new NvsRational(25, 1);

        Logger.d("UploadPage", "GarteLinApplication.sScreenW;:" + GarteLinApplication.screenShortSide);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        coverTimeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        coverLiveWindow.setFillMode(0);//不拉伸视频
        Logger.d(TAG, "buildVideoTrac videoTrackCount:" + coverTimeline.videoTrackCount());

        if (coverTimeline.videoTrackCount() == 0) {
            coverVideoTrack = coverTimeline.appendVideoTrack();
        } else {
            coverVideoTrack = coverTimeline.getVideoTrackByIndex(0);
        }

        if (coverVideoTrack == null) {
            Logger.d(TAG, "buildVideoTrack videoTrack==null");
            return;
        }

        coverVideoTrack.removeAllClips();//首先删除掉轨道上所有的clip
        if (imgList == null) {
            return;
        }
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            SelectImgBean mediaItem = imgList.get(i);
            String mVideoUrl = mediaItem.getVideoUrl();
            NvsVideoClip clip = null;
            clip = coverVideoTrack.appendClip(mVideoUrl);//添加到引擎中
            VideoClipInfo videoClipInfo = mediaItem.getVideoClipInfo();
            // Items without clip info are still appended, keeping their default trim, with no pan,
            // offset or rotation update.
            if (videoClipInfo != null) {
                clip.setPanAndScan(videoClipInfo.getM_pan(), videoClipInfo.getM_scan());
                clip.appendBuiltinFx(AppConfig.INSTANCE.getBuiltinFxName())
                        .setFloatVal("Trans X", videoClipInfo.getM_transFormX());//横向偏移
                clip.changeTrimInPoint(videoClipInfo.getM_trimIn(), true);//改变视频的操作
                clip.changeTrimOutPoint(videoClipInfo.getM_trimOut(), true);//改变视频的操作
                clip.setEnableOriginalRender(true);
                NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(mVideoUrl);//传入路径获取视频内容的信息。
                int videoStreamCount = avFileInfo.getVideoStreamCount();
                Logger.d(TAG, "buildVideoTrack videoStreamCount:" + videoStreamCount);
                if (videoStreamCount > 0) {
                    //获取视频的高度和宽度
                    NvsSize videoStreamDimension = avFileInfo.getVideoStreamDimension(0);
                    int videoStreamHeight = videoStreamDimension.height;
                    int videoStreamWidth = videoStreamDimension.width;
                    int rotation = avFileInfo.getVideoStreamRotation(0);//video Stream Rotation
                    Logger.d(TAG, "videoStreamDimension width:" + videoStreamWidth + ",height:" + videoStreamHeight);
                    videoClipInfo.setRotation(rotation);

                }
            }


            if (i - 1 >= 0) {
                coverVideoTrack.setBuiltinTransition(i - 1, "");//不加转场效果

            }
        }

        // Bound to the coverLiveWindow found in initViews, so initViews must have run first.
        streamingContext.connectTimelineWithLiveWindow(coverTimeline, coverLiveWindow);
        setCoverVolume(0);
        seekCover(trimInPoint, 0);

    }


    /**
     * Copies the trim range and item list from the shared bean; duration is the trimmed length. A
     * null bean finishes the page, and onCreate then stops before touching any views.
     */
    private void loadUploadBean() {
        uploadBean = PublishLiveData.getInstance().getValue();
        if (uploadBean != null) {
            imgList = uploadBean.imgList;
            // firstImg stays null for an empty list, which initViews treats as a 1:1 ratio.
            if (imgList != null && imgList.size() > 0) {
                firstImg = imgList.get(0);
            }
            squareVideo = uploadBean.isVideoSquare();
            trimInPoint = uploadBean.trimInPoint;
            trimOutPoint = uploadBean.trimOutPoint;
            currentTime = trimInPoint;
            duration = trimOutPoint - trimInPoint;
        } else {
            finish();
        }
    }

    /**
     * Wires the clicks and the seek bar, and defers timeline building until the seek bar has been
     * laid out.
     */
    private void bindListeners() {
        progressBg.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_confirm)).setText(LanguageUtil.getString("finish", R.string.finish));
        videoLayout.setOnClickListener(this);

        seekBar.setOnBarChangeListener(new MeiSheVideoSelectCoverSeekBar.BarChangeListener() {
            @Override
            public void onPositionChanged(float posPresent) {
                // Maps the bar fraction onto the trimmed range. Example: posPresent 0.5, duration
                // 6,000,000 and trimInPoint 1,000,000 give 4,000,000.
                currentTime = (long) (duration * posPresent) + trimInPoint;
                Logger.d(TAG, "onMiddleBarChange percent = " + posPresent + ", time = " + currentTime);

                // Both timelines are seeked so the preview and the cover window show the same
                // frame.
                seekPreview(currentTime, 0);
                seekCover(currentTime, 0);
            }

            @Override
            public void onModeEnd(int mMode) {

            }

            @Override
            public void onBarPressed() {

            }
        });

        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the build from running again on later layouts.
                seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Timeline building and the synchronous grabs run off the UI thread. The order
                // matters, because grabSliceFrames samples the coverTimeline built just before it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestory() || isFinishing()) {
                            return;
                        }
                        scheduleCoverTimeline();
                        bindLiveWindow();
                        grabSliceFrames();//抓取capsule的图片
                    }
                }).start();

            }
        });
    }

    /**
     * Sizes the cover window and its container from the first item, and hands sliceCount to the
     * seek bar.
     */
    private void initViews() {
        TextView chooseCover = (TextView)findViewById(R.id.chooseCover);//选择封面
        chooseCover.setText(LanguageUtil.getString("chooseCover", R.string.chooseCover));
        TextView videoDuration = (TextView)findViewById(R.id.tv_videoduration);
        videoDuration.setText(LanguageUtil.getString("choosedCover", R.string.choosedCover));

        progressBg = findViewById(R.id.videoprogress_bg);
        setPromptLayoutHelper(this, (ViewGroup) rootView, null);
        mPromptLayoutHelper.replaceLayout(1, findViewById(R.id.videoloadinglayout));

        videoLayout = findViewById(R.id.videolayout);
        ViewGroup.LayoutParams videoParams = videoLayout.getLayoutParams();
        videoParams.height = videoParams.width = GarteLinApplication.screenShortSide;

        coverLiveWindow = (NvsLiveWindow) findViewById(R.id.edit_live_window);
        ViewGroup.LayoutParams coverParams = coverLiveWindow.getLayoutParams();
        float whRatio = 1f;
        if (firstImg != null) {
            whRatio = firstImg.getWidth() / (float) firstImg.getHeight();
        }
        // For videos of work type 1, both the window and the container get the fitted size; for
        // example, 1080x1920 with a short side of 1080 gives 607x1080.
        if (uploadBean.getWorkType() == 1 && uploadBean.isVideo) {//视频固定视频的高宽比例
            int imgWidth = imgList.get(0).getWidth();
            int imgHeight = imgList.get(0).getHeight();
            int heightNew, widthNew;

            if (imgWidth > imgHeight) {
                heightNew = imgHeight * GarteLinApplication.screenShortSide / imgWidth;
                widthNew = GarteLinApplication.screenShortSide;
            } else {
                heightNew = GarteLinApplication.screenShortSide;
                widthNew = imgWidth * GarteLinApplication.screenShortSide / imgHeight;
            }

            coverParams.width = widthNew;
            coverParams.height = heightNew;
            videoParams.height = heightNew;
            videoParams.width = widthNew;

        } else {
            // Otherwise the container stays a screenShortSide square. Landscape items get full
            // width and a height of width/whRatio, while portrait and square items get a square
            // window. Example: 1920x1080 gives a whRatio of about 1.78 and a height of 607.
            if (whRatio == 1 || squareVideo) {
                coverParams.width = GarteLinApplication.screenShortSide;
                coverParams.height = GarteLinApplication.screenShortSide;
            } else {
                if (whRatio > 1) {
                    coverParams.width = GarteLinApplication.screenShortSide;
                    coverParams.height = (int) (coverParams.width / whRatio);
                } else {
                    coverParams.width = GarteLinApplication.screenShortSide;
                    coverParams.height = coverParams.width;
                }
            }
        }
        coverLiveWindow.setLayoutParams(coverParams);
        videoLayout.setLayoutParams(videoParams);

        seekBar = (MeiSheVideoSelectCoverSeekBar) findViewById(R.id.videoseekbar);
        seekBar.setSliceCount(sliceCount);
    }

    /**
     * Runs on the UI thread. On success it stores the absolute path as the local cover; in either
     * case the bean is republished, the spinner hidden and the page closed.
     */
    private void onCoverSaved(boolean success, File inputFile) {
        if (success) {
            String localPath = inputFile.getAbsolutePath();
            uploadBean.videoLocalCoverUrl = localPath;
        }
        PublishLiveData.getInstance().setValue(uploadBean);

        progressBg.setVisibility(View.GONE);
        finish();
    }

    /**
     * Naming the file from uptimeMillis keeps each save distinct; the JPEG is written at quality
     * 100. The result is posted to the UI thread because onCoverSaved touches views.
     */
    private void saveCoverBitmap(Bitmap bitmap, long timestamp) {
        File dir = ImageFileUtils.getImageCacheDir(this);
        File inputFile = new File(dir, SystemClock.uptimeMillis() + "" + "_cover.jpg");
        final boolean success = ImageFileUtils.saveBitmap(bitmap, inputFile, 100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCoverSaved(success, inputFile);
            }
        });
    }

    /**
     * Cuts the centred region of src that has the width:height ratio of the targets, without
     * scaling it. Example: targets of 112x56 (ratio 2) on a 1080x1080 source give a 1080x540 cut
     * starting at y 270. Returns null when createBitmap throws.
     */
    public Bitmap cropCenter(Bitmap src, float width, float height) {
        float widthNow;
        float heightNow;
        float x;
        float y;
        if (width > height) {// 宽大于高
            float scale = width / height;
            widthNow = src.getWidth();
            heightNow = widthNow / scale;

            if (src.getHeight() > heightNow) {
                x = 0;
                y = (src.getHeight() - heightNow) / 2;

            } else {
                heightNow = src.getHeight();
                widthNow = heightNow * scale;
                x = (src.getWidth() - widthNow) / 2;
                y = 0;
            }
            String log = "scale:" + scale + " scaleWidth:" + widthNow + " scaleHeight:" + heightNow;
        } else if (width < height) {// 高大于宽
            float scale = height / width;
            heightNow = src.getHeight();
            widthNow = heightNow / scale;

            if (src.getWidth() > widthNow) {
                y = 0;
                x = (src.getWidth() - widthNow) / 2;

            } else {
                widthNow = src.getWidth();
                heightNow = widthNow * scale;
                y = (src.getHeight() - heightNow) / 2;
                x = 0;
            }
        } else if (src.getWidth() > src.getHeight()) {// 正方形，取中间部分
            x = (src.getWidth() - src.getHeight()) / 2f;
            y = 0;
            widthNow = src.getHeight();
            heightNow = src.getHeight();
        } else {
            x = 0;
            y = (src.getHeight() - src.getWidth()) / 2f;
            widthNow = src.getWidth();
            heightNow = src.getWidth();
        }
        Bitmap cp = null;
        try {
            cp = Bitmap.createBitmap(src, (int) x, (int) y, (int) widthNow, (int) heightNow, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cp;
    }

    /**
     * seekShowMode is passed straight through; the call does nothing until both the context and
     * previewTimeline exist.
     */
    public void seekPreview(long timelineTimestamp, int seekShowMode) {
        if (streamingContext != null) {
            if (previewTimeline != null) {
                streamingContext.seekTimeline(previewTimeline, timelineTimestamp, 1, seekShowMode);
            }
        }
    }

    /**
     * Same guard as seekPreview, applied to coverTimeline.
     */
    public void seekCover(long timelineTimestamp, int seekShowMode) {
        if (streamingContext != null) {
            if (coverTimeline != null) {
                streamingContext.seekTimeline(coverTimeline, timelineTimestamp, 1, seekShowMode);
            }
        }
    }

    /**
     * Registered in onResume; the confirm path swaps in its own callback in grabCoverFrame.
     */
    @Override
    public void onImageGrabbedArrived(Bitmap bitmap, final long timestamp) {

    }

    /**
     * Back closes the page without saving, and confirm starts the grab; both ignore repeated taps
     * through ClickUtils. Clicks on progressBg and videoLayout match neither id and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.img_back) {
            if (ClickUtils.isDoubleClick(v)) {
                return;
            }
            finish();

        } else if (id == R.id.tv_confirm) {
            if (ClickUtils.isRapidClick(v)) {
                return;
            }

            grabCoverFrame();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that rootView can be handed to the prompt helper in
        // initViews.
        rootView = LayoutInflater.from(this).inflate(R.layout.cv_selectvideocover_meishe, null);

        setContentView(rootView);

        loadUploadBean();
        if (uploadBean == null) {
            return;
        }
        initViews();
        bindListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The shared streaming context outlives this page, so its grab callback and both timelines
        // are released here.
        if (streamingContext != null) {
            streamingContext.setImageGrabberCallback(null);
            streamingContext.removeTimeline(coverTimeline);
            streamingContext.removeTimeline(previewTimeline);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {//设置请求回调
        super.onResume();
        // Fetched from the shared manager on every resume; until then streamingContext is null,
        // and the build and seek methods return early.
        streamingContext = StreamingEngineManager.getInstance().getStreamingContext();
        if (streamingContext != null) {
            streamingContext.setImageGrabberCallback(SelectVideoCoverActivity.this::onImageGrabbedArrived);
        }
    }

}
