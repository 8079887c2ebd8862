/*
 * Runs the media picker step of an upload flow. It loads folders of images or videos into a
 * four-column grid and previews the chosen item in a square area: a zoomable clip view for images,
 * or an AliPlayer drawing onto a TextureView for videos. On "next" it crops the selection and
 * hands it to a FilterPage or an EditVideoPage. init must run first: it binds views, builds the
 * player and starts a storage permission check, and when that check passes it calls loadData, then
 * setFolder, then setImageBitmap. mSelectImgBean is the shared pointer to the previewed bean, and
 * the crop paths read the per-bean offsets stored on it.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectFolderBean;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.clipimage.ClipCoverView;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageView;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForInstagram;
import com.cyberia.gartelin.foundation.customview.CircleProgressBar;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.GpsUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.maidian.ali.AliLogBuilder;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterPage;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.EditVideoPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for all of its own buttons and overlays, and also receives the adapter's
 * camera-cell callback. Every view field stays null until init binds it.
 */
public class SelectPage extends BaseCustomView implements View.OnClickListener, SelectImgAdapter.onCameraClikListener {
    private static final String TAG = "SelectPage";

    /**
     * Host activity assigned in init. Nearly every method dereferences it, so none of them may run
     * before init.
     */
    UploadActivity mActivity;

    private TextView mTvNext;
    private ImageView mIvArrow;

    private RecyclerView mRecyclerView;
    private RecyclerView mSelectFolderRecyview;
    private SelectImgView mSelectImgView;

    private View mRightView;
    private View mLeftView;
    private View mBottomView;
    private ClipZoomImageViewForInstagram mClipImageView;
    private View mClipViewParent;
    private ClipCoverView mCoverview;

    private View mSelectPopView;
    private ImageView mImgSwitchRatioBtn;

    private View mSwitchMultiBtn;
    private View mSwitchMultiText;

    private SelectImgAdapter mAdapter;
    private ArrayList<SelectImgBean> mData = new ArrayList<>();

    private SelectFolderAdapter mFolderAdapter;
    private ArrayList<SelectFolderBean> mFolderData = new ArrayList<>();
    private SelectFolderBean mCurrentFolder = null;

    private TextView mTvFolderName;
    private View mSelectFolderLayout;

    View mPermissionGalleryLayout;
    TextView mTvGalleryBtn;
    /**
     * Request code passed to ReqPermissionHelper when asking for the camera permission.
     */
    private final int CODE_PERMISSION_CAMERA = 201;

    View mPermissionCameraLayout;
    TextView mTvCameraBtn;
    /**
     * Request code passed to ReqPermissionHelper when asking for the two storage permissions.
     */
    private final int CODE_PERMISSION_GALLERY = 202;
    private GridLayoutManager mManager;


    public static final int LIMIT_COUNT = 9;
    /**
     * Request code for the system camera intent. onActivityResult acts only on results that carry
     * this code together with RESULT_OK.
     */
    public static final int CODE_STARTACTIVITY_CAMERA = 103;

    /**
     * Items handed to the next step. clickNext clears and refills it on each press, and both crop
     * routines and the crop callback read it after that, so it must not change while a crop runs.
     */
    private ArrayList<SelectImgBean> mSeletedImgBeanDatas = new ArrayList<>();

    /**
     * Stays true until the first multi-select toggle. That toggle is the only point where the
     * "selectpop" preference is read.
     */
    private boolean mFirstLoad = true;
    private View mTopView;
    /**
     * Target file of the current camera capture. camera() creates it and onActivityResult reads it
     * back.
     */
    private File mCameraFile;
    /**
     * Bean currently shown in the preview. Scroll, zoom and crop code write their per-item state
     * into it, and clickNext uses its type to choose between image and video processing.
     */
    private SelectImgBean mSelectImgBean;
    /**
     * Beans produced by the last video step. When mUnChange is still true, "next" passes this list
     * on again instead of reading metadata and cropping anew.
     */
    ArrayList<SelectImgBean> mOutBeans;
    public boolean mForAddVideo;
    private EditVideoPage mEditVideoPage;
    /**
     * True while a chain of crop jobs is running. onClick, video scrolling and taps on the video
     * all return early while it is set, and every crop callback that ends the chain clears it.
     */
    boolean mIsCropingVideo;
    /**
     * One CropParam per selected video that is not already square, in selection order. onComplete
     * relies on that order to match outputs back to beans.
     */
    private ArrayList<CropParam> mCropParamArrayList;
    private View mVideoProgressBg;
    /**
     * Index of the crop job in progress. onComplete advances it and calls cropVideo, so the jobs
     * run one after another.
     */
    private int mCropParamIndex;
    private int mVideoProgressCount;
    private CircleProgressBar mVideoProgress;
    VideoTrimFrameLayout mVideoLayout;
    /**
     * True when the video fills the square frame and is later cropped. False when the whole video
     * is fitted inside the frame and left uncropped.
     */
    boolean mIsVideoSquare;
    /**
     * Width-to-height ratio of the clip rect, captured when image cropping starts and passed to
     * FilterPage. For example, a 1080 by 810 rect gives about 1.333.
     */
    private float mClipWHRatio;
    /**
     * True when the page is opened to add images to an existing FilterPage. On finish it refreshes
     * that page and goes back instead of opening a new one.
     */
    private boolean mAddMore;
    /**
     * Set to true after results are handed on. Any scroll, ratio or layout change sets it back to
     * false, so a repeated "next" re-crops only when something changed.
     */
    boolean mUnChange;


    //视频编码模式
    public static final com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs VIDEO_CODECS = com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs.H264_SOFT_OPENH264;
    //视频编码质量
    public static final com.aliyun.svideo.sdk.external.struct.common.VideoQuality VIDEO_QUALITY = com.aliyun.svideo.sdk.external.struct.common.VideoQuality.SSD;
    //视频编码GOP大小
    public static final int VideoGop = 5;

    public static final int VideoCrf = 23;
    /**
     * 裁剪填充的背景颜色
     */
    public static final int VideoBgColor = 0xFF000000;

    TextureView mTextureView;
    AliPlayer mPlayer;
    Surface mSurface;
    View mIvPlayIcon;
    /**
     * Last state reported by the player, or -1 before the first callback. The tap handler reads it
     * to decide between pause and start.
     */
    private int mVideoState = -1;
    private AliyunICrop mCropInstance;
    /**
     * All four sizes equal the screen width, so both the preview and the video frame are squares
     * one screen wide. The scroll, layout and crop arithmetic below depends on this.
     */
    private final int mPreviewW = App.sScreenW;
    private final int mPreviewH = App.sScreenW;
    private final int mFrameWidth = App.sScreenW;
    private final int mFrameHeight = App.sScreenW;

    public SelectPage(Context context) {
        this(context, null);
    }

    public SelectPage(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPage(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only inflates the layout into this view. Child lookups and listeners wait for init,
        // because they need the activity.
        LayoutInflater.from(context).inflate(R.layout.cv_selectpage, this, true);
    }

    public void init(final UploadActivity activity) {
        mActivity = activity;
        mUnChange = false;

        mSelectImgView = (SelectImgView) findViewById(R.id.selectimgview);
        // The view is reset before use, so state left over from an earlier use of this page is
        // cleared.
        mSelectImgView.reset();
        setPromptLayoutHelper(mActivity, (ViewGroup) mSelectImgView.findViewById(R.id.loading_frame), null);

        mSelectImgView.findViewById(R.id.back).setOnClickListener(this);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);

        mImgSwitchRatioBtn = (ImageView) findViewById(R.id.img_switch_ratio);
        mImgSwitchRatioBtn.setOnClickListener(this);

        mSwitchMultiBtn = findViewById(R.id.switch_multi);
        mSwitchMultiBtn.setOnClickListener(this);

        mSwitchMultiText = findViewById(R.id.tv_selectmulti);
        mSelectPopView = findViewById(R.id.select_pop);

        mClipViewParent = (View) findViewById(R.id.clipview_parent);

        mClipImageView = (ClipZoomImageViewForInstagram) findViewById(R.id.clipimageview);

        mLeftView = mClipViewParent.findViewById(R.id.leftview);
        mTopView = mClipViewParent.findViewById(R.id.topview);
        mRightView = mClipViewParent.findViewById(R.id.rightview);
        mBottomView = mClipViewParent.findViewById(R.id.bottomview);
        ViewGroup.LayoutParams lp = mClipViewParent.getLayoutParams();
        // Forces the clip area's height to the screen width so that it is square, matching
        // mPreviewH.
        lp.height = mPreviewH;
        mClipViewParent.setLayoutParams(lp);

        mTvFolderName = (TextView) findViewById(R.id.tv_foldername);
        mTvFolderName.setOnClickListener(this);

        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mIvArrow.setOnClickListener(this);

        mSelectFolderLayout = findViewById(R.id.selectfolderlayout);
        mSelectFolderLayout.setOnClickListener(this);
        mSelectFolderRecyview = (RecyclerView) mSelectFolderLayout.findViewById(R.id.foler_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mSelectFolderRecyview.setLayoutManager(linearLayoutManager);
        mFolderAdapter = new SelectFolderAdapter(mActivity, mFolderData);
        mSelectFolderRecyview.setAdapter(mFolderAdapter);
        // Picking the folder that is already current skips the reload. The list closes in either
        // case, and the close is posted to the main handler so it runs after the click handling
        // returns.
        mFolderAdapter.setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClick(Object folder) {
                SelectFolderBean folderBean = (SelectFolderBean) folder;
                if (folderBean != mCurrentFolder) {
                    setFolder(folderBean);
                }
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        hideSelectFolderLayout();
                    }
                });

            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // Four columns. The item decoration below uses the span count to find the last column.
        mManager = new GridLayoutManager(mActivity, 4);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);

        final int div = DisplayUtil.dip2px(mActivity, 1);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 除最后一列外每个格子右侧留出间隔，所有格子底部留出间隔
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams lp
                        = (GridLayoutManager.LayoutParams) view.getLayoutParams();

                // Only the last span gets no right gap. With 4 spans, indices 0 to 2 get a 1dp
                // right offset and index 3 gets none, so the grid has no trailing border.
                if (lp.getSpanIndex() != mManager.getSpanCount() - 1) {
                    outRect.right = div;
                }
                outRect.bottom = div;
            }
        });

        mAdapter = new SelectImgAdapter(mActivity, mData, SelectPage.this);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll events can still arrive while the activity is being destroyed, and
                // Glide.with must not be called on a destroyed activity.
                if (mActivity == null || mActivity.isDestory()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {//惯性滚动中
                    // Image loads pause while the grid is flinging and resume once it stops. The
                    // dragging state leaves loading in whatever state it was already in.
                    Glide.with(mActivity).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    Glide.with(mActivity).resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter.setOnCameraClikListener(this);
        mAdapter.setOnSelectImgtChangeListener(new SelectImgAdapter.onSelectImghangeListener() {
            @Override
            public void onSelectChange(SelectImgBean imgBeanSelected, int position, View itemV) {
                // The outgoing bean's zoom and offset are stored before the preview switches.
                // Otherwise the clip view's matrix would already belong to the new image when it
                // is read.
                saveClipInfo(mSelectImgBean);

                setImageBitmap(imgBeanSelected);
                // A null item view means the selection did not come from a tap on a visible cell,
                // so the grid scrolls to bring that position into view.
                if (position >= 0 && itemV == null) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
                mSelectImgView.showPreviewLayoutAndArrange(itemV);
            }
        });
        mCoverview = (ClipCoverView) findViewById(R.id.coverview);

        mClipImageView.setZoomMoveListener(new ClipZoomImageViewForInstagram.ZoomMoveListener() {
            @Override
            public void zoom(double scale, double tran) {
                mCoverview.setVisibility(VISIBLE);
                int tran1 = 0, tran2 = 0;
                // Only negative values produce a gap, set at half their magnitude. A scale of -100
                // gives horizontal insets of 50, and non-negative inputs give 0.
                if (scale < 0) {
                    tran1 = (int) (-scale * 0.5);
                }
                if (tran < 0) {
                    tran2 = (int) (-tran * 0.5);
                }
                mCoverview.setGap(tran1, tran2, tran1, tran2);
            }

            @Override
            public void onMove(double x, double y) {
                // Moving an image invalidates any crop already made for it. Clearing clipImgUrl
                // makes clipImage crop it again, because clipImage only crops when that field is
                // empty.
                if (mSelectImgBean != null && mSelectImgBean.type == 0 && mSelectImgBean.clipImgUrl != null) {
                    mSelectImgBean.clipImgUrl = null;
                }
            }

            @Override
            public void zoomEnd() {
                mCoverview.setVisibility(GONE);
            }
        });

        prepareVideoPlayer();

        mTvGalleryBtn = (TextView) findViewById(R.id.gallery);
        mPermissionGalleryLayout = findViewById(R.id.gallery_layout);
        mPermissionGalleryLayout.setOnClickListener(this);
        mPermissionGalleryLayout.findViewById(R.id.gallery_back).setOnClickListener(this);
        mPermissionGalleryLayout.findViewById(R.id.permission_gallery).setOnClickListener(this);
        mTvGalleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isQuickClick(v)) {
                    return;
                }
                // Does nothing while the gallery permission overlay is already shown. Otherwise it
                // switches the tab colours and shows the overlay if either storage permission is
                // missing.
                if (mPermissionGalleryLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                mTvGalleryBtn.setTextColor(0xFF262626);
                mTvCameraBtn.setTextColor(0xFF666666);
                mPermissionCameraLayout.setVisibility(GONE);

                //权限判断
                boolean permission = true;
                String[] perList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };

                // Stops at the first permission that is not granted, and any single missing one
                // counts as no access.
                for (String per : perList) {
                    if (ContextCompat.checkSelfPermission(mActivity, per) != PackageManager.PERMISSION_GRANTED) {
                        permission = false;
                        break;
                    }
                }
                if (permission) {
                    mPermissionGalleryLayout.setVisibility(GONE);
                } else {
                    mPermissionGalleryLayout.setVisibility(VISIBLE);
                }
            }
        });

        mTvCameraBtn = (TextView) findViewById(R.id.camera);
        mPermissionCameraLayout = findViewById(R.id.camera_layout);
        mPermissionCameraLayout.setOnClickListener(this);
        mPermissionCameraLayout.findViewById(R.id.camera_back).setOnClickListener(this);
        mPermissionCameraLayout.findViewById(R.id.permission_camera).setOnClickListener(this);
        mTvCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isQuickClick(v)) {
                    return;
                }
                if (mPermissionCameraLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Without the camera permission, the request is made without the click flag and
                // the camera is not opened yet. The permission callback opens it once the
                // permission is granted.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission(false);
                    return;
                }
                try {
                    camera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs last so that every view the permission callback touches is already bound. If access
        // is granted, the callback starts loadData.
        checkGalleryPermission(false);
    }

    /**
     * Builds the video preview: the progress overlay, the scroll and tap handling on the frame,
     * and a single AliPlayer drawing onto the TextureView. It is called from init after mActivity
     * is set, because the player is created from the activity's application context.
     */
    private void prepareVideoPlayer() {

        mVideoProgressBg = findViewById(R.id.videoprogress_bg);

        mVideoProgressBg.setOnClickListener(this);
        mVideoProgress = (CircleProgressBar) findViewById(R.id.videoprogress);

        mVideoLayout = (VideoTrimFrameLayout) findViewById(R.id.videolayout);
        mVideoLayout.setOnScrollCallBack(new VideoTrimFrameLayout.OnVideoScrollCallBack() {
            @Override
            public void onVideoScroll(float distanceX, float distanceY) {
                if (mIsCropingVideo) {//剪辑中取消滚动
                    return;
                }
                if (mSelectImgBean == null || mSelectImgBean.type != 2) {
                    return;
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();

                int w = lp.width;
                int h = lp.height;

                // Scrolling only applies when the video view is larger than the frame in some
                // direction, which happens only in square-fill mode.
                if (w <= mFrameWidth && h <= mFrameHeight) {
                    return;
                }

                // The scroll offset is clamped to half the overflow in each direction. Example: a
                // 1920-wide view in a 1080 frame gives dx = 840, so scrollX stays within -420 to
                // 420.
                int dx = w - mFrameWidth;
                int dy = h - mFrameHeight;
                if (dx > 0) {
                    int dx0 = dx / 2;
                    mSelectImgBean.videoViewScrollX += distanceX;
                    if (mSelectImgBean.videoViewScrollX > dx0) {
                        mSelectImgBean.videoViewScrollX = dx0;
                    }
                    if (mSelectImgBean.videoViewScrollX < -dx0) {
                        mSelectImgBean.videoViewScrollX = -dx0;
                    }
                }
                if (dy > 0) {
                    int dy0 = dy / 2;
                    mSelectImgBean.videoViewScrollY += distanceY;
                    if (mSelectImgBean.videoViewScrollY > dy0) {
                        mSelectImgBean.videoViewScrollY = dy0;
                    }
                    if (mSelectImgBean.videoViewScrollY < -dy0) {
                        mSelectImgBean.videoViewScrollY = -dy0;
                    }
                }

                mUnChange = false;


                // The accumulated scroll is applied as the right and bottom margins of the
                // TextureView. The same values are later turned into the crop rect in
                // startCropVideo.
                lp.setMargins(0, 0, mSelectImgBean.videoViewScrollX, mSelectImgBean.videoViewScrollY);
                mTextureView.setLayoutParams(lp);
            }

            @Override
            public void onVideoSingleTapUp() {
                if (mIsCropingVideo) {//剪辑中取消点击
                    return;
                }
                if (mPlayer == null) {
                    return;
                }
                // 3:播放中  4:暂停  5:停止  6:播放完成
                if (mVideoState == 3) {
                    mPlayer.pause();
                } else if (mVideoState == 4
                        || mVideoState == 5
                        || mVideoState == 6) {
                    mPlayer.start();
                }
            }
        });

        mIvPlayIcon = mVideoLayout.findViewById(R.id.videoplay_icon);

        mTextureView = (TextureView) mVideoLayout.findViewById(R.id.videoview);
        mTextureView.setOpaque(false);

        mPlayer = AliPlayerFactory.createAliPlayer(mActivity.getApplicationContext());
        //设置模式
        mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Auto-play means the prepare() call in setImageBitmap starts playback without a separate
        // start call, and loop restarts the video when it ends.
        mPlayer.setAutoPlay(true);
        mPlayer.setLoop(true);

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogHelper.d(TAG, "onSurfaceTextureAvailable ");
                // A new SurfaceTexture replaces the previous Surface, which is released first so
                // it is not leaked.
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = new Surface(surface);
                mPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogHelper.d(TAG, "onSurfaceTextureSizeChanged ");
                mPlayer.redraw();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogHelper.d(TAG, "onSurfaceTextureDestroyed ");

                if (null != mPlayer) {
                    mPlayer.setDisplay(null);
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself. The
                // Surface built on it is released in onDestory.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                mPlayer.redraw();
            }
        });

        // 设置状态回调
        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                LogHelper.d(TAG, "alivideo onStateChanged newState : " + newState);
                // The state is stored first so the tap handler sees it even when a branch below
                // returns early.
                mVideoState = newState;
                if (newState == 1) {
                    showLoadingLayout();
                    mIvPlayIcon.setVisibility(GONE);
                } else if (newState == 2) {
                    // If an image was selected while this video was preparing, the video's size
                    // must not overwrite that image's bean or change the layout.
                    if (mSelectImgBean.type != 2) {
                        return;
                    }

                    int instantWidth = mPlayer.getVideoWidth();
                    int instantHeight = mPlayer.getVideoHeight();
                    int rotation = mPlayer.getVideoRotation();
                    // For rotated videos, width and height are swapped by addition without a
                    // temporary. Example: 1920x1080 becomes w = 3000, h = 1920, then w = 1080, so
                    // the stored size is as displayed.
                    if (rotation == 90 || rotation == 270) {
                        instantWidth = instantWidth + instantHeight;
                        instantHeight = instantWidth - instantHeight;
                        instantWidth = instantWidth - instantHeight;
                    }

                    mSelectImgBean.width = instantWidth;
                    mSelectImgBean.height = instantHeight;

                    mSelectImgBean.degree = rotation;
                    mVideoLayout.setVisibility(VISIBLE);
                    mClipImageView.setVisibility(GONE);
                    // In single-select mode, a portrait or square video is always shown square and
                    // the ratio switch is hidden. A landscape video keeps the current
                    // mIsVideoSquare and shows the switch.
                    if (mAdapter != null && !mAdapter.isMultPicMode()) {
                        if (instantWidth <= instantHeight) {
                            mIsVideoSquare = true;
                            mImgSwitchRatioBtn.setVisibility(GONE);
                        } else {
                            mImgSwitchRatioBtn.setVisibility(VISIBLE);
                        }
                    }
                    changeVideoLayoutWh(mIsVideoSquare);
                    dismissAllPromptLayout();
                    mUnChange = false;

                } else if (newState == 3) {
                    mIvPlayIcon.setVisibility(GONE);
                } else if (newState == 4 || newState == 5 || newState == 6) {
                    mIvPlayIcon.setVisibility(VISIBLE);
                } else if (newState == 7) {
                    dismissAllPromptLayout();
                    mIvPlayIcon.setVisibility(VISIBLE);
                    ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.video_can_not_play));
                }
            }
        });
    }

    /**
     * Computes the view size that covers the square frame while keeping the video's aspect ratio.
     * Example: 1920x1080 in a 1080 frame gives 1920x1080, and 1080x1920 gives 1080x1920. A zero
     * width or height leaves the bean unchanged.
     */
    private void calcVideoViewWH(SelectImgBean imgBean) {
        int w = imgBean.width;
        int h = imgBean.height;
        if (w == 0 || h == 0) {
            return;
        }
        int viewW, viewH;
        if ((float) w / h >= 1) {
            viewH = mFrameHeight;
            viewW = viewH * w / h;
        } else {
            viewW = mFrameWidth;
            viewH = viewW * h / w;
        }
        imgBean.videoViewWidth = viewW;
        imgBean.videoViewHeight = viewH;
    }

    /**
     * Sizes the TextureView for one of two modes. Square mode covers the frame and keeps a scroll
     * offset. Fit mode scales the longer side to the frame, so a 1920x1080 video becomes 1080x607
     * with zero margins. It also records the mode in mIsVideoSquare.
     */
    private void changeVideoLayoutWh(boolean isSquare) {
        mIsVideoSquare = isSquare;
        int videoW = mSelectImgBean.width;
        int videoH = mSelectImgBean.height;
        if (videoW == 0 || videoH == 0) {
            return;
        }
        if (isSquare) {
            calcVideoViewWH(mSelectImgBean);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
            lp.width = mSelectImgBean.videoViewWidth;
            lp.height = mSelectImgBean.videoViewHeight;

            int tranX = (int) ((lp.width - mFrameWidth) * 0.5f);
            int tranY = (int) ((lp.height - mFrameHeight) * 0.5f);
            // A stored scroll that no longer fits inside the new overflow is reset to 0 rather
            // than clamped. This keeps offsets from a different size from pushing the video out of
            // the frame.
            if (mSelectImgBean.videoViewScrollX > tranX || mSelectImgBean.videoViewScrollX < -tranX) {
                mSelectImgBean.videoViewScrollX = 0;
            }
            if (mSelectImgBean.videoViewScrollY > tranY || mSelectImgBean.videoViewScrollY < -tranY) {
                mSelectImgBean.videoViewScrollY = 0;
            }

            LogHelper.d("lihua", "onVideoScroll mSelectImgBean.videoClipOffsetX = " + mSelectImgBean.videoViewScrollX + " , mSelectImgBean.videoClipOffsetY = " + mSelectImgBean.videoViewScrollY);
            lp.setMargins(0, 0, mSelectImgBean.videoViewScrollX, mSelectImgBean.videoViewScrollY);

            mTextureView.setLayoutParams(lp);

        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
            int videoViewW = mFrameWidth;
            int videoViewH = mFrameHeight;

            if (videoW > videoH) {
                videoViewH = videoViewW * videoH / videoW;
            } else {
                videoViewW = videoViewH * videoW / videoH;
            }
            lp.width = videoViewW;
            lp.height = videoViewH;

            mSelectImgBean.videoViewWidth = lp.width;
            mSelectImgBean.videoViewHeight = lp.height;

            LogHelper.d("lihua", "onVideoScroll mSelectImgBean.videoClipOffsetX = " + mSelectImgBean.videoViewScrollX + " , mSelectImgBean.videoClipOffsetY = " + mSelectImgBean.videoViewScrollY);
            lp.setMargins(0, 0, 0, 0);
            mTextureView.setLayoutParams(lp);
        }
    }

    /**
     * Shows a bean in the preview. Images decode on an io worker and are applied on the main
     * thread. Videos are handed to the player, and the state-2 callback sizes the layout. A null
     * bean leaves everything as it is.
     */
    private void setImageBitmap(final SelectImgBean imgBeanSelected) {
        if (imgBeanSelected == null) {
            return;
        }
        mSelectImgBean = imgBeanSelected;
        if (mSelectImgBean.type == 0) {
            showLoadingLayout();
            // The player is stopped so a video does not keep playing or overwrite state behind the
            // image.
            mPlayer.pause();
            mPlayer.stop();
            mImgSwitchRatioBtn.setVisibility(VISIBLE);
            Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {

                    final Bitmap bitmap = UploadImgBitmapManager.getInstance().getBitmapFast(imgBeanSelected, imgBeanSelected.imgUrl);
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            // A decode that finishes after the user picked another item is
                            // dropped, so a slow load never replaces a newer selection.
                            if (imgBeanSelected != mSelectImgBean && mSelectImgBean != null) {
                                return;
                            }
                            mVideoLayout.setVisibility(GONE);
                            mClipImageView.setVisibility(VISIBLE);

                            mClipImageView.setImageBitmap(bitmap, 0);
                            mImgSwitchRatioBtn.setImageResource(R.drawable.ic_select_zoom);

                            // Saved zoom and offset are restored only in multi-select mode and
                            // only when a scale was stored. calcClipInfo and
                            // clearImageLocationInfo set the scale to 0, which turns restoring
                            // off.
                            if (imgBeanSelected.offsetScale > 0 && mAdapter.isMultPicMode()) {
                                mClipImageView.setClipInitInfo(imgBeanSelected.offsetX, imgBeanSelected.offsetY, imgBeanSelected.offsetScale);
                            }
                            dismissAllPromptLayout();

                            // In single mode, the ratio switch is hidden for square bitmaps, where
                            // fill and fit would look the same.
                            if (bitmap != null && mAdapter != null && !mAdapter.isMultPicMode()) {
                                if (bitmap.getWidth() == bitmap.getHeight()) {
                                    mImgSwitchRatioBtn.setVisibility(GONE);
                                } else {
                                    mImgSwitchRatioBtn.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });

                    worker.unsubscribe();
                }
            });
        } else {
            LogHelper.d(TAG, "mSelectImgBean.videoUrl = " + mSelectImgBean.videoUrl);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(mSelectImgBean.videoUrl);
            mPlayer.setDataSource(urlSource);
            mPlayer.prepare();

        }
    }

    /**
     * Makes the given folder current. It moves the selected flag, copies the folder's items into
     * mData (the list the grid adapter was built with) and previews the first item. An empty
     * folder previews nothing, since setImageBitmap ignores null.
     */
    private void setFolder(SelectFolderBean newFolderBean) {

        for (SelectFolderBean selectFolderBean : mFolderData) {
            selectFolderBean.isSelected = false;
        }

        newFolderBean.isSelected = true;

        mFolderAdapter.notifyDataSetChanged();

        mCurrentFolder = newFolderBean;

        mTvFolderName.setText(mCurrentFolder.folderName);

        ArrayList<SelectImgBean> newImgBeans = mCurrentFolder.imgList;
        mData.clear();
        mData.addAll(newImgBeans);

        SelectImgBean imgBean = null;

        if (mData.size() > 0) {
            imgBean = mData.get(0);
            mAdapter.setPreviewImgBean(imgBean);
        }

        mAdapter.notifyDataSetChanged();


        mSelectImgView.reset();

        setImageBitmap(imgBean);
    }

    private void loadData() {

        int selectType;
        // The numeric selectType values are passed to SelectImgModel as they stand. mForAddVideo
        // is read here when loading runs, so setForAddMoreVideo only affects the type if it is
        // called before this point.
        if (App.sSupportVideo == 0) {
            selectType = 2;
        } else {
            if (mForAddVideo) {
                selectType = 1;
            } else {
                selectType = 0;
            }
        }

        SelectImgModel.loadData(mActivity, selectType, new onDataResponseListener<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ArrayList<SelectFolderBean> folderBeans) {
                mFolderData.clear();
                mFolderData.addAll(folderBeans);

                // The first folder returned becomes current on every successful load.
                setFolder(mFolderData.get(0));
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String text) {
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While a crop chain runs, every button on the page is ignored, including back, so the
        // user cannot leave mid-crop through these buttons.
        if (mIsCropingVideo) {//剪辑中不响应点击
            return;
        }
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {

            case R.id.back:
            case R.id.camera_back:
            case R.id.gallery_back:
                mActivity.onBackPressed();
                break;
            case R.id.img_switch_ratio:
                if(mSelectImgBean == null){
                    return;
                }
                mUnChange = false;
                // For videos this toggles between square fill and fit. For images it toggles the
                // clip view's fill mode between 0 and 1. In both cases the icon changes to show
                // the mode that is now active.
                if(mSelectImgBean.type != 0){
                    if (mIsVideoSquare) {
                        changeVideoLayoutWh(false);
                        mImgSwitchRatioBtn.setImageResource(R.drawable.ic_select_zoom1);
                    } else {
                        changeVideoLayoutWh(true);
                        mImgSwitchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
                    }
                }else{

                    if (mClipImageView.getmFillMode() > 0) {
                        mClipImageView.setFillMode(0);
                        mImgSwitchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
                    }else {
                        mClipImageView.setFillMode(1);
                        mImgSwitchRatioBtn.setImageResource(R.drawable.ic_select_zoom1);
                    }

                }
                break;

            case R.id.iv_arrow:
            case R.id.tv_foldername:
            case R.id.selectfolderlayout:
                if (mSelectFolderLayout.getVisibility() != VISIBLE) {
                    showSelectFolderLayout();
                } else {
                    hideSelectFolderLayout();
                }

                break;
            case R.id.permission_camera:
                checkCameraPermission(true);
                break;
            case R.id.permission_gallery:
                checkGalleryPermission(true);
                break;

            case R.id.switch_multi:
                if(mSelectImgBean == null){
                    return;
                }
                // The multi-select tip is shown at most once per install. The preference defaults
                // to true, is set to false the first time the tip shows, and dispatchTouchEvent
                // hides the tip on the next touch.
                if (mFirstLoad) {
                    mFirstLoad = false;
                    if (mSelectPopView != null) {
                        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mActivity);
                        if (shared.getBoolean("selectpop", true)) {
                            mSelectPopView.setVisibility(View.VISIBLE);
                            shared.edit().putBoolean("selectpop", false).apply();
                        } else {
                            mSelectPopView = null;
                        }
                    }
                }

                // Leaving multi mode gives images the full square clip again with fill mode 0.
                // Videos return to fit layout when not square, and portrait videos hide the ratio
                // switch as in single mode.
                if (mAdapter.isMultPicMode()) {

                    v.setSelected(false);
                    mSwitchMultiText.setVisibility(VISIBLE);
                    mImgSwitchRatioBtn.setVisibility(VISIBLE);
                    mAdapter.setMultPicModel(false);
                    if(mSelectImgBean.type != 0){
                        if(mSelectImgBean.width <= mSelectImgBean.height){
                            mImgSwitchRatioBtn.setVisibility(GONE);
                        }
                        if(!mIsVideoSquare){
                            changeVideoLayoutWh(false);
                        }
                    }else{
                        mClipImageView.fixClipRect(false, null);
                        switchClipRegion(mPreviewW, mPreviewH);
                        mClipImageView.setFillMode(0);
                        mImgSwitchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
                    }
                } else {

                    v.setSelected(true);
                    // Entering multi mode passes the current item's type to the adapter. Images
                    // freeze the current clip rect and size the masks around it, so every selected
                    // image is cropped to the same shape.
                    mAdapter.setSelectType(mSelectImgBean.type);
                    mAdapter.setMultPicModel(true);
                    mSwitchMultiText.setVisibility(GONE);
                    mImgSwitchRatioBtn.setVisibility(GONE);
                    if(mSelectImgBean.type == 0){
                        RectF newClipRect = mClipImageView.getClipRect();
                        mClipImageView.fixClipRect(true, newClipRect);
                        switchClipRegion(newClipRect.width(), newClipRect.height());
                    }
                }

                break;

            case R.id.tv_next:
                if (isShowLoadingLayout()) {
                    return;
                }
                // With nothing changed since the last video hand-off, the earlier mOutBeans are
                // passed to a new edit page without re-reading metadata or cropping again.
                if (mUnChange && mSelectImgBean!= null && mSelectImgBean.type == 2) {
                    EditVideoPage editVideoPage = new EditVideoPage(mActivity);
                    editVideoPage.init(mActivity, mOutBeans, mIsVideoSquare);
                    startNavigatorView(editVideoPage);
                } else {
                    clickNext();
                }
                break;
            default:
                break;
        }
    }

    // 关闭选择更多弹窗
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere on the page hides the multi-select tip. Nulling the field stops it
        // from being shown again for this page.
        if (mSelectPopView != null && mSelectPopView.getVisibility() == VISIBLE) {
            mSelectPopView.setVisibility(GONE);
            mSelectPopView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断照片是横向还是竖向：1 竖向，2 方形，3 横向
     */
    private int isVerticalImage(SelectImgBean selectImgBean) {
        // The check uses a 20 px tolerance, after swapping sides for 90 or 270 degree images. With
        // w = 1000: h = 1030 gives 1, h = 1015 gives 2, and h = 1020 fails both tests and gives 3.
        int w = selectImgBean.width;
        int h = selectImgBean.height;

        if (selectImgBean.degree == 90 || selectImgBean.degree == 270) {
            w = selectImgBean.height;
            h = selectImgBean.width;
        }
        if (h > w + 20) {
            return 1;
        } else if (Math.abs(h - w) < 20) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Sizes the four mask views to frame a clip of the given size centred in the square preview. A
     * 1080 preview with an 810 wide clip gets 135 px bars on the left and right. Dimensions that
     * reach the preview size hide their bars.
     */
    private void switchClipRegion(float clipW, float clipH) {
        // Changing the clip region makes every saved offset and crop size meaningless, so the
        // state of all items in the folder is cleared first.
        clearImageLocationInfo();
        if (clipW < mPreviewW) {
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            int width = (int) ((mPreviewW - clipW) * 0.5f);

            ViewGroup.LayoutParams lp = mLeftView.getLayoutParams();
            lp.width = width;
            mLeftView.setLayoutParams(lp);

            lp = mRightView.getLayoutParams();
            lp.width = width;
            mRightView.setLayoutParams(lp);

        } else {
            mLeftView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
        }
        if (clipH < mPreviewH) {
            mTopView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            int height = (int) ((mPreviewH - clipH) * 0.5f);
            ViewGroup.LayoutParams lp = mTopView.getLayoutParams();
            lp.height = height;
            mTopView.setLayoutParams(lp);

            lp = mBottomView.getLayoutParams();
            lp.height = height;
            mBottomView.setLayoutParams(lp);
        } else {
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }
    }


    /**
     * 清除图片的位置信息
     */
    private void clearImageLocationInfo() {
        // Only items in the current folder's mData are reset. The zeroed offsetScale also stops
        // setImageBitmap from restoring an old zoom.
        for (int i = 0; i < mData.size(); i++) {
            SelectImgBean selectImgBean = mData.get(i);
            selectImgBean.offsetX = 0;
            selectImgBean.offsetY = 0;
            selectImgBean.offsetScale = 0;
            selectImgBean.clipOffsetX = 0;
            selectImgBean.clipOffsetY = 0;
            selectImgBean.clipRectW = 0;
            selectImgBean.clipRectH = 0;
        }
    }


    /**
     * The arrow icon shows whether the folder list is open. hasActiveChild and onBackPressed both
     * check this layout's visibility.
     */
    private void showSelectFolderLayout() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_up);
        mSelectFolderLayout.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_in);
        mSelectFolderLayout.startAnimation(anim);
    }

    private void hideSelectFolderLayout() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_down);
        mSelectFolderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out));
        mSelectFolderLayout.setVisibility(GONE);

    }

    /**
     * 调用相机拍照
     */
    public void camera() {
        // 跳转到系统照相机
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");//action is capture
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The photo goes into a "camera" folder under the app's external cache, with a name based
        // on the current time. A failure to create the file is only logged, and the intent is
        // still sent.
        File cameraFileDir = mActivity.getExternalCacheDir();
        File cameraFile = new File(cameraFileDir, "camera");

        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        this.mCameraFile = new File(cameraFile, System.currentTimeMillis() + "camera.jpg");
        try {
            mCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(mActivity, GlobalValue.INSTANCE.getFileProvider(), this.mCameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.mCameraFile));
        }
        //授予临时读权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //启动相机程序
        mActivity.startActivityForResult(intent, CODE_STARTACTIVITY_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果是调用相机拍照时
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_STARTACTIVITY_CAMERA) {

            try {
                ArrayList<SelectImgBean> selectImgBeans = new ArrayList<>();
                SelectImgBean bean = new SelectImgBean();
                // The captured photo becomes a single bean whose clipImgUrl is its own path.
                // clipImage then skips it unless it is moved, and FilterPage receives it
                // uncropped.
                final String photoName = mCameraFile.getAbsolutePath();
                bean.imgUrl = photoName;
                bean.clipImgUrl = bean.imgUrl;
                selectImgBeans.add(bean);
                getExifInfo(bean);
                int tempW = bean.width;
                int tempH = bean.height;
                // Rotated photos have their width and height swapped and their degree set to 0.
                // Example: a 4000x3000 shot at 90 degrees becomes 3000x4000, so the later ratio is
                // 3000/4000 = 0.75.
                if (bean.degree == 90 || bean.degree == 270) {

                    bean.width = tempH;
                    bean.height = tempW;
                    bean.degree = 0;
                }
                bean.id = bean.imgUrl;
                File file = mCameraFile;

                boolean imgExist = file.exists();
                long imgLen = file.length();
                if (!mAddMore) {
                    // In normal mode, a new FilterPage is pushed with the photo as a single-item
                    // list. It gets no preloaded bitmap, unlike the one opened from
                    // startCropImages.
                    FilterPage filterPage = new FilterPage(mActivity);
                    startNavigatorView(filterPage);

                    float newPicWHRatio;
                    if (bean.degree == 90 || bean.degree == 270) {
                        newPicWHRatio = bean.height * 1.0f / bean.width;
                    } else {
                        newPicWHRatio = bean.width * 1.0f / bean.height;
                    }

                    filterPage.init(mActivity, newPicWHRatio, selectImgBeans, false,null);
                }

            } catch (Exception e) {
                LogHelper.d("personcenter", "getExifInfo Exception");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickCamera() {
        camera();
    }

    /**
     * float[0] ： clipOffsetX
     * float[1] ： clipOffsetY
     * float[2] ： clipW
     * float[3] ： clipH
     */
    public Float[] getClipInfo(ClipZoomImageView clipZoomImageView) {
        Float[] arr = new Float[4];
        Matrix m = clipZoomImageView.getMatrix();
        float[] values = new float[9];
        m.getValues(values);
        RectF rect = clipZoomImageView.getClipRect();
        // Maps the clip rect from view coordinates into bitmap pixels using the matrix scale and
        // translation. Example: rect.left 0, translation -200 and scale 2 give clipOffsetX 100. A
        // 1080 wide rect gives clipW 540. Negative offsets are clamped to 0.
        float ratio = values[Matrix.MSCALE_X];
        float offsetX = (float) rect.left - values[Matrix.MTRANS_X];
        float offsetY = (float) rect.top - values[Matrix.MTRANS_Y];

        float clipOffsetX = Math.max(0, offsetX / ratio);
        float clipOffsetY = Math.max(0, offsetY / ratio);
        float clipW = rect.width() / ratio;
        float clipH = rect.height() / ratio;
        arr[0] = clipOffsetX;
        arr[1] = clipOffsetY;
        arr[2] = clipW;
        arr[3] = clipH;
        return arr;
    }

    /**
     * Stores the previewed item's crop in bitmap pixels, using the same mapping as getClipInfo. It
     * also stores the raw matrix translation and scale so setImageBitmap can restore the view.
     * Videos (type 2) are skipped because their state lives in the scroll fields.
     */
    private void saveClipInfo(SelectImgBean imgBeanSelected) {
        if (imgBeanSelected == null) {
            return;
        }
        if (imgBeanSelected.type != 2) {
            //记录裁剪的信息
            Matrix m = mClipImageView.getMatrix();
            float[] values = new float[9];
            m.getValues(values);
            RectF rect = mClipImageView.getClipRect();
            float ratio = values[Matrix.MSCALE_X];
            float offsetX = (float) rect.left - values[Matrix.MTRANS_X];
            float offsetY = (float) rect.top - values[Matrix.MTRANS_Y];

            float clipOffsetX = Math.max(0, offsetX / ratio);
            float clipOffsetY = Math.max(0, offsetY / ratio);
            float clipW = rect.width() / ratio;
            float clipH = rect.height() / ratio;
            imgBeanSelected.clipOffsetX = clipOffsetX;
            imgBeanSelected.clipOffsetY = clipOffsetY;
            imgBeanSelected.clipRectW = clipW;
            imgBeanSelected.clipRectH = clipH;

            imgBeanSelected.offsetX = values[Matrix.MTRANS_X];
            imgBeanSelected.offsetY = values[Matrix.MTRANS_Y];
            imgBeanSelected.offsetScale = values[Matrix.MSCALE_X];

            LogHelper.d("lihua", "clipimg saveClipInfo imgBean = " + imgBeanSelected + ", clipOffsetX = " + imgBeanSelected.clipOffsetX + ", clipOffsetY = " + imgBeanSelected.clipOffsetY + ", clipRectW = " + imgBeanSelected.clipRectW + ", clipRectH = " + imgBeanSelected.clipRectH);

        }
    }


    /**
     * Computes a centred crop with the clip rect's shape without using the view matrix. Example: a
     * 1080x1080 rect on a 4000x3000 image gives ratio max(0.27, 0.36) = 0.36, a 3000x3000 crop and
     * offsets (500, 0). The scale is zeroed so setImageBitmap will not restore a zoom.
     */
    public void calcClipInfo(SelectImgBean selectImgBean, int imgWidth, int imgHeight) {
        //设置裁剪中心 ， 保证图片与用户看到的视图一致 ,
        RectF clipRect = mClipImageView.getClipRect();
        float ratio = Math.max(clipRect.width() / imgWidth, clipRect.height() / imgHeight);

        LogHelper.d("lihua", "clipimg calcClipInfo selectImgBean = " + selectImgBean +", w = " + imgWidth + ", h = " + imgHeight + ", scale = " + ratio);
        //计算剪裁后图片的wh
        float clipW = clipRect.width() / ratio;
        float clipH = clipRect.height() / ratio;
        //计算剪裁后图片的xy
        float offsetX = (imgWidth - clipW) * 0.5f;
        float offsetY = (imgHeight - clipH) * 0.5f;
        LogHelper.d("lihua", "clipimg calcClipInfo offsetX = " + offsetX + ", offsetY = " + offsetY + ", clipW = " + clipW + ", clipH = " + clipH);


        selectImgBean.clipOffsetX = offsetX;
        selectImgBean.clipOffsetY = offsetY;
        selectImgBean.clipRectW = clipW;
        selectImgBean.clipRectH = clipH;
        selectImgBean.offsetScale = 0;
        selectImgBean.offsetX = 0;
        selectImgBean.offsetY = 0;
    }

    public void clipImage(SelectImgBean selectImgBean) {
        try {
            // Items that already have a clip path are left as they are. Every new crop uses the
            // live clip view's rect, so in multi mode all items share that shape.
            if (TextUtils.isEmpty(selectImgBean.clipImgUrl)) { //没裁剪过
                selectImgBean.clipImgUrl = UploadImgBitmapManager.clipImageSyncV2(mActivity, selectImgBean, mClipImageView.getClipRect());
            }
        }catch (OutOfMemoryError e){
            LogHelper.d("lihua", "clipimg---- 加载图片内存溢出");
            // An out-of-memory error is caught so the io worker can go on to later items. The item
            // is left without a clip path, and the warning toast is posted because this runs off
            // the main thread.
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,"您有图片占用内存太大,可能会导致上传失败,请尝试压缩图片后再次上传",Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }catch (Exception e){
            LogHelper.d("lihua", "clipimg---- 加载图片Exception = " + e.getMessage());
            e.printStackTrace();
        }

    }

    //点击下一页
    public void clickNext() {
        if (isShowLoadingLayout()) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.loading_tips));
            return;
        }

        ArrayList<SelectImgBean> selectedData;
        mSeletedImgBeanDatas.clear();
        // Multi mode needs at least two items, except when adding videos. There an empty selection
        // just closes the page. Single mode uses the item previewed in the adapter.
        if (mAdapter.isMultPicMode()) {
            selectedData = mAdapter.getSelectData();

            mSeletedImgBeanDatas.addAll(selectedData);
            if (mForAddVideo) {//对视频内容增加视频
                if (mSeletedImgBeanDatas.size() == 0) {//没新增视频直接关闭界面
                    mActivity.onBackPressed();
                    return;
                }
            } else if (mSeletedImgBeanDatas.size() < 2) {
                ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.mutils_select_tips));
                return;
            }

        } else {
            SelectImgBean imgBean = mAdapter.getmPreviewImgBean();
            if (imgBean == null) {
                ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.not_select_picture_tips));
                return;
            }
            mSeletedImgBeanDatas.add(imgBean);
        }

        if (mSeletedImgBeanDatas == null || mSeletedImgBeanDatas.size() == 0) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.not_select_picture_tips));
            return;
        }
        // The path depends on the type of the item currently previewed, not on each selected item.
        // This works because multi mode is limited to one type through setSelectType.
        if (mSelectImgBean.type == 0) {
            startCropImages();
        } else {
            startCropVideo();
        }
    }

    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCropVideo() {

        // Refreshes each selected video's size, rotation, bitrate and frame rate from its file
        // before any layout or crop math runs. One retriever is reused and released on every exit
        // path.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        for (int i = 0; i < mSeletedImgBeanDatas.size(); i++) {
            SelectImgBean bean = mSeletedImgBeanDatas.get(i);

            mediaMetadataRetriever.setDataSource(bean.videoUrl);
            String heightStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//视频高度
            String widthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//视频宽度
            String degreeStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);//视频旋转
            LogHelper.d(TAG, "i = " + i + ", width = " + widthStr + ", height = " + heightStr + ", rotate = " + degreeStr);

            String bitrateStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String framerateStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            LogHelper.d(TAG, "i = " + i + ", bitrate = " + bitrateStr + ", framerate = " + framerateStr);
            if (!TextUtils.isEmpty(bitrateStr)) {
                bean.videoBitrate = Integer.valueOf(bitrateStr);
            }
            if (!TextUtils.isEmpty(framerateStr)) {
                bean.videoFrameRate = Float.valueOf(framerateStr).intValue();
            }

            // A missing or zero capture frame rate falls back to 30.
            if (bean.videoFrameRate <= 0) {//帧率没读到给个默认值
                bean.videoFrameRate = 30;
            }

            // If any clip lacks width, height or rotation, the whole step stops with a toast, and
            // none of the clips go further.
            if (heightStr == null || widthStr == null || degreeStr == null) {
                ToastManager.showShort(mActivity, getContext().getString(R.string.clip_data_error_tips) + " ，width = " + null);
                releaseRetriever(mediaMetadataRetriever);
                return;
            }

            int degree = Integer.parseInt(degreeStr);
            bean.degree = degree;
            // The stored size is the displayed size. Example: a 1920x1080 file rotated 90 degrees
            // is stored as 1080x1920.
            if (degree == 90 || degree == 270) {

                bean.width = Integer.parseInt(heightStr);
                bean.height = Integer.parseInt(widthStr);
            } else {
                bean.width = Integer.parseInt(widthStr);
                bean.height = Integer.parseInt(heightStr);

            }

            // Clips never shown in the preview have no view size yet. They get the default centred
            // cover size, so their crop offset works out from zero scroll.
            if (mIsVideoSquare && (bean.videoViewWidth == 0 || bean.videoViewHeight == 0)) {
                calcVideoViewWH(bean);
            }
        }
        releaseRetriever(mediaMetadataRetriever);
        mPlayer.pause();
        mIvPlayIcon.setVisibility(VISIBLE);

        int sdk = Build.VERSION.SDK_INT;

        // In fit mode nothing is cropped. Beans go straight to the edit page, or are added to the
        // existing one when adding videos.
        if (!mIsVideoSquare) {
            mOutBeans = new ArrayList<>();
            mOutBeans.addAll(mSeletedImgBeanDatas);

            if (mForAddVideo) {
                mEditVideoPage.addMoreVideos(mOutBeans);
                mActivity.onBackPressed();
            } else {
                EditVideoPage editVideoPage = new EditVideoPage(mActivity);
                editVideoPage.init(mActivity, mOutBeans, mIsVideoSquare);
                startNavigatorView(editVideoPage);
            }
            mUnChange = true;
            return;
        }
        if (mIsCropingVideo) {
            return;
        }
        //裁剪

        mCropParamArrayList = new ArrayList<>();

        if (mCropInstance != null) {
            mCropInstance.dispose();
        }
        // Any earlier crop instance is disposed and a new one is created, so callbacks from a
        // previous run cannot reach this chain.
        mCropInstance = AliyunCropCreator.createCropInstance(mActivity.getApplicationContext());

        mCropInstance.setCropCallback(new CropCallback() {

            @Override
            public void onProgress(final int i) {
                // Each clip counts as 99 progress units, matching the max set below. Example:
                // three clips and 50 on the second give 99 + 50 = 149 of 297.
                mVideoProgressCount = mCropParamIndex * 99 + i;
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoProgress.setProgress(mVideoProgressCount);
                    }
                });
            }

            @Override
            public void onError(final int i) {
                mIsCropingVideo = false;
                LogHelper.d(TAG, "setCropCallback onError i = " + i);
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showShort(mActivity, "onError ：" + i);
                        mVideoProgressBg.setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onComplete(long l) {
                LogHelper.d(TAG, "setCropCallback onComplete l = " + l);

                // After the last job, outputs are matched to beans in selection order. Exactly
                // square clips are copied as they were. Every other clip takes the next
                // CropParam's output path and becomes a square with side min(width, height). The
                // skip test must stay identical to the one in the loop that builds the params.
                if (mCropParamIndex >= mCropParamArrayList.size() - 1) {
                    mIsCropingVideo = false;
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoProgressBg.setVisibility(GONE);
                            mOutBeans = new ArrayList<>();
                            int cropIndex = 0;
                            for (int i = 0; i < mSeletedImgBeanDatas.size(); i++) {
                                SelectImgBean bean = mSeletedImgBeanDatas.get(i);
                                SelectImgBean newBean = new SelectImgBean(bean);
                                if (bean.width * 1.f / bean.height == 1) {
                                    mOutBeans.add(newBean);
                                    continue;
                                }
                                newBean.imgUrl = mCropParamArrayList.get(cropIndex++).getOutputPath();
                                newBean.videoUrl = newBean.imgUrl;
                                newBean.width = Math.min(bean.width, bean.height);
                                newBean.height = newBean.width;
                                newBean.degree = 0;
                                mOutBeans.add(newBean);
                            }

                            if (mForAddVideo) {
                                mEditVideoPage.addMoreVideos(mOutBeans);
                                mActivity.onBackPressed();
                            } else {
                                EditVideoPage editVideoPage = new EditVideoPage(mActivity);
                                editVideoPage.init(mActivity, mOutBeans, mIsVideoSquare);
                                startNavigatorView(editVideoPage);
                                UmengMaiDianManager.onEvent(mActivity, "release_video_1");
                                new AliLogBuilder().viewId("10").action("48").sendLog();

                            }
                            mUnChange = true;
                        }
                    });
                } else {
                    // More jobs remain, so the next one starts from inside this callback. This is
                    // how the jobs run in sequence.
                    mCropParamIndex++;
                    cropVideo();
                }

            }

            @Override
            public void onCancelComplete() {
                LogHelper.d(TAG, "setCropCallback onCancelComplete ");
                // A cancelled chain only clears the flag and hides the overlay. No results are
                // passed on.
                mIsCropingVideo = false;
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoProgressBg.setVisibility(GONE);
                    }
                });
            }
        });

        for (SelectImgBean bean : mSeletedImgBeanDatas) {
            // The exact ratio test skips only clips with equal sides. A clip that is only almost
            // square is still cropped.
            float vratio = bean.width * 1.f / bean.height;
            if (vratio == 1) {//原来是方形的不用裁剪
                continue;
            }

            int offsetX = 0;
            int offsetY = 0;
            int outputWidth;
            int outputHeight;
            // The crop origin comes from the centring overflow plus the scroll, scaled from view
            // pixels to video pixels. Example: a 1920x1080 clip shown 1920 wide with scrollX 0
            // gives offsetX = 420 * 1920 / 1920 = 420 and crop rect (420, 0, 1500, 1080).
            if (vratio > 1) {//w>h
                offsetX = ((bean.videoViewWidth - mFrameWidth) / 2 + bean.videoViewScrollX) * bean.width / bean.videoViewWidth;
                if(offsetX < 0){
                    offsetX = 0;
                }
                outputWidth = bean.height;
                outputHeight = bean.height;
            } else {
                // For portrait clips the same conversion is applied vertically. Example: a
                // 1080x1920 clip shown at 1080x1920 with scrollY 0 gives offsetY 420 and a
                // 1080x1080 crop starting at that row.
                offsetY = ((bean.videoViewHeight - mFrameHeight) / 2 + bean.videoViewScrollY) * bean.width / bean.videoViewWidth;
                if(offsetY < 0){
                    offsetY = 0;
                }
                outputWidth = bean.width;
                outputHeight = bean.width;
            }
            File mSaveDir = UploadImgFileUtil.getClipDir(mActivity);
            // The output name joins uptime, the bean id and "_crop", so repeated crops of the same
            // clip get different files.
            File saveFile = new File(mSaveDir, SystemClock.uptimeMillis() + "_" + bean.id + "_crop" + ".mp4");

            CropParam cropParam = new CropParam();
            //输入文件路径
            cropParam.setInputPath(bean.videoUrl);
            //输出路径
            cropParam.setOutputPath(saveFile.getAbsolutePath());
            //输出宽度
            cropParam.setOutputWidth(outputWidth);
            //输出高度
            cropParam.setOutputHeight(outputHeight);
            //裁剪矩形
            Rect crop = new Rect(offsetX, offsetY, offsetX + outputWidth, offsetY + outputHeight);
            cropParam.setCropRect(crop);
            LogHelper.d(TAG, "cropRect = " + crop + ", bean.width = " + bean.width + ", bean.height = " + bean.height);
            //剪切填充的方式
            cropParam.setScaleMode(com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode.SCALE);
            //视频质量
            cropParam.setQuality(VIDEO_QUALITY);
            //视频编码格式
            cropParam.setVideoCodec(com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs.H264_HARDWARE);
            //裁剪填充的背景颜色
            cropParam.setFillColor(VideoBgColor);

            mCropParamArrayList.add(cropParam);
        }

        // If every selected clip was already square, nothing needs cropping and the beans are
        // passed on unchanged, as in fit mode.
        if (mCropParamArrayList.size() == 0) {
            mOutBeans = new ArrayList<>();
            mOutBeans.addAll(mSeletedImgBeanDatas);

            if (mForAddVideo) {
                mEditVideoPage.addMoreVideos(mOutBeans);
                mActivity.onBackPressed();
            } else {
                EditVideoPage editVideoPage = new EditVideoPage(mActivity);
                editVideoPage.init(mActivity, mOutBeans, mIsVideoSquare);
                startNavigatorView(editVideoPage);
            }
            mUnChange = true;
            return;
        }
        // The flag is set before the first job starts. From here on, onClick and the video
        // handlers ignore input until a callback clears it.
        mIsCropingVideo = true;
        mCropParamIndex = 0;
        mVideoProgressCount = 0;
        mVideoProgressBg.setVisibility(VISIBLE);
        Animation alphaIn = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_in);
        alphaIn.setDuration(200);
        mVideoProgressBg.startAnimation(alphaIn);
        mVideoProgress.setMaxProgress(mCropParamArrayList.size() * 99);
        cropVideo();
    }

    /**
     * Starts the job at mCropParamIndex if one remains. A negative return code from startCrop ends
     * the chain: the flag is cleared and a toast shows the code.
     */
    private void cropVideo() {
        if (mCropParamIndex < mCropParamArrayList.size()) {
            mCropInstance.setCropParam(mCropParamArrayList.get(mCropParamIndex));
            final int ret = mCropInstance.startCrop();
            if (ret < 0) {
                mIsCropingVideo = false;
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showShort(mActivity, "视频剪切错误 ：" + ret);
                        mVideoProgressBg.setVisibility(GONE);
                    }
                });
            }
        }
    }

    /**
     * Image hand-off. The previewed item's crop is saved and the clip shape recorded on the main
     * thread. On an io worker, each selected image then gets EXIF data, a crop and a cleared
     * filter, and the first result is decoded. The results then go to a FilterPage.
     */
    private void startCropImages() {
        showLoadingLayout();
        saveClipInfo(mSelectImgBean);
        RectF clipRect = mClipImageView.getClipRect();
        mClipWHRatio = clipRect.width() / clipRect.height();

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    for (int i = 0; i < mSeletedImgBeanDatas.size(); i++) {
                        SelectImgBean bean = mSeletedImgBeanDatas.get(i);
                        getExifInfo(bean);
                        clipImage(bean);
                        bean.setGpuFilterType(null);
                        // A failed or skipped crop falls back to the original image and its full
                        // size, so every item passed on has a usable path.
                        if (TextUtils.isEmpty(bean.clipImgUrl)) {
                            bean.clipImgUrl = bean.imgUrl;
                            bean.clipWidth = bean.width;
                            bean.clipHeight = bean.height;
                        }
                    }
                    // Glide's get() blocks until the decode finishes, which is why it runs on the
                    // io worker. The first clipped image is loaded at screen-width square size as
                    // FilterPage's initial bitmap.
                    final Bitmap bitmap = Glide.with(mActivity).asBitmap().load(mSeletedImgBeanDatas.get(0).clipImgUrl).into(App.sScreenW, App.sScreenW).get();
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();
                            // Add-more mode refreshes the host's existing FilterPage and returns.
                            // Otherwise a new FilterPage is pushed with the recorded clip ratio.
                            if (mAddMore) {
                                FilterPage filterPage = mActivity.getFilterPage();
                                if(filterPage != null){
                                    filterPage.refreshClipData(mSeletedImgBeanDatas);
                                }
                                onBackPressed();
                            } else {
                                FilterPage filterPage = new FilterPage(mActivity);
                                filterPage.init(mActivity, mClipWHRatio, mSeletedImgBeanDatas, false, bitmap);
                                startNavigatorView(filterPage);
                                UmengMaiDianManager.onEvent(mActivity, "release_img_1");
                                new AliLogBuilder().viewId("10").action("25").sendLog();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();
                        }
                    });
                }
                worker.unsubscribe();
            }
        });
    }

    public void getExifInfo(SelectImgBean o) {
        try {
            // Fills a bean from the image file: its original size, its rotation from the EXIF
            // orientation, GPS position, capture time, camera make and model, exposure and focal
            // length. Any exception stops at the point reached, and the fields already set are
            // kept.
            UploadImgBitmapManager.getInstance().getImageBeanOriWh(o);
            ExifInterface exifInterface = new ExifInterface(o.imgUrl);
            int intOritation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (intOritation != -1) {
                int degree = 0;
                // Only the three rotate orientations map to a degree. Every other value, including
                // mirrored ones, gives 0.
                switch (intOritation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
                o.degree = degree;
            }
            float[] latLong = new float[2];
            boolean hasLatLong = exifInterface.getLatLong(latLong);
            // Coordinates are converted with GpsUtil and stored as "lat,lon". Without GPS data,
            // both the position and the address are set to empty strings.
            if (hasLatLong) {
                GpsUtil mGpsUtil = new GpsUtil();
                GpsUtil.LatLonPoint latLonPoint = mGpsUtil.gps2Gaode(mActivity.getApplicationContext(), latLong[0], latLong[1]);
                double latitude = latLonPoint.getLatitude();
                double longitude = latLonPoint.getLongitude();

                o.shootXY = latitude + "," + longitude;
            } else {
                o.shootXY = "";
                o.address = "";
            }
            String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            // The original capture time is used first, then the general date tag. It may still end
            // up null.
            if (time == null) time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            o.dateTime = time;

            //拍摄设备
            String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            if (!TextUtils.isEmpty(make) && !TextUtils.isEmpty(model)) {
                o.cameraInfo = make + ", " + model;
            }

            //曝光
            StringBuilder exposureBuilder = new StringBuilder();
            exposureBuilder.append("光圈：");
            exposureBuilder.append(exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER));
            // The shutter time becomes a "1/N" string. An exposure of 0.004 s gives "1/250", and a
            // missing tag defaults to 1 and gives "1/1". The exposure text is stored only when an
            // ISO value exists.
            double exposureTime = exifInterface.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 1);
            String exposureTimeStr = "1/" + (int) (1.0 / exposureTime);
            exposureBuilder.append(", 快门: ").append(exposureTimeStr).append("秒").append(", ISO").append(exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
            if (!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS))) {
                o.exposure = exposureBuilder.toString();
            }
            if (!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                o.focalLength = exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0) + " mm";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check camera permission.
     */
    public void checkCameraPermission(boolean isClick) {
        String message = "您还没有授予相机权限, 无法拍照, 请去设置页授予相应权限后重试";
        String setting = "打开设置";
        String[] dangerousPermission = new String[]{
                Manifest.permission.CAMERA,
        };
        // The click flag and message are passed to ReqPermissionHelper. The callback either shows
        // the camera overlay with the camera tab highlighted, or hides it and opens the camera at
        // once.
        ReqPermissionHelper.getInstance().reqPermission(mActivity, dangerousPermission, CODE_PERMISSION_CAMERA, CODE_PERMISSION_CAMERA, isClick, message, setting, new ReqPermissionHelper.AfterPerListener() {
            @Override
            public void onResult(String[] grantedArrays, List<String> grantedList, List<String> deniedList) {
                if (deniedList != null && deniedList.size() != 0) {

                    mTvGalleryBtn.setTextColor(0xFF666666);
                    mTvCameraBtn.setTextColor(0xFF262626);
                    mPermissionCameraLayout.setVisibility(View.VISIBLE);
                    mPermissionGalleryLayout.setVisibility(GONE);

                } else {//有权限
                    mPermissionCameraLayout.setVisibility(GONE);
                    mTvGalleryBtn.setTextColor(0xFF262626);
                    mTvCameraBtn.setTextColor(0xFF666666);
                    try {
                        camera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public void checkGalleryPermission(boolean isClick) {
        String message = "您还没有授予存储权限, 无法选择图片, 请去设置页授予相应权限后重试";
        String setting = "打开设置";
        String[] dangerousPermission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Access to both storage permissions hides both overlays and loads the media list. Any
        // denial shows the gallery overlay instead. init calls this without the click flag.
        ReqPermissionHelper.getInstance().reqPermission(mActivity, dangerousPermission, CODE_PERMISSION_GALLERY, CODE_PERMISSION_GALLERY, isClick, message, setting, new ReqPermissionHelper.AfterPerListener() {
            @Override
            public void onResult(String[] grantedArrays, List<String> grantedList, List<String> deniedList) {
                if (deniedList != null && deniedList.size() > 0) {

                    mPermissionCameraLayout.setVisibility(GONE);
                    mPermissionGalleryLayout.setVisibility(View.VISIBLE);

                } else {
                    mPermissionCameraLayout.setVisibility(GONE);
                    mPermissionGalleryLayout.setVisibility(GONE);
                    loadData();
                }
            }
        });
    }

    /**
     * Sets the page up to add videos to an existing EditVideoPage. The ratio and multi buttons are
     * hidden, and the adapter is locked to type 2 in multi mode. The given square flag decides
     * whether the added clips are cropped.
     */
    public void setForAddMoreVideo(boolean isSquare, EditVideoPage editVideoPage) {
        mForAddVideo = true;
        mIsVideoSquare = isSquare;
        mEditVideoPage = editVideoPage;
        mTvNext.setText(R.string.confirm);
        mImgSwitchRatioBtn.setVisibility(GONE);
        mSwitchMultiBtn.setVisibility(GONE);
        mAdapter.setSelectType(2);
        mAdapter.setMultPicModel(true);
        mVideoLayout.setVisibility(VISIBLE);
        mClipImageView.setVisibility(View.GONE);
    }

    /**
     * Switches the "next" label and the multi-select button between add-more and normal modes.
     * onBackPressed calls it with false to reset the page.
     */
    public void setForAddMoreImage(boolean isAdd) {
        mAddMore = isAdd;
        if (mAddMore) {
            mTvNext.setText(R.string.confirm);
            mSwitchMultiBtn.setVisibility(GONE);
        }else{
            mTvNext.setText("继续");
            mSwitchMultiBtn.setVisibility(VISIBLE);

        }
    }

    @Override
    public void onResume() {
        // The resumed checks keep the page start and end events paired.
        if (!resumed) {
            UmengMaiDianManager.onPageStart(className);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (resumed) {
            UmengMaiDianManager.onPageEnd(className);
        }

        super.onPause();
        // Playback pauses when the page is paused and the play icon is shown again. A tap or the
        // auto-play of a new source resumes it.
        if (mVideoLayout.getVisibility() == VISIBLE && mPlayer != null) {
            mPlayer.pause();
            mIvPlayIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean hasActiveChild() {
        // An open folder list counts as an active child: it is closed, and the back press is
        // reported as handled.
        if (mSelectFolderLayout.getVisibility() == View.VISIBLE) {
            hideSelectFolderLayout();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (mSelectFolderLayout.getVisibility() == View.VISIBLE) {
            hideSelectFolderLayout();
            return true;
        }
        boolean ret = super.onBackPressed();
        // In add-more mode, after the normal back handling, the page resets to normal mode. It is
        // then put back at index 0 of both the container's views and its base-view list.
        if(mAddMore){
            setForAddMoreImage(false);

            BaseViewContainer baseViewContainer = mActivity.getBaseViewContainer();
            baseViewContainer.addView(this, 0);
            baseViewContainer.getBaseViews().add(0, this);

        }

        return ret;
    }

    @Override
    public void onDestory() {
        // Releases the player, its Surface and any crop instance. Running crops are cancelled
        // before disposal so no callback fires on a released page.
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        if (mCropInstance != null) {
            mCropInstance.cancel();
            mCropInstance.dispose();
        }
        super.onDestory();
    }
}
