/*
 * Runs a media picker: it obtains gallery access, lists device folders and their images in a
 * four-column grid, previews the chosen image in a crop view and hands the result on through
 * UploadDataManager. Once access is granted, setMode loads the folders and enterWallpaperMode puts
 * the adapter in wallpaper mode; picking a folder loads page one, and scrolling near the end loads
 * further pages into previewImgs. Decoding and cropping run on RxJava IO workers that post back to
 * the main handler. The next button crops the selection, publishes currentUploadBean, then
 * finishes with an event or result, or opens PublishUploadActivity.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import com.cyberia.gartelin.App;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventRemoveDraftSuccess;
import com.cyberia.gartelin.event.EventSaveDraftSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSelectImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.managers.WrapContentGridLayoutManager;
import com.cyberia.gartelin.foundation.clipimage.ClipCoverView;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForInstagram;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForWallpaper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.ClickUtils;
import com.cyberia.gartelin.wallpaper.wallupload.ClipWallTipsDialog;
import unnamed.ClipFileUtil;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.FolderImagesCallback;
import unnamed.GuidePopup;
import unnamed.ImageClipUtil;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.ItemClickListener;
import unnamed.PageEventBuilder;
import unnamed.PermissionMessageDialog;
import unnamed.ActivityResultDispatcher;
import unnamed.ScenePermission;
import unnamed.SelectFolderAdapter;
import unnamed.SelectImgDataSource;
import unnamed.SelectLimit;
import unnamed.SelectType;
import unnamed.Prefs;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.TipAnimator;
import unnamed.ToastUtil;
import unnamed.UploadDataManager;
import unnamed.WallpaperSize;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图片选择器Activity
 * 负责从相册/相机选择图片, 支持单选/多选, 壁纸模式, 快拍, 裁剪等功能
 * 最终选中的图片通过 UploadDataManager 传递给 PublishUploadActivity
 */
public class PublishSelectActivity extends Base92Activity implements View.OnClickListener {

    /** 日志标签 */
    public static final String TAG = "SelectPage";
    /**
     * Request code kept public for callers. onActivityResult in this class branches on
     * REQUEST_CODE_CAMERA alone, so a result arriving under this code goes only through the super
     * call and the log line.
     */
    public static final int REQUEST_CODE_SELECT = 101;
    /** 相机拍照请求码 */
    public static final int REQUEST_CODE_CAMERA = 103;
    /** 作品类型: 普通 */
    public static final int WORK_TYPE_NORMAL = 0;
    /**
     * Work type values end up in UploadBean.setWorkType. enterWallpaperMode writes
     * WORK_TYPE_WALLPAPER there and resetSelectionUi writes WORK_TYPE_NORMAL back after a draft is
     * saved or removed.
     */
    public static final int WORK_TYPE_STORY = 1;
    /** 作品类型: 壁纸 */
    public static final int WORK_TYPE_WALLPAPER = 2;
    public static final int CLIP_TARGET_SIZE = 1080;
    /** 权限请求码 - 相机 */
    public static final int REQUEST_PERMISSION_CAMERA = 201;
    /** 权限请求码 - 相册 */
    public static final int REQUEST_PERMISSION_GALLERY = 202;

    // ========== View 引用 ==========
    /** 根视图 */
    public SelectImgView selectImgView;
    /** 下一步按钮 */
    public TextView nextView;

    /** Instagram 风格裁剪图片视图 */
    public ClipZoomImageViewForInstagram instagramClipImageView;
    /** 壁纸裁剪图片视图 */
    public ClipZoomImageViewForWallpaper wallpaperClipImageView;
    /** 高宽比切换按钮 */
    public ImageView ratioSwitchBtn;
    /** AI 比例按钮 */
    public ImageView aiRatioBtn;

    /** 多选切换按钮区域 */
    public View switchMultiView;
    /** 壁纸切换按钮 */
    public ImageView wallpaperSwitchBtn;
    /** 快拍切换按钮 */
    public ImageView storySwitchBtn;
    /** 选择弹窗视图 */
    public View selectPopView;
    /** 弹窗三角形标记 */
    public View trianglePopView;
    /** 多选提示文字 */
    public TextView tipsMultiView;

    /** 文件夹名显示 */
    public TextView folderNameText;
    /** 文件夹布局视图 */
    public View folderLayout;
    /** 箭头图标: 展开/收起文件夹 */
    public ImageView arrowView;
    /** 文件夹列表适配器 */
    public SelectFolderAdapter folderAdapter;
    /** 底部模式切换栏 */
    public ConstraintLayout bottomLayout;
    /** 根布局 ConstraintLayout */
    public ConstraintLayout rootView;

    /** Instagram 裁剪区域视图 */
    public View clipViewParent;
    /** 壁纸裁剪区域视图 */
    public View wallpaperClipParent;
    /** 选择提示通知视图 */
    public View selectNoticeView;
    /** 左侧遮罩 */
    public View leftView;
    /** 顶部遮罩 */
    public View topView;
    /** 右侧遮罩 */
    public View rightView;
    /** 底部遮罩 */
    public View bottomView;
    /** 裁剪遮罩层 */
    public ClipCoverView coverView;

    /** 相册权限选择布局 */
    public View galleryLayout;
    /** 相机权限选择布局 */
    public View cameraLayout;
    /** 相册标签文字 */
    public TextView galleryText;
    /** 相机标签文字 */
    public TextView cameraText;
    /** 相机权限引导文字 */
    public TextView permissionCameraText;

    // ========== 数据相关 ==========
    /** 图片预览列表 */
    public final ArrayList<SelectImgBean> previewImgs = new ArrayList<>();
    /** 文件夹列表 */
    public final ArrayList<SelectFolderBean> folderList = new ArrayList<>();
    /** 当前选中的文件夹 */
    public SelectFolderBean currentFolder = null;
    /** 最终选中的图片列表(传递给上传页面) */
    public final ArrayList<SelectImgBean> selectedImgs = new ArrayList<>();
    /** 当前从上传页传入的已选图片列表 */
    public final ArrayList<SelectImgBean> imgList = new ArrayList<>();
    /** 图片列表适配器 */
    public PublishImgAdapter adapter;

    // ========== UI 组件 ==========
    /** 网格布局管理器 */
    public WrapContentGridLayoutManager gridLayoutManager;
    /** 图片预览 RecyclerView */
    public RecyclerView recyclerView;
    /** 上传数据实体(传递给上传页) */
    public UploadBean currentUploadBean;

    // ========== 分页与加载状态 ==========
    /** 图片屏幕宽度 */
    public final int screenWidth = App.sScreenW;
    /** 图片区域高度 */
    public final int clipHeight = screenWidth;
    /** 壁纸模式裁剪区域 */
    public Rect wallpaperClipRect;
    /** 首次多选切换提示标记 */
    public boolean firstMultiSwitch = true;
    /** 当前页码 */
    public int pageIndex = -1;
    /** 标签名称 */
    public String tagName;
    /** 标签 ID */
    public String tagId;
    /** 是否从引导页进入 */
    public boolean fromGuide = false;
    /** 返回结果码 */
    public int resultCode = 0;
    /** 是否正在加载数据 */
    public boolean loading;
    /** 是否还有更多媒体数据 */
    public boolean mediaHasMore;
    /** 是否为追加图片模式(无需跳转上传页) */
    public boolean addMoreImg;
    /** 数据埋点标识 */
    public String burialPoint = "other";
    /** 加载对话框 */
    public LoadingDialog storyLoadingDialog;

    // ========== 拍照 ==========
    /** 相机拍摄的图片文件 */
    public File cameraFile;

    // ========== 编辑模式 ==========
    /** 编辑中的上传数据 */
    public UploadBean editUploadBean;
    /** 编辑数据的首张图片 */
    public SelectImgBean firstImgBean;
    /** 当前选中的图片 Bean */
    public SelectImgBean currentImgBean;
    /** 作品类型 */
    public int workType = WORK_TYPE_NORMAL;
    /** 当前功能模式 */
    public SelectType currentMode;
    /** 图片宽高比 */
    public float imgRatio;
    /** 是否单选图片模式 */
    public boolean selectSingleImg;
    /** 功能按钮栏 */
    public ConstraintLayout funcBar;
    /** 功能按钮栏背景 */
    public ConstraintLayout funcBarBg;

    /** 是否选中了草稿 */
    public boolean pendingUpload = false;
    /** 初始化标记 */
    public boolean initialized = false;
    /** 是否点击了"下一步"按钮 */
    public boolean nextClicked = false;
    /** 是否阻断 onBackPressed 回调 */
    public boolean backPressBlocked = false;

    public GuidePopup guideView;

    /** 壁纸背景视图 */
    public View wallpaperCover;
    /** 壁纸裁剪框外轮廓 */
    public View clipOutlineView;
    /** 壁纸四周遮罩 - 左侧 */
    public View gapLeft;
    /** 壁纸四周遮罩 - 上方 */
    public View gapTop;
    /** 壁纸四周遮罩 - 右侧 */
    public View gapRight;
    /** 壁纸四周遮罩 - 下方 */
    public View gapBottom;

    // ========== 启动入口 ==========
    /** Keeps the last launch's callback reachable; checkScenePermission only holds it weakly. */
    private static ScenePermission.Callback scenePermissionCallback;

    /** 以单选图片模式启动 */
    public static void startForSingleImg(Activity activity) {
        // Nothing opens until the platform permission check for the PUBLISH_SELECT scene calls
        // back. The callback is passed inside a WeakReference, so assigning it to the static field
        // is what keeps it reachable until the check answers; a later launch replaces it.
        PictorialApp.getInstance().checkScenePermission(activity, ScenePermission.Scene.PUBLISH_SELECT,
                new WeakReference<>(scenePermissionCallback = new ScenePermission.Callback() {
                    // Denial and cancel leave the caller where it is: no screen opens and nothing
                    // is reported back.
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        // The Intent is built from the activity captured when this method ran, so
                        // the start comes from that caller once the grant arrives.
                        Intent intent = new Intent(activity, PublishSelectActivity.class);
                        // readIntentExtras turns this flag into selectSingleImg. initViews then
                        // relabels the next button, and openSelectionTarget posts EventSelectImg
                        // and finishes instead of opening the upload page.
                        intent.putExtra("selectSingleImg", true);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
    }

    /**
     * Convenience overload that passes a null burialPoint. With null the scene stays
     * PUBLISH_SELECT, because PUBLISH_PHOTO is chosen for the "createcard" value alone.
     */
    public static void start(Context context, String tagId, String tagName) {
        start(context, tagId, tagName, null);
    }

    /** 携带标签和埋点信息启动 */
    public static void start(Context context, String tagId, String tagName, String burialPoint) {
        // Example: burialPoint "createcard" checks the PUBLISH_PHOTO scene; "feed" or null falls
        // back to PUBLISH_SELECT. The equals call is made on the literal, so a null burialPoint
        // cannot throw here.
        ScenePermission.Scene defaultScene = ScenePermission.Scene.PUBLISH_SELECT;
        ScenePermission.Scene scene = "createcard".equals(burialPoint)
                ? ScenePermission.Scene.PUBLISH_PHOTO : defaultScene;
        // Same permission gate as startForSingleImg, with the callback again held by the static
        // field so the weak reference stays valid until the answer comes.
        PictorialApp.getInstance().checkScenePermission(context, scene,
                new WeakReference<>(scenePermissionCallback = new ScenePermission.Callback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        // The Intent is built from the Context given to start, which may be any
                        // Context rather than an Activity.
                        Intent intent = new Intent(context, PublishSelectActivity.class);
                        intent.putExtra("tagId", tagId);
                        intent.putExtra("tagName", tagName);
                        // The extra is written even when burialPoint is null; readIntentExtras
                        // then sets the field to null, replacing its "other" default, and
                        // reportPageEnd and the upload page receive that null.
                        intent.putExtra("burialPoint", burialPoint);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
    }

    /** 从引导页启动, 需要返回结果 */
    public static void startFromGuide(Activity activity) {
        // Guide entry: same permission gate, but the page is started for a result so the guide
        // screen learns when a selection has been made.
        PictorialApp.getInstance().checkScenePermission(activity, ScenePermission.Scene.PUBLISH_SELECT,
                new WeakReference<>(scenePermissionCallback = new ScenePermission.Callback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(activity, PublishSelectActivity.class);
                        intent.putExtra("isFromGuide", true);
                        // The caller receives request code 104 in its onActivityResult.
                        // openSelectionTarget answers with RESULT_OK and no data Intent, since the
                        // selection itself travels through UploadDataManager.
                        activity.startActivityForResult(intent, 104);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
    }

    // ========== 生命周期 ==========
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: readIntentExtras must run before initViews, which reads
        // selectSingleImg and fromGuide to relabel the next button, and bindClickListeners needs
        // the views and adapters that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(com.gartelin.pictorial.R.layout.activity_select_img);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate on this instance from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initialized = false;
        // Also decides where currentUploadBean comes from; enterWallpaperMode, reached later in
        // this method, writes the work type into it.
        readIntentExtras();
        initViews();
        bindClickListeners();
        // Starts a background write of the publish usage flag; nothing here waits for it.
        initFunctionStatus();
        // API 33+ 需要图片权限, API 34+ 还需要部分图片访问权限
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ?
                new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED} :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The dispatcher is asked about the whole version-dependent set chosen above; when it
        // reports them as not granted, the explanation dialog comes first instead of a direct
        // system prompt.
        boolean denied = ActivityResultDispatcher.getInstance().isMissing(this, permissions);
        if (denied) {
            // Cancel shows the gallery permission page so the user still has a button to grant
            // access; confirm asks the system without the settings interception, and the result
            // handler in requestGalleryPermission then loads the folders if access was given.
            PermissionMessageDialog dialog = new PermissionMessageDialog(this);
            dialog.setListener(new PermissionMessageDialog.Listener() {
                @Override
                public void onCancel() {
                    galleryLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onConfirm() {
                    requestGalleryPermission(false);
                }
            });
            dialog.show();
        } else {
            // With access already granted both permission pages are hidden, and the page goes
            // straight into wallpaper mode: setMode starts the folder load for that mode, then
            // enterWallpaperMode switches the adapter and upload bean to the wallpaper work type.
            cameraLayout.setVisibility(View.GONE);
            galleryLayout.setVisibility(View.GONE);
            setMode(SelectType.WALLPAPER);
            enterWallpaperMode();
        }
    }

    /** 设置状态栏为黑色 */
    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.BLACK, false);
    }

    /** 关闭加载时同时关闭加载对话框 */
    @Override
    public void postGuideEventOne() {
        // postGuideEventOne marks the end of background work in the base class; overriding it here
        // ensures the story loading dialog and the folder loading indicator are closed on the same
        // paths.
        super.postGuideEventOne();
        dismissLoadingDialog();
    }

    /**
     * 读取 Activity 的 Intent 参数.
     * 解析 selectSingleImg(单选模式)/addMoreImg(追加模式)/tagName 等参数.
     * 若非追加模式, 注册上传数据回调.
     */
    public final void readIntentExtras() {
        // getIntent is null-checked; without an Intent the flags keep their field defaults, so the
        // page behaves as a normal launch with burialPoint "other".
        Intent intent = getIntent();
        if (intent != null) {
            selectSingleImg = intent.getBooleanExtra("selectSingleImg", false);
            addMoreImg = intent.getBooleanExtra("addMoreImg", false);
            resultCode = intent.getIntExtra("resultCode", 0);
            tagName = intent.getStringExtra("tagName");
            tagId = intent.getStringExtra("tagId");
            fromGuide = intent.getBooleanExtra("isFromGuide", false);
            burialPoint = intent.getStringExtra("burialPoint");
        }
        // In add-more mode the bean that the upload page already published is reused, and its
        // images are copied into imgList so that the folder load callback can show them as already
        // selected.
        if (addMoreImg) {
            currentUploadBean = UploadDataManager.getInstance().getUploadBean();
            if (currentUploadBean != null && addMoreImg) {
                imgList.addAll(currentUploadBean.imgList);
            }
        } else {
            // A normal launch starts with an empty bean and subscribes applyUploadBean, so a bean
            // later published through UploadDataManager replaces this one and refreshes the grid's
            // selection.
            currentUploadBean = new UploadBean();
            UploadDataManager.getInstance().observe(this, uploadBean -> applyUploadBean(uploadBean));
        }
    }

    /** 应用上传数据管理器回调的上传数据到界面 */
    private void applyUploadBean(UploadBean uploadBean) {
        // A null bean is ignored. Otherwise the published bean becomes currentUploadBean, and its
        // image list is copied into imgList rather than shared, so clearing imgList later does not
        // change the published bean.
        if (uploadBean != null) {
            currentUploadBean = uploadBean;
            imgList.clear();
            imgList.addAll(currentUploadBean.imgList);
            adapter.setSelectedList(imgList);
            // nextClicked is consumed here: when the next button led to this publish, the one
            // notifyDataSetChanged is skipped and the flag reset, so the next publish refreshes
            // the grid again.
            if (nextClicked) {
                nextClicked = false;
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化所有视图组件.
     * 包括: 标题栏/权限视图/RecyclerView/通知/裁剪/文件夹/相册选择/功能栏.
     */
    public final void initViews() {
        // Collapsing first puts the layout in its collapsed state before the heights below are
        // set.
        selectImgView = findViewById(com.gartelin.pictorial.R.id.selectimgview);
        selectImgView.collapseIfExpanded();
        int statusBarH = StatusBarUtil.getStatusBarHeight(this);
        // The status bar height is also added to the wallpaper clip top margin further down, so
        // both places use the same value.
        selectImgView.setStatusBarH(statusBarH);
        DebugLog.d("statusBarH", "initView mStatusBarH :" + statusBarH);

        // The loading_frame container inside selectImgView is handed to the base class; the
        // postGuideEventZero and postGuideEventOne calls below belong to that base class.
        initGuide(this,
                (ViewGroup) selectImgView.findViewById(com.gartelin.pictorial.R.id.loading_frame),
                null);

        // 初始化权限布局
        ((TextView) findViewById(com.gartelin.pictorial.R.id.allowGartelinAlbum)).setText(LanguageUtil.getString("allowGartelinAlbum", com.gartelin.pictorial.R.string.allowGartelinAlbum));
        ((TextView) findViewById(com.gartelin.pictorial.R.id.tv_take_photo)).setText(LanguageUtil.getString("takePhoto", com.gartelin.pictorial.R.string.takePhoto));
        ((TextView) findViewById(com.gartelin.pictorial.R.id.allowCamPhoto)).setText(LanguageUtil.getString("allowCamPhoto", com.gartelin.pictorial.R.string.allowCamPhoto));
        ((TextView) findViewById(com.gartelin.pictorial.R.id.mTvGallery)).setText(LanguageUtil.getString("cameraAlbum", com.gartelin.pictorial.R.string.cameraAlbum));
        ((TextView) findViewById(com.gartelin.pictorial.R.id.use_gartelin_take_photo)).setText(LanguageUtil.getString("useGartelinTakePhoto", com.gartelin.pictorial.R.string.useGartelinTakePhoto));
        ((TextView) findViewById(com.gartelin.pictorial.R.id.tv_share_your_photo)).setText(LanguageUtil.getString("shareYourPhoto", com.gartelin.pictorial.R.string.shareYourPhoto));

        nextView = findViewById(com.gartelin.pictorial.R.id.tv_next);
        // In single-image mode the next button is relabelled with the "sure" string; the guide
        // entry gets the same label near the end of this method.
        if (selectSingleImg) {
            nextView.setText(LanguageUtil.getString("sure", com.gartelin.pictorial.R.string.sure));
        }

        // funcBar and funcBarBg swap visibility: a tapped draft hides the bar and shows its
        // background, a tapped single image does the reverse.
        funcBar = findViewById(com.gartelin.pictorial.R.id.funcbar);
        funcBarBg = findViewById(com.gartelin.pictorial.R.id.funcbar_bg);
        ratioSwitchBtn = findViewById(com.gartelin.pictorial.R.id.img_switch_ratio);
        aiRatioBtn = findViewById(com.gartelin.pictorial.R.id.ic_ai_ratio);
        switchMultiView = findViewById(com.gartelin.pictorial.R.id.switch_multi);
        wallpaperSwitchBtn = findViewById(com.gartelin.pictorial.R.id.wallpaper_switch_btn);
        // The two mode buttons get their click listener here, the remaining controls in
        // bindClickListeners; both reach the same onClick.
        wallpaperSwitchBtn.setOnClickListener(this);
        storySwitchBtn = findViewById(com.gartelin.pictorial.R.id.story_switch_btn);
        storySwitchBtn.setOnClickListener(this);
        selectPopView = findViewById(com.gartelin.pictorial.R.id.select_pop);
        trianglePopView = findViewById(com.gartelin.pictorial.R.id.triangle_pop);
        tipsMultiView = findViewById(com.gartelin.pictorial.R.id.tv_tips_multi);

        // Instagram 风格裁剪区域
        clipViewParent = findViewById(com.gartelin.pictorial.R.id.clipview_parent);
        // The main clip view and its four mask views live inside clipViewParent; updateClipSize
        // later sizes the masks around the crop rectangle.
        instagramClipImageView = findViewById(com.gartelin.pictorial.R.id.clipimageview);
        leftView = clipViewParent.findViewById(com.gartelin.pictorial.R.id.leftview);
        topView = clipViewParent.findViewById(com.gartelin.pictorial.R.id.topview);
        rightView = clipViewParent.findViewById(com.gartelin.pictorial.R.id.rightview);
        bottomView = clipViewParent.findViewById(com.gartelin.pictorial.R.id.bottomview);

        // The crop area is made square: its height becomes clipHeight, which equals the screen
        // width. updateClipSize compares crop sizes against these two values.
        ViewGroup.LayoutParams clipParentLp = clipViewParent.getLayoutParams();
        clipParentLp.height = clipHeight;
        clipViewParent.setLayoutParams(clipParentLp);

        // 壁纸裁剪区域
        wallpaperClipParent = findViewById(com.gartelin.pictorial.R.id.clip_wallpaper_parent);
        // Wallpaper crop area: an image view plus four gap views, an outline and a cover, all
        // inside wallpaperClipParent.
        wallpaperClipImageView = (ClipZoomImageViewForWallpaper) wallpaperClipParent
                .findViewById(com.gartelin.pictorial.R.id.wallpaper_clip_imageview);
        gapLeft = wallpaperClipParent.findViewById(com.gartelin.pictorial.R.id.gap_left);
        gapTop = wallpaperClipParent.findViewById(com.gartelin.pictorial.R.id.gap_top);
        gapRight = wallpaperClipParent.findViewById(com.gartelin.pictorial.R.id.gap_right);
        gapBottom = wallpaperClipParent.findViewById(com.gartelin.pictorial.R.id.gap_bottom);
        clipOutlineView = wallpaperClipParent.findViewById(com.gartelin.pictorial.R.id.iv_clipoutline);
        wallpaperCover = wallpaperClipParent.findViewById(com.gartelin.pictorial.R.id.wallpaper_cover);

        // The wallpaper area gets the same square height, so both crop areas occupy the same space
        // on screen.
        ViewGroup.LayoutParams wallpaperLp = wallpaperClipParent.getLayoutParams();
        wallpaperLp.height = clipHeight;
        wallpaperClipParent.setLayoutParams(wallpaperLp);

        // 壁纸裁剪宽度(按屏幕宽高比)
        int wallpaperClipWidth = (int) (App.sScreenW *
                BigDecimal.valueOf(App.sScreenW)
                        .divide(BigDecimal.valueOf(App.sScreenH), 2,
                                RoundingMode.HALF_DOWN).floatValue());
        // The width computed above is the screen width times the screen's width-to-height ratio
        // rounded half-down to two decimals, so the frame has the screen's proportions inside a
        // square of side screen width. Example: 1080x2400 gives 0.45, width 486, height 1080.
        int wallpaperClipHeight = App.sScreenW;

        // 设置左右遮罩宽度
        int clipMargin = (wallpaperClipHeight - wallpaperClipWidth) / 2;
        // The side gaps centre the frame: each is half of the square's side minus the frame width,
        // (1080 - 486) / 2 = 297 px in the example above.
        ViewGroup.LayoutParams gapLeftLp = gapLeft.getLayoutParams();
        gapLeftLp.width = clipMargin;
        gapLeft.setLayoutParams(gapLeftLp);
        ViewGroup.LayoutParams gapRightLp = gapRight.getLayoutParams();
        gapRightLp.width = clipMargin;
        gapRight.setLayoutParams(gapRightLp);

        // Top position of the wallpaper frame on screen: the 48 dp dimension plus the status bar
        // height. It is used only for the vertical bounds of wallpaperClipRect.
        int wallClipTopMargin = DisplayUtil.getDimenPx(this, com.gartelin.pictorial.R.dimen.dp_48)
                + StatusBarUtil.getStatusBarHeight(this);
        DebugLog.d("wallpaperClip", "mGapLeftWidth marginLeft:" + clipMargin);
        DebugLog.d("wallpaperClip", "mGapRightWidth marginLeft:" + clipMargin);

        // 壁纸轮廓线
        int clipOutline = DisplayUtil.getDimenPx(this, com.gartelin.pictorial.R.dimen.dp_1);
        // The outline matches the frame size exactly, with the 1 dp dimension as top and bottom
        // margin.
        ConstraintLayout.LayoutParams clipOutlineLp =
                (ConstraintLayout.LayoutParams) clipOutlineView.getLayoutParams();
        clipOutlineLp.width = wallpaperClipWidth;
        clipOutlineLp.height = wallpaperClipHeight;
        clipOutlineLp.topMargin = clipOutline;
        clipOutlineLp.bottomMargin = clipOutline;
        clipOutlineView.setLayoutParams(clipOutlineLp);

        // Frame in screen coordinates. In the example: left 297, right 783, so width 486, and
        // height 1080 from top to bottom. applyClipBitmap uses this width and height to cap the
        // wallpaper zoom.
        wallpaperClipRect = new Rect(clipMargin, wallClipTopMargin,
                App.sScreenW - clipMargin,
                App.sScreenW + wallClipTopMargin);

        // 设置壁纸裁剪参数
        wallpaperClipImageView.setClipPadding(clipMargin, 0, clipMargin, 0);
        // The clip padding set just above gives the wallpaper view the same horizontal insets as
        // the gap views, so its crop area lines up with the visible frame.
        DebugLog.d("wallpaperClip", "mWallpaperClipRect height:" + wallpaperClipRect.height());
        DebugLog.d("wallpaperClip", "mWallpaperClipRect width:" + wallpaperClipRect.width());

        // 文件夹选择
        folderNameText = findViewById(com.gartelin.pictorial.R.id.tv_foldername);
        arrowView = findViewById(com.gartelin.pictorial.R.id.iv_arrow);
        bottomLayout = findViewById(com.gartelin.pictorial.R.id.bottom_ly);
        rootView = findViewById(com.gartelin.pictorial.R.id.root_view);
        folderLayout = findViewById(com.gartelin.pictorial.R.id.selectfolderlayout);
        // Folders are shown as a vertical list in their own RecyclerView inside the folder layout.
        RecyclerView folderRecyclerView = folderLayout.findViewById(com.gartelin.pictorial.R.id.foler_recy);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The adapter is built over folderList; code that changes that list later calls
        // notifyDataSetChanged on this adapter.
        folderAdapter = new SelectFolderAdapter(this, folderList);
        folderRecyclerView.setAdapter(folderAdapter);

        // 选择图片通知: 仅有部分图片访问权限时显示
        selectNoticeView = findViewById(com.gartelin.pictorial.R.id.select_ing_notice_parent);
        // shouldRequestPermissions answers whether a permission still has to be asked for, so the
        // negation gives "full image access held".
        boolean lacksPartialAccess = ActivityResultDispatcher.getInstance().shouldRequestPermissions(this,
                new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
        boolean hasFullMediaAccess = !ActivityResultDispatcher.getInstance().shouldRequestPermissions(this,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES});

        if (selectNoticeView != null) {
            // The notice shows when the partial-selection permission needs no request but
            // READ_MEDIA_IMAGES still does, which is the case of access to user-selected photos
            // alone.
            if (!lacksPartialAccess && !hasFullMediaAccess) {
                selectNoticeView.setVisibility(View.VISIBLE);
            } else {
                selectNoticeView.setVisibility(View.GONE);
            }
            // The notice's button goes through onClick, which asks for gallery access again so the
            // user can change which photos are shared.
            View selectNoticeViewBtn = findViewById(com.gartelin.pictorial.R.id.click_select_manager_btn);
            selectNoticeViewBtn.setOnClickListener(this::onClick);
        }

        recyclerView = findViewById(com.gartelin.pictorial.R.id.recycleview);
        // Four columns; the item decoration below and the preload distance in the scroll listener
        // are both worked out for this grid.
        gridLayoutManager = new WrapContentGridLayoutManager(this, 4);
        gridLayoutManager.setOrientation((LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Fixed size tells RecyclerView that adapter changes do not resize the list view itself.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 网格间距
        final int dp1 = DisplayUtil.getDimenPx(this, com.gartelin.pictorial.R.dimen.dp_1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Span index 3 is the last of the four columns, so it gets no right gap and the
                // row ends flush with the edge; every cell gets a 1 dp gap below it.
                if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() != 3) {
                    outRect.right = dp1;
                }
                outRect.bottom = dp1;
            }
        });

        // The adapter is built over previewImgs; appendPreviewImgs and the clear calls change that
        // list and then notify this adapter.
        adapter = new PublishImgAdapter(this, previewImgs);
        recyclerView.setAdapter(adapter);
        // Six off-screen rows of views are kept bound, so short scrolls back reuse them without
        // rebinding.
        recyclerView.setItemViewCacheSize(6);
        coverView = findViewById(com.gartelin.pictorial.R.id.coverview);

        // 相册/相机选择布局
        galleryText = findViewById(com.gartelin.pictorial.R.id.gallery);
        // Tab labels for the gallery and camera tabs; checkGalleryPermission and onCameraClick
        // recolour them to mark the active one.
        galleryText.setText(LanguageUtil.getString("cameraAlbum", com.gartelin.pictorial.R.string.cameraAlbum));
        galleryLayout = findViewById(com.gartelin.pictorial.R.id.gallery_layout);

        cameraText = findViewById(com.gartelin.pictorial.R.id.camera);
        cameraText.setText(LanguageUtil.getString("takePhoto", com.gartelin.pictorial.R.string.takePhoto));
        cameraLayout = findViewById(com.gartelin.pictorial.R.id.camera_layout);

        // The text inside the camera permission page is itself clickable and sends a camera
        // request with the settings interception on.
        permissionCameraText = cameraLayout.findViewById(com.gartelin.pictorial.R.id.permission_camera);
        permissionCameraText.setText(LanguageUtil.getString("allowCam", com.gartelin.pictorial.R.string.allowCam));
        permissionCameraText.setOnClickListener(this);

        // 隐藏功能按钮
        ratioSwitchBtn.setVisibility(View.GONE);
        // Start state: crop buttons, multi toggle, bottom bar and mode buttons hidden, with the
        // adapter in multi-select for type 0. applyMode and checkMultiMode show these controls
        // again later.
        aiRatioBtn.setVisibility(View.GONE);
        switchMultiView.setVisibility(View.GONE);
        adapter.setSelectType(0);
        adapter.setMultiSelect(true);
        bottomLayout.setVisibility(View.GONE);
        wallpaperSwitchBtn.setVisibility(View.GONE);

        // The guide entry uses the same confirm label as single-image mode.
        if (fromGuide) {
            nextView.setText(LanguageUtil.getString("sure", com.gartelin.pictorial.R.string.sure));
        }

        // Stays hidden because no code in this class shows it again.
        storySwitchBtn.setVisibility(View.GONE);
    }

    /** 绑定视图点击/触摸事件监听器 */
    public final void bindClickListeners() {
        // The back icon sits inside selectImgView, so it is looked up there rather than through
        // the activity.
        selectImgView.findViewById(com.gartelin.pictorial.R.id.back).setOnClickListener(this);
        nextView.setOnClickListener(this);
        ratioSwitchBtn.setOnClickListener(this);
        aiRatioBtn.setOnClickListener(this);
        switchMultiView.setOnClickListener(this);
        folderNameText.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        // Both permission pages have their own back buttons; onClick sends them to onBackPressed.
        galleryLayout.findViewById(com.gartelin.pictorial.R.id.gallery_back).setOnClickListener(this);
        cameraLayout.findViewById(com.gartelin.pictorial.R.id.camera_back).setOnClickListener(this);
        galleryLayout.findViewById(com.gartelin.pictorial.R.id.permission_gallery).setOnClickListener(this);
        // Clicks on the two permission page backgrounds also reach onClick, where no case matches
        // them; this keeps the taps from passing through to views behind.
        cameraLayout.setOnClickListener(this);
        ((TextView) galleryLayout.findViewById(com.gartelin.pictorial.R.id.permission_gallery))
                .setText(LanguageUtil.getString("allowToAlbum", com.gartelin.pictorial.R.string.allowToAlbum));

        // 文件夹点击
        folderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object t) {
                // Choosing the folder already shown does not reload; any tap still closes the
                // list. The close is posted to the main handler so it runs after the current click
                // has been dispatched.
                SelectFolderBean bean = (SelectFolderBean) t;
                if (bean != currentFolder) {
                    applySelectedFolder(bean);
                    DebugLog.d("loadAllDataFolder", "onItemClick");
                }
                MainHandlerHolder.handler.post(() -> hideFolderLayout());
            }
        });

        // 列表滚动监听 - 触发预加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Nothing is done once the activity is closing, because Glide.with on a finishing
                // activity is not usable.
                super.onScrollStateChanged(recyclerView, newState);
                if (isActivityClosed() || isFinishing()) {
                    return;
                }
                // Glide requests pause while a fling settles and resume when scrolling stops;
                // during a finger drag neither call is made, so the earlier state holds.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(PublishSelectActivity.this).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(PublishSelectActivity.this).resumeRequests();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Preload distance: when the last visible position plus 20 reaches the list
                    // size, the next page is requested. Example: 100 items loaded, last visible
                    // item 80, 100 >= 100 loads the next page; at 79 nothing is loaded yet.
                    if (gridLayoutManager.findLastVisibleItemPosition() + 20
                            >= previewImgs.size()) {
                        preloadNextPage();
                    }
                    // selectImgView is told whether the first item is fully visible, which is when
                    // the grid is scrolled to its top.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int itemPosition =
                                ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        selectImgView.setRecyclerToTop(itemPosition == 0);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 图片选择监听
        adapter.setOnSelectListener(new PublishImgAdapter.ImgSelectListener() {
            @Override
            public void onDraftSelected(UploadBean data) {
                // pendingUpload makes the next button send this draft straight to the upload page
                // without cropping. The draft's first image is shown, and uploadBean holds the
                // draft for that hand-off.
                pendingUpload = true;
                funcBar.setVisibility(View.GONE);
                funcBarBg.setVisibility(View.VISIBLE);
                showEditBean(data);
                uploadBean = data;
                // Scrolling to the top and collapsing bring the preview into view with the list
                // back at the draft entry.
                recyclerView.smoothScrollToPosition(0);
                selectImgView.collapseIfExpanded();
            }

            @Override
            public void onMultiImgSelected(final SelectImgBean selectImg, int position, View anchorView) {
                // In multi-select the previous image's crop is not saved before switching, unlike
                // the single-select handler below.
                showSelectedImg(selectImg);
                // A known position with no anchor view means the tapped cell is not on screen, so
                // the list is scrolled to it; with an anchor, scrollToChild brings that cell into
                // view instead.
                if (position >= 0 && anchorView == null) {
                    recyclerView.smoothScrollToPosition(position);
                }
                selectImgView.scrollToChild(anchorView);
            }

            @Override
            public void onTakePhoto() {
                startCamera();
            }

            @Override
            public void onSingleImgSelected(SelectImgBean selectImg, int position, View anchorView) {
                // Picking a plain image drops any draft choice: the next button goes back to the
                // normal crop path, and the function bar returns.
                pendingUpload = false;
                funcBar.setVisibility(View.VISIBLE);
                funcBarBg.setVisibility(View.GONE);
                // The crop of the image being left is saved before showSelectedImg replaces
                // currentImgBean; saveClipParams reads the clip view's matrix, which still belongs
                // to that image here.
                saveClipParams(currentImgBean);
                showSelectedImg(selectImg);
                if (position >= 0 && anchorView == null) {
                    recyclerView.smoothScrollToPosition(position);
                }
                selectImgView.scrollToChild(anchorView);
            }
        });

        // 裁剪框移动监听
        instagramClipImageView
                .setZoomMoveListener(new ClipZoomImageViewForInstagram.ZoomMoveListener() {

                    @Override
                    public void zoomEnd() {
                        // The cover is shown only while a zoom gesture runs and is hidden again
                        // when it ends.
                        coverView.setVisibility(View.GONE);
                    }

                    @Override
                    public void zoom(double offsetX, double offsetY) {
                        coverView.setVisibility(View.VISIBLE);
                        // The cover insets are half of how far the image is pulled inside the
                        // frame; positive offsets give zero. Example: offsetX -40, offsetY 10
                        // gives 20 px left and right and 0 top and bottom.
                        int coverHorizontal = 0, coverVertical = 0;
                        if (offsetX < 0) {
                            coverHorizontal = (int) (-offsetX * 0.5);
                        }
                        if (offsetY < 0) {
                            coverVertical = (int) (-offsetY * 0.5);
                        }
                        coverView.setGap(coverHorizontal, coverVertical, coverHorizontal, coverVertical);
                    }

                    @Override
                    public void onMove(double offsetX, double offsetY) {
                        // Moving a plain image invalidates its ready-made clip file: with the URL
                        // cleared, clipImageIfNeeded crops it again from the new position when the
                        // selection is submitted.
                        if (currentImgBean != null &&
                                currentImgBean.getType() == 0 &&
                                currentImgBean.getClipImgUrl() != null) {
                            currentImgBean.setClipImgUrl(null);
                        }
                    }
                });

        // 相册权限按钮
        galleryText.setOnClickListener(view -> checkGalleryPermission(view));
        // 相机权限按钮
        cameraText.setOnClickListener(view -> onCameraClick(view));
    }

    /**
     * 检查相册权限并切换标签选中状态.
     * 相册已有权限时隐藏提示, 无权限时显示引导文字.
     */
    private void checkGalleryPermission(View view) {
        // Fast repeat taps are dropped, and a tap while the gallery permission page is already up
        // does nothing.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (galleryLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The gallery tab is drawn as active and the camera tab as inactive; the camera permission
        // page is hidden because the gallery tab now owns the screen.
        galleryText.setTextColor(0xFF262626);
        cameraText.setTextColor(0xFF666666);
        cameraLayout.setVisibility(View.GONE);

        // From API 33 on, only READ_MEDIA_IMAGES is checked here, so access to user-selected
        // photos alone counts as not granted and the permission page appears.
        String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // A single denied permission is enough to show the page; the loop stops at the first one.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        if (hasPermission) {
            galleryLayout.setVisibility(View.GONE);
        } else {
            galleryLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 处理相机标签点击事件 */
    private void onCameraClick(View view) {
        // Same guards as the gallery tab: fast repeats and taps while the camera permission page
        // is up are ignored.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (cameraLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Without camera permission the request flow takes over and opens the camera itself once
        // it is granted. With permission, startCamera runs directly; any exception it throws, such
        // as no app handling the capture Intent, is printed and the tap has no effect.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission(false);
        } else {
            try {
                startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch anywhere hides the one-time multi-select tip. Setting the field to null makes
        // the delayed slide-out and checkMultiMode skip it from then on; the touch itself is still
        // dispatched normally.
        if (selectPopView != null && selectPopView.getVisibility() == View.VISIBLE) {
            selectPopView.setVisibility(View.GONE);
            selectPopView = null;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back order: while a hand-off to the upload page is in progress back is ignored; an open
        // folder list is closed first; otherwise the default back handling finishes the page.
        if (backPressBlocked) {
            return;
        }
        if (folderLayout.getVisibility() == View.VISIBLE) {
            hideFolderLayout();
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The fast-click guard covers every branch below, including the next button.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case com.gartelin.pictorial.R.id.back:
                // The on-screen back icon closes an open folder list before leaving, matching
                // onBackPressed.
                if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
                    hideFolderLayout();
                    return;
                }
                onBackPressed();
                break;
            case com.gartelin.pictorial.R.id.camera_back:
            // Both permission page back buttons leave through onBackPressed, so the blocked flag
            // and the folder list rule still apply.
            case com.gartelin.pictorial.R.id.gallery_back:
                onBackPressed();
                break;
            case com.gartelin.pictorial.R.id.click_select_manager_btn:
                // Asks for gallery access again without the settings interception, so the user can
                // change which photos are shared.
                requestGalleryPermission(false);
                break;
            case com.gartelin.pictorial.R.id.ic_ai_ratio:
                // Crop buttons need an image on screen. A tap that collapses the expanded layout
                // is used up by the collapse and changes nothing else.
                if (currentImgBean == null) {
                    return;
                }
                if (selectImgView != null && selectImgView.collapseIfExpanded()) {
                    return;
                }
                instagramClipImageView.switchAiRatio();
                break;
            case com.gartelin.pictorial.R.id.img_switch_ratio:
                if (currentImgBean == null) {
                    return;
                }
                if (selectImgView != null && selectImgView.collapseIfExpanded()) {
                    return;
                }
                // For type 2 items the button only reflects the bean's square-video flag; the fill
                // mode of the clip view is left alone.
                if (currentImgBean.getType() == 2) {
                    if (currentUploadBean.isVideoSquare()) {
                        ratioSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.ic_select_zoom1);
                        break;
                    }
                    ratioSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.ic_select_zoom);
                    break;
                }
                // Toggles the clip view between fill mode 0 and 1 with matching icons. Clearing
                // the clip URLs makes submitSelection crop the selected images again in the new
                // mode.
                if (instagramClipImageView.getmFillMode() > 0) {
                    instagramClipImageView.setFillMode(0);
                    ratioSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.ic_select_zoom);
                    resetClipImgUrls();
                } else {
                    instagramClipImageView.setFillMode(1);
                    ratioSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.ic_select_zoom1);
                    resetClipImgUrls();
                }
                DebugLog.d(TAG, "mClipImageView 444444444:" + instagramClipImageView.getmFillMode());
                break;
            case com.gartelin.pictorial.R.id.iv_arrow:
            case com.gartelin.pictorial.R.id.selectfolderlayout:
            case com.gartelin.pictorial.R.id.tv_foldername:
                // The arrow, the folder name and the folder layout all toggle the same list: show
                // it when hidden, hide it otherwise.
                if (folderLayout.getVisibility() != View.VISIBLE) {
                    showFolderList();
                    break;
                }
                hideFolderLayout();
                break;
            case com.gartelin.pictorial.R.id.permission_camera:
                // true passes the settings interception flag to the dispatcher for these in-page
                // permission buttons.
                requestCameraPermission(true);
                break;
            case com.gartelin.pictorial.R.id.permission_gallery:
                requestGalleryPermission(true);
                break;
            case com.gartelin.pictorial.R.id.story_switch_btn:
                // The story button only collapses the layout; it starts no mode change.
                if (selectImgView != null) {
                    selectImgView.collapseIfExpanded();
                    return;
                }
                break;
            case com.gartelin.pictorial.R.id.switch_multi:
                checkMultiMode(view);
                break;
            case com.gartelin.pictorial.R.id.tv_next:
                nextClicked = true;
                // nextClicked is set even when the tap is then ignored; applyUploadBean consumes
                // it to skip one grid refresh. Back stays blocked once the selection is accepted
                // until onResume clears the flag.
                if (isLoading()) {
                    return;
                }
                // A draft tapped in the grid skips cropping: it is published as it is and the
                // upload page opens. backPressBlocked stays set until onResume runs on return.
                if (pendingUpload) {
                    backPressBlocked = true;
                    UploadDataManager.getInstance().setUploadBean(uploadBean);
                    PublishUploadActivity.startWithBurialPoint(this, burialPoint);
                    break;
                }
                // Every other case builds the selection from the adapter in onNextClicked.
                onNextClicked();
                break;
            default:
                break;
        }
    }

    /** 处理多选按钮点击 */
    private void checkMultiMode(View view) {
        // Needs an image on screen, and a tap that collapses the expanded layout is used up by
        // that.
        if (currentImgBean == null) {
            return;
        }
        if (selectImgView != null && selectImgView.collapseIfExpanded()) {
            return;
        }
        // The tip logic runs on the first toggle of this page's life; firstMultiSwitch stops it
        // after that.
        if (firstMultiSwitch) {
            firstMultiSwitch = false;
            // selectPopView is null once any touch has hidden the tip or it was skipped, so the
            // tip is set up only when it still exists.
            if (selectPopView != null) {
                // The arrow is placed under the toggle. In right-to-left layouts the start margin
                // is measured from the right edge: with a 1080 px screen, toggle x at 100 and the
                // 36 dp dimension at 108 px, the margin is 1080 - 208 = 872.
                ViewGroup.MarginLayoutParams lp =
                        (RelativeLayout.LayoutParams) trianglePopView.getLayoutParams();
                if (LanguageUtil.isRtl()) {
                    int marginStart = (int) (switchMultiView.getX()
                            + DisplayUtil.getDimenPx(this, com.gartelin.pictorial.R.dimen.dp_36));
                    lp.setMarginStart(App.sScreenW - marginStart);
                } else {
                    int marginStart = (int) (switchMultiView.getX()
                            + DisplayUtil.getDimenPx(this, com.gartelin.pictorial.R.dimen.dp_m_8) / 2);
                    lp.setMarginStart(marginStart);
                }
                trianglePopView.setLayoutParams(lp);
                String selectMaxCount = LanguageUtil.getString("selectMaxTips",
                        com.gartelin.pictorial.R.string.selectMaxTips);
                // Two long strings get a manual line break so the tip wraps at a chosen point; any
                // other text is shown as returned.
                if (selectMaxCount.equals("Up to 9 photos can be selected, and their sizes are the same as the first one")) {
                    selectMaxCount = "Up to 9 photos can be selected, and their\nsizes are the same as the first one";
                }
                if (selectMaxCount.equals("Sebanyak 9 foto dapat dipilih, dan ukurannya sama dengan yang pertama")) {
                    selectMaxCount = "Sebanyak 9 foto dapat dipilih, dan ukurannya\nsama dengan yang pertama";
                }
                tipsMultiView.setText(selectMaxCount);
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // The "selectpop" preference makes the tip appear once per install: it is written
                // false right after the first showing, and later pages drop the tip view.
                boolean isShowPop = defaultSharedPreferences.getBoolean("selectpop", true);
                if (isShowPop) {
                    selectPopView.setVisibility(View.VISIBLE);
                    Animation translateAnimation = AnimationUtils.loadAnimation(
                            this, com.gartelin.pictorial.R.anim.tip_select_image_in);
                    selectPopView.startAnimation(translateAnimation);
                    defaultSharedPreferences.edit().putBoolean("selectpop", false).apply();
                    // The tip slides out after 4200 ms, in the direction that matches the layout
                    // direction; the null check covers a tip already removed by a touch.
                    MainHandlerHolder.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectPopView == null) {
                                return;
                            }
                            if (LanguageUtil.isRtl()) {
                                TipAnimator.slideOutRtl(selectPopView);
                            } else {
                                TipAnimator.slideOut(selectPopView);
                            }
                        }
                    }, 4200L);
                } else {
                    selectPopView = null;
                }
            }
        }
        // Leaving multi-select: the toggle is cleared, and the crop buttons and bottom bar return.
        if (adapter.isMultiSelect()) {
            view.setSelected(false);
            ratioSwitchBtn.setVisibility(View.VISIBLE);
            aiRatioBtn.setVisibility(View.VISIBLE);
            adapter.setMultiSelect(false);
            bottomLayout.setVisibility(View.VISIBLE);
            // For non-photo items the crop buttons stay visible only for landscape sources; a
            // width less than or equal to the height, portrait or square, hides them.
            if (currentImgBean.getType() != 0) {
                if (currentImgBean.getWidth() <= currentImgBean.getHeight()) {
                    ratioSwitchBtn.setVisibility(View.GONE);
                    aiRatioBtn.setVisibility(View.GONE);
                }
            } else {
                // For photos the crop rectangle is released, the masks reset to the full square
                // and fill mode returns to 0, so single-select starts from an uncropped view.
                instagramClipImageView.fixClipRect(false, null);
                updateClipSize(screenWidth, clipHeight);
                instagramClipImageView.setFillMode(0);
                ratioSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.ic_select_zoom);
            }
        } else {
            // Entering multi-select: the adapter is given the current item's type, and the crop
            // buttons and bottom bar are hidden.
            view.setSelected(true);
            adapter.setSelectType(currentImgBean.getType());
            adapter.setMultiSelect(true);
            ratioSwitchBtn.setVisibility(View.GONE);
            aiRatioBtn.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if (currentImgBean.getType() == 0) {
                // For photos the current crop rectangle is locked, so images added to the
                // selection are cropped to the first image's shape. Example: a 1080x810 crop keeps
                // top and bottom masks of 135 px each.
                RectF mImageMatrixRect = instagramClipImageView.getClipRect();
                instagramClipImageView.fixClipRect(true, mImageMatrixRect);
                updateClipSize(mImageMatrixRect.width(), mImageMatrixRect.height());
                aiRatioBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    // ========== Activity 生命周期 ==========
    @Override
    public void onResume() {
        super.onResume();
        // Returning from the upload page re-enables back, which the next button blocked before
        // leaving.
        backPressBlocked = false;
        if (selectImgView != null) {
            selectImgView.setNaviBartH(0);
        }
        // adapter is null only if onResume runs before initViews, so nothing below runs in that
        // case.
        if (adapter == null) {
            return;
        }
        // The draft entry shows in the grid except in add-more mode.
        adapter.setShowDraft(!addMoreImg);
        if (currentImgBean != null) {
            // The current item is shown again when it is type 2 outside wallpaper and story modes,
            // or type 4 in story mode, so the preview for those types is rebuilt on return.
            if ((currentImgBean.getType() == 2 &&
                    (!adapter.isWallpaperMode() && !adapter.isStoryMode()))
                    || (currentImgBean.getType() == 4 && adapter.isStoryMode())) {
                showSelectedImg(currentImgBean);
            }
        }
        // A draft chosen earlier is shown again, since the preview may have been cleared while
        // another screen was open.
        if (editUploadBean != null) {
            showEditBean(editUploadBean);
        }
    }

    @Override
    public void reportPageEnd() {
        // The page-end event is sent only when the page name is not empty, with burialPoint as its
        // source.
        if (!TextUtils.isEmpty(getPageSimpleName())) {
            Analytics.getInstance().report(new PageEventBuilder().page(getPageSimpleName()).source(burialPoint).build());
        }
    }

    /**
     * 相机拍照结果处理.
     * 解析 EXIF 信息, 读取尺寸/旋转角度等信息, 构建 SelectImgBean.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.d("selectimgactivity", "onActivityResult requestCode = " +
                requestCode + ", resultCode = " + resultCode + ", data = " + data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        DebugLog.d("selectimgactivity", "onActivityResult CODE_STARTACTIVITY_CAMERA = ");
                        SelectImgBean selectImgBean = new SelectImgBean();
                        // The photo's path is also used as its clip URL, so this image counts as
                        // already cropped.
                        selectImgBean.setImgUrl(cameraFile.getAbsolutePath());
                        selectImgBean.setClipImgUrl(selectImgBean.getImgUrl());
                        // Reads size and EXIF data; the swap below depends on the degree set here.
                        readExifInfo(selectImgBean);

                        int w = selectImgBean.getWidth();
                        int h = selectImgBean.getHeight();
                        // A 90 or 270 degree photo has its width and height swapped and its degree
                        // reset to 0, so later code treats it as upright. Example: 4000x3000 at 90
                        // degrees becomes 3000x4000 at 0.
                        if (selectImgBean.getDegree() == 90 ||
                                selectImgBean.getDegree() == 270) {
                            selectImgBean.setWidth(h);
                            selectImgBean.setHeight(w);
                            selectImgBean.setDegree(0);
                        }
                        // The file path doubles as the bean id, which keeps two camera shots apart
                        // by their time-stamped file names.
                        selectImgBean.setId(selectImgBean.getImgUrl());

                        // Outside add-more mode the photo becomes a new one-image bean and is
                        // published, which reaches applyUploadBean. Since the swap reset 90 and
                        // 270 to 0, the ratio here is width over height: 3000x4000 gives 0.75.
                        if (!addMoreImg) {
                            float ratio;
                            if (selectImgBean.getDegree() == 90 ||
                                    selectImgBean.getDegree() == 270) {
                                ratio = selectImgBean.getHeight() * 1.0f / selectImgBean.getWidth();
                            } else {
                                ratio = selectImgBean.getWidth() * 1.0f / selectImgBean.getHeight();
                            }
                            currentUploadBean = new UploadBean();
                            currentUploadBean.setImgRatio(ratio);
                            currentUploadBean.imgList.add(selectImgBean);
                            UploadDataManager.getInstance().setUploadBean(currentUploadBean);
                        }
                    } catch (Exception e) {
                        DebugLog.d("selectimgactivity", "getExifInfo Exception" + e.toString());
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public void onNextClicked() {
        // While a folder page is loading, the next button shows a toast and does nothing else.
        if (isLoading()) {
            ToastUtil.show(this,
                    LanguageUtil.getString("loadingTips", com.gartelin.pictorial.R.string.loadingTips));
            return;
        }
        // selectedImgs is rebuilt from scratch on each press. A bean published earlier may hold
        // this same list object, so the clear empties that bean's image list too.
        selectedImgs.clear();
        // Wallpaper mode takes the adapter's single chosen bean and shows a toast when there is
        // none.
        if (adapter.isWallpaperMode()) {
            SelectImgBean selectImg = adapter.getSelectedBean();
            if (selectImg == null) {
                ToastUtil.show(this,
                        LanguageUtil.getString("notSelectPictureTips",
                                com.gartelin.pictorial.R.string.notSelectPictureTips));
                return;
            }
            selectedImgs.add(selectImg);
        } else if (adapter.isMultiSelect()) {
            // Multi-select needs at least two images on a normal launch: one image shows the
            // multi-select tip toast. In add-more mode an empty choice just closes the page,
            // leaving the upload page's images as they were.
            selectedImgs.addAll(adapter.getMultiSelectedList());
            if (addMoreImg) {
                if (selectedImgs.size() == 0) {
                    finish();
                    return;
                }
            } else {
                if (selectedImgs.size() < 2) {
                    ToastUtil.show(this,
                            LanguageUtil.getString("mutilsSelectTips",
                                    com.gartelin.pictorial.R.string.mutilsSelectTips));
                    return;
                }
            }
        } else {
            // Single-select takes the adapter's chosen bean, with the same toast when nothing is
            // chosen.
            SelectImgBean selectImg = adapter.getSelectedBean();
            if (selectImg == null) {
                ToastUtil.show(this,
                        LanguageUtil.getString("notSelectPictureTips",
                                com.gartelin.pictorial.R.string.notSelectPictureTips));
                return;
            }
            selectedImgs.add(selectImg);
        }
        // Final guard for any branch that produced an empty selection.
        if (selectedImgs.size() == 0) {
            ToastUtil.show(this,
                    LanguageUtil.getString("notSelectPictureTips",
                            com.gartelin.pictorial.R.string.notSelectPictureTips));
            return;
        }
        // Back is blocked from here until onResume, or until clipSelectedImages clears it after a
        // failed crop.
        backPressBlocked = true;
        // currentUploadBean must be non-null by this point.
        currentUploadBean.setTagName(tagName);
        // The path depends on the previewed item's type: 3 goes through the background wallpaper
        // crop; 4 stops here; 2 only copies each view width into its height when the video is
        // square; all other types go through submitSelection.
        if (currentImgBean.getType() == 3) {
            processWallpaperBean(currentImgBean);
        } else if (currentImgBean.getType() != 4) {
            if (currentImgBean.getType() == 2) {
                if (currentUploadBean.isVideoSquare()) {
                    // Example: a square video with view width 720 gets a view height of 720 for
                    // each selected bean.
                    for (int i = 0; i < selectedImgs.size(); i++) {
                        SelectImgBean selectImgBean = selectedImgs.get(i);
                        selectImgBean.setVideoViewHeight(selectImgBean.getVideoViewWidth());
                    }
                }
            } else {
                DebugLog.d(TAG, "clickNext picture");
                submitSelection();
            }
        }
    }

    // ========== EventBus 事件 ==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveDraftSuccess event) {
        // After a draft is removed, the page goes back to normal single-select.
        resetSelectionUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSaveDraftSuccess event) {
        // After a draft is saved, the same reset runs as for removal.
        resetSelectionUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static album preset of the upload page is cleared so the next picker launch starts
        // without it.
        PublishUploadActivity.presetAlbum = null;
        EventBus.getDefault().unregister(this);
        // In add-more mode the shared bean belongs to the page that launched this one and is left
        // in place; otherwise the manager is cleared.
        if (!addMoreImg) {
            UploadDataManager.getInstance().clear();
        }
    }

    // ========== 工具方法 ==========
    public final String getFileNameFromUri(Uri uri) {
        // A null Uri gives null. Otherwise the text after the last slash of the path is returned:
        // "/external/images/media/42" gives "42", and a path ending in "/" gives an empty name.
        if (uri == null) return null;
        String path = uri.getPath();
        int slashIndex = path.lastIndexOf('/');
        if (slashIndex != -1) {
            return path.substring(slashIndex + 1);
        }
        return null;
    }

    public final String copyUriToAppFile(Context context, Uri uri) {
        // The file lands in the app's external files directory under the Uri's last path segment,
        // so a second copy with the same name overwrites the first.
        File appFilesDir = context.getExternalFilesDir(null);
        String fileName = getFileNameFromUri(uri);
        // An empty or null name gives null. On success the destination path is returned whether or
        // not the copy worked, because copyUriToFile handles its errors itself.
        if (!TextUtils.isEmpty(fileName)) {
            File destinationFile = new File(appFilesDir + File.separator + fileName);
            copyUriToFile(context, uri, destinationFile);
            return destinationFile.getAbsolutePath();
        }
        return null;
    }

    public final void copyUriToFile(Context context, Uri sourceUri, File destinationFile) {
        try {
            // A null stream from the resolver ends the method without creating the destination
            // file.
            InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(destinationFile);
            // copyStream closes both streams itself; the close calls that follow repeat that on
            // streams already closed.
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers cannot tell a copy failed.
            e.printStackTrace();
        }
    }

    public int copyStream(InputStream input, OutputStream output) throws Exception, IOException {
        // 2 KB buffer. Example: 5000 bytes are read as 2048, 2048 and 904, and 5000 is returned.
        final int BUFFER_SIZE = 1024 * 2;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // The flush runs before the close in the finally block, so buffered bytes reach the
            // output before it is closed.
            out.flush();
        } finally {
            // Both wrappers are closed, which closes the caller's streams too, even when the copy
            // throws; errors while closing are ignored.
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }

    /** 读取图片的 ExifInterface, 高版本通过 ContentResolver 读取 */
    public final ExifInterface readExifInterface(SelectImgBean selectImgBean) {
        ExifInterface exifInterface = null;
        if (selectImgBean != null && !TextUtils.isEmpty(selectImgBean.getImgUrl())) {
            try {
                // Above API 29, an imgUrl that is not a plain path is parsed and opened as a Uri;
                // otherwise it is used as a file path. Returns null for an empty URL or any failure.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !selectImgBean.getImgUrl().startsWith("/")) {
                    // try-with-resources closes the stream after ExifInterface has read the tags
                    // from it in its constructor, so the returned object no longer needs the
                    // stream.
                    try (InputStream stream = getContentResolver().openInputStream(Uri.parse(selectImgBean.getImgUrl()))) {
                        if (stream != null) {
                            exifInterface = new ExifInterface(stream);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Plain paths, and every URL on API 29 and below, are read directly from the
                    // file.
                    exifInterface = new ExifInterface(selectImgBean.getImgUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return exifInterface;
    }

    // ========== 数据加载与预加载 ==========
    @SuppressLint("NotifyDataSetChanged")
    public final void updateSelectPreviewBean(int nextPage, List<SelectImgBean> updateData) {
        DebugLog.d(TAG, "updateSelectPreviewBean");
        // Page 1 replaces the list; the current image is kept when the new list still contains it,
        // otherwise the first image is selected and shown.
        if (nextPage == 1) {
            previewImgs.clear();
            appendPreviewImgs(updateData);
            DebugLog.d(TAG, "updateSelectPreviewBean currentPage" + nextPage);
            // An empty first page clears the preview and shows the empty state for the current
            // mode.
            if (previewImgs.size() > 0) {
                SelectImgBean imgBean = null;
                if (currentImgBean != null && previewImgs.contains(currentImgBean)) {
                    int positon = previewImgs.indexOf(currentImgBean);
                    DebugLog.d(TAG, "index position:" + positon);
                    if (positon >= 0) {
                        imgBean = previewImgs.get(positon);
                    }
                } else {
                    imgBean = previewImgs.get(0);
                }
                adapter.setCurrentBean(imgBean);
                showSelectedImg(imgBean);
                recyclerView.setVisibility(View.VISIBLE);
                selectImgView.applyPreviewType(currentMode);
            } else {
                clearSelectionUi();
            }
            adapter.notifyDataSetChanged();
        } else {
            // Later pages are appended and announced as an inserted range after the old end, so
            // cells already shown are not rebound.
            int oldSize = previewImgs.size();
            appendPreviewImgs(updateData);
            adapter.notifyItemRangeInserted(oldSize, updateData.size());
            // An empty list with more data available asks for the next page right away.
            if (mediaHasMore && (previewImgs.size() == 0)) {
                preloadNextPage();
            }
            DebugLog.d(TAG, "updateSelectPreviewBean  preloadMoreData currentPage" + nextPage);
        }
        // Small lists keep loading: while more data exists and at most 12 items are loaded,
        // another page is requested. preloadNextPage does nothing while a load is still running.
        if (mediaHasMore && (previewImgs.size() <= 12)) {
            DebugLog.d("loadAllDataFolder", "updateSelectPreviewBean  preloadMoreData currentPage" + nextPage);
            preloadNextPage();
        }
    }

    /** 清空选择状态, 恢复到初始界面 */
    @SuppressLint("NotifyDataSetChanged")
    public final void clearSelectionUi() {
        // Loading ends here as well, since an empty folder has nothing left to decode.
        postGuideEventOne();
        adapter.clearData();
        adapter.setCurrentBean(null);
        recyclerView.setVisibility(View.GONE);
        selectImgView.showEmptyType(currentMode);
        // currentImgBean is cleared, so the crop and next paths see no current image until a new
        // one is chosen.
        currentImgBean = null;
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * 显示选中图片的裁剪/壁纸界面.
     * 根据图片类型进行分支处理.
     */
    public final void showSelectedImg(@NonNull SelectImgBean selectImgBean) {
        // MATRIX is restored because showEditBean sets CENTER_INSIDE for wallpaper drafts.
        instagramClipImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // currentImgBean is set before the background load starts, so showClipBitmap can drop a
        // bitmap that arrives for an image the user has already left.
        currentImgBean = selectImgBean;
        postGuideEventZero();
        if (currentImgBean.getType() == 0) {
            // For photos, multi-select shows the AI ratio button and hides the ratio toggle;
            // single-select does the opposite. showClipBitmap may change this again once the
            // bitmap's shape is known.
            if (adapter != null) {
                if (adapter.isMultiSelect()) {
                    ratioSwitchBtn.setVisibility(View.GONE);
                    aiRatioBtn.setVisibility(View.VISIBLE);
                } else {
                    ratioSwitchBtn.setVisibility(View.VISIBLE);
                    aiRatioBtn.setVisibility(View.GONE);
                }
            }
            // The decode runs on an IO worker; loadSelectedClip posts the result back and disposes
            // the worker.
            Scheduler.Worker compareTask = Schedulers.io().createWorker();
            compareTask.schedule(() -> loadSelectedClip(selectImgBean, compareTask));
        } else if (currentImgBean.getType() == 3) {
            // Wallpaper items show the cover, outline and wallpaper crop view, then load their
            // bitmap in the background.
            wallpaperCover.setVisibility(View.VISIBLE);
            clipOutlineView.setVisibility(View.VISIBLE);
            wallpaperClipImageView.setVisibility(View.VISIBLE);
            loadWallpaperImg(selectImgBean);
            postGuideEventOne();
        } else if (currentImgBean.getType() == 4) {
            instagramClipImageView.setVisibility(View.GONE);
            wallpaperCover.setVisibility(View.GONE);
            clipOutlineView.setVisibility(View.GONE);
            wallpaperClipImageView.setVisibility(View.GONE);
        } else {
            instagramClipImageView.setVisibility(View.GONE);
            DebugLog.d("MeiShe", "mSelectImgBean.videoUrl = " + currentImgBean.getVideoUrl());
        }
        // Types 2 and 4 never offer the AI ratio button, whatever the branch above set.
        int type = currentImgBean.getType();
        if (type == 2 || type == 4) {
            aiRatioBtn.setVisibility(View.GONE);
        }
    }

    /** 在后台裁剪壁纸图片 */
    public final void processWallpaperBean(final SelectImgBean imgBean) {
        // The loading state starts on the main thread before the crop is handed to an IO worker.
        postGuideEventZero();
        Scheduler.Worker compareTask = Schedulers.io().createWorker();
        compareTask.schedule(() -> processWallpaperClip(imgBean, compareTask));
    }

    // ==================== 壁纸/快拍模式 ====================

    /**
     * 处理壁纸裁剪, 在后台线程执行.
     * 读取图片坐标和矩阵, 生成裁剪框 Rect, 调用 Bitmap 裁剪, 保存到本地目录,
     * 并回到主线程完成选择.
     */
    private void processWallpaperClip(SelectImgBean selectImgBean,
                                      Scheduler.Worker compareTask) {
        // Runs on the IO worker: reads the bean's EXIF date and camera data first, then works out
        // the crop in bitmap pixels from the wallpaper view's matrix and frame.
        readImageLocation(selectImgBean);
        // 读取图片矩阵信息
        Matrix matrix = wallpaperClipImageView.getMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        // 裁剪起始位置
        RectF cRect = wallpaperClipImageView.getClipRect();
        // The matrix maps bitmap pixels to the screen, so screen distances are divided by its
        // scale. Example: scale 0.5, translation x -100, frame left 297 gives offset (297 + 100) /
        // 0.5 = 794; a frame width of 486 gives 972 bitmap pixels.
        float scale = values[Matrix.MSCALE_X];
        // The offsets are clamped at 0, so an image pulled inside the frame is cropped from its
        // edge.
        float clipOffsetX = Math.max(0, (cRect.left - values[Matrix.MTRANS_X]) / scale);
        float clipOffsetY = Math.max(0, (cRect.top - values[Matrix.MTRANS_Y]) / scale);
        float clipRectW = cRect.width() / scale;
        float clipRectH = cRect.height() / scale;
        selectImgBean.setClipOffsetX(clipOffsetX);
        selectImgBean.setClipOffsetY(clipOffsetY);
        selectImgBean.setClipRectW(clipRectW);
        selectImgBean.setClipRectH(clipRectH);
        selectImgBean.setOffsetX(values[Matrix.MTRANS_X]);
        selectImgBean.setOffsetY(values[Matrix.MTRANS_Y]);
        selectImgBean.setOffsetScale(scale);
        // The copy is taken after the crop values are set, so both beans carry them; the copy then
        // receives the new file paths while the shown bean keeps its source.
        SelectImgBean processImgBean = new SelectImgBean(selectImgBean);

        File clipDir = ClipFileUtil.getClipDir(PublishSelectActivity.this);

        // Each crop gets a new file named with uptimeMillis, so earlier wallpaper crops are not
        // overwritten.
        File dest = new File(clipDir,
                "wallpaper_" + SystemClock.uptimeMillis() + ".jpg");

        Bitmap bitmap = wallpaperClipImageView.getCurrentBmp();
        Bitmap clipBmp = ImageClipUtil.getInstance().clipBitmap(
                selectImgBean,
                new Point(bitmap.getWidth(), bitmap.getHeight()),
                new RectF(clipOffsetX, clipOffsetY,
                        clipRectW + clipOffsetX, clipRectH + clipOffsetY));

        // Clip sizes come from the cropped bitmap and are written to both beans.
        if (clipBmp != null) {
            selectImgBean.setClipWidth(clipBmp.getWidth());
            selectImgBean.setClipHeight(clipBmp.getHeight());
            processImgBean.setClipWidth(clipBmp.getWidth());
            processImgBean.setClipHeight(clipBmp.getHeight());
        }
        ClipFileUtil.saveBitmap(clipBmp, dest, 100);

        String clipPath = dest.getAbsolutePath();
        processImgBean.setImgUrl(clipPath);
        processImgBean.setClipImgUrl(clipPath);
        // The selection is replaced by the single cropped copy before the main thread completes
        // the hand-off.
        selectedImgs.clear();
        selectedImgs.add(processImgBean);

        // Completion runs on the main thread; recycling after that is fine because the file has
        // already been written by saveBitmap.
        MainHandlerHolder.handler.post(() -> completeSingleSelection());

        compareTask.dispose();
        if (clipBmp != null) {
            clipBmp.recycle();
        }
    }

    /** 单张图片选择完成后的最终处理.
     * 设置 UploadBean 并跳转到上传页或返回结果. */
    private void completeSingleSelection() {
        // Loading ends, and a bean is created if none exists, which can happen in add-more mode
        // when the manager had none.
        postGuideEventOne();
        if (currentUploadBean == null) {
            currentUploadBean = new UploadBean();
        }
        currentUploadBean.setImgRatio(imgRatio);
        // The bean holds the selectedImgs list itself, not a copy, so a later clear of
        // selectedImgs empties the published list too.
        currentUploadBean.imgList = selectedImgs;
        currentUploadBean.isVideo = false;
        // Description, place title and draft id are cleared, so a new selection does not carry
        // text from an earlier draft.
        clearUploadDesc();
        UploadDataManager.getInstance().setUploadBean(currentUploadBean);
        openSelectionTarget();
    }

    private void openSelectionTarget() {
        // Single-image callers get the bean through EventSelectImg and the page closes; the guide
        // entry gets RESULT_OK; other launches open the upload page and report "Continue" with
        // burialPoint.
        if (selectSingleImg) {
            // 即只返回图片给订阅的activity
            EventBus.getDefault().post(new EventSelectImg(currentUploadBean));
            finish();
        } else if (fromGuide) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            PublishUploadActivity.startWithBurialPoint(this, burialPoint);
            reportEventWithValue("Continue", burialPoint);
        }
    }

    /** 擦除上传数据的描述信息 */
    public final void clearUploadDesc() {
        // Does nothing without a bean; otherwise sets the three fields to empty strings, not null.
        if (currentUploadBean == null) {
            return;
        }
        currentUploadBean.desc = "";
        currentUploadBean.poiTitle = "";
        currentUploadBean.draftId = "";
    }

    /** 清空已选图片的裁剪图地址, 以便重新裁剪 */
    public void resetClipImgUrls() {
        // Only non-empty clip URLs are reset, to an empty string; clipImageIfNeeded treats empty
        // as not yet cropped.
        if (selectedImgs != null && selectedImgs.size() > 0) {
            for (int i = 0; i < selectedImgs.size(); i++) {
                if (!TextUtils.isEmpty(selectedImgs.get(i).getClipImgUrl())) {
                    selectedImgs.get(i).setClipImgUrl("");
                }
            }
        }
    }

    // ==================== 其他工具方法 ====================

    /** 在预览列表中查找指定图片的位置 */
    public final int indexOfImg(SelectImgBean imgBean) {
        // Matches by image URL. The last match wins, and 0 is returned when nothing matches, the
        // same as a match at the first position.
        int position = 0;
        for (int i = 0; i < previewImgs.size(); i++) {
            SelectImgBean selectImgBean = previewImgs.get(i);
            if (imgBean.getImgUrl().equals(selectImgBean.getImgUrl())) {
                position = i;
            }
        }
        return position;
    }

    /** 读取图片的 EXIF 信息(旋转角度/相机型号/拍摄时间等) */
    public void readExifInfo(SelectImgBean selectImgBean) {
        // Size is read before the EXIF fields, so width and height are set even when no EXIF data
        // can be read.
        ExifInterface exifInterface = readExifInterface(selectImgBean);
        try {
            ImageClipUtil.getInstance().readImageSize(selectImgBean);
            if (exifInterface != null) {
                int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, -1);
                // Orientation maps to 0, 90, 180 or 270; other valid values, such as mirrored
                // ones, give 0, and a missing tag leaves the degree untouched.
                if (orientation != -1) {
                    int exifRotation = 0;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            exifRotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            exifRotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            exifRotation = 270;
                            break;
                    }
                    selectImgBean.setDegree(exifRotation);
                }

                // Location and address are cleared here and not read from EXIF in this method.
                selectImgBean.setShootXY("");
                selectImgBean.setAddress("");
                // The original capture time is preferred; the general date tag is the fallback,
                // and null is stored when both are absent.
                String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                if (time == null) time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                selectImgBean.setDateTime(time);
                String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
                String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
                // Camera info is written only when both make and model are present, as "make,
                // model".
                if (!TextUtils.isEmpty(make) && !TextUtils.isEmpty(model)) {
                    selectImgBean.setCameraInfo(make + ", " + model);
                }
                String aperture = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
                if (!TextUtils.isEmpty(aperture)) {
                    selectImgBean.setAperture(aperture);
                }
                // Exposure defaults to 1.0 when the tag is absent. Values of one second or more
                // print as whole seconds, shorter ones as a fraction: 2.5 gives "2", 0.25 gives
                // "1/4", and no tag gives "1".
                double exposureTime = exifInterface.getAttributeDouble(
                        ExifInterface.TAG_EXPOSURE_TIME, 1.0);
                if (exposureTime >= 1.0) {
                    selectImgBean.setShutter(String.valueOf((int) exposureTime));
                } else {
                    selectImgBean.setShutter("1/" + ((int) (1.0 / exposureTime)));
                }
                String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                if (!TextUtils.isEmpty(iso)) {
                    selectImgBean.setIso(iso);
                }
                // The raw tag is checked for presence, but the stored text comes from the parsed
                // number plus " mm", for example "4.25 mm".
                String focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                if (!TextUtils.isEmpty(focalLength)) {
                    selectImgBean.setFocalLength(
                            exifInterface.getAttributeDouble(
                                    ExifInterface.TAG_FOCAL_LENGTH, 0) + " mm");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 如未生成裁剪图则按当前裁剪框裁剪图片 */
    public void clipImageIfNeeded(SelectImgBean selectImgBean) {
        try {
            // Only an image without a clip URL is cropped, using the main clip view's current
            // rectangle; in multi-select that rectangle was locked to the first image's crop.
            if (TextUtils.isEmpty(selectImgBean.getClipImgUrl())) {
                selectImgBean.setClipImgUrl(ImageClipUtil.getInstance()
                        .clipToFile(this, selectImgBean, instagramClipImageView.getClipRect()));
            }
        } catch (OutOfMemoryError e) {
            DebugLog.d(TAG, "clipimg---- \u52a0\u8f7d\u56fe\u7247\u5185\u5b58\u6ea2\u51fa");
            // This runs on an IO worker, so the toast is posted to the main thread; the image
            // keeps an empty clip URL, and clipSelectedImages then falls back to the original
            // file.
            MainHandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PublishSelectActivity.this,
                            "\u60a8\u6709\u56fe\u7247\u5360\u7528\u5185\u5b58\u592a\u5927,\u53ef\u80fd\u4f1a\u5bfc\u81f4\u4e0a\u4f20\u5931\u8d25,\u8bf7\u5c1d\u8bd5\u538b\u7f29\u56fe\u7247\u540e\u518d\u6b21\u4e0a\u4f20",
                            Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        } catch (Exception e) {
            DebugLog.d(TAG, "clipimg---- \u52a0\u8f7d\u56fe\u7247Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean fileExists(String url) {
        // Any exception while building or checking the file gives false; strings that are not file
        // paths, such as content Uris, also give false.
        try {
            File file = new File(url);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** 读取视频的地理位置信息 */
    public void readVideoLocation(SelectImgBean selectImgBean) {
        // Reads location only for a video URL that is an existing file path.
        if (!TextUtils.isEmpty(selectImgBean.getVideoUrl())
                && fileExists(selectImgBean.getVideoUrl())) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, Uri.parse(selectImgBean.getVideoUrl()));
                String latLon = retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_LOCATION);
                DebugLog.d(TAG, "getVideoLocation latLon:" + latLon);
                if (!TextUtils.isEmpty(latLon)) {
                    // The location string is split on "+". Example: "+31.23+121.47/" gives
                    // latitude 31.23 and longitude "121.47" after the slash is cut; a string with
                    // a minus sign yields fewer than three parts, which stores an empty location.
                    String[] split = latLon.split("[+]");
                    DebugLog.d(TAG, "getVideoLocation split.length:" + split.length);
                    if (split.length > 2) {
                        String latitude = split[1];
                        String longitude = split[2];
                        if (longitude.contains("/")) {
                            int position = longitude.indexOf("/");
                            if (position > 0) {
                                longitude = longitude.substring(0, position);
                            }
                        }
                        DebugLog.d(TAG, "lat:" + latitude + ",lon numbers:" + longitude);
                        selectImgBean.setShootXY(latitude + "," + longitude);
                    } else {
                        selectImgBean.setShootXY("");
                    }
                } else {
                    selectImgBean.setShootXY("");
                }
            } catch (Exception ex) {
                DebugLog.d("video", ex.toString());
            } finally {
                // The retriever is released in every case; errors while releasing are printed.
                try {
                    retriever.release();
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 读取图片的地理位置信息 */
    public void readImageLocation(SelectImgBean selectImgBean) {
        DebugLog.d(TAG, "getImageLocation getImageUrl:" + selectImgBean.getImgUrl());
        try {
            // Same EXIF fields as readExifInfo, but no orientation and no size; the coordinates
            // from getLatLong are only logged and the location is set to empty.
            ExifInterface exif = readExifInterface(selectImgBean);
            float[] latLng = new float[2];
            // A null EXIF object makes this call throw, and the catch leaves the bean's metadata
            // as it was.
            boolean flag = exif.getLatLong(latLng);
            DebugLog.d(TAG, "getImageLocation:" + flag);
            selectImgBean.setShootXY("");
            String time = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (time == null) time = exif.getAttribute(ExifInterface.TAG_DATETIME);
            selectImgBean.setDateTime(time);
            String make = exif.getAttribute(ExifInterface.TAG_MAKE);
            String model = exif.getAttribute(ExifInterface.TAG_MODEL);
            if (!TextUtils.isEmpty(make) && !TextUtils.isEmpty(model)) {
                selectImgBean.setCameraInfo(make + ", " + model);
            }
            String aperture = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
            if (!TextUtils.isEmpty(aperture)) {
                selectImgBean.setAperture(aperture);
            }
            double shutter = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 1);
            if (shutter >= 1) {
                selectImgBean.setShutter(String.valueOf((int) shutter));
            } else {
                selectImgBean.setShutter("1/" + ((int) (1 / shutter)));
            }
            String iso = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            if (!TextUtils.isEmpty(iso)) {
                selectImgBean.setIso(iso);
            }
            String focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            if (!TextUtils.isEmpty(focalLength)) {
                selectImgBean.setFocalLength(exif.getAttributeDouble(
                        ExifInterface.TAG_FOCAL_LENGTH, 0) + " mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 异步加载壁纸模式图片 */
    public final void loadWallpaperImg(SelectImgBean imgBean) {
        // A null bean is ignored. The bean becomes current before the background decode, and
        // applyClipBitmap receives the result on the main thread.
        if (imgBean == null) {
            return;
        }
        currentImgBean = imgBean;
        postGuideEventZero();
        Scheduler.Worker compareTask = Schedulers.io().createWorker();
        compareTask.schedule(() -> loadClipBitmap(imgBean, compareTask));
    }

    /** 重置多选模式 UI 状态 */
    public final void resetSelectionUi() {
        // Leaves multi-select the same way checkMultiMode does, then clears story and wallpaper
        // modes.
        if (adapter.isMultiSelect()) {
            switchMultiView.setSelected(false);
            ratioSwitchBtn.setVisibility(View.VISIBLE);
            aiRatioBtn.setVisibility(View.VISIBLE);
            adapter.setMultiSelect(false);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        adapter.setStoryMode(false);
        adapter.setWallpaperMode(false);
        // currentUploadBean must be non-null here. This runs after both draft save and draft removal,
        // and returns the page to normal single-select mode.
        currentUploadBean.setWorkType(WORK_TYPE_NORMAL);
        storySwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.icon_story_unselect);
        wallpaperSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.icon_wallpaper_unselect);
        // Folders are reloaded for the normal mode and the controls switched to it; the selection
        // limit is reset to the count for -1 and any selection is cleared.
        SelectType mode = SelectType.NORMAL;
        setMode(mode);
        applyMode(mode);
        adapter.setSelectLimit(SelectLimit.getMaxCount(this, -1));
        adapter.resetSelection();
    }

    /** 应用功能模式, 切换到对应的 UI 状态 */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void applyMode(SelectType mode) {
        switch (mode) {
            case NORMAL:
                // Normal mode uses one background drawable and shows the crop buttons, multi
                // toggle and bottom bar.
                selectImgView.setSelectType(SelectType.NORMAL);
                bottomLayout.setVisibility(View.VISIBLE);
                rootView.setBackground(getResources().getDrawable(
                        com.gartelin.pictorial.R.drawable.drawable_selectimg_bai));
                ratioSwitchBtn.setVisibility(View.VISIBLE);
                aiRatioBtn.setVisibility(View.VISIBLE);
                switchMultiView.setVisibility(View.VISIBLE);
                wallpaperSwitchBtn.setVisibility(View.GONE);
                break;
            case WALLPAPER:
                // Wallpaper and story modes share a second background and hide the crop buttons,
                // the multi toggle and the bottom bar; the wallpaper button is hidden in all three
                // modes.
                selectImgView.setSelectType(SelectType.WALLPAPER);
                bottomLayout.setVisibility(View.GONE);
                rootView.setBackground(getResources().getDrawable(
                        com.gartelin.pictorial.R.drawable.drawable_selectimg_hei));
                ratioSwitchBtn.setVisibility(View.GONE);
                aiRatioBtn.setVisibility(View.GONE);
                switchMultiView.setVisibility(View.GONE);
                wallpaperSwitchBtn.setVisibility(View.GONE);
                break;
            case STORY:
                selectImgView.setSelectType(SelectType.STORY);
                bottomLayout.setVisibility(View.GONE);
                rootView.setBackground(getResources().getDrawable(
                        com.gartelin.pictorial.R.drawable.drawable_selectimg_hei));
                ratioSwitchBtn.setVisibility(View.GONE);
                aiRatioBtn.setVisibility(View.GONE);
                switchMultiView.setVisibility(View.GONE);
                wallpaperSwitchBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** 进入壁纸模式: 禁用多选, 显示壁纸裁剪框 */
    public final void enterWallpaperMode() {
        // A call that collapses the expanded layout does nothing else, so on such a call the mode
        // does not change.
        if (selectImgView != null && selectImgView.collapseIfExpanded()) {
            return;
        }
        // The work type goes into both this page and the upload bean, and multi-select is turned
        // off because a wallpaper is a single image.
        workType = WORK_TYPE_WALLPAPER;
        adapter.setWallpaperMode(true);
        currentUploadBean.setWorkType(WORK_TYPE_WALLPAPER);
        adapter.setMultiSelect(false);
        switchMultiView.setSelected(false);
        wallpaperSwitchBtn.setVisibility(View.GONE);
        // Clearing imgList means the folder load callback finds no preselection and takes the
        // plain updateSelectPreviewBean path.
        imgList.clear();
        applyMode(SelectType.WALLPAPER);
    }

    /**
     * 提交所选图片: 保存裁剪参数并在后台裁剪所选图片.
     */
    public final void submitSelection() {
        // The crop of the image on screen is saved first, so the background loop sees its final
        // position.
        postGuideEventZero();
        saveClipParams(currentImgBean);
        RectF cRect = instagramClipImageView.getClipRect();
        // Ratio of the crop rectangle on screen, passed to the upload bean later. Example: a
        // 1080x810 rectangle gives 1.333.
        imgRatio = cRect.width() / cRect.height();
        Scheduler.Worker compareTask = Schedulers.io().createWorker();
        compareTask.schedule(() -> clipSelectedImages(compareTask));
    }

    /** 后台读取 EXIF 并裁剪所有选中图片, 预加载首张后回到主线程 */
    private void clipSelectedImages(Scheduler.Worker task) {
        try {
            // Each selected image gets its EXIF data and a crop; the GPU filter is cleared so the
            // upload page starts unfiltered.
            for (int i = 0; i < selectedImgs.size(); i++) {
                SelectImgBean selectImgBean = selectedImgs.get(i);
                readExifInfo(selectImgBean);
                clipImageIfNeeded(selectImgBean);
                selectImgBean.setGpuFilterType(null);
                // When no crop file was produced, the original file and its size stand in for it.
                if (TextUtils.isEmpty(selectImgBean.getClipImgUrl())) {
                    selectImgBean.setClipImgUrl(selectImgBean.getImgUrl());
                    selectImgBean.setClipWidth(selectImgBean.getWidth());
                    selectImgBean.setClipHeight(selectImgBean.getHeight());
                }
            }
            // The first image is decoded at up to screen-width square bounds, and the worker waits
            // for it before the main thread continues.
            RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext())
                    .asBitmap().load(selectedImgs.get(0).getClipImgUrl());
            int size = App.sScreenW;
            Bitmap bitmap = builder.submit(size, size).get();
            DebugLog.d(TAG, "bitmap:" + (bitmap == null));
            MainHandlerHolder.handler.post(() -> onClipImagesReady());
        } catch (Exception e) {
            e.printStackTrace();
            MainHandlerHolder.handler.post(() -> {
                backPressBlocked = false;
                postGuideEventOne();
            });
        }
        task.dispose();
    }

    /** 图片裁剪完成后设置上传数据, 追加模式下直接返回 */
    private void onClipImagesReady() {
        postGuideEventOne();
        // Add-more mode keeps the bean's existing ratio and description, replaces its images and
        // closes; the page that opened this one reads the bean from UploadDataManager.
        if (addMoreImg) {
            if (currentUploadBean == null) {
                currentUploadBean = new UploadBean();
            }
            currentUploadBean.imgList = selectedImgs;
            currentUploadBean.isVideo = false;
            UploadDataManager.getInstance().setUploadBean(currentUploadBean);
            finish();
        } else {
            // A normal launch sets the ratio from submitSelection, clears the draft text and goes
            // on to openSelectionTarget, like completeSingleSelection.
            if (currentUploadBean == null) {
                currentUploadBean = new UploadBean();
            }
            currentUploadBean.setImgRatio(imgRatio);
            currentUploadBean.imgList = selectedImgs;
            currentUploadBean.isVideo = false;
            clearUploadDesc();
            UploadDataManager.getInstance().setUploadBean(currentUploadBean);
            openSelectionTarget();
        }
    }

    /** 显示草稿上传数据的首张图片 */
    public final void showEditBean(UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        // Reads the first image, so the bean's image list must not be empty; the bean is
        // remembered so onResume can show it again.
        SelectImgBean selectImgBean = uploadBean.imgList.get(0);
        editUploadBean = uploadBean;
        firstImgBean = selectImgBean;

        instagramClipImageView.setScaleType(ImageView.ScaleType.MATRIX);
        if (selectImgBean == null) {
            return;
        }
        postGuideEventZero();
        // Photos are decoded as ARGB_8888 without the disk cache and shown through the clip view's
        // bitmap setter; loading ends in that callback.
        if (selectImgBean.getType() == 0) {
            RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext())
                    .asBitmap().load(selectImgBean.getImgUrl());
            builder.format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                      Transition<? super Bitmap> transition) {
                            MainHandlerHolder.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    instagramClipImageView.setVisibility(View.VISIBLE);
                                    instagramClipImageView.setBitmap(bitmap, 0);
                                    postGuideEventOne();
                                }
                            });
                        }
                    });
        } else if (selectImgBean.getType() == 3) {
            // Wallpaper drafts are shown whole with CENTER_INSIDE and loaded straight into the
            // view; showSelectedImg restores MATRIX later.
            instagramClipImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RequestBuilder<Drawable> builder = Glide.with(getApplicationContext())
                    .load(selectImgBean.getImgUrl());
            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(instagramClipImageView);
            instagramClipImageView.setVisibility(View.VISIBLE);
            postGuideEventOne();
        } else if (selectImgBean.getType() == 4) {
            instagramClipImageView.setVisibility(View.GONE);
            wallpaperCover.setVisibility(View.GONE);
            clipOutlineView.setVisibility(View.GONE);
            wallpaperClipImageView.setVisibility(View.GONE);
        } else {
            instagramClipImageView.setVisibility(View.GONE);
        }
    }

    /** 根据裁剪框尺寸更新四周遮罩 */
    public final void updateClipSize(float sizeW, float sizeH) {
        // Every saved offset in the preview list is reset first, since crops measured against the
        // old rectangle no longer fit.
        resetClipOffsets();
        // Narrower rectangles get side masks of half the difference: width 810 on a 1080 px screen
        // gives 135 px on each side; full width hides them.
        if (sizeW < screenWidth) {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            int margin = (int) ((screenWidth - sizeW) * 0.5f);
            ViewGroup.LayoutParams lp = leftView.getLayoutParams();
            lp.width = margin;
            leftView.setLayoutParams(lp);
            lp = rightView.getLayoutParams();
            lp.width = margin;
            rightView.setLayoutParams(lp);
        } else {
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
        }
        // Same rule vertically against clipHeight: height 810 gives top and bottom masks of 135 px
        // each.
        if (sizeH < clipHeight) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            int margin = (int) ((clipHeight - sizeH) * 0.5f);
            ViewGroup.LayoutParams lp = topView.getLayoutParams();
            lp.height = margin;
            topView.setLayoutParams(lp);
            lp = bottomView.getLayoutParams();
            lp.height = margin;
            bottomView.setLayoutParams(lp);
        } else {
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /** 重置预览列表中所有图片的裁剪偏移值 */
    public final void resetClipOffsets() {
        // Zeroes the screen offset, scale and bitmap crop values of every preview image; a zero
        // scale is what showClipBitmap treats as no saved position.
        for (int i = 0; i < previewImgs.size(); i++) {
            SelectImgBean selectImgBean = previewImgs.get(i);
            selectImgBean.setOffsetX(0f);
            selectImgBean.setOffsetY(0f);
            selectImgBean.setOffsetScale(0f);
            selectImgBean.setClipOffsetX(0f);
            selectImgBean.setClipOffsetY(0f);
            selectImgBean.setClipRectW(0f);
            selectImgBean.setClipRectH(0f);
        }
    }

    /** 保存当前选中图片的裁剪参数到 SelectImgBean */
    public final void saveClipParams(SelectImgBean selectImgBean) {
        // Null beans and type 2 items are skipped; other types get their crop from the main clip
        // view's matrix.
        if (selectImgBean == null) {
            return;
        }
        if (selectImgBean.getType() != 2) {
            Matrix matrix = instagramClipImageView.getMatrix();
            float[] values = new float[9];
            matrix.getValues(values);

            // 裁剪起始位置
            RectF cRect = instagramClipImageView.getClipRect();
            // Same conversion as the wallpaper crop: screen distances divided by the matrix scale
            // give bitmap pixels. Example: scale 2, translation y 0, frame top 0 gives a vertical
            // offset of 0, and a 1080 px tall frame covers 540 bitmap pixels.
            float scale = values[Matrix.MSCALE_X];
            float clipOffsetX = Math.max(0, (cRect.left - values[Matrix.MTRANS_X]) / scale);
            float clipOffsetY = Math.max(0, (cRect.top - values[Matrix.MTRANS_Y]) / scale);
            float clipRectW = cRect.width() / scale;
            float clipRectH = cRect.height() / scale;
            selectImgBean.setClipOffsetX(clipOffsetX);
            selectImgBean.setClipOffsetY(clipOffsetY);
            selectImgBean.setClipRectW(clipRectW);
            selectImgBean.setClipRectH(clipRectH);
            selectImgBean.setOffsetX(values[Matrix.MTRANS_X]);
            selectImgBean.setOffsetY(values[Matrix.MTRANS_Y]);
            selectImgBean.setOffsetScale(scale);
            DebugLog.d(TAG, "clipimg saveClipInfo imgBean = " + selectImgBean
                    + ", clipOffsetX = " + selectImgBean.getOffsetX()
                    + ", clipOffsetY = " + selectImgBean.getClipOffsetY()
                    + ", clipRectW = " + selectImgBean.getClipRectW()
                    + ", clipRectH = " + selectImgBean.getClipRectH());
        }
    }

    // ==================== 相机与权限 ====================

    /** 启动相机拍照(通过 FileProvider 输出) */
    public void startCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The photo goes to a "camera" folder in the external cache directory, created when
        // needed, under a millisecond timestamp name.
        File file = getExternalCacheDir();
        File filePath = new File(file, "camera");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        cameraFile = new File(filePath,
                System.currentTimeMillis() + "camera.jpg");
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // FileProvider exposes the file through a content Uri; the authority must match a provider
        // the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this,
                "com.cyberia.gartelin.fileprovider", cameraFile);
        // The capture app writes the full-size photo to this Uri, and onActivityResult later reads
        // it from cameraFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /** 显示加载对话框 */
    public final void showLoadingDialog() {
        // One dialog is created on first use and reused afterwards.
        if (storyLoadingDialog == null) {
            storyLoadingDialog = new LoadingDialog(this);
        }
        storyLoadingDialog.show();
    }

    /** 关闭加载对话框 */
    public final void dismissLoadingDialog() {
        // Safe to call before the dialog exists; the folder load indicator is closed either way.
        if (storyLoadingDialog != null) {
            storyLoadingDialog.dismiss();
        }
        // the folder load's loading (FolderLoadCallback.onBegin) ends with it
        dismissLoading();
    }

    /** 请求相机权限 */
    public void requestCameraPermission(boolean interceptPermissionSettings) {
        // When no request is needed the camera opens at once; otherwise the dispatcher asks, with
        // true letting it intercept the trip to settings.
        String[] permission = new String[]{Manifest.permission.CAMERA};
        boolean needRequest = ActivityResultDispatcher.getInstance().shouldRequestPermissions(
                this, permission);
        if (needRequest) {
            ActivityResultDispatcher.getInstance().requestPermissions(PublishSelectActivity.this, permission, REQUEST_PERMISSION_CAMERA,
                    REQUEST_PERMISSION_CAMERA, interceptPermissionSettings,
                    LanguageUtil.getString("grantCamPermission", com.gartelin.pictorial.R.string.grantCamPermission),
                    LanguageUtil.getString("openSettings", com.gartelin.pictorial.R.string.openSettings),
                    new ActivityResultDispatcher.Callback() {

                        @Override
                        public void onResult(String[] car_permissions,
                                             List<String> authorized_permissions,
                                             List<String> unauthorized_permissions) {
                            // Any refused permission shows the camera permission page with the
                            // camera tab active and hides the gallery page.
                            if (unauthorized_permissions != null && unauthorized_permissions.size() != 0) {
                                galleryText.setTextColor(0xFF666666);
                                cameraText.setTextColor(0xFF262626);
                                cameraLayout.setVisibility(View.VISIBLE);
                                galleryLayout.setVisibility(View.GONE);
                                return;
                            }
                            // On a grant the camera page is hidden, the gallery tab is drawn
                            // active again and the camera opens.
                            cameraLayout.setVisibility(View.GONE);
                            galleryText.setTextColor(0xFF262626);
                            cameraText.setTextColor(0xFF666666);
                            try {
                                startCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            cameraLayout.setVisibility(View.GONE);
            galleryText.setTextColor(0xFF262626);
            cameraText.setTextColor(0xFF666666);
            try {
                startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 请求相册权限 */
    public void requestGalleryPermission(boolean interceptPermissionSettings) {
        // The same version-dependent set as in onCreate; the request is made without checking
        // first, and the dispatcher decides whether a prompt is needed.
        String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                ? new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        }
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        ActivityResultDispatcher.getInstance().requestPermissions(PublishSelectActivity.this,
                permissions, REQUEST_PERMISSION_GALLERY, REQUEST_PERMISSION_GALLERY,
                interceptPermissionSettings,
                LanguageUtil.getString("grantCamPermission", com.gartelin.pictorial.R.string.grantCamPermission),
                LanguageUtil.getString("openSettings", com.gartelin.pictorial.R.string.openSettings),
                new ActivityResultDispatcher.Callback() {

                    @Override
                    public void onResult(String[] car_permissions,
                                         List<String> authorized_permissions,
                                         List<String> unauthorized_permissions) {
                        // From API 33, the notice follows whether READ_MEDIA_IMAGES still has to
                        // be requested, so a grant of selected photos alone shows it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            boolean lacksFullMediaAccess = ActivityResultDispatcher.getInstance()
                                    .shouldRequestPermissions(PublishSelectActivity.this,
                                            new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                            if (selectNoticeView != null) {
                                selectNoticeView.setVisibility(lacksFullMediaAccess ? View.VISIBLE : View.GONE);
                            }
                        }
                        cameraLayout.setVisibility(View.GONE);

                        // If the set is still not granted the gallery page stays; otherwise the
                        // page loads folders in wallpaper mode, as onCreate does when access
                        // already exists.
                        if (ActivityResultDispatcher.getInstance()
                                .isMissing(PublishSelectActivity.this, permissions)) {
                            galleryLayout.setVisibility(View.VISIBLE);
                        } else {
                            galleryLayout.setVisibility(View.GONE);
                            setMode(SelectType.WALLPAPER);
                            enterWallpaperMode();
                        }
                    }
                });
    }

    // ==================== 功能模式控制 ====================

    /**
     * 设置功能模式并加载对应的文件夹列表.
     * 创建 FolderLoadCallback 回调处理加载结果.
     */
    public final void setMode(SelectType mode) {
        // The mode is stored before the load starts, so applySelectedFolder and clearSelectionUi
        // read the mode the folders were loaded for.
        currentMode = mode;
        SelectImgDataSource.getInstance(this).loadFolderList(this,
                -1, mode, new FolderLoadCallback(this, mode));
    }

    // Accessors used by FolderLoadCallback and ClipTipListener.
    public ClipWallTipsDialog clipTipsDialog;

    /**
     * Static helpers give the folder load callback access to this page's private state; each one
     * reads or writes a single field or forwards one call.
     */
    public static void prepareStory(PublishSelectActivity activity) {
        activity.showLoadingDialog();
    }

    public static ArrayList<SelectFolderBean> getFolderList(PublishSelectActivity activity) {
        return activity.folderList;
    }

    public static SelectFolderAdapter getFolderAdapter(PublishSelectActivity activity) {
        return activity.folderAdapter;
    }

    /**
     * Goes through applySelectedFolder, so the chosen folder's first page is loaded as well.
     */
    public static void setCurrentFolder(PublishSelectActivity activity, SelectFolderBean folder) {
        activity.applySelectedFolder(folder);
    }

    /**
     * Starts the background cover lookup.
     */
    public static void showFolders(PublishSelectActivity activity, ArrayList<SelectFolderBean> folders) {
        activity.loadFolders(folders);
    }

    public static RecyclerView getImageRecyclerView(PublishSelectActivity activity) {
        return activity.recyclerView;
    }

    public static SelectImgView getPromptHelper(PublishSelectActivity activity) {
        return activity.selectImgView;
    }

    public static PublishImgAdapter getPreviewView(PublishSelectActivity activity) {
        return activity.adapter;
    }

    public static void setSelectedImage(PublishSelectActivity activity, SelectImgBean bean) {
        activity.currentImgBean = bean;
    }

    public static ClipWallTipsDialog getClipTipsDialog(PublishSelectActivity activity) {
        return activity.clipTipsDialog;
    }

    public static void setClipTipsDialog(PublishSelectActivity activity, ClipWallTipsDialog dialog) {
        activity.clipTipsDialog = dialog;
    }

    /** 显示文件夹筛选列表 */
    public final void showFolderList() {
        // The arrow points up while the list is open; wallpaper and story modes use the white
        // icons for their darker background.
        if (!adapter.isWallpaperMode() && !adapter.isStoryMode()) {
            arrowView.setImageResource(com.gartelin.pictorial.R.drawable.ic_arrow_up);
        } else {
            arrowView.setImageResource(com.gartelin.pictorial.R.drawable.ic_arrow_up_white);
        }
        folderLayout.setVisibility(View.VISIBLE);
        Animation translate = AnimationUtils.loadAnimation(this, com.gartelin.pictorial.R.anim.activity_fade_in);
        folderLayout.startAnimation(translate);
        selectImgView.setShow_SelectFolderLayout(true);
    }

    /** 隐藏文件夹筛选列表 */
    public final void hideFolderLayout() {
        // The arrow points down again and selectImgView is told the list is closed, which
        // onBackPressed and the back icon rely on through the layout's visibility.
        if (!adapter.isWallpaperMode() && !adapter.isStoryMode()) {
            arrowView.setImageResource(com.gartelin.pictorial.R.drawable.ic_arrow_down);
        } else {
            arrowView.setImageResource(com.gartelin.pictorial.R.drawable.ic_arrow_down_white);
        }
        Animation translate = AnimationUtils.loadAnimation(this, com.gartelin.pictorial.R.anim.activity_fade_out);
        folderLayout.startAnimation(translate);
        folderLayout.setVisibility(View.GONE);
        selectImgView.setShow_SelectFolderLayout(false);
    }

    /** 加载文件夹封面图（在后台线程执行） */
    public final void loadFolders(final ArrayList<SelectFolderBean> datas) {
        // Covers are looked up on an IO worker for the entries in folderList.
        Scheduler.Worker loadCoverTask = Schedulers.io().createWorker();
        loadCoverTask.schedule(() -> loadFolderCovers(loadCoverTask));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 后台线程加载文件夹封面图片路径.
     */
    private void loadFolderCovers(Scheduler.Worker task) {
        // The size is read once, and the index is checked again inside the loop so it never reads
        // past the end if the list shrinks meanwhile.
        int length = folderList.size();
        for (int i = 0; i < length; i++) {
            SelectFolderBean folderBean = null;
            if (i < folderList.size()) {
                folderBean = folderList.get(i);
            }
            if (folderBean != null) {
                // Each folder's cover is asked for by its bucket id, and the same path is stored
                // as both first image and cover.
                String lastImagePath = SelectImgDataSource.getInstance(this)
                        .getFolderCover(PublishSelectActivity.this, folderBean.bucketId);
                folderBean.setFirstImagePath(lastImagePath);
                folderBean.setCoverUrl(lastImagePath);
            }
        }
        task.dispose();
    }

    /**
     * 文件夹选择后刷新列表, 加载该文件夹下的图片.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void applySelectedFolder(SelectFolderBean selectFolderBean) {
        // A null folder is ignored. Otherwise exactly one folder is marked selected, more data is
        // assumed, and page 1 is loaded.
        if (selectFolderBean != null) {
            for (SelectFolderBean folderBean : folderList) {
                folderBean.isSelected = false;
            }
            selectFolderBean.isSelected = true;
            // 选择另一个文件夹,加载 Page1
            mediaHasMore = true;
            folderAdapter.notifyDataSetChanged();
            currentFolder = selectFolderBean;
            folderNameText.setText(currentFolder.folderName);
            if (adapter != null) {
                adapter.setFolderName(currentFolder.folderName);
            }
            DebugLog.d("loadAllDataFolder", "initPageModel ::mMediaHasMore:" + mediaHasMore);
            // pageIndex must be set before loadFolderImgs, which reads it instead of its page
            // argument.
            pageIndex = 1;
            loadFolderImgs(currentFolder.bucketId, 1);
            if (currentMode != null) {
                selectImgView.setSelectType(currentMode);
            }
        }
    }

    /**
     * 加载文件夹下的图片列表.
     */
    public final void loadFolderImgs(long bucketId, int page) {
        // Folder type 4 loads type 4, type 3 loads type 3, anything else loads type 1. For
        // preselected items type 1 is written as 0, so a folder of type 7 uses 1 for the query and
        // 0 for the bean.
        int isVideoImageType = (currentFolder.getFolderType() == 4) ? 4 :
                ((currentFolder.getFolderType() == 3) ? 3 : 1);
        DebugLog.d(TAG, "loadAllDataFolder isVideoImageType :"
                + isVideoImageType);
        int finalIsVideoImageType = (isVideoImageType == 1) ? 0 : isVideoImageType;
        // The query uses currentFolder.bucketId and pageIndex rather than the parameters, so
        // callers set both before calling.
        SelectImgDataSource.getInstance(this)
                .loadFolderImages(this,
                        currentFolder.bucketId, pageIndex, isVideoImageType,
                        new FolderImagesCallback() {
                            @Override
                            public void onBegin() {
                                // loading blocks preloadNextPage until onComplete or onDataFailed
                                // clears it.
                                loading = true;
                            }

                            @Override
                            public void onDataSucess(Object params) {
                            }

                            @Override
                            public void onDataEmpty() {
                            }

                            @Override
                            public void onDataFailed(String msg) {
                                loading = false;
                            }

                            @Override
                            public void onNetError() {
                            }

                            @Override
                            public void onHasMore(boolean hasMore) {
                                // mediaHasMore decides whether scrolling and small lists ask for
                                // another page.
                                mediaHasMore = hasMore;
                            }

                            @Override
                            @SuppressLint("NotifyDataSetChanged")
                            public void onComplete(List<SelectImgBean> selectImgBeanList, int page) {
                                postGuideEventOne();
                                DebugLog.d("loadAllDataFolder",
                                        "initPageModel bucket onComplete:" + currentFolder.bucketId + ":mMediaHasMore:" + mediaHasMore);
                                loading = false;
                                // With images carried over from the upload page, the page is
                                // appended and checked for all of them; page 1 first clears the
                                // list.
                                if (imgList != null && imgList.size() > 0) {
                                    if (page == 1) {
                                        previewImgs.clear();
                                    }
                                    appendPreviewImgs(selectImgBeanList);
                                    boolean currentSelectContainList = true;
                                    for (int i = 0; i < imgList.size(); i++) {
                                        SelectImgBean selectImgBean = imgList.get(i);
                                        if (!previewImgs.contains(selectImgBean)) {
                                            currentSelectContainList = false;
                                            break;
                                        }
                                    }
                                    // When all preselected images are present, the last one is
                                    // shown, with its type normalised: for ordinary folders 4
                                    // becomes 2 and 3 becomes 0; other folders force their load
                                    // type.
                                    if (currentSelectContainList) {
                                        int index = imgList.size() - 1;
                                        SelectImgBean selectImgBean = imgList.get(index);
                                        if (finalIsVideoImageType == 0) {
                                            if (selectImgBean.getType() == 4) {
                                                selectImgBean.setType(2);
                                            } else if (selectImgBean.getType() == 3) {
                                                selectImgBean.setType(finalIsVideoImageType);
                                            }
                                        } else {
                                            selectImgBean.setType(finalIsVideoImageType);
                                        }
                                        DebugLog.d(TAG, "loadAllDataFolder currentLastPosition :" + previewImgs.indexOf(selectImgBean));
                                        // Add-more mode restores multi-select with the carried
                                        // selection and locks the crop rectangle to the current
                                        // one, as checkMultiMode does.
                                        if (addMoreImg) {
                                            adapter.setSelectType(selectImgBean.getType());
                                            adapter.setMultiSelect(true);
                                            adapter.setSelectedList(imgList);
                                            ratioSwitchBtn.setVisibility(View.GONE);
                                            aiRatioBtn.setVisibility(View.GONE);
                                            bottomLayout.setVisibility(View.GONE);
                                            if (selectImgBean.getType() == 0) {
                                                RectF mImageMatrixRect = instagramClipImageView.getClipRect();
                                                instagramClipImageView.fixClipRect(true, mImageMatrixRect);
                                                updateClipSize(mImageMatrixRect.width(), mImageMatrixRect.height());
                                                aiRatioBtn.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (adapter == null)
                                                return;
                                            // Otherwise the adapter's pending list is kept when it
                                            // has entries, or the last preselected image alone
                                            // becomes the selection.
                                            ArrayList<SelectImgBean> currentImagePendingUpload = new ArrayList<SelectImgBean>();
                                            if (adapter.getPendingList().size() <= 0) {
                                                currentImagePendingUpload.add(selectImgBean);
                                            } else {
                                                currentImagePendingUpload = adapter.getPendingList();
                                            }
                                            adapter.setSelectedList(currentImagePendingUpload);
                                            DebugLog.d(TAG, "loadAllDataFolder finalIsVideoImageType :" + finalIsVideoImageType);
                                            DebugLog.d("SelectImgView", "resetSelectImageBean mholder size:" + adapter.getHolderSize());
                                        }
                                        adapter.setCurrentBean(selectImgBean);
                                        showSelectedImg(selectImgBean);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // When some preselected images have not appeared yet,
                                        // paging continues while more exists; after the last page
                                        // the normal update runs.
                                        adapter.notifyDataSetChanged();
                                        if (mediaHasMore) {
                                            preloadNextPage();
                                        } else {
                                            updateSelectPreviewBean(page, selectImgBeanList);
                                        }
                                    }
                                } else {
                                    updateSelectPreviewBean(page, selectImgBeanList);
                                }
                            }

                            @Override
                            @SuppressLint("NotifyDataSetChanged")
                            public void onUrisRemoved(ArrayList<String> uriList) {
                                // Removed files are dropped from each folder's file list on an IO
                                // worker. Example: a folder with count 10 and 3 of its files
                                // removed shows 7; the count never goes below 0.
                                Scheduler.Worker mTask = Schedulers.io().createWorker();
                                mTask.schedule(() -> {
                                    for (int index = 0; index < folderList.size(); index++) {
                                        SelectFolderBean folderBean = folderList.get(index);
                                        ArrayList<String> localList = folderBean.getFolderTempFileList();
                                        if (localList != null && uriList != null) {
                                            ArrayList<String> result = new ArrayList<String>(folderBean.getFolderTempFileList());
                                            result.retainAll(uriList);
                                            folderBean.getFolderTempFileList().removeAll(result);
                                            int newImageNum = folderBean.imgCount - result.size();
                                            if (newImageNum < 0) {
                                                newImageNum = 0;
                                            }
                                            folderBean.imgCount = newImageNum;
                                        }
                                    }
                                    // The folder list is refreshed on the main thread once all
                                    // folders are updated.
                                    MainHandlerHolder.handler.post(() -> folderAdapter.notifyDataSetChanged());
                                    mTask.dispose();
                                });
                            }
                        });
    }

    /** 将图片追加到预览列表 */
    public final void appendPreviewImgs(List<SelectImgBean> newImgBeans) {
        // Adds without notifying; callers issue the matching adapter notification.
        previewImgs.addAll(newImgBeans);
    }

    @Override
    public String getPageSimpleName() {
        return Analytics.getInstance().publishSelectPage;
    }

    @Override
    public View getTopOverlayView() {
        return rootView;
    }

    /** 预加载下一页数据 */
    public final void preloadNextPage() {
        // No new page while one is loading. Otherwise the page number is advanced first, because
        // loadFolderImgs reads pageIndex.
        if (loading) {
            return;
        }
        DebugLog.d("loadAllDataFolder", "preloadMoreData mMediaHasMore:" + mediaHasMore);
        if (adapter != null && mediaHasMore) {
            pageIndex++;
            loadFolderImgs(currentFolder.bucketId, pageIndex);
        }
    }

    // ==================== 裁剪工具方法 ====================

    /** 异步加载壁纸图片 Bitmap（在后台线程执行） */
    private void loadClipBitmap(SelectImgBean imgBean, Scheduler.Worker task) {
        // Runs on the IO worker; the decoded bitmap is applied on the main thread and the worker
        // disposed.
        Bitmap bitmap = ImageClipUtil.getInstance().loadBitmap(imgBean, imgBean.getImgUrl());
        MainHandlerHolder.handler.post(() -> applyClipBitmap(bitmap, imgBean));
        task.dispose();
    }

    /** 将 Bitmap 应用到壁纸裁剪视图并计算最大缩放 */
    private void applyClipBitmap(Bitmap bitmap, SelectImgBean imgBean) {
        // A null bitmap leaves the previous image and the loading state as they were.
        if (bitmap == null) {
            return;
        }
        wallpaperClipImageView.setImageBitmap(bitmap);
        postGuideEventOne();
        int imgWidth = imgBean.getWidth();
        if (imgBean.getDegree() == 90
                || imgBean.getDegree() == 270) {
            imgWidth = imgBean.getHeight();
        }
        // scaleF converts decoded-bitmap pixels back to original pixels. When the image is rotated
        // 90 or 270 degrees, the height is used as the width. Maximum zoom is the smaller of the
        // width-based and height-based limits. Each limit is measured against
        // WallpaperSize.width or wallpaperHeight and the view's minimum zoom.
        // Example: a 4000-pixel-wide original decoded at 1000 gives scaleF 4.
        float scaleF = (float) imgWidth / bitmap.getWidth();
        float maxScale = wallpaperClipRect.width() * scaleF / WallpaperSize.width
                / wallpaperClipImageView.getZoomMinScale();
        maxScale = Math.min(wallpaperClipRect.height() * scaleF / WallpaperSize.height
                / wallpaperClipImageView.getZoomMinScale(), maxScale);
        wallpaperClipImageView.setZommMaxScale(maxScale);
    }

    /** 在主线程显示裁剪图片 */
    private void showClipBitmap(final SelectImgBean imgBean, final Bitmap bitmap) {
        // A bitmap for an image the user has already left is dropped; with no current image it is
        // still shown.
        if (imgBean != currentImgBean && currentImgBean != null) {
            return;
        }
        instagramClipImageView.setVisibility(View.VISIBLE);
        instagramClipImageView.setBitmap(bitmap, 0);
        ratioSwitchBtn.setImageResource(com.gartelin.pictorial.R.drawable.ic_select_zoom);
        // A saved position is restored only in multi-select and only when a scale was saved.
        if (imgBean.getOffsetScale() > 0 && adapter.isMultiSelect()) {
            instagramClipImageView.setOffset(imgBean.getOffsetX(),
                    imgBean.getOffsetY(), imgBean.getOffsetScale());
        }
        postGuideEventOne();
        if (bitmap != null && adapter != null) {
            // In single-select a square bitmap hides both crop buttons, since switching ratio
            // changes nothing for it: 1000x1000 hides them, 1000x800 shows them.
            if (!adapter.isMultiSelect()) {
                if (bitmap.getWidth() == bitmap.getHeight()) {
                    ratioSwitchBtn.setVisibility(View.GONE);
                    aiRatioBtn.setVisibility(View.GONE);
                } else {
                    ratioSwitchBtn.setVisibility(View.VISIBLE);
                    aiRatioBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** 异步加载选中图片的 Bitmap（在后台线程执行） */
    private void loadSelectedClip(SelectImgBean selectImgBean, Scheduler.Worker task) {
        // Decodes on the IO worker, then hands the bitmap to showClipBitmap on the main thread and
        // disposes the worker.
        Bitmap bitmap = ImageClipUtil.getInstance().loadBitmap(selectImgBean, selectImgBean.getImgUrl());
        MainHandlerHolder.handler.post(() -> showClipBitmap(selectImgBean, bitmap));
        task.dispose();
    }

    /** 记录发布功能的使用状态 */
    private void recordPublishUsage() {
        try {
            // The flag is written once, the first time the page opens; errors are printed and
            // ignored.
            if (!Prefs.getBoolean(this, "file_record_function_status", "key_publish", false)) {
                Prefs.putBoolean(this, "file_record_function_status", "key_publish", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 初始化功能使用状态 */
    public final void initFunctionStatus() {
        saveFunctionStatusAsync();
    }

    /** 异步保存功能使用状态(SharedPreferences) */
    public final void saveFunctionStatusAsync() {
        // Each call creates its own single-thread executor for the preference write.
        Executors.newSingleThreadExecutor().execute(() -> recordPublishUsage());
    }
}
