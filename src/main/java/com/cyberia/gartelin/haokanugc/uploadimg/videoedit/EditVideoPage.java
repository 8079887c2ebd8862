/*
 * Builds the multi-clip video editing screen: a square preview played by the Aliyun editor, a
 * thumbnail seek bar whose left, middle and right bars pick a time window, and a horizontal list
 * of clips that can be reordered, added, trimmed or deleted. Setup runs off the main thread once
 * the preview surface exists: an import is built from the chosen clips, its project configuration
 * feeds both the thumbnail fetcher and the editor, and firstPlay then resets the window and starts
 * playback on the main thread. Each clip edit keeps three index-aligned sequences in step
 * (mVideoData, the import and the editor's part manager) and then calls applyEditChange to rebuild
 * configuration, thumbnails and playback. Next composes the selected window through a second
 * editor into a cached mp4, grabs a cover frame and opens the upload page.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.AliyunIClipConstructor;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.customview.CircleProgressBar;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.maidian.ali.AliLogBuilder;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectPage;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadPage;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Page hosted by UploadActivity; init must be called after construction, because the constructors
 * only inflate the layout and every other field is wired in init.
 */
public class EditVideoPage extends BaseCustomView implements View.OnClickListener {
    private static final String TAG = "EditVideoPage";

    UploadActivity mActivity;
    /**
     * Clip beans in display order; position i here must match clip i in mAliyunIImport and
     * mPartManager, since edits address all three by the same index.
     */
    public ArrayList<SelectImgBean> mVideoData;

    private View mVideoLayout;
    private View mNextProgressBar;
    private RecyclerView mBottomRecyclerView;

    private TextView mTvDuration;
    private DecimalFormat mFormat;

    private TextureView mSurfaceView;
    private AliyunIEditor mAliyunIEditor;
    private long mVideoDuration;
    private VideoSliceSeekBar mSeekBar;
    private EditVideoAdapter mAdapter;
    private AliyunIThumbnailFetcher mThumbnailFetcher;

    /**
     * Bar positions as fractions of the whole timeline, from 0 to 1; multiplying by mVideoDuration
     * gives the editor time used for seeks and trimming.
     */
    private float mMiddleBarPercent = 0f;
    private float mLeftBarPercent = 0f;
    private float mRightBarPercent = 1f;

    //最大选区
    public static final long MaxVideoDurTion = 15;

    /**
     * Number of thumbnail slices drawn in the seek bar, which is also the number of frames
     * requested from the fetcher.
     */
    public static final int ThumbnailCount = 7;
    /**
     * Largest and smallest allowed gap between the right and left bars; firstPlay replaces both
     * from the real duration, so these starting values only apply before playback starts.
     */
    private float mMaxDeltaPercent = 1;
    private float mMinDeltaPercent = 0.1f;//最小选区10%
    public static final long MinVideoDurTion = 2;

    private CircleProgressBar mVideoProgress;
    private UploadPage mUploadPage;
    private AliyunIImport mAliyunIImport;
    private AliyunIClipConstructor mPartManager;
    private String mProjectConfigure;
    /**
     * Whether the editor was playing when a bar press or a drag began, so playback can resume
     * afterwards; applyEditChange and changeClipDuration clear it.
     */
    private boolean mOldPlaying;
    /**
     * Snapshot of clip ids taken when a long-press drag may start, compared in clearView to tell
     * whether the order really changed.
     */
    private ArrayList<String> mBeforeDragList = new ArrayList<>();
    private ImageView mIvVideoVoice;
    private boolean mIsMute;
    private boolean mIsVideoSquare;
    private ImageView mIvPlayBtn;
    /**
     * Preview size computed in setVideoViewLayoutWh, passed on to the single-clip edit page.
     */
    private int mVideoParamW;
    private int mVideoParamH;

    public EditVideoPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cv_editvideopage, this, true);
    }

    public EditVideoPage(Context context) {
        this(context, null);
    }

    public EditVideoPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Wires views and listeners, sizes the preview, and sets up the clip list with drag and drop;
     * the editor itself is created later, once the TextureView surface becomes available.
     */
    public void init(UploadActivity activity, ArrayList<SelectImgBean> videoData, boolean isVideoSquare) {
        mActivity = activity;
        mVideoData = videoData;
        mIsVideoSquare = isVideoSquare;

        setPromptLayoutHelper(mActivity, this, null);
        promptHelper.replaceLayout(1, findViewById(R.id.videoloadinglayout));
        mNextProgressBar = findViewById(R.id.videoprogress_bg);
        mNextProgressBar.setOnClickListener(this);

        mVideoProgress = mNextProgressBar.findViewById(R.id.videoprogress);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_videovoice).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        mTvDuration = findViewById(R.id.tv_videoduration);
        mIvVideoVoice = findViewById(R.id.iv_videovoice);

        mVideoLayout = findViewById(R.id.videolayout);
        mVideoLayout.setOnClickListener(this);
        mIvPlayBtn = findViewById(R.id.iv_playvideo);
        mSurfaceView = findViewById(R.id.edit_surfaceview);
        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();

        // The container is forced to a square of screen width; the TextureView inside it is sized
        // separately from the first clip's aspect ratio.
        layoutParams.width = App.sScreenW;
        layoutParams.height = App.sScreenW;
        mVideoLayout.setLayoutParams(layoutParams);

        // Editor setup waits for the surface because prepareVideo hands mSurfaceView to the editor
        // as its display view.
        mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Import generation, thumbnail fetching and editor creation run on a plain
                // background thread; firstPlay posts its UI work back to the main handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // stopped is checked so no editor is built if the page was closed before
                        // the surface arrived.
                        if (stopped) return;

                        // The import produced here is kept and later changed in place by the swap,
                        // add, delete and update calls, then regenerated into a configuration file
                        // path.
                        mAliyunIImport = VideoUtil.getVideoUrlJson(mActivity, mVideoData.toArray(new SelectImgBean[mVideoData.size()]));
                        mProjectConfigure = mAliyunIImport.generateProjectConfigure();
                        requestFetchThumbnail();
                        prepareVideo();
                    }
                }).start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mAliyunIEditor.play();
                        mVideoLayout.postInvalidate();
                    }
                });
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Sized now from the first clip, and again after a drag changes which clip comes first.
        setVideoViewLayoutWh();

        mSeekBar = findViewById(R.id.videoseekbar);
        // The seek bar is told the slice count so its per-slice width matches the thumbnails
        // requested in requestFetchThumbnail.
        mSeekBar.setSliceCount(ThumbnailCount);

        mBottomRecyclerView = findViewById(R.id.bottom_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setHasFixedSize(true);
        mBottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Every item gets a 10 dp right margin and no other offset.
        final int gap = DisplayUtil.dip2px(mActivity, 10);
        mBottomRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, gap, 0);
            }
        });
        mAdapter = new EditVideoAdapter(mActivity, mVideoData);
        // the add cell reports position mVideoData.size(); every other position is a clip
        mAdapter.setOnItemChildClickListener(new EditVideoAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position) {
                // Example: with three clips, positions 0 to 2 open the single-clip page and
                // position 3 opens the picker.
                if (position == mVideoData.size()) {
                    onClickAdd();
                } else if (position >= 0 && position < mVideoData.size()) {
                    onClickItem(mVideoData.get(position));
                }
            }
        });
        mBottomRecyclerView.setAdapter(mAdapter);
        // Drag and drop is attached before any editor exists; the drag callbacks dereference
        // mAliyunIEditor, so they rely on playback having been prepared first.
        prepareDragDrop();

        // The loading layout stays up until firstPlay fades it out; clicks on the preview, add
        // cell and items are ignored while it shows.
        showLoadingLayout();
    }

    /**
     * Installed from prepareVideo after the editor exists, because every callback seeks or pauses
     * mAliyunIEditor.
     */
    private void initSeekBar() {
        //缩略图滚动条指示器监听
        mSeekBar.setOnBarChangeListener(new VideoSliceSeekBar.OnBarChangeListener() {
            @Override
            public void onBarPressed() {
                // Remember the play state and pause so dragging a bar shows still frames instead
                // of racing playback.
                mOldPlaying = mAliyunIEditor.isPlaying();
                if (mOldPlaying) {
                    mAliyunIEditor.pause();
                }
            }

            @Override
            public void onSelectModeReleased(int mode) {
                // Mode 3 skips the duration label refresh; the meaning of the mode values lives in
                // VideoSliceSeekBar.
                if (mode != 3) {
                    setSelectDuration();
                }

                // Playback resumes from the left bar rather than from where the dragged bar
                // stopped.
                if (mOldPlaying) {
                    mAliyunIEditor.seek((long) (mVideoDuration * mLeftBarPercent));
                    mAliyunIEditor.resume();
                }
            }

            @Override
            public void onMiddleBarChanged(float percent) {
                // The middle bar only moves the preview; it does not change the selected window.
                mMiddleBarPercent = percent;
                long currentPosition = (long) (mVideoDuration * percent);
                LogHelper.d("devlog", "onMiddleBarChange percent = " + percent + ", time = " + currentPosition);

                mAliyunIEditor.seek(currentPosition);
            }

            @Override
            public void onLeftBarChanged(float percent) {
                // The left bar is taken as given and the right bar is pushed to keep the gap
                // within bounds. Example with a min gap of 0.1: left 0.6 and right 0.65 gives
                // right 0.7; left 0.95 would give right 1.05, so right is clamped to 1 and left is
                // pulled back to 0.9.
                mLeftBarPercent = percent;
                long currentPosition = (long) (mVideoDuration * percent);
                LogHelper.d("devlog", "onMiddleBarChange percent = " + percent + ", time = " + currentPosition);
                mAliyunIEditor.seek(currentPosition);

                // A gap larger than the maximum (the 15 s limit as a fraction) drags the right bar
                // along, keeping the window at its maximum length.
                if (mRightBarPercent - mLeftBarPercent > mMaxDeltaPercent) {
                    mRightBarPercent = mLeftBarPercent + mMaxDeltaPercent;
                    mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                } else if (mRightBarPercent - mLeftBarPercent < mMinDeltaPercent) {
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
                // Mirror of the left bar: the right bar is taken as given and the left bar is
                // moved. Example with a min gap of 0.1: right 0.05 gives left -0.05, so left is
                // clamped to 0 and right becomes 0.1.
                mRightBarPercent = percent;
                long currentPosition = (long) (mVideoDuration * percent);
                LogHelper.d("devlog", "onMiddleBarChange percent = " + percent + ", time = " + currentPosition);
                mAliyunIEditor.seek(currentPosition);

                if (mRightBarPercent - mLeftBarPercent > mMaxDeltaPercent) {
                    mLeftBarPercent = mRightBarPercent - mMaxDeltaPercent;
                    mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                } else if (mRightBarPercent - mLeftBarPercent < mMinDeltaPercent) {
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
     * Shows the window length in seconds with at most one decimal. Example: a 30,000,000 duration
     * with bars at 0 and 0.5 gives 30,000,000 × 0.5 / 1,000,000 = 15, shown as "15s".
     */
    private void setSelectDuration() {
        // Dividing by 1,000,000 matches firstPlay, which compares the editor duration against
        // seconds × 1000 × 1000.
        float duration = mVideoDuration * (mRightBarPercent - mLeftBarPercent) / 1000000f;
        if (mFormat == null) {
            mFormat = new DecimalFormat();
            mFormat.setMaximumFractionDigits(1);
        }

        mTvDuration.setText("已选取 " + mFormat.format(duration) + "s");
    }

    /**
     * Recreates the fetcher from the current project configuration and requests one thumbnail from
     * the middle of each of the ThumbnailCount equal time slices; called again after every edit.
     */
    private void requestFetchThumbnail() {
        // Any earlier fetcher is released first so repeated edits do not leave a stale fetcher
        // delivering into the new slice array.
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.release();
        }
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        mThumbnailFetcher.fromConfigJson(mProjectConfigure);

        // Each thumbnail is one slice of the seek bar: its full height and an equal share of the
        // total width.
        final int sliceH = mSeekBar.getSliceH();
        int sliceW = mSeekBar.getSliceTotalW() / ThumbnailCount;
        mThumbnailFetcher.setParameters(sliceW, sliceH, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, ThumbnailCount);

        long duration = mThumbnailFetcher.getTotalDuration();
        LogHelper.d("devlog", "mThumbnailFetcher duration = " + duration);
        // Sample times sit at the centre of each slice. Example: a total of 7000 gives a step of
        // 1000 and times 500, 1500, …, 6500.
        final long evenTiem = duration / ThumbnailCount;
        final long[] times = new long[ThumbnailCount];
        for (int i = 0; i < times.length; i++) {
            times[i] = evenTiem * i + evenTiem / 2;
        }

        // A fresh array of empty slots is installed before requesting, so the bar draws nothing
        // for slices still loading.
        mSeekBar.setVideoSliceList(new Bitmap[ThumbnailCount]);
        mThumbnailFetcher.requestThumbnailImage(times, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, long l) {
                if (stopped) return;
                if (bitmap == null || bitmap.isRecycled()) return;
                // The callback's time is matched exactly against the requested times to find the
                // slot; a bitmap whose time matches none is dropped.
                for (int i = 0; i < times.length; i++) {
                    if (l == times[i]) {
                        LogHelper.d("devlog", "mThumbnailFetcher l = " + l + ", bitmap = " + bitmap.getWidth() + ", " + bitmap.getHeight() + ", " + bitmap);
                        mSeekBar.getVideoSliceArray()[i] = bitmap;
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
     * Builds the preview editor from mProjectConfigure, attaches it to the TextureView in fill
     * mode, then starts playback and the seek bar listeners.
     */
    private void prepareVideo() {
        // An existing editor is stopped and destroyed before it is replaced.
        if (mAliyunIEditor != null) {
            mAliyunIEditor.stop();
            mAliyunIEditor.onDestroy();
        }

        Uri uri = Uri.fromFile(new File(mProjectConfigure));
        mAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(uri, new EditorCallBack() {
            @Override
            public void onError(int i) {
                LogHelper.d("devlog", "editvideo onError = " + i);
            }

            @Override
            public void onDataReady() {

            }

            // Drives the middle bar from playback and, while the bar mode is 0, loops playback
            // inside the selected window.
            @Override
            public void onPlayProgress(long progressMs, long duration) {
                // The position is turned into a fraction of the same mVideoDuration used for
                // seeking, so it can be compared with the bar fractions directly.
                float percent = (float) progressMs / mVideoDuration;
                if (mSeekBar.getSelectBarMode() == 0) {
                    // Within 0.01 of the right bar, playback jumps back to the left bar. Example:
                    // right bar 0.5 and a position of 0.495 triggers a seek to the left bar, and
                    // the middle bar is drawn there.
                    if (percent >= mRightBarPercent - 0.01) {
                        percent = mLeftBarPercent;
                        final float seekTime = mVideoDuration * percent;
                        // Seek and resume are posted to the main handler, the resume in a second
                        // post so it runs after the seek; resume is skipped if the page has
                        // stopped.
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                mAliyunIEditor.seek((long) seekTime);
                                App.sMainHanlder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) return;
                                        mAliyunIEditor.resume();
                                    }
                                });
                            }
                        });
                    }
                }
                mSeekBar.setMiddleBarPos(percent);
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
        });
        // init must come before setDisplayView and setDisplayMode on this editor.
        mAliyunIEditor.init(null, mActivity);
        mAliyunIEditor.setDisplayView(mSurfaceView);
        mAliyunIEditor.setDisplayMode(VideoDisplayMode.FILL);

        // firstPlay only posts to the main handler, so initSeekBar runs before the window is
        // actually reset.
        firstPlay();
        initSeekBar();
    }

    /**
     * Resets the window to the start of the timeline, derives the gap limits from the real
     * duration, starts playback and fades out the loading layout; used both on first load and
     * after every edit.
     */
    private void firstPlay() {
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) return;
                mLeftBarPercent = 0;
                mRightBarPercent = 1;
                // The duration is re-read here because edits change the total length of the clip
                // sequence.
                mVideoDuration = mAliyunIEditor.getDuration();
                // Long timelines get a window capped at 15 s. Example: 30,000,000 gives a right
                // bar at 15,000,000 / 30,000,000 = 0.5; a 10,000,000 timeline keeps the right bar
                // at 1.
                if (mVideoDuration > MaxVideoDurTion * 1000 * 1000) {
                    mRightBarPercent = (float) (MaxVideoDurTion * 1000 * 1000) / mVideoDuration;
                }
                // The maximum gap equals the starting window, so it is 1 for short timelines and
                // the 15 s fraction for long ones.
                mMaxDeltaPercent = mRightBarPercent - mLeftBarPercent;
                // Minimum gap as a 2 s fraction. Example: 30,000,000 gives about 0.0667;
                // 10,000,000 gives 0.2.
                mMinDeltaPercent = (float) (MinVideoDurTion * 1000 * 1000) / mVideoDuration;

                mSeekBar.setRangePercent(mLeftBarPercent, mRightBarPercent);
                setSelectDuration();
                mAliyunIEditor.play();
                mIvPlayBtn.setVisibility(GONE);

                // The part manager is fetched here and reused for index-based edits; nextCompose
                // does nothing until it is set.
                mPartManager = mAliyunIEditor.getSourcePartManager();
                // The fade-out animation is started before the prompt layouts are dismissed, and
                // the loading background is then made transparent.
                View loadingLayout = promptHelper.getLoadingLayout();
                Animation fadeout = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out);
                fadeout.setDuration(150);
                loadingLayout.startAnimation(fadeout);
                dismissAllPromptLayout();
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Long-press dragging reorders clips; only clip cells can be dropped onto each other, and
     * swiping is turned off.
     */
    private void prepareDragDrop() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // This is polled to decide whether a long press starts a drag, so the pause and the id
            // snapshot happen here, before any move; with fewer than two clips dragging is off and
            // nothing is paused.
            @Override
            public boolean isLongPressDragEnabled() {
                if (mVideoData.size() < 2) return false;
                mOldPlaying = mAliyunIEditor.isPlaying();
                if (mOldPlaying) {
                    mAliyunIEditor.pause();
                    mIvPlayBtn.setVisibility(VISIBLE);
                }
                // The snapshot records ids, not beans, so clearView compares order by id.
                mBeforeDragList.clear();
                for (int i = 0; i < mVideoData.size(); i++) {
                    mBeforeDragList.add(mVideoData.get(i).id);
                }
                return super.isLongPressDragEnabled();
            }

            // Dragging is allowed in all four directions and swiping in none.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int directions = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int dragFlags = makeMovementFlags(directions, 0);
                return dragFlags;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // A move may skip over several items, so the list, the editor's part manager and
                // the import step the entry there by neighbour swaps with the same indices. All
                // later index-based edits assume the three stay aligned.
                int step = fromPosition < toPosition ? 1 : -1;
                for (int i = fromPosition; i != toPosition; i += step) {
                    Collections.swap(mVideoData, i, i + step);
                    mPartManager.swap(i, i + step);
                    mAliyunIImport.swap(i, i + step);
                }
                mAdapter.notifyContentItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { //侧滑

            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // Dropping is allowed only between two clip holders; the add cell's holder can
                // never be a target.
                if (target instanceof EditVideoAdapter.Item0ViewHolder && current instanceof EditVideoAdapter.Item0ViewHolder) {
                    return super.canDropOver(recyclerView, current, target);
                } else {
                    return false;
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            // Runs when the drag ends. If the id order differs from the snapshot, the editor is
            // rebuilt and the preview re-sized for the new first clip; otherwise playback resumes
            // if it was on before the drag.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // A size change counts as a change; otherwise ids are compared position by
                // position.
                boolean change = mVideoData.size() != mBeforeDragList.size();
                if (!change) {
                    for (int i = 0; i < mVideoData.size(); i++) {
                        if (!mVideoData.get(i).id.equals(mBeforeDragList.get(i))) {
                            change = true;
                            break;
                        }
                    }
                }
                LogHelper.d("devlog", "dragvideo clearView change  = " + change);
                if (change) {
                    applyEditChange();
                    // The re-size is posted so it runs after the current drag handling returns.
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVideoViewLayoutWh();
                        }
                    }, 0);
                } else if (mOldPlaying) {
                    // The rebuild path already restarts playback through firstPlay, so only the
                    // unchanged path resumes here.
                    mAliyunIEditor.resume();
                    mIvPlayBtn.setVisibility(GONE);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(mBottomRecyclerView);
    }

    /**
     * Fits the preview into a screen-width square using the first clip's width-to-height ratio.
     * Example with a 1080 px screen: 1920×1080 gives ratio 1.78, so 1080×607; 1080×1920 gives
     * ratio 0.5625, so 607×1080.
     */
    private void setVideoViewLayoutWh() {
        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        // Reads the first clip, so mVideoData must be non-empty; the cast to float keeps the ratio
        // fractional.
        float hwRatio = mVideoData.get(0).width / (float) mVideoData.get(0).height;

        if (hwRatio == 1f) {
            layoutParams.width = App.sScreenW;
            layoutParams.height = App.sScreenW;
        } else if (hwRatio > 1f) {
            layoutParams.width = App.sScreenW;
            layoutParams.height = (int) (App.sScreenW / hwRatio);
        } else {
            layoutParams.width = (int) (App.sScreenW * hwRatio);
            layoutParams.height = App.sScreenW;
        }
        // The computed size is kept for the single-clip page opened from onClickItem.
        mVideoParamW = layoutParams.width;
        mVideoParamH = layoutParams.height;
        mSurfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_videovoice:
                // Mute is ignored until the editor exists; it toggles the editor's audio silence,
                // the icon and a toast.
                if (mAliyunIEditor == null) break;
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
            case R.id.tv_next:
                nextCompose();
                break;
            case R.id.videolayout:
                // Play and pause toggling is ignored while loading, since the editor may be mid
                // rebuild.
                if (isShowLoadingLayout()) return;

                LogHelper.d("devlog", "videolayout mAliyunIEditor.isPlaying() = " + mAliyunIEditor.isPlaying());
                if (mAliyunIEditor.isPlaying()) {
                    mAliyunIEditor.pause();
                    mIvPlayBtn.setVisibility(VISIBLE);
                } else {
                    mAliyunIEditor.play();
                    mIvPlayBtn.setVisibility(GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(className);
    }

    /**
     * Pausing the page pauses playback and always shows the play button, so the user resumes by
     * tapping the preview.
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);

        if (mAliyunIEditor != null) {
            mAliyunIEditor.pause();
        }
        mIvPlayBtn.setVisibility(VISIBLE);
    }

    /**
     * The editor is stopped and destroyed and the fetcher released before the base class tears the
     * page down.
     */
    @Override
    public void onDestory() {
        if (mAliyunIEditor != null) {
            mAliyunIEditor.stop();
            mAliyunIEditor.onDestroy();
        }
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.release();
        }
        super.onDestory();
    }

    /**
     * Opens the picker in add-more mode, handing it the square flag and this page; ignored while
     * loading.
     */
    public void onClickAdd() {
        if (promptHelper.isShowLoadingLayout()) {
            return;
        }
        SelectPage selectPage = new SelectPage(mActivity);
        selectPage.init(mActivity);
        selectPage.setForAddMoreVideo(mIsVideoSquare, this);
        startNavigatorView(selectPage);
    }

    /**
     * Appends each chosen clip at full length, from 0 to its videoDuration, to the import and the
     * part manager in the same order as mVideoData, then rebuilds; null or empty input does
     * nothing.
     */
    public void addMoreVideos(ArrayList<SelectImgBean> moreVideoData) {
        if (moreVideoData != null && moreVideoData.size() > 0) {

            for (int i = 0; i < moreVideoData.size(); i++) {
                SelectImgBean item = moreVideoData.get(i);
                // Clips are built from the bean's source path and duration, with the default
                // display mode.
                AliyunVideoClip clip = new AliyunVideoClip.Builder().source(item.videoUrl).
                        startTime(0).endTime(item.videoDuration).displayMode(AliyunDisplayMode.DEFAULT).build();
                mAliyunIImport.addMediaClip(clip);
                mPartManager.addMediaClip(clip);
            }
            // The beans are appended after the clips so positions in all three sequences line up.
            mVideoData.addAll(moreVideoData);
            mAdapter.notifyDataSetChanged();

            applyEditChange();
        }
    }

    /**
     * Opens the single-clip trim page for one bean, passing the preview size and this page;
     * ignored while loading.
     */
    public void onClickItem(SelectImgBean imgBean) {
        if (promptHelper.isShowLoadingLayout()) {
            return;
        }
        EditVideoSinglePage singlePage = new EditVideoSinglePage(mActivity);
        singlePage.init(mActivity, imgBean, mVideoParamW, mVideoParamH, this);
        startNavigatorView(singlePage);
    }

    /**
     * Removes one clip from all three sequences and rebuilds; a bean not in the list is ignored.
     */
    public void deleteItem(SelectImgBean imgBean) {
        // The index is taken before removal so the same position can be deleted from the import
        // and the part manager.
        int index = mVideoData.indexOf(imgBean);
        if (index > -1) {
            mVideoData.remove(imgBean);
            mAdapter.notifyDataSetChanged();
            mAliyunIImport.deleteMediaClip(index);
            mPartManager.deleteMediaClip(index);
            applyEditChange();
        }
    }

    /**
     * Applies a bean's trim percentages to its clip and rebuilds. Example: left 0.2 and right 0.8
     * on a 10,000 duration gives start 2000 and end 8000.
     */
    public void changeClipDuration(SelectImgBean imgBean) {
        // Cleared so no later path resumes playback from the state before the trim.
        mOldPlaying = false;
        int index = mVideoData.indexOf(imgBean);
        if (index > -1) {
            mAdapter.notifyContentItemChanged(index);
            // The part manager's own clip object is changed in place, then the same object is
            // written into the import at that index.
            AliyunVideoClip clip = (AliyunVideoClip) mPartManager.getMediaPart(index);
            clip.setStartTime((long) (imgBean.videoClipLeftPercent * imgBean.videoDuration));
            clip.setEndTime((long) (imgBean.videoClicpRightPercent * imgBean.videoDuration));
            mAliyunIImport.updateMediaClip(index, clip);

            applyEditChange();
        }
    }

    /**
     * Rebuilds playback after any change to the clip sequence: the preview editor takes the source
     * changes, a new configuration is generated from the import and the loading layout is shown.
     */
    public void applyEditChange() {
        mOldPlaying = false;
        // The editor is stopped before applySourceChange.
        mAliyunIEditor.stop();
        mAliyunIEditor.applySourceChange();
        // mProjectConfigure must be regenerated before the thumbnails are fetched again, because
        // the fetcher is built from it.
        mProjectConfigure = mAliyunIImport.generateProjectConfigure();
        showLoadingLayout();

        /* 获取调度器 */
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        /* 调度任务 */
        worker.schedule(new Action0() {
            @Override
            public void call() {
                // Runs on an RxJava io worker; firstPlay posts back to the main thread, and the
                // worker is unsubscribed once both calls have returned.
                requestFetchThumbnail();
                firstPlay();
                worker.unsubscribe();
            }
        });
    }

    /**
     * Grabs a frame from the composed video as a JPEG cover, stores its path in the bean and then
     * shows the upload page with that bean on the main thread.
     */
    private void requestVideoCover(SelectImgBean bean) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                // The retriever is released in the finally block whether or not extraction
                // succeeds, and the worker is unsubscribed there too.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    String videoUrl = bean.videoUrl;
                    media.setDataSource(videoUrl);
                    // getFrameAtTime takes microseconds, so this asks for the frame nearest the
                    // very start.
                    Bitmap bitmap = media.getFrameAtTime(1);

                    // The cover file name combines uptime milliseconds with a fixed suffix, saved
                    // at JPEG quality 90.
                    File cacheFileDir = UploadImgFileUtil.getClipDir(mActivity);
                    File cacheFile = new File(cacheFileDir, SystemClock.uptimeMillis() + "_cover.jpg");
                    UploadImgFileUtil.saveBitmapToFile(bitmap, cacheFile, 90);

                    String imgUrl = cacheFile.getAbsolutePath();
                    bean.imgUrl = imgUrl;
                    final ArrayList<SelectImgBean> images = new ArrayList<SelectImgBean>();
                    images.add(bean);

                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            // The upload page is created and logged once; later runs reuse it,
                            // making it visible and refreshing its data.
                            if(mUploadPage ==null){
                                mUploadPage = new UploadPage(mActivity);
                                mUploadPage.init(mActivity, images,mIsVideoSquare);
                                startNavigatorView(mUploadPage);
                                mNextProgressBar.setVisibility(View.GONE);

                                UmengMaiDianManager.onEvent(mActivity,"release_video_2");
                                new AliLogBuilder().viewId("10").action("49").sendLog();
                            }else{
                                mUploadPage.setVisibility(View.VISIBLE);
                                mUploadPage.refreshData(mActivity, images);
                                startNavigatorView(mUploadPage);
                                mNextProgressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                } finally {
                    media.release();
                    /* 调度结束 */
                    worker.unsubscribe();
                }
            }

            // Rethrows any throwable unchanged, without wrapping checked exceptions
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T) throwable;
            }
        });
    }

    /**
     * Composes the selected window into one mp4: on an io worker the bars are mapped onto clip
     * indices and trim times, a new import is filled with the trimmed clips, and a temporary
     * editor composes it while a progress ring tracks the work.
     */
    private void nextCompose() {
        // Nothing is composed until firstPlay has obtained the part manager.
        if (mPartManager == null) return;

        // The progress ring is shown with a maximum of 100 before the work starts.
        mNextProgressBar.setVisibility(VISIBLE);
        mVideoProgress.setMaxProgress(100);
        if (mAliyunIEditor.isPlaying()) {
            mAliyunIEditor.pause();
            mIvPlayBtn.setVisibility(VISIBLE);
        }

        /* 获取调度器 */
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        /* 调度任务 */
        worker.schedule(new Action0() {
            @Override
            public void call() {
                SelectImgBean imgBean = mVideoData.get(0);
                int width = imgBean.width;
                int height = imgBean.height;

                AliyunIImport importInstance = AliyunImportCreator.getImportInstance(mActivity);
                // Output settings come from the first clip: its size, frame rate and bitrate, with
                // crf 23 and a gop of 5.
                AliyunVideoParam VideoParam = new AliyunVideoParam.Builder()
                        .scaleMode(VideoDisplayMode.FILL)
                        .videoQuality(SelectPage.VIDEO_QUALITY)
                        .videoCodec(SelectPage.VIDEO_CODECS)
                        .crf(23)
                        .gop(5)
                        .frameRate(imgBean.videoFrameRate)
                        .bitrate(imgBean.videoBitrate)
                        .outputWidth(width)
                        .outputHeight(height).build();
                importInstance.setVideoParam(VideoParam);
                LogHelper.d(TAG, "bitrate = " + imgBean.videoBitrate + ", framerate = " + imgBean.videoFrameRate);

                // Zero means no trim on that side; the later loop keeps the clip's own times when
                // a cut value is 0.
                long leftDurationCutOut = 0;
                long rightDurationCutOut = 0;
                int startIndex = 0;
                int endIndex = mVideoData.size() - 1;
                // Clip times are multiplied by 1000 to compare with mVideoDuration, so clips are
                // kept in units a thousand times coarser than the timeline.
                if (mLeftBarPercent > 0) {
                    float duration = mLeftBarPercent * mVideoDuration;
                    // total duration of the clips lying wholly before the left bar
                    float partDuration = 0;
                    // Whole clips before the left bar are skipped. Example: clips of 4000 and 6000
                    // with a 10,000,000 timeline and the left bar at 0.5 give 5,000,000; the first
                    // clip sums to 4,000,000, so startIndex becomes 1, and adding the second gives
                    // 10,000,000, which stops the loop.
                    while (startIndex < mVideoData.size()) {
                        AliyunVideoClip clip = (AliyunVideoClip) mPartManager.getMediaPart(startIndex);
                        float nextPartDuration = (clip.getEndTime() - clip.getStartTime()) * 1000 + partDuration;
                        if (nextPartDuration > duration) {
                            break;
                        }
                        startIndex++;
                        partDuration = nextPartDuration;
                    }
                    // The remainder falls inside the start clip. Continuing the example: 5,000,000
                    // − 4,000,000 = 1,000,000, so cutPercent is 1000 / 6000 ≈ 0.167.
                    float cutOutDuration = duration - partDuration;
                    SelectImgBean selectImgBean = mVideoData.get(startIndex);
                    float cutPercent = (cutOutDuration / 1000) / selectImgBean.videoDuration;

                    // The cut is added on top of the clip's existing left trim; with no earlier
                    // trim the new start is 6000 × 0.167 ≈ 1000.
                    float startPercent = selectImgBean.videoClipLeftPercent + cutPercent;
                    leftDurationCutOut = (long) (selectImgBean.videoDuration * startPercent);
                }
                // Mirror of the left side, walking back from the last clip. Example: clips of 4000
                // and 6000, right bar 0.8 on 10,000,000 gives 2,000,000; the last clip alone is
                // 6,000,000, so endIndex stays 1 and the new end is 6000 × (1 − 2000 / 6000) =
                // 4000.
                if (mRightBarPercent < 1) {
                    float duration = (1 - mRightBarPercent) * mVideoDuration;
                    endIndex = mVideoData.size() - 1;
                    // total duration of the clips lying wholly after the right bar
                    float partDuration = 0;
                    while (endIndex >= 0) {
                        AliyunVideoClip clip = (AliyunVideoClip) mPartManager.getMediaPart(endIndex);
                        float nextPartDuration = (clip.getEndTime() - clip.getStartTime()) * 1000 + partDuration;
                        if (nextPartDuration > duration) {
                            break;
                        }
                        endIndex--;
                        partDuration = nextPartDuration;
                    }
                    float cutOutDuration = duration - partDuration;
                    SelectImgBean selectImgBean = mVideoData.get(endIndex);
                    float cutPercent = (cutOutDuration / 1000) / selectImgBean.videoDuration;

                    // The cut is taken off the clip's existing right trim.
                    float endPercent = selectImgBean.videoClicpRightPercent - cutPercent;
                    rightDurationCutOut = (long) (selectImgBean.videoDuration * endPercent);
                }
                // Only clips from startIndex to endIndex are added; the new left and right trim
                // times replace the start of the first and the end of the last, and other clips
                // keep their times.
                for (int i = startIndex; i <= endIndex; i++) {
                    AliyunVideoClip clip = (AliyunVideoClip) mPartManager.getMediaPart(i);
                    long startTime = clip.getStartTime();
                    long endTime = clip.getEndTime();
                    if (leftDurationCutOut > 0 && i == startIndex) {
                        startTime = leftDurationCutOut;
                    }
                    if (rightDurationCutOut > 0 && i == endIndex) {
                        endTime = rightDurationCutOut;
                    }
                    AliyunVideoClip clip1 = new AliyunVideoClip.Builder().source(clip.getSource())
                            .startTime(startTime).endTime(endTime).displayMode(AliyunDisplayMode.DEFAULT).build();
                    importInstance.addMediaClip(clip1);
                }

                // The configuration is generated from the new import only, so the preview's own
                // import is not changed by composing.
                final String configure = importInstance.generateProjectConfigure();
                Uri uri = Uri.fromFile(new File(configure));
                // A separate editor with an empty callback is used only to compose, so the preview
                // editor is left untouched. It is destroyed on the main thread once composing
                // completes or fails.
                AliyunIEditor tempIEditor = AliyunEditorFactory.creatAliyunEditor(uri, new MyEditorCallBack());
                tempIEditor.init(null, mActivity.getApplicationContext());
                // The composed file goes to the clip cache folder under an uptime-based name.
                File cacheFileDir = UploadImgFileUtil.getClipDir(mActivity);
                File cacheFile = new File(cacheFileDir, SystemClock.uptimeMillis() + "_compose.mp4");
                final String videoUrl = cacheFile.getAbsolutePath();
                // Compose callbacks post their UI work to the main handler; the temporary editor
                // is destroyed there after an error or after completion.
                tempIEditor.compose(VideoParam, videoUrl, new AliyunIComposeCallBack() {
                    @Override
                    public void onComposeError(final int errorCode) {
                        LogHelper.d(TAG, "视频预合成失败了 onComposeError = " + errorCode);
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showShort(mActivity, "视频合成失败 : " + errorCode);
                                mNextProgressBar.setVisibility(View.GONE);
                                tempIEditor.onDestroy();
                            }
                        });
                    }

                    @Override
                    public void onComposeProgress(final int progress) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                mVideoProgress.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onComposeCompleted() {
                        LogHelper.d(TAG, "视频预合成完了");
                        // The result bean copies the first clip's bean and then points at the
                        // composed file as an untrimmed clip.
                        SelectImgBean bean = new SelectImgBean(mVideoData.get(0));
                        bean.type = 2;
                        bean.videoUrl = videoUrl;
                        bean.composeUrl = "";

                        bean.videoClipLeftPercent = 0;
                        bean.videoClicpRightPercent = 1;
                        // Length of the window scaled down by 1000 into clip units. Example: a 0.5
                        // window of 30,000,000 gives 15,000.
                        bean.videoDuration = (long) ((mRightBarPercent - mLeftBarPercent) * mVideoDuration / 1000);
                        // The cover is fetched before the progress post, on its own worker, which
                        // opens the upload page when done.
                        requestVideoCover(bean);

                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                mVideoProgress.setProgress(100);
                                tempIEditor.onDestroy();
                            }
                        });
                    }
                });
                /* 调度结束 */
                worker.unsubscribe();
            }
        });
    }

    /**
     * Callback for the compose-only editor; every method ignores its event, and both render
     * methods return 0.
     */
    class MyEditorCallBack implements EditorCallBack {

        @Override
        public void onError(int i) {

        }

        @Override
        public void onDataReady() {

        }

        @Override
        public void onPlayProgress(long progressMs, long duration) {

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
    }
}
