/*
 * Compresses the selected video clips into one MP4 before upload. onRun builds a timeline from the
 * clips in mUploadBean, sizes it from the first clip, and posts a compile to the main thread 500
 * ms later. The compile callbacks, a false return from compileTimeline, or a missing context or
 * timeline each set compressStatus, notify the CompressListener and call releaseTask, which lets
 * BaseTask.run go on to onFinish. onStop cancels a pending compile and detaches the callback
 * before stopping.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import android.os.SystemClock;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.VideoClipInfo;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.util.List;

/**
 * 非压缩 --> 压缩 --> 上传
 */

public class CompressTask extends BaseTask {
    public UploadBean mUploadBean;
    /**
     * Optional; every call site checks it for null.
     */
    public CompressListener compressListener;
    public NvsStreamingContext mStreamingContext;
    public NvsTimeline mTimeline;
    public CompressStatus compressStatus;
    /**
     * Kept so onStop can remove it from the main handler before it starts.
     */
    private Runnable mCompileRunnable;
    public static final int onCompileProgress = 1;
    public static final int onCompileFinished = 2;
    public static final int onCompileFailed = 3;

    /**
     * The task starts with no listener; set one with setCompressListener before queueing if
     * results are needed.
     */
    public CompressTask(UploadBean uploadBean) {
        this.mUploadBean = uploadBean;
    }

    private String getComposeVideoPath() {
        String outPath = null;
        File dir = UploadImgFileUtil.getClipDir(App.sApp);
        // The name comes from uptime in milliseconds, so it is never empty and the isEmpty check
        // in onRun passes.
        File composeFile = new File(dir, SystemClock.uptimeMillis() + "_compose.mp4");
        outPath = composeFile.getAbsolutePath();
        return outPath;
    }

    /**
     * Returns null when there is no streaming context or clip list, or when the SDK cannot create
     * the timeline or its video track.
     */
    private NvsTimeline getTimeLine() {
        if (mStreamingContext == null) {
            return null;
        }
        List<SelectImgBean> list = mUploadBean.imgList;
        if (list == null) {
            return null;
        }

        NvsVideoResolution videoResolution = new NvsVideoResolution();
        // Defaults to a square of screen width, which is kept when the list is empty or its first
        // item is null.
        int imageWidth = App.sScreenW;
        int imageHeight = App.sScreenW;
        if (list.size() > 0) {
            SelectImgBean videoClipInfo = list.get(0);
            if (videoClipInfo != null) {
                // The size follows the first clip: the upload size when set, otherwise the source
                // size. For work type 0 with a square video, both sides use the upload width, or
                // the screen width when that is 0.
                if (mUploadBean.getWorkType() != 0) {
                    if (videoClipInfo.getVideoUploadWidth() == 0) {
                        imageWidth = videoClipInfo.getWidth();
                    } else {
                        imageWidth = videoClipInfo.getVideoUploadWidth();
                    }
                    if (videoClipInfo.getVideoUploadHeight() == 0) {
                        imageHeight = videoClipInfo.getHeight();
                    } else {
                        imageHeight = videoClipInfo.getVideoUploadHeight();
                    }

                } else {
                    if (mUploadBean.isVideoSquare()) {
                        if (videoClipInfo.getVideoUploadWidth() == 0) {
                            imageWidth = App.sScreenW;
                        } else {
                            imageWidth = videoClipInfo.getVideoUploadWidth();
                        }
                        if (videoClipInfo.getVideoUploadWidth() == 0) {
                            imageHeight = App.sScreenW;
                        } else {

                            imageHeight = videoClipInfo.getVideoUploadWidth();
                        }
                    } else {

                        if (videoClipInfo.getVideoUploadWidth() == 0) {
                            imageWidth = videoClipInfo.getWidth();
                        } else {
                            imageWidth = videoClipInfo.getVideoUploadWidth();
                        }
                        if (videoClipInfo.getVideoUploadHeight() == 0) {

                            imageHeight = videoClipInfo.getHeight();
                        } else {
                            imageHeight = videoClipInfo.getVideoUploadHeight();
                        }
                    }
                }

            }
        }
        // 高度取偶数，宽度取4的倍数
        if (imageHeight % 2 != 0) {
            // Rounds down; for example, 1081 x 1919 becomes 1080 x 1918.
            imageHeight = imageHeight - imageHeight % 2;
        }
        if (imageWidth % 4 != 0) {
            imageWidth = imageWidth - imageWidth % 4;
        }
        videoResolution.imageWidth = imageWidth;
        videoResolution.imageHeight = imageHeight;
        videoResolution.imagePAR = new NvsRational(1, 1);


        LogHelper.d("UploadPage", "App.sScreenW;:" + App.sScreenW);
        LogHelper.d("UploadPage", "imageWidth:" + imageWidth);
        LogHelper.d("UploadPage", "imageHeight:" + imageHeight);
        // The timeline runs at 25 fps with 44.1 kHz stereo audio.
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline timeline = mStreamingContext.createTimeline(videoResolution, videoFps, audioResolution);
        if (timeline == null) {

            return null;
        }
        NvsVideoTrack videoTrack = null;
        // Reuses the first track if one exists. The removeAllClips call below then clears it so
        // clips are not added twice.
        if (timeline.videoTrackCount() == 0) {
            videoTrack = timeline.appendVideoTrack();

        } else {
            videoTrack = timeline.getVideoTrackByIndex(0);
        }

        if (videoTrack == null) {

            return null;
        }
        videoTrack.removeAllClips();
        int itemCount = list.size();
        // Clips keep the list's order; a clip the SDK cannot append is skipped without failing the
        // timeline.
        for (int i = 0; i < itemCount; i++) {
            SelectImgBean pickedVideo = list.get(i);
            VideoClipInfo videoClipInfo = new VideoClipInfo();

            String filePath = pickedVideo.getVideoUrl();

            NvsVideoClip clip = videoTrack.appendClip(filePath);
            if (clip != null) {
                // Applies the pan, scan, X shift and trim in and out points stored in each bean's
                // clip info.
                clip.setPanAndScan(pickedVideo.getVideoClipInfo().getM_pan(), pickedVideo.getVideoClipInfo().getM_scan());
                NvsVideoFx videoFx = clip.appendBuiltinFx(GlobalValue.INSTANCE.getFX_TRANSFORM_2D());
                videoFx.setFloatVal("Trans X", pickedVideo.getVideoClipInfo().getM_transFormX());
                clip.changeTrimInPoint(pickedVideo.getVideoClipInfo().getM_trimIn(), true);
                clip.changeTrimOutPoint(pickedVideo.getVideoClipInfo().getM_trimOut(), true);
                clip.setEnableOriginalRender(true);
                //读入视频视频信息，主要获取视频的旋转角度
                NvsAVFileInfo fileInfo = mStreamingContext.getAVFileInfo(filePath);
                if (fileInfo.getVideoStreamCount() > 0) {
                    NvsSize size = fileInfo.getVideoStreamDimension(0);
                    int rawVideoHeight = size.height;
                    int rawVideoWidth = size.width;
                    int rotation = fileInfo.getVideoStreamRotation(0);
                    pickedVideo.getVideoClipInfo().setRotation(rotation);
                }

                // Sets the transition before clip i, indexed by position in the list, from the
                // second clip on.
                int transitionIndex = i - 1;
                if (transitionIndex >= 0) {
                    videoTrack.setBuiltinTransition(transitionIndex, "");
                }
            }

        }

        // Muting sets the gain of both channels to zero for the whole track.
        if (mUploadBean.isMute()) {
            videoTrack.setVolumeGain(0.0f, 0.0f);
        }
        return timeline;
    }

    public CompressListener getCompressListener() {
        return compressListener;
    }

    public CompressStatus getCompressStatus() {
        return compressStatus;
    }

    @Override
    public void onAdded() {
        // Only the status is set here; the listener's onAdded is not called.
        compressStatus = CompressStatus.STATUS_WAITING;

    }

    @Override
    public void onRun() {
        // The status becomes compressing before any check, so a failure below overwrites it with
        // error.
        compressStatus = CompressStatus.STATUS_COMPRESSING;
        mStreamingContext = NvsStreamingContext.getInstance();
        mTimeline = getTimeLine();
        if (mTimeline != null) {
            mTimeline.getDuration();
        }
        String outPath = getComposeVideoPath();
        // Only the path is computed here; no file is created.
        if (mStreamingContext != null && mTimeline != null && !outPath.isEmpty()) {
            // Stops whatever the shared streaming context is doing before this task's callback
            // replaces the previous one.
            mStreamingContext.stop();
            if (compressListener != null) {
                compressListener.onRun();
            }
            mStreamingContext.setCompileConfigurations(null);
            String currentThreadName = "------------" + Thread.currentThread().getId();
            // The callbacks set compressStatus only after the listener returns, so a listener
            // reading getCompressStatus there still sees compressing.
            mStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
                @Override
                public void onCompileFinished(NvsTimeline timeline) {
                    String currentThreadName = "------------" + Thread.currentThread().getId();
                    if (compressListener != null) {
                        compressListener.onSuccess(outPath);

                    }
                    compressStatus = CompressStatus.STATUS_FINISH;
                    // Releasing wakes the thread blocked in BaseTask.run.
                    releaseTask();
                }

                @Override
                public void onCompileFailed(NvsTimeline timeline) {
                    String currentThreadName = "------------" + Thread.currentThread().getId();
                    if (compressListener != null) {
                        compressListener.onFail();

                    }
                    compressStatus = CompressStatus.STATUS_ERROR;
                    releaseTask();
                }

                @Override
                public void onCompileProgress(NvsTimeline timeline, int progress) {
                    String currentThreadName = "------------" + Thread.currentThread().getId();

                }
            });
            // The compile height matches the timeline height computed in getTimeLine.
            mStreamingContext.setCustomCompileVideoHeight(mTimeline.getVideoRes().imageHeight);
            // The compiled range runs from mUploadBean.trimInPoint to trimOutPoint on the
            // timeline.
            mCompileRunnable = new Runnable() {
                @Override
                public void run() {
                    // 256：自定义分辨率（高度由 setCustomCompileVideoHeight 指定）
                    boolean success = mStreamingContext.compileTimeline(mTimeline, mUploadBean.trimInPoint, mUploadBean.trimOutPoint, outPath,
                            256, 1, 0);
                    // A false return is handled here the same way as onCompileFailed.
                    if (!success) {
                        if (compressListener != null) {
                            compressListener.onFail();
                        }
                        compressStatus = CompressStatus.STATUS_ERROR;
                        releaseTask();
                    }
                    String.valueOf(success);
                }
            };
            // The compile starts 500 ms later on the main thread; onStop removes it if it has not
            // run yet.
            App.sMainHanlder.postDelayed(mCompileRunnable, 500);

        } else {
            // Without a context or timeline no compile callback will come, so the task fails here.
            if (compressListener != null) {
                compressListener.onFail();
            }
            compressStatus = CompressStatus.STATUS_ERROR;
            releaseTask();
        }

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStop() {
        // Relies on onRun having set mStreamingContext. Detaching the callback before stop means
        // no finish or fail callback from this compile reaches the listener afterward.
        App.sMainHanlder.removeCallbacks(mCompileRunnable);
        mStreamingContext.setCompileCallback(null);
        mStreamingContext.stop();
        // releaseTask frees the thread in run, so onFinish still runs after a stop.
        releaseTask();
    }

    public void setCompressListener(CompressListener compressListener) {
        this.compressListener = compressListener;
    }

    /**
     * Receives compression events; onSuccess gets the output file path.
     */
    public interface CompressListener {
        void onAdded();

        void onRun();

        void onProgress(NvsTimeline timeline, int progress);

        void onSuccess(String fileName);

        void onFail();
    }
}
