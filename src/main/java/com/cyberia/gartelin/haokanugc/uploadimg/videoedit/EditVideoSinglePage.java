/*
 * A trimming screen for one selected video: a square player area previews the clip, and a
 * seven-slice thumbnail seek bar has left and right bars that choose the kept range, stored as
 * fractions of the full duration. init wires the views and waits for the TextureView surface. A
 * background thread then builds the Aliyun project configuration through VideoUtil, starts
 * thumbnail extraction on an IO worker and creates the editor. firstPlay, posted to the main
 * thread, reads the duration, restores the bars, starts looped playback and fades out the loading
 * layout. The bar fractions are shared by the seek-bar callbacks, the playback-progress callback
 * and the confirm button, which writes a changed range back to the bean and to the parent
 * EditVideoPage.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;

import java.io.File;
import java.text.DecimalFormat;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class EditVideoSinglePage extends BaseCustomView implements View.OnClickListener {
    public static final long MinVideoDurTion = 1L;

    UploadActivity mActivity;
    private AliyunIEditor mAliyunIEditor;
    private SelectImgBean mVideoBean;
    private DecimalFormat mFormat;
    /**
     * The clip range the bean held when the page opened; confirm compares the live bars against
     * these to decide whether anything changed.
     */
    private float mOriLeftBar, mOriRightBar;

    public EditVideoSinglePage(Context context) {
        this(context, null);
    }

    public EditVideoSinglePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditVideoSinglePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cv_editvideopage_single, this, true);
    }

    private VideoSliceSeekBar mSeekBar;
    private String mProjectConfigure;
    private ImageView mIvPlayBtn;
    private TextView mTvDuration;
    /**
     * Editor duration; setSelectDuration divides it by 1,000,000 to get seconds, and each seek
     * uses duration times a bar fraction.
     */
    private long mVideoDuration;

    /**
     * All bar positions are fractions of the full video, from 0 to 1.
     */
    private float mMiddleBarPercent = 0.0f;
    private float mLeftBarPercent = 0.0f;
    private float mRightBarPercent = 1.0f;
    /**
     * Smallest allowed gap between the left and right bars; firstPlay replaces this 0.1 default
     * with the fraction that equals one second of video.
     */
    private float mMinDeltaPercent = 0.1f;
    private EditVideoPage mEditVideoPage;
    /**
     * Flipped by the voice button, which also switches the editor's audio on or off.
     */
    private boolean mIsMute;
    private ImageView mIvVideoVoice;
    private View mVideoLayout;
    private TextureView mSurfaceView;

    /**
     * 初始化
     *
     * @param b 视频bean
     */
    public void init(UploadActivity activity,SelectImgBean b, int videoW, int videoH, EditVideoPage fragment) {
        // Call this right after construction; the surface listener registered below starts all
        // loading, and the bars are seeded from the bean's saved clip fractions.
        mActivity = activity;

        mVideoBean = b;
        mEditVideoPage = fragment;

        mOriLeftBar = mVideoBean.videoClipLeftPercent;
        mOriRightBar = mVideoBean.videoClicpRightPercent;
        //赋值
        mLeftBarPercent = mOriLeftBar;
        mRightBarPercent = mOriRightBar;

        setPromptLayoutHelper(mActivity, this, null);
        // 1: 加载中布局
        promptHelper.replaceLayout(1, findViewById(R.id.videoloadinglayout));

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_videovoice).setOnClickListener(this);

        mTvDuration = (TextView) findViewById(R.id.tv_videoduration);
        mIvVideoVoice = findViewById(R.id.iv_videovoice);

        mVideoLayout = findViewById(R.id.videolayout);
        mVideoLayout.setOnClickListener(this);

        mIvPlayBtn = (ImageView) findViewById(R.id.iv_playvideo);
        mSurfaceView = findViewById(R.id.edit_surfaceview);
        // The container is forced square at screen width, while the TextureView inside it takes
        // the videoW by videoH size that the caller passes in.
        ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
        params.width = App.sScreenW;
        params.height = App.sScreenW;
        mVideoLayout.setLayoutParams(params);

        // Loading waits for the surface because the editor created in prepareVideo renders onto
        // this TextureView.
        mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Shows the saved range at once, before the editor exists; mSeekBar is assigned
                // further down in init.
                mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                // Configuration generation and frame extraction run off the main thread; the
                // stopped check skips all of it if the page has already been stopped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }

                        AliyunIImport importHandler = VideoUtil
                                .getVideoUrlJson(mActivity, mVideoBean);
                        mProjectConfigure = importHandler.generateProjectConfigure();

                        // Thumbnail work is handed to an IO worker, so prepareVideo goes on at
                        // once on this thread without waiting for frames.
                        requestFetchThumbnail();

                        prepareVideo();

                    }
                }).start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            // Returning false tells TextureView not to release the SurfaceTexture on its own.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        ViewGroup.LayoutParams params1 = mSurfaceView.getLayoutParams();
        params1.width = videoW;
        params1.height = videoH;
        mSurfaceView.setLayoutParams(params1);

        mSeekBar = (VideoSliceSeekBar) findViewById(R.id.videoseekbar);
        // Seven slices, matching SEEKBAR_SLICECOUNT, so each slice gets exactly one frame from
        // requestFetchThumbnail.
        mSeekBar.setSliceCount(SEEKBAR_SLICECOUNT);

        // The loading layout stays up until firstPlay fades it out.
        showLoadingLayout();
    }

    private final int SEEKBAR_SLICECOUNT = 7;
    private AliyunIThumbnailFetcher mThumbnailFetcher;

    /**
     * Called at the end of prepareVideo, once the editor has been created. Every bar callback
     * seeks the editor to duration times the bar fraction, so the preview shows the frame under
     * the dragged bar.
     */
    private void initSeekBar() {
        mSeekBar.setOnBarChangeListener(new VideoSliceSeekBar.OnBarChangeListener() {
            // Whether playback was running when the drag began, so the release only resumes
            // playback if it was running before.
            private boolean mOldPlaying;

            @Override
            public void onBarPressed() {
                if (mAliyunIEditor == null) {
                    return;
                }

                mOldPlaying = mAliyunIEditor.isPlaying();
                if (mOldPlaying) {
                    // 拖动裁剪时，时间轴区域，视频画面暂停
                    mAliyunIEditor.pause();
                }
            }

            @Override
            public void onSelectModeReleased(int selectMode) {
                if (mAliyunIEditor == null) {
                    return;
                }

                if (mOldPlaying) {
                    mAliyunIEditor.resume();
                }

                if (selectMode != 3) {
                    setSelectDuration();
                }
            }

            @Override
            public void onMiddleBarChanged(float percent) {
                if (mAliyunIEditor == null) {
                    return;
                }

                mMiddleBarPercent = percent;

                // For example, a duration of 10,000,000 and percent 0.25 seek to 2,500,000.
                long time = (long) (mVideoDuration * percent);
                LogHelper.d("wangzixu", "onMiddleBarChange percent = " + percent + ", time = " + time);
                mAliyunIEditor.seek(time);
            }

            @Override
            public void onLeftBarChanged(float percent) {
                if (mAliyunIEditor == null) {
                    return;
                }

                mLeftBarPercent = percent;

                long time = (long) (mVideoDuration * percent);
                LogHelper.d("wangzixu", "onMiddleBarChange percent = " + percent + ", time = " + time);
                mAliyunIEditor.seek(time);

                // Keeps right minus left at least mMinDeltaPercent. With a gap of 0.1 and the
                // right bar at 0.5, dragging left to 0.45 pushes right to 0.55; dragging left to
                // 0.95 would push right to 1.05, so right clamps to 1 and left is pulled back to
                // 0.9. The bar is then redrawn with the corrected values.
                boolean ok = mRightBarPercent - mLeftBarPercent >= mMinDeltaPercent;
                if (!ok) {
                    mRightBarPercent = mLeftBarPercent + mMinDeltaPercent;
                    if (mRightBarPercent >= 1) {
                        mRightBarPercent = 1;
                        mLeftBarPercent = mRightBarPercent - mMinDeltaPercent;
                    }
                    mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                }

                setSelectDuration();
            }

            @Override
            public void onRightBarChanged(float percent) {
                if (mAliyunIEditor == null) {
                    return;
                }

                mRightBarPercent = percent;

                long time = (long) (mVideoDuration * percent);
                LogHelper.d("wangzixu", "onMiddleBarChange percent = " + percent + ", time = " + time);
                mAliyunIEditor.seek(time);

                // Mirror of the left-bar rule: with a gap of 0.1, dragging right to 0.05 would
                // move left to -0.05, so left clamps to 0 and right becomes 0.1.
                boolean ok = mRightBarPercent - mLeftBarPercent >= mMinDeltaPercent;
                if (!ok) {
                    mLeftBarPercent = mRightBarPercent - mMinDeltaPercent;
                    if (mLeftBarPercent <= 0) {
                        mLeftBarPercent = 0;
                        mRightBarPercent = mLeftBarPercent + mMinDeltaPercent;
                    }
                    mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                }

                setSelectDuration();

            }

        });
    }

    /**
     * Shows the selected length in seconds with at most one decimal. For example, 12,345,678 ×
     * (0.9 − 0.1) / 1,000,000 = 9.876…, shown as "9.9"; a whole 9.0 shows as "9".
     */
    private void setSelectDuration() {
        float sec = (float) (mVideoDuration * (mRightBarPercent - mLeftBarPercent) / 1000000.0f);

        // The formatter is created once and reused for every bar move.
        if (mFormat == null) {
            mFormat = new DecimalFormat();
            mFormat.setMaximumFractionDigits(1);
        }

        String tt = "已选取 " + mFormat.format(sec) + "s";

        mTvDuration.setText(tt);
    }

    /**
     * Runs on the loading thread started from the surface callback. The retriever opened here is
     * used by the worker below and released there once all slices are done.
     */
    private void requestFetchThumbnail() {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(mVideoBean.videoUrl);

        long totalTime = mVideoBean.videoDuration;
        // The container's own duration is read only so the log can compare it with the bean's
        // value.
        long totalTime1 = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        LogHelper.d("wangzixu", "requestFetchThumbnail mVideoBean.videoDuration = " + totalTime + ", totalTime1 = " + totalTime1);

        final int sliceH = mSeekBar.getSliceH() * 2;
        LogHelper.d("wangzixu", "requestFetchThumbnail sliceW = " + mSeekBar.getSliceTotalW() * 2 / SEEKBAR_SLICECOUNT + ", sliceH = " + sliceH);

        // The bean duration is split into seven equal slices, and each frame is taken from the
        // middle of its slice. The value is multiplied by 1000 because getFrameAtTime takes
        // microseconds, so the bean duration is used as milliseconds. For example, 14,000 gives
        // itemTime 2000, slice 0 at 1000 and slice 6 at 13,000.
        final long itemTime = totalTime / SEEKBAR_SLICECOUNT;

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                for (int i = 0; i < SEEKBAR_SLICECOUNT; i++) {
                    try {
                        long timeUs = i * itemTime + itemTime / 2;

                        Bitmap bitmap = metadataRetriever.getFrameAtTime(timeUs * 1000);
                        // Writes straight into the seek bar's slice array, keeping a null frame as
                        // it is; postInvalidate asks for a redraw from this non-UI thread.
                        mSeekBar.getVideoSliceArray()[i] = bitmap;
                        if (bitmap != null) {
                            LogHelper.d("wangzixu", "requestFetchThumbnail bitmap = " + bitmap.getWidth() + ", h = " + bitmap.getHeight() + ", time = " + timeUs);
                        }

                        mSeekBar.postInvalidate();
                    } catch (Exception | NoSuchMethodError e) {
                        break;
                    }
                }
                try {
                    metadataRetriever.release();
                } catch (Exception e) {
                }
                // The worker runs this single job, so it is unsubscribed once the retriever is
                // released.
                worker.unsubscribe();
            }
        });
    }

    /**
     * Any editor left from an earlier call is stopped and destroyed before a new one is built from
     * the generated project-configuration file.
     */
    private void prepareVideo() {
        if (mAliyunIEditor != null) {
            mAliyunIEditor.stop();
            mAliyunIEditor.onDestroy();
        }

        mAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(mProjectConfigure)), new EditorCallBack() {
            @Override
            public void onError(int i) {
                LogHelper.d("wangzixu", "editvideo onError = " + i);
            }

            @Override
            public int onTextureRender(int i, int i1, int i2) {
                return 0;
            }

            @Override
            public int onCustomRender(int i, int i1, int i2) {
                return 0;
            }

            @Override
            public void onDataReady() {

            }

            @Override
            public void onEnd(int i) {

            }

            @Override
            public void onPlayProgress(long l, long l1) {
                // l and mVideoDuration share units, so this gives the play position as a fraction.
                // When getSelectBarMode() returns 0 and the position comes within 0.01 of the
                // right bar, playback jumps back to the left bar. With right at 0.8, reaching 0.79
                // seeks to the left bar. The resume is posted as a second main-thread message so
                // it runs after the seek.
                float percent = (float) ((float) l / (float) mVideoDuration);
                //时间滚动到最后一段时，重新跳到Left位置并开始播放
                LogHelper.d("wangzixu", "editvideo onPlayProgress percent = " + percent + ", l1 = " + l1);
                //percent 已经超过最右边了，跳回左边位置继续播放
                final double percentt = 0.01;
                if (mSeekBar.getSelectBarMode() == 0 && percent >= mRightBarPercent - percentt) {
                    percent = mLeftBarPercent;
                    final float seekTime = mVideoDuration * percent;

                    Handler mainHandler = App.sMainHanlder;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.d("wangzixu", "editvideo onPlayProgress percent seek = " + seekTime);
                            mAliyunIEditor.seek((long) seekTime);

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAliyunIEditor.resume();
                                }
                            });
                        }
                    });
                }

                // In the loop-back case the playhead marker moves to the left bar instead of the
                // reported position.
                mSeekBar.setMiddleBarPos(percent);
            }
        });
        mAliyunIEditor.init(null, mActivity);
        mAliyunIEditor.setDisplayView(mSurfaceView);

        // FILL mode lets the frame cover the whole TextureView.
        mAliyunIEditor.setDisplayMode(VideoDisplayMode.FILL);

        // firstPlay only posts work to the main thread; initSeekBar then registers the bar
        // callbacks from this thread.
        firstPlay();

        initSeekBar();
    }

    /**
     * Posted to the main thread. The bars are reset to the bean's saved range here, so any drag
     * made before the editor was ready is discarded.
     */
    private void firstPlay() {
        Handler mainHandler = App.sMainHanlder;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }

                //赋值
                mLeftBarPercent = mOriLeftBar;
                mRightBarPercent = mOriRightBar;

                mVideoDuration = mAliyunIEditor.getDuration();
                // One second as a fraction of the duration: a duration of 20,000,000 gives a
                // minimum gap of 0.05.
                mMinDeltaPercent = 1000000.0f / mVideoDuration;

                mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                setSelectDuration();

                mAliyunIEditor.seek((long) (mLeftBarPercent * mVideoDuration));
                mAliyunIEditor.play();

                mIvPlayBtn.setVisibility(View.GONE);

                setSelectDuration();

                // Posting again runs the fade in a later main-thread message, after playback has
                // started. The loading layout is faded with the activity_fade_out animation over
                // 150 ms, then all prompt layouts are dismissed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        View loadingLayout = promptHelper.getLoadingLayout();
                        Animation fadein = AnimationUtils.loadAnimation(mActivity
                                , R.anim.activity_fade_out);
                        fadein.setDuration(150);
                        loadingLayout.startAnimation(fadein);

                        dismissAllPromptLayout();
                        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps on the same view are ignored.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;

            case R.id.tv_confirm: {
                // The floats are compared exactly, so any bar movement counts as a change; only
                // then are the new fractions written back and the parent told.
                if (mLeftBarPercent != mOriLeftBar || mRightBarPercent != mOriRightBar) {
                    //素材时长改变了
                    mVideoBean.videoClipLeftPercent = mLeftBarPercent;
                    mVideoBean.videoClicpRightPercent = mRightBarPercent;

                    mEditVideoPage.changeClipDuration(mVideoBean);
                }
                onBackPressed();
                break;
            }

            case R.id.iv_delete: {
                // The parent's list must keep at least one video, so deleting the last one only
                // shows a toast.
                if (mEditVideoPage.mVideoData.size() > 1) {
                    mEditVideoPage.deleteItem(mVideoBean);
                    onBackPressed();
                } else {
                    ToastManager.showCenter(mActivity, mActivity.getResources().getString(R.string.current_video_is_last));
                }

                break;
            }

            case R.id.iv_videovoice: {
                if (mIsMute) {
                    mIsMute = false;
                    mIvVideoVoice.setImageResource(R.drawable.ic_editvideo_voice);
                    mAliyunIEditor.setAudioSilence(false);
                    ToastManager.showCenter(mActivity, mActivity.getResources().getString(R.string.video_voice_on));
                } else {
                    mIsMute = true;
                    mIvVideoVoice.setImageResource(R.drawable.ic_editvideo_voiceclose);
                    mAliyunIEditor.setAudioSilence(true);
                    ToastManager.showCenter(mActivity, mActivity.getResources().getString(R.string.video_voice_off));
                }
                break;
            }

            // Tapping the video resumes playback if it is paused, pauses it and shows the play
            // icon if it is running, and calls play if the editor is not playing at all.
            case R.id.videolayout: {
                if (mAliyunIEditor.isPlaying()) {
                    if (mAliyunIEditor.isPaused()) {
                        mAliyunIEditor.resume();
                        mIvPlayBtn.setVisibility(View.GONE);
                    } else {
                        mAliyunIEditor.pause();
                        mIvPlayBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAliyunIEditor.play();
                    mIvPlayBtn.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);

        // Playback is paused and the play icon shown; onResume does not restart it, so the user
        // taps to continue.
        if (mAliyunIEditor != null && mAliyunIEditor.isPlaying()) {
            mAliyunIEditor.pause();
            mIvPlayBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestory() {
        // The editor is stopped and destroyed before the base class tears down.
        if (mAliyunIEditor != null) {
            mAliyunIEditor.stop();
            mAliyunIEditor.onDestroy();
        }
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.release();
        }
        super.onDestory();
    }


}
