/*
 * Lets the user pick a frame of a selected video as its cover. init sizes a square preview area,
 * waits for the seek bar's first layout, and then starts a background thread. That thread builds a
 * project configuration, fetches evenly spaced thumbnails into the seek bar's slices, and prepares
 * two editors: one on the large preview surface and one on the seek bar's small surface. Moving
 * the seek bar's middle bar seeks both editors, and confirm saves a 720-pixel-wide frame at that
 * time as a JPEG, hands its path to the upload page and goes back. mLoading and mDestroyed,
 * guarded by the page's monitor, decide whether the loader thread or onDestory tears the editors
 * down.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoselectcover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadPage;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.VideoUtil;

import java.io.File;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 视频封面选择
 */
public class VideoSelectCoverPage extends BaseCustomView implements View.OnClickListener {
    private static final String TAG = "VideoSelectCover";


    UploadActivity mActivity;
    private SelectImgBean mVideoBean;

    private SurfaceView mSurfaceView;
    private SurfaceView mSmallSurface;
    private View mNextProgressBar;


    private VideoSelectCoverSeekBar mSeekBar;
    private float mMiddleBarPercent = 0.0f;
    /**
     * Playback position, computed as mVideoDuration times the bar percent. requestVideoCover
     * divides it by 1000 for the fetcher, and each retry adds 500 * 1000, which is 500 in the
     * fetcher's unit.
     */
    private long mCurrentTime;
    private long mVideoDuration;

    /**
     * Number of seek bar slices and thumbnails requested. Each thumbnail's width is the seek bar
     * width divided by this.
     */
    private int mThumbcount = 7;
    private AliyunIThumbnailFetcher mThumbnailFetcher;

    private AliyunIEditor mAliyunIEditor;
    private AliyunIEditor mSmallAliyunIEditor;
    private View mVideoLayout;
    private int mOutputW;
    private int mOutputH;
    /**
     * Failed cover attempts so far. The first request plus up to three retries run before the
     * error toast is shown, and then the count is reset to 0.
     */
    private int mRequestCoverCount = 0;
    /**
     * True while the loader thread builds the editors. It is read and written only inside
     * synchronized blocks on this page, together with mDestroyed.
     */
    private boolean mLoading;
    private boolean mDestroyed;

    /**
     * Inflates R.layout.cv_selectvideocover directly into this view, so findViewById in init can
     * find its children.
     */
    public VideoSelectCoverPage(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_selectvideocover, this, true);
    }

    public VideoSelectCoverPage(Context context) {
        this(context, null);
    }

    public VideoSelectCoverPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private UploadPage mUploadPage;


    /**
     * Must run before the page is used. Until the loader thread finishes, mProjectConfigure, both
     * editors and mVideoDuration are unset.
     */
    public void init(UploadActivity activity, final SelectImgBean videoBean, UploadPage uploadPage) {
        this.mActivity = activity;
        this.mVideoBean = videoBean;
        this.mOutputW = videoBean.width;
        this.mOutputH = videoBean.height;
        this.mUploadPage = uploadPage;

        // Registers the video loading layout with the prompt helper, so showLoadingLayout and
        // dismissAllPromptLayout show and hide it.
        setPromptLayoutHelper(mActivity, this, null);
        promptHelper.replaceLayout(1, findViewById(R.id.videoloadinglayout));
        mNextProgressBar = findViewById(R.id.videoprogress_bg);
        mNextProgressBar.setOnClickListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);


        mVideoLayout = findViewById(R.id.videolayout);
        mVideoLayout.setOnClickListener(this);
        // The video container is a square whose side is the screen width, and the surface below is
        // fitted inside it.
        ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
        videoLayoutParams.width = App.sScreenW;
        videoLayoutParams.height = App.sScreenW;
        mVideoLayout.setLayoutParams(videoLayoutParams);


        mSurfaceView = (SurfaceView) findViewById(R.id.edit_surfaceview);
        ViewGroup.LayoutParams surfaceLayoutParams = mSurfaceView.getLayoutParams();
        // Fits the surface to the video's aspect ratio. For 1920x1080 on a 1080-wide screen, ratio
        // 1.777 gives 1080x607; for 720x1280, ratio 0.5625 gives 607x1080.
        float ratio = (float) mVideoBean.width / (float) mVideoBean.height;
        if (ratio == 1.0f) {
            surfaceLayoutParams.width = App.sScreenW;
            surfaceLayoutParams.height = App.sScreenW;
        } else if (ratio > 1) {
            surfaceLayoutParams.width = App.sScreenW;
            surfaceLayoutParams.height = (int) (App.sScreenW / ratio);
        } else {
            surfaceLayoutParams.width = (int) (App.sScreenW * ratio);
            surfaceLayoutParams.height = App.sScreenW;
        }
        mSurfaceView.setLayoutParams(surfaceLayoutParams);


        mSeekBar = (VideoSelectCoverSeekBar) findViewById(R.id.videoseekbar);
        mSeekBar.setSliceCount(mThumbcount);
        mSeekBar.setOnBarChangeListener(new VideoSelectCoverSeekBar.onBarChangeListener() {
            @Override
            public void onMiddleBarChange(float percent) {
                mMiddleBarPercent = percent;
                // Maps the bar fraction to a time. For example, a duration of 10,000,000 at
                // percent 0.3 gives 3,000,000. The large preview and the small surface are both
                // seeked, so they show the same frame.
                mCurrentTime = (long) (mVideoDuration * percent);
                LogHelper.d("devlog", "onMiddleBarChange percent = " + percent + ", time = " + mCurrentTime);
                mAliyunIEditor.seek(mCurrentTime);
                mSmallAliyunIEditor.seek(mCurrentTime);
            }

            @Override
            public void onChangeEnd(int position) {

            }

            @Override
            public void onChangeBegin() {
            }

        });


        // The loading layout stays visible until firstPlay fades it out after the first frame is
        // drawn.
        showLoadingLayout();
        // Waits for layout so the seek bar's width and height are known when thumbnail sizes are
        // computed. The listener removes itself, so loading starts only once.
        mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Loading runs off the main thread. Editor drawing and UI updates are posted back
                // to App.sMainHanlder.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checking the flags and setting mLoading under the same lock that
                        // onDestory uses means exactly one side destroys the editors. Either
                        // onDestory sees mLoading and leaves it to this thread, or this thread
                        // sees mDestroyed and never builds them.
                        synchronized (VideoSelectCoverPage.this) {
                            if (stopped || mDestroyed) {
                                return;
                            }
                            mLoading = true;
                        }
                        AliyunIImport iImport = VideoUtil.getVideoUrlJson(mActivity, mVideoBean);
                        // The same project configuration string feeds the thumbnail fetchers
                        // through fromConfigJson and both editors as a file Uri.
                        mProjectConfigure = iImport.generateProjectConfigure();

                        // Thumbnails are requested first, then the small surface, then the main
                        // editor. Only prepareVideo sets mVideoDuration, which the seek bar
                        // mapping needs.
                        requestFetchThumbnail();
                        prepareSmallSurface();
                        prepareVideo();
                        // If the page was destroyed while loading, the editors are destroyed here.
                        synchronized (VideoSelectCoverPage.this) {
                            mLoading = false;
                            if (mDestroyed) {
                                mAliyunIEditor.stop();
                                mAliyunIEditor.onDestroy();
                                mSmallAliyunIEditor.stop();
                                mSmallAliyunIEditor.onDestroy();
                            }
                        }
                    }
                }).start();
            }
        });
    }

    private String mProjectConfigure;


    /**
     * Samples the midpoint of each equal slice. With duration 7000 and 7 slices, gap is 1000 and
     * the times are 500, 1500 through 6500.
     */
    private void requestFetchThumbnail() {
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        mThumbnailFetcher.fromConfigJson(mProjectConfigure);
        int height = mSeekBar.getHeight();
        int width = mSeekBar.getWidth() / mThumbcount;
        //缩率图宽高设置
        mThumbnailFetcher.setParameters(width, height,
                AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, mThumbcount);
        long duration = mThumbnailFetcher.getTotalDuration();

        LogHelper.d("devlog", "mThumbnailFetcher duration = " + duration);

        long gap = (long) ((duration) / mThumbcount);
        final long[] times = new long[mThumbcount];
        for (int i = 0; i < mThumbcount; i++) {
            times[i] = i * gap + (gap / 2);
        }
        // The callback finds the slice by matching the returned time against times. A time that
        // matches none is ignored, and null or recycled bitmaps are dropped.
        mThumbnailFetcher.requestThumbnailImage(times, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, final long l) {
                if (stopped) {
                    return;
                }
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                for (int i = 0; i < times.length; i++) {
                    if (l == times[i]) {
                        LogHelper.d("devlog", "mThumbnailFetcher l = " + l + ", bitmap = " + bitmap.getWidth() + ", " + bitmap.getHeight());
                        Bitmap[] mVideoSliceArray = mSeekBar.getVideoSliceArray();
                        mVideoSliceArray[i] = bitmap;
                        // postInvalidate, unlike invalidate, can be called from a thread other
                        // than the UI thread.
                        mSeekBar.postInvalidate();
                        break;
                    }
                }
            }

            @Override
            public void onError(int i) {
                LogHelper.d("devlog", "mThumbnailFetcher errorCode = " + i);

            }
        });

    }


    /**
     * Any earlier editor is stopped and destroyed before a new one replaces it.
     */
    private void prepareVideo() {
        if (mAliyunIEditor != null) {
            mAliyunIEditor.stop();
            mAliyunIEditor.onDestroy();
        }
        mAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(mProjectConfigure)),
                new EditorCallBack() {
                    @Override
                    public void onDataReady() {

                    }

                    @Override
                    public void onPlayProgress(long l, long l1) {

                    }

                    @Override
                    public void onEnd(int i) {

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
                    public void onError(int i) {

                    }
                });


        mAliyunIEditor.init(mSurfaceView, mActivity);
        //视频显示模式
        mAliyunIEditor.setDisplayMode(VideoDisplayMode.FILL);
        // The duration read here is what onMiddleBarChange multiplies by the bar percent.
        mVideoDuration = mAliyunIEditor.getDuration();
        firstPlay();

    }


    /**
     * The small editor renders into the SurfaceView owned by the seek bar and fills the unused
     * area with black.
     */
    private void prepareSmallSurface() {
        mSmallAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(mProjectConfigure)),
                new EditorCallBack() {
                    @Override
                    public void onDataReady() {

                    }

                    @Override
                    public void onPlayProgress(long l, long l1) {

                    }

                    @Override
                    public void onEnd(int i) {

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
                    public void onError(int i) {

                    }
                });


        mSmallSurface = mSeekBar.getSurfaceView();
        //初始化编辑器
        mSmallAliyunIEditor.init(mSmallSurface, mActivity);
        //视频显示模式
        mSmallAliyunIEditor.setDisplayMode(VideoDisplayMode.FILL);
        mSmallAliyunIEditor.setFillBackgroundColor(Color.BLACK);
        mSmallAliyunIEditor.getDuration();

        // Drawing is posted to the main thread and skipped if the page has stopped by then.
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                mSmallAliyunIEditor.draw(1);
            }
        });


    }


    /**
     * Draws the first frame on the main thread. A second post then fades the loading layout out
     * over 150 ms, dismisses it and clears its background, so the fade is queued after the draw.
     */
    private void firstPlay() {
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                mAliyunIEditor.draw(1);

                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        final View loadingLayout = promptHelper.getLoadingLayout();
                        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out);
                        animation.setDuration(150);
                        loadingLayout.startAnimation(animation);
                        dismissAllPromptLayout();
                        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeated quick clicks on any view return early. Clicks on the video layout and the
        // progress overlay reach the switch but match no case.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        int vid = v.getId();
        switch (vid) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                requestVideoCover();
                break;
        }
    }

    /**
     * Shows the progress overlay, which stays up until success, a null bitmap or the final error.
     * Each request uses its own single-frame fetcher, separate from the seek bar's.
     */
    private void requestVideoCover() {
        mNextProgressBar.setVisibility(View.VISIBLE);
        final AliyunIThumbnailFetcher mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        mThumbnailFetcher.fromConfigJson(mProjectConfigure);
        int coverW = 720;
        // Keeps the aspect ratio at 720 pixels wide. For 1920x1080 this gives 1080 * 720 / 1920 =
        // 405.
        int coverH = (int) (mOutputH * coverW / mOutputW);
        mThumbnailFetcher.setParameters(coverW, coverH,
                AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.FILL, 1);
        long time = mCurrentTime / 1000;
        mThumbnailFetcher.requestThumbnailImage(new long[]{time},
                new AliyunIThumbnailFetcher.OnThumbnailCompletion() {

                    @Override
                    public void onThumbnailReady(final Bitmap frameBitmap, final long l) {
                        // Saving the file runs on an RxJava io worker, and the worker is
                        // unsubscribed once the work is done on either path.
                        final Scheduler.Worker worker = Schedulers.io().createWorker();
                        worker.schedule(new Action0() {
                            @Override
                            public void call() {
                                // A null frame only hides the progress overlay, with no retry and
                                // no message.
                                if (frameBitmap == null) {
                                    mThumbnailFetcher.release();
                                    App.sMainHanlder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mNextProgressBar.setVisibility(View.GONE);
                                        }
                                    });
                                    worker.unsubscribe();
                                    return;
                                }
                                LogHelper.d(TAG, "mThumbnailFetcher l = " + l + ", bitmap = " + frameBitmap.getWidth() + ", " + frameBitmap.getHeight());
                                File saveDir = UploadImgFileUtil.getClipDir(mActivity);
                                // The file name comes from uptimeMillis, so each confirm writes a
                                // new JPEG at quality 100 into the clip directory.
                                File coverImage = new File(saveDir, SystemClock.uptimeMillis() + "_cover.jpg");
                                UploadImgFileUtil.saveBitmapToFile(frameBitmap, coverImage, 100);
                                final String coverPath = coverImage.getAbsolutePath();
                                // This per-request fetcher is released here, after its bitmap
                                // has been written.
                                mThumbnailFetcher.release();
                                // The cover path is handed to the upload page on the main thread
                                // before this page goes back.
                                App.sMainHanlder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mUploadPage.setVideoCover(coverPath);
                                        mNextProgressBar.setVisibility(View.GONE);
                                        onBackPressed();
                                    }
                                });
                                worker.unsubscribe();
                            }
                        });
                    }

                    @Override
                    public void onError(int errcode) {
                        LogHelper.d(TAG, "mThumbnailFetcher errcode = " + errcode);
                        mThumbnailFetcher.release();
                        // With the check at greater than 2, the counts 1, 2 and 3 each trigger a
                        // retry, and the fourth error shows the error code in a toast.
                        if (mRequestCoverCount > 2) {
                            mRequestCoverCount = 0;
                            mNextProgressBar.setVisibility(View.GONE);
                            ToastManager.showShort(mActivity, "取封面错误 : " + errcode);
                        } else {
                            // 出错时往后移一点重试
                            mRequestCoverCount++;
                            // Each retry moves the requested frame later by 500 fetcher time units
                            // before asking again.
                            mCurrentTime += 500 * 1000;
                            requestVideoCover();
                        }
                    }
                });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start and end to Umeng analytics under className.
        UmengMaiDianManager.onPageStart(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);
    }


    /**
     * Setting mDestroyed under the lock also stops a loader thread that has not started building,
     * because it checks this flag first.
     */
    @Override
    public void onDestory() {
        boolean loading;
        synchronized (this) {
            mDestroyed = true;
            loading = mLoading;
        }
        // While the loader thread is still running, it destroys the editors itself when it ends.
        if (!loading) {
            if (mAliyunIEditor != null) {
                mAliyunIEditor.stop();
                mAliyunIEditor.onDestroy();
            }
            if (mSmallAliyunIEditor != null) {
                mSmallAliyunIEditor.stop();
                mSmallAliyunIEditor.onDestroy();
            }
        }

        // Releases the seek bar thumbnail fetcher. Per-request cover fetchers release themselves
        // in their callbacks.
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.release();
        }
        super.onDestory();
    }
}
