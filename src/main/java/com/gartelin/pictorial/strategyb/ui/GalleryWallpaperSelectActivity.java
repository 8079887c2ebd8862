/*
 * Lets the user pick one picture from a device folder, or take one with the camera, and crop it to
 * the screen's aspect ratio before handing it on for upload. onCreate loads the shared upload
 * bean, finds the views and asks for gallery permission; a grant loads the folder list, selects
 * the first folder and pulls its images page by page into the grid through loadImagesOfFolder and
 * updatePreviewList. Showing a picture decodes it on an IO worker and posts the bitmap back to the
 * main thread for the wallpaper crop view, whose window size sets its maximum zoom. Next turns the
 * crop window into bitmap pixels on another worker, saves the cropped bitmap, and then on the main
 * thread stores the upload bean, posts EventSelectWallPaperImg and finishes. The paging state
 * (pageIndex, hasMoreMedia, isLoadingImages), the shown bean selectedImgBean and the lists behind
 * the grid and folder adapters are shared by these steps, and the static helpers give the
 * anonymous callbacks access to them.
 */
package com.gartelin.pictorial.strategyb.ui;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishImgAdapter;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.SelectImgView;
import com.gartelin.pictorial.ninetwo.managers.WrapContentGridLayoutManager;
import com.cyberia.gartelin.foundation.clipimage.ClipCoverView;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForInstagram;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForWallpaper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ImageClipUtil;
import unnamed.ClickUtils;
import com.cyberia.gartelin.wallpaper.wallupload.ClipWallTipsDialog;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.DraftChecker;
import unnamed.ClipFileUtil;
import unnamed.SelectFolderAdapter;
import unnamed.SelectType;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.FolderImagesCallback;
import unnamed.SelectImgDataSource;
import unnamed.ActivityResultDispatcher;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.TrackEventBuilder;
import unnamed.Tracker;
import unnamed.UploadDataManager;
import unnamed.EventSelectWallPaperImg;
import unnamed.SelectImgCache;
import org.greenrobot.eventbus.EventBus;
import unnamed.WallpaperSize;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * As the OnClickListener for the views bound in bindListeners, onClick dispatches them by view id.
 * The base activity's loading state (showLoading, isLoading, dismissLoading) gates Next and is
 * ended by dismissLoading, which also closes this class's own dialog.
 */
public class GalleryWallpaperSelectActivity extends Base92Activity implements View.OnClickListener {

    public static final int DEFAULT_PAGE_TYPE = 2;

    /**
     * Both permission codes go to the dispatcher's requestPermissions, each passed twice;
     * REQUEST_CODE_CAMERA tags the capture intent and is the only code onActivityResult acts on.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 201;
    public static final int REQUEST_CODE_GALLERY_PERMISSION = 202;
    public static final int REQUEST_CODE_CAMERA = 103;

    public ConstraintLayout rootView;
    /**
     * Filled by loadCurrentUploadBean in onCreate, so it is not null afterwards;
     * switchToWallpaperMode and the ratio button read it directly, and finishWithUpload fills it
     * and hands it to UploadDataManager.
     */
    public UploadBean currentUploadBean = null;

    public TextView galleryTab;
    public TextView cameraTab;
    public View galleryLayout;
    public View cameraLayout;
    public TextView cameraPermissionText;

    public static final String TAG = "SelectPage";
    public ConstraintLayout bottomLayout;
    public TextView multiTipsText;

    //图片选择相关
    public final ArrayList<SelectImgBean> selectImgList = new ArrayList<>();
    public RecyclerView recyclerView;

    //剪辑
    public final int screenWidth = App.sScreenW;
    /**
     * Both clip parents are sized to this height in initViews, which makes the crop area a square
     * as tall as the screen is wide.
     */
    public final int clipHeight = screenWidth;
    public View wallpaperCover;
    public ClipZoomImageViewForWallpaper wallpaperClipView;
    public View gapLeft, gapTop, gapRight, gapBottom, clipOutlineView;
    /**
     * Screen-space rectangle of the wallpaper crop window, built in initViews;
     * applyWallpaperBitmap uses its width and height to cap the zoom.
     */
    public Rect wallpaperClipRect;
    public View wallpaperClipParent; //裁剪壁纸父控件
    public ClipWallTipsDialog clipTipsPopup;
    public TextView folderNameText;
    public TextView nextButton;
    public ImageView arrowIcon, ratioSwitchIcon;
    /**
     * The bean currently shown in the preview: set by showPreviewBean and loadWallpaperPreview,
     * cleared when a folder turns out empty, and the bean Next crops.
     */
    public SelectImgBean selectedImgBean;

    /**
     * The first touch after this pop view shows hides it and drops the reference in
     * dispatchTouchEvent.
     */
    public View selectPopView, trianglePopView;

    public final ArrayList<SelectFolderBean> folderList = new ArrayList<>();
    public View folderLayout;
    public SelectFolderAdapter folderAdapter;

    public LoadingDialog loadingDialog;
    public WrapContentGridLayoutManager gridLayoutManager;

    /**
     * Set through the page callback's onHasMore and forced to true when a folder is chosen;
     * loadMoreImages and updatePreviewList only ask for further pages while it is true.
     */
    public boolean hasMoreMedia;//是否还有更多媒体文件
    public PublishImgAdapter imageAdapter;
    /**
     * True between a page request's onBegin and its onComplete or onDataFailed; while it is set
     * loadMoreImages returns without starting another request.
     */
    public boolean isLoadingImages;
    /**
     * Output file of the latest capture, set by openCamera and read back in onActivityResult.
     */
    public File cameraFile;
    public ClipZoomImageViewForInstagram clipImageView;
    public ClipCoverView clipCoverView;
    public ImageView storySwitchButton;

    public SelectFolderBean currentFolder = null;
    /**
     * The last bean given to showUploadBean; onResume shows it again.
     */
    public UploadBean pendingUploadBean;
    /**
     * The images going into the upload: onNextClick refills it, and cropAndSaveWallpaper then
     * replaces its content with the single cropped copy.
     */
    public final ArrayList<SelectImgBean> selectedImgs = new ArrayList<>();
    public View clipLeftView, clipTopView, clipRightView, clipBottomView;
    public ConstraintLayout funcBar;
    public ConstraintLayout funcBarBg;
    public SelectImgView selectImgView;
    public boolean isSureTextMode = false;
    public float imgRatio;
    /**
     * Page of the current folder last requested: -1 before any folder is chosen, 1 after
     * applySelectedFolder, then raised by one in loadMoreImages before each further request.
     */
    public int pageIndex = -1;
    /**
     * Media type of the last loadFolders call, reused for the empty view and for the select view's
     * type.
     */
    public SelectType galleryMode;
    public View clipViewParent;

    /**
     * Static helpers like this one read, set or forward to a single member of the given activity
     * and return at once; the anonymous callbacks in this class go through them.
     */
    public static boolean setHasMoreMedia(GalleryWallpaperSelectActivity activity, boolean hasMore) {
        activity.hasMoreMedia = hasMore;
        return hasMore;
    }

    /** Keeps the last launch's callback reachable; checkDraft only holds it weakly. */
    private static DraftChecker.Callback draftCallback;

    /**
     * A null context returns at once. Otherwise the draft check decides: only onProceed starts
     * this activity, from the same context, while onCancel and onBlocked do nothing. The callback
     * is assigned to the static field before it is wrapped, so the weak reference handed to
     * checkDraft keeps a reachable target.
     */
    public static void launch(Context activity) {
        if (activity == null) {
            return;
        }

        PictorialApp.getInstance().checkDraft(activity, DraftChecker.Scene.PUBLISH_SELECT, new WeakReference<>(draftCallback = new DraftChecker.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onBlocked() {
            }

            @Override
            public void onProceed() {
                if (activity != null) {
                    activity.startActivity(new Intent(activity, GalleryWallpaperSelectActivity.class));
                }
            }
        }));
    }

    public static boolean setLoadingImages(GalleryWallpaperSelectActivity activity, boolean loading) {
        activity.isLoadingImages = loading;
        return loading;
    }

    public static void updatePreviewListOf(GalleryWallpaperSelectActivity activity, int page, List list) {
        activity.updatePreviewList(page, list);
    }

    public static View getCameraLayout(GalleryWallpaperSelectActivity activity) {
        return activity.cameraLayout;
    }

    public static TextView getGalleryTab(GalleryWallpaperSelectActivity activity) {
        return activity.galleryTab;
    }

    public static TextView getCameraTab(GalleryWallpaperSelectActivity activity) {
        return activity.cameraTab;
    }

    public static View getGalleryLayout(GalleryWallpaperSelectActivity activity) {
        return activity.galleryLayout;
    }

    public static WrapContentGridLayoutManager getGridLayoutManager(GalleryWallpaperSelectActivity activity) {
        return activity.gridLayoutManager;
    }

    public static void loadFolderData(GalleryWallpaperSelectActivity activity, SelectType mode) {
        activity.loadFolders(mode);
    }

    public static void switchToWallpaperModeOf(GalleryWallpaperSelectActivity activity) {
        activity.switchToWallpaperMode();
    }

    public static void preloadMoreFromActivity(GalleryWallpaperSelectActivity activity) {
        activity.loadMoreImages();
    }

    public static ArrayList getSelectImgList(GalleryWallpaperSelectActivity activity) {
        return activity.selectImgList;
    }

    public static SelectImgView getSelectImgView(GalleryWallpaperSelectActivity activity) {
        return activity.selectImgView;
    }

    public static ConstraintLayout getFuncBar(GalleryWallpaperSelectActivity activity) {
        return activity.funcBar;
    }

    public static ConstraintLayout getFuncBarBg(GalleryWallpaperSelectActivity activity) {
        return activity.funcBarBg;
    }

    public static void showUploadBeanFromActivity(GalleryWallpaperSelectActivity activity, UploadBean uploadBean) {
        activity.showUploadBean(uploadBean);
    }

    /**
     * Ignored on a fast repeat click or while the permission layout already shows. Otherwise the
     * two tab colors swap, the camera layout hides, and the gallery permission layout is shown
     * only when one of the needed permissions is still missing; this tab never requests
     * permissions itself.
     */
    private void onGalleryTabClick(View view) {
        String[] permissions;
        if (ClickUtils.isFastClick(view) || galleryLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        galleryTab.setTextColor(0xff262626);
        cameraTab.setTextColor(0xff666666);
        cameraLayout.setVisibility(View.GONE);
        // API 33 and above check READ_MEDIA_IMAGES alone; older versions need both external
        // storage permissions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        } else {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }
        // The loop stops at the first permission not granted, so a single missing one is enough to
        // show the permission layout.
        boolean allGranted = true;
        int i = 0;
        while (true) {
            if (i >= permissions.length) {
                break;
            } else if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            } else {
                i++;
            }
        }
        if (allGranted) {
            galleryLayout.setVisibility(View.GONE);
        } else {
            galleryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without camera permission the request goes through requestCameraPermission with
     * offerSettings false; with it the camera opens directly. An exception from openCamera is
     * printed and the tabs stay as they were.
     */
    private void onCameraTabClick(View view) {
        if (ClickUtils.isFastClick(view) || cameraLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission(false);
            return;
        }
        try {
            openCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, posted by loadBitmapForPreview; a null bitmap only ends the loading
     * and leaves the crop view as it was.
     */
    private void applyWallpaperBitmap(Bitmap bitmap, SelectImgBean selectImgBean) {
        // The decode is over, whether or not it gave a bitmap, so loading ends here.
        dismissLoading();
        if (bitmap != null) {
            wallpaperClipView.setImageBitmap(bitmap);
            // For a bean turned 90 or 270 degrees the stored height is taken as the width, so the
            // width compared with the decoded bitmap is the one across the turned image.
            int imgWidth = selectImgBean.getWidth();
            if (selectImgBean.getDegree() == 90 || selectImgBean.getDegree() == 270) {
                imgWidth = selectImgBean.getHeight();
            }
            // scale is original pixels per decoded pixel: a side 4000 px wide decoded to 1000 px
            // gives 4.
            float scale = imgWidth / (float) bitmap.getWidth();
            // Each ratio is the crop window's size in original pixels divided by the wallpaper
            // size and then by the view's minimum zoom; the smaller of the width and height ratios
            // becomes the maximum zoom, so ratios of 2.0 and 1.5 give 1.5.
            float maxScale = ((wallpaperClipRect.width() * scale) / WallpaperSize.width) / wallpaperClipView.getZoomMinScale();
            float maxScaleByHeight = ((wallpaperClipRect.height() * scale) / WallpaperSize.height) / wallpaperClipView.getZoomMinScale();
            if (maxScaleByHeight < maxScale) {
                maxScale = maxScaleByHeight;
            }
            wallpaperClipView.setZommMaxScale(maxScale);
        }
    }

    public static SelectFolderBean getCurrentFolder(GalleryWallpaperSelectActivity activity) {
        return activity.currentFolder;
    }

    /**
     * Runs on an IO worker: decodes the bean's image there and posts the result to the main
     * handler, because views may only be changed on the main thread. The post happens for a null
     * bitmap too, so the loading started by showPreviewBean still ends. The worker is disposed
     * after posting; the posted runnable does not use it.
     */
    private void loadBitmapForPreview(final SelectImgBean selectImgBean, final Scheduler.Worker task) {
        final Bitmap bitmap = ImageClipUtil.getInstance().loadBitmap(selectImgBean, selectImgBean.getImgUrl());
        MainHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                applyWallpaperBitmap(bitmap, selectImgBean);
            }
        });
        task.dispose();
    }

    public static void selectFolderFromActivity(GalleryWallpaperSelectActivity activity, SelectFolderBean selectFolderBean) {
        activity.applySelectedFolder(selectFolderBean);
    }

    /**
     * Runs on the main thread after cropAndSaveWallpaper has left the single cropped copy in
     * selectedImgs.
     */
    private void finishWithUpload() {
        dismissLoading();
        if (currentUploadBean == null) {
            currentUploadBean = new UploadBean();
        }
        // The bean gets the ratio, the selectedImgs list itself rather than a copy, and isVideo
        // false; resetUploadBean then empties the description, place title and draft id before the
        // bean is stored for the next screen.
        currentUploadBean.setImgRatio(imgRatio);
        currentUploadBean.imgList = selectedImgs;
        currentUploadBean.isVideo = false;
        resetUploadBean();
        UploadDataManager.getInstance().setUploadBean(currentUploadBean);
        // The cached selection for this context gets the new images appended, and the event
        // carries the first new image plus that merged list, so selectedImgs must not be empty
        // here or get(0) throws.
        ArrayList<SelectImgBean> albumImgs = SelectImgCache.getSelectImgs(this);
        albumImgs.addAll(selectedImgs);
        EventBus.getDefault().post(new EventSelectWallPaperImg(1, selectedImgs.get(0), albumImgs));
        finish();
    }

    public static RecyclerView getRecyclerView(GalleryWallpaperSelectActivity activity) {
        return activity.recyclerView;
    }

    /**
     * Runs on an IO worker started by cropWallpaperAndSave, which already showed the loading
     * state.
     */
    private void cropAndSaveWallpaper(final SelectImgBean selectImgBean, final Scheduler.Worker task) {
        // EXIF details are read into the original bean first, so the copy made below carries them
        // too.
        readImageExif(selectImgBean);
        // The code takes the scale and translation from the clip view's matrix and reads it as
        // mapping bitmap pixels to view pixels: the clip rectangle's distance from the
        // translation, divided by the scale, gives bitmap coordinates. Example: scale 0.5,
        // translation x -100 and clip left 297 give 397 view px, so offset 794 bitmap px, and a
        // clip 486 px wide becomes 972 bitmap px. A negative offset, when the image edge lies
        // inside the window, is clamped to 0.
        Matrix imageMatrix = wallpaperClipView.getMatrix();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        RectF clipRect = wallpaperClipView.getClipRect();
        float scale = values[Matrix.MSCALE_X];
        float offsetX = clipRect.left - values[Matrix.MTRANS_X];
        float offsetY = clipRect.top - values[Matrix.MTRANS_Y];
        float clipOffsetX = Math.max(0.0f, offsetX / scale);
        float clipOffsetY = Math.max(0.0f, offsetY / scale);
        float width = clipRect.width() / scale;
        float height = clipRect.height() / scale;
        // The crop window in bitmap pixels and the raw translation and scale are all stored on the
        // bean.
        selectImgBean.setClipOffsetX(clipOffsetX);
        selectImgBean.setClipOffsetY(clipOffsetY);
        selectImgBean.setClipRectW(width);
        selectImgBean.setClipRectH(height);
        selectImgBean.setOffsetX(values[Matrix.MTRANS_X]);
        selectImgBean.setOffsetY(values[Matrix.MTRANS_Y]);
        selectImgBean.setOffsetScale(scale);
        File clipDir = ClipFileUtil.getClipDir(this);
        DebugLog.d("SelectPage", "startCropWallpaperAndSavedLocal()  fireName:" + selectImgBean.getId());
        // A camera photo's id is its whole path, so only its last part names the file in clipDir.
        File file = new File(clipDir, new File(selectImgBean.getId()).getName());
        // clipBitmap receives the size of the bitmap shown in the view and the crop rectangle in
        // that bitmap's pixels.
        Bitmap currentBmp = wallpaperClipView.getCurrentBmp();
        final Bitmap bitmap = ImageClipUtil.getInstance().clipBitmap(selectImgBean, new Point(currentBmp.getWidth(), currentBmp.getHeight()), new RectF(clipOffsetX, clipOffsetY, clipOffsetX + width, clipOffsetY + height));
        // The copy is taken before the clip size is set, so both beans get the size separately;
        // only the copy gets the saved file's path, leaving the original bean pointing at its
        // source.
        final SelectImgBean clippedImgBean = new SelectImgBean(selectImgBean);
        if (bitmap != null) {
            selectImgBean.setClipWidth(bitmap.getWidth());
            selectImgBean.setClipHeight(bitmap.getHeight());

            clippedImgBean.setClipWidth(bitmap.getWidth());
            clippedImgBean.setClipHeight(bitmap.getHeight());
        }
        // Saved at quality 100; the file's absolute path becomes both the image URL and the clip
        // URL of the copy.
        ClipFileUtil.saveBitmap(bitmap, file, 100);
        String absolutePath = file.getAbsolutePath();
        clippedImgBean.setImgUrl(absolutePath);
        clippedImgBean.setClipImgUrl(absolutePath);
        // selectedImgs is emptied first so it holds only the cropped copy when finishWithUpload
        // reads it.
        selectedImgs.clear();
        selectedImgs.add(clippedImgBean);
        // finishWithUpload is posted before the bitmap is recycled; it reads the bean and the
        // saved path, not the bitmap.
        MainHandlerHolder.handler.post(new Runnable() {

            @Override
            public void run() {
                finishWithUpload();
            }
        });
        task.dispose();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static SelectImgBean getSelectedImgBean(GalleryWallpaperSelectActivity activity) {
        return activity.selectedImgBean;
    }

    /**
     * Runs on an IO worker: asks the data source for each folder's cover path by bucket id and
     * stores it as both first image path and cover URL. The size is read once, but each index is
     * checked again against the current size, so entries past a list that shrank come back null
     * and are skipped.
     */
    private void updateFolderCovers(Scheduler.Worker task) {
        int size = folderList.size();
        for (int i = 0; i < size; i++) {
            SelectFolderBean selectFolderBean = null;
            if (i < folderList.size()) {
                selectFolderBean = folderList.get(i);
            }
            if (selectFolderBean != null) {
                String coverPath = SelectImgDataSource.getInstance(this).getFolderCover(this, selectFolderBean.bucketId);
                selectFolderBean.getFolderTempFileList();
                selectFolderBean.setFirstImagePath(coverPath);
                selectFolderBean.setCoverUrl(coverPath);
            }
        }
        task.dispose();
    }

    public static SelectImgBean setSelectedImgBean(GalleryWallpaperSelectActivity activity, SelectImgBean selectImgBean) {
        activity.selectedImgBean = selectImgBean;
        return selectImgBean;
    }

    public static void saveClipInfoFromActivity(GalleryWallpaperSelectActivity activity, SelectImgBean selectImgBean) {
        activity.saveClipInfo(selectImgBean);
    }

    public static void showPreviewFromActivity(GalleryWallpaperSelectActivity activity, SelectImgBean selectImgBean) {
        activity.showPreviewBean(selectImgBean);
    }

    public static ClipCoverView getClipCoverView(GalleryWallpaperSelectActivity activity) {
        return activity.clipCoverView;
    }

    public static ClipZoomImageViewForInstagram getClipImageView(GalleryWallpaperSelectActivity activity) {
        return activity.clipImageView;
    }

    public static void showLoadingDialogFromActivity(GalleryWallpaperSelectActivity activity) {
        activity.showLoadingDialog();
    }

    public static ArrayList getFolderList(GalleryWallpaperSelectActivity activity) {
        return activity.folderList;
    }

    public static SelectFolderAdapter getFolderAdapter(GalleryWallpaperSelectActivity activity) {
        return activity.folderAdapter;
    }

    public static void refreshFolderCovers(GalleryWallpaperSelectActivity activity, ArrayList list) {
        activity.loadFolderCoverAsync(list);
    }

    public static void hideFolderListFromActivity(GalleryWallpaperSelectActivity activity) {
        activity.hideFolderPopup();
    }

    public static PublishImgAdapter getImageAdapter(GalleryWallpaperSelectActivity activity) {
        return activity.imageAdapter;
    }

    public static void showClipTipsFromActivity(GalleryWallpaperSelectActivity activity) {
        activity.showClipTips();
    }

    public static ClipWallTipsDialog setClipTipsPopup(GalleryWallpaperSelectActivity activity, ClipWallTipsDialog dialog) {
        activity.clipTipsPopup = dialog;
        return dialog;
    }

    public static boolean getHasMoreMedia(GalleryWallpaperSelectActivity activity) {
        return activity.hasMoreMedia;
    }

    /**
     * Runs updateFolderCovers on a new IO worker, which that method disposes when its loop ends.
     */
    public final void loadFolderCoverAsync(final ArrayList<SelectFolderBean> folders) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                updateFolderCovers(worker);
            }
        });
    }

    /**
     * Called with each page from loadImagesOfFolder's onComplete. Page 1 replaces the grid's
     * content and picks the preview; any other page is appended with a range insert so the cells
     * already bound stay as they are.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void updatePreviewList(int currentPage, final List<SelectImgBean> list) {
        DebugLog.d(TAG, "updateSelectPreviewBean");
        if (currentPage == 1) {
            selectImgList.clear();
            selectImgList.addAll(list);
            DebugLog.d(TAG, "updateSelectPreviewBean currentPage" + currentPage);
            if (selectImgList.size() > 0) {
                SelectImgBean previewBean;
                // A bean found again by equality in the new page stays the preview; without one
                // the first item becomes the preview.
                if (selectedImgBean != null && selectImgList.contains(selectedImgBean)) {
                    int indexOf = selectImgList.indexOf(selectedImgBean);
                    DebugLog.d(TAG, "index position:" + indexOf);
                    if (indexOf >= 0) {
                        previewBean = selectImgList.get(indexOf);
                    } else {
                        previewBean = null;
                    }
                } else {
                    previewBean = selectImgList.get(0);
                }
                imageAdapter.setCurrentBean(previewBean);
                showPreviewBean(previewBean);
                recyclerView.setVisibility(View.VISIBLE);
                selectImgView.applyPreviewType(galleryMode);
            } else {
                // An empty first page switches to the empty state instead of a preview.
                showEmptyState();
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            int size = selectImgList.size();
            selectImgList.addAll(list);
            // The insert starts at the old size: with 40 items and 20 new ones it reports
            // positions 40 to 59.
            imageAdapter.notifyItemRangeInserted(size, list.size());
            if (hasMoreMedia && selectImgList.size() == 0) {
                loadMoreImages();
            }
            DebugLog.d(TAG, "updateSelectPreviewBean  preloadMoreData currentPage" + currentPage);
        }
        // A list of 12 or fewer items keeps asking for the next page while more exist, so a first
        // page of 10 items triggers page 2 at once; loadMoreImages itself skips while a request is
        // running.
        if (hasMoreMedia && selectImgList.size() <= 12) {
            DebugLog.d("loadAllDataFolder", "updateSelectPreviewBean  preloadMoreData currentPage" + currentPage);
            loadMoreImages();
        }
    }

    /**
     * Creates an empty file in the camera folder of the external cache, named from the current
     * time in milliseconds, keeps it in cameraFile and passes its FileProvider content URI as the
     * capture output under the "output" extra. The authority string must match a FileProvider
     * declared in the manifest, or getUriForFile throws. The result comes back in onActivityResult
     * with REQUEST_CODE_CAMERA.
     */
    public void openCamera() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        File externalCacheDir = getExternalCacheDir();
        File cameraDir = new File(externalCacheDir, "camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        File photoFile = new File(cameraDir, System.currentTimeMillis() + "camera.jpg");
        cameraFile = photoFile;
        try {
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", cameraFile);
        intent.putExtra("output", uri);
        // The read grant lets the camera app open the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Ends the base class's loading state and also closes the loading dialog, so one call clears
     * both.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        dismissLoadingDialog();
    }

    /**
     * NORMAL and WALLPAPER both end in the same wallpaper layout: WALLPAPER select type, hidden
     * bottom bar and ratio icon, and the selectimg background drawable. Any other type changes
     * nothing.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void applyGalleryType(SelectType galleryType) {
        switch (galleryType) {
            case NORMAL:
            case WALLPAPER:
                selectImgView.setSelectType(SelectType.WALLPAPER);
                bottomLayout.setVisibility(View.GONE);
                rootView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                ratioSwitchIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * When collapseIfExpanded reports that it collapsed the select view, the call ends there and
     * the mode is not switched. Otherwise the adapter goes into single-select wallpaper mode, work
     * type 2 is set on currentUploadBean, which must already be loaded, and the wallpaper layout
     * is applied.
     */
    public final void switchToWallpaperMode() {
        if (selectImgView != null) {
            if (selectImgView.collapseIfExpanded()) {
                return;
            }
        }
        imageAdapter.setWallpaperMode(true);
        currentUploadBean.setWorkType(2);
        imageAdapter.setMultiSelect(false);
        applyGalleryType(SelectType.WALLPAPER);
    }

    /**
     * offerSettings is true from the permission button and false from the camera tab, and goes to
     * the dispatcher along with the two prompt strings. When the dispatcher reports that no
     * request is needed, the tabs reset and the camera opens directly.
     */
    public void requestCameraPermission(boolean offerSettings) {
        final String[] permissions = {"android.permission.CAMERA"};
        if (ActivityResultDispatcher.getInstance().shouldRequestPermissions(this, permissions)) {
            ActivityResultDispatcher.getInstance().requestPermissions(this, permissions, REQUEST_CODE_CAMERA_PERMISSION, REQUEST_CODE_CAMERA_PERMISSION, offerSettings, LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission), LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.Callback() {

                @Override
                public void onResult(String[] requested, List<String> granted, List<String> denied) {
                    // A nonempty denied list switches to the camera layout. Otherwise the tabs are
                    // reset and the camera is opened.
                    if (denied != null && denied.size() != 0) {
                        getGalleryTab(GalleryWallpaperSelectActivity.this).setTextColor(0xff666666);
                        getCameraTab(GalleryWallpaperSelectActivity.this).setTextColor(0xff262626);
                        getCameraLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.VISIBLE);
                        getGalleryLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    getCameraLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                    getGalleryTab(GalleryWallpaperSelectActivity.this).setTextColor(0xff262626);
                    getCameraTab(GalleryWallpaperSelectActivity.this).setTextColor(0xff666666);
                    try {
                        openCamera();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
            return;
        }
        cameraLayout.setVisibility(View.GONE);
        galleryTab.setTextColor(0xff262626);
        cameraTab.setTextColor(0xff666666);
        try {
            openCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestGalleryPermission(boolean offerSettings) {
        // On API 33 and above READ_MEDIA_IMAGES is requested, and from API 34 on the
        // selected-photos permission alongside it.
        final String[] permissions = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE ?
                new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"} :
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_IMAGES"} :
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Both codes are REQUEST_CODE_GALLERY_PERMISSION, and the prompt reuses the camera grant
        // strings.
        ActivityResultDispatcher.getInstance().requestPermissions(this, permissions, REQUEST_CODE_GALLERY_PERMISSION, REQUEST_CODE_GALLERY_PERMISSION, offerSettings, LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission), LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.Callback() {

            @Override
            public void onResult(String[] requested, List<String> granted, List<String> denied) {
                // The result is judged by asking again whether any permission in the array is
                // missing, not by the denied list. Missing: the permission layout shows and a NO
                // plus a page view are tracked. Granted: both layouts hide, folders load in
                // WALLPAPER mode and the adapter switches to wallpaper mode.
                if (ActivityResultDispatcher.getInstance().isMissing(GalleryWallpaperSelectActivity.this, permissions)) {
                    getCameraLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                    getGalleryLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.VISIBLE);
                    Tracker.getInstance().trackPermission(new TrackEventBuilder().setType(Tracker.getInstance().albumPermissionKey).setValue("NO").build());
                    Tracker.getInstance().trackPageView(new TrackEventBuilder().setPage(Tracker.getInstance().albumPermissionPage).build());
                } else {
                    getCameraLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                    getGalleryLayout(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                    loadFolderData(GalleryWallpaperSelectActivity.this, SelectType.WALLPAPER);
                    switchToWallpaperModeOf(GalleryWallpaperSelectActivity.this);
                    Tracker.getInstance().trackPermission(new TrackEventBuilder().setType(Tracker.getInstance().albumPermissionKey).setValue("Yes").build());
                }
            }
        });
    }

    /**
     * Refused with a toast while the base loading state is on. In wallpaper mode the adapter's
     * selected bean becomes the only entry in selectedImgs; outside that mode the list stays empty
     * and the no-selection toast shows. Cropping then works on selectedImgBean, the bean shown in
     * the preview, and only when its type is 3; any other type is just logged.
     */
    public void onNextClick() {
        SelectImgBean selectedBean;
        if (isLoading()) {
            ToastUtil.show(this, LanguageUtil.getString("loadingTips", R.string.loadingTips));
            return;
        }
        selectedImgs.clear();
        if (imageAdapter.isWallpaperMode()) {
            selectedBean = imageAdapter.getSelectedBean();
            if (selectedBean == null) {
                ToastUtil.show(this, LanguageUtil.getString("notSelectPictureTips", R.string.notSelectPictureTips));
                return;
            }
            selectedImgs.add(selectedBean);
        }
        if (selectedImgs.size() == 0) {
            ToastUtil.show(this, LanguageUtil.getString("notSelectPictureTips", R.string.notSelectPictureTips));
        } else if (selectedImgBean.getType() == 3) {
            // The crop runs on a worker, so the ChooseFinish action is tracked right away, before
            // the crop finishes.
            cropWallpaperAndSave(selectedImgBean);
            Tracker.getInstance().trackAction(new TrackEventBuilder().setAction("ChooseFinish").setContentId(selectedImgBean.getId()).setPage(getPageSimpleName()).build());
        } else {
            DebugLog.d(TAG, "clickNext mSelectImgBean.getType:" + selectedImgBean.getType());
        }
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().wallpaperSelectPage;
    }

    /**
     * Used for camera photos: reads the image size through ImageClipUtil, then the EXIF
     * orientation and shot details. Shot position and address are set to empty strings. An
     * exception is printed and leaves the fields written up to that point.
     */
    public void fillExifDetails(SelectImgBean bean) {
        ExifInterface exifInterface = readExif(bean);
        try {
            ImageClipUtil.getInstance().readImageSize(bean);
            if (exifInterface != null) {
                // Orientation -1 means the tag is absent and leaves the degree untouched;
                // ROTATE_90, ROTATE_180 and ROTATE_270 map to 90, 180 and 270, and any other value
                // maps to 0.
                int orientation = exifInterface.getAttributeInt("Orientation", -1);
                if (orientation != -1) {
                    bean.setDegree(orientation != ExifInterface.ORIENTATION_ROTATE_180 ? orientation != ExifInterface.ORIENTATION_ROTATE_90 ? orientation != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270 : 90 : 180);
                }
                bean.setShootXY("");
                bean.setAddress("");
                bean.setDateTime(exifInterface.getAttribute("DateTime"));
                String make = exifInterface.getAttribute("Make");
                String model = exifInterface.getAttribute("Model");
                // Camera info is written only when both make and model are present, as "make,
                // model".
                if (!TextUtils.isEmpty(make) && !TextUtils.isEmpty(model)) {
                    bean.setCameraInfo(make + ", " + model);
                }
                String fNumber = exifInterface.getAttribute("FNumber");
                if (!TextUtils.isEmpty(fNumber)) {
                    bean.setAperture(fNumber);
                }
                // A missing exposure time reads as 1.0 and gives "1". Times of a second or more
                // are cut to whole seconds, so 2.5 gives "2"; shorter ones become a fraction, so
                // 0.25 gives "1/4".
                double exposureTime = exifInterface.getAttributeDouble("ExposureTime", 1.0d);
                if (exposureTime >= 1.0d) {
                    bean.setShutter(String.valueOf((int) exposureTime));
                } else {
                    bean.setShutter("1/" + ((int) (1.0d / exposureTime)));
                }
                String iso = exifInterface.getAttribute("ISOSpeedRatings");
                if (!TextUtils.isEmpty(iso)) {
                    bean.setIso(iso);
                }
                // The tag is checked as text but written as a parsed double with " mm" appended,
                // such as "4.25 mm".
                String focalLength = exifInterface.getAttribute("FocalLength");
                if (!TextUtils.isEmpty(focalLength)) {
                    bean.setFocalLength(exifInterface.getAttributeDouble("FocalLength", 0.0d) + " mm");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getTopOverlayView() {
        return rootView;
    }

    /**
     * Reads the same shot details as fillExifDetails but no image size, orientation or address;
     * cropAndSaveWallpaper calls it on its worker thread. Exceptions are printed and end the
     * method, keeping the fields already written.
     */
    public void readImageExif(SelectImgBean imgBean) {
        DebugLog.d(TAG, "getImageLocation getImageUrl:" + imgBean.getImgUrl());
        try {
            ExifInterface exifInterface = readExif(imgBean);
            float[] latLong = new float[2];
            // getLatLong fills latLong only when location tags exist; its result is only logged,
            // and the shot position is stored as an empty string.
            DebugLog.d(TAG, "getImageLocation:" + exifInterface.getLatLong(latLong));
            imgBean.setShootXY("");
            imgBean.setDateTime(exifInterface.getAttribute("DateTime"));
            String make = exifInterface.getAttribute("Make");
            String model = exifInterface.getAttribute("Model");
            if (!TextUtils.isEmpty(make) && !TextUtils.isEmpty(model)) {
                imgBean.setCameraInfo(make + ", " + model);
            }
            String fNumber = exifInterface.getAttribute("FNumber");
            if (!TextUtils.isEmpty(fNumber)) {
                imgBean.setAperture(fNumber);
            }
            double exposureTime = exifInterface.getAttributeDouble("ExposureTime", 1.0d);
            if (exposureTime >= 1.0d) {
                imgBean.setShutter(String.valueOf((int) exposureTime));
            } else {
                imgBean.setShutter("1/" + ((int) (1.0d / exposureTime)));
            }
            String iso = exifInterface.getAttribute("ISOSpeedRatings");
            if (!TextUtils.isEmpty(iso)) {
                imgBean.setIso(iso);
            }
            String focalLength = exifInterface.getAttribute("FocalLength");
            if (!TextUtils.isEmpty(focalLength)) {
                imgBean.setFocalLength(exifInterface.getAttributeDouble("FocalLength", 0.0d) + " mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any touch hides the pop view and drops the reference, so this happens once; the event is
     * then dispatched as usual, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (selectPopView != null && selectPopView.getVisibility() == View.VISIBLE) {
            selectPopView.setVisibility(View.GONE);
            selectPopView = null;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The white arrow is used in wallpaper or story mode and the plain one otherwise, as in
     * showFolderList. The fade-out starts before the layout is set to GONE.
     */
    public final void hideFolderPopup() {
        if (imageAdapter.isWallpaperMode() || imageAdapter.isStoryMode()) {
            arrowIcon.setImageResource(R.drawable.ic_arrow_down_white);
        } else {
            arrowIcon.setImageResource(R.drawable.ic_arrow_down);
        }
        folderLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_fade_out));
        folderLayout.setVisibility(View.GONE);
        selectImgView.setShow_SelectFolderLayout(false);
    }

    /**
     * Must run after setContentView and before bindListeners, which attaches listeners to the
     * views found here.
     */
    public final void initViews() {
        selectImgView = findViewById(R.id.selectimgview);
        selectImgView.collapseIfExpanded();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        selectImgView.setStatusBarH(statusBarHeight);
        DebugLog.d("statusBarH", "initView mStatusBarH :" + statusBarHeight);
        initGuide(this, (ViewGroup) selectImgView.findViewById(R.id.loading_frame), null);
        ((TextView) findViewById(R.id.allowGartelinAlbum)).setText(LanguageUtil.getString("allowGartelinAlbum", R.string.allowGartelinAlbum));
        ((TextView) findViewById(R.id.tv_take_photo)).setText(LanguageUtil.getString("takePhoto", R.string.takePhoto));
        ((TextView) findViewById(R.id.allowCamPhoto)).setText(LanguageUtil.getString("allowCamPhoto", R.string.allowCamPhoto));
        ((TextView) findViewById(R.id.mTvGallery)).setText(LanguageUtil.getString("cameraAlbum", R.string.cameraAlbum));
        ((TextView) findViewById(R.id.use_gartelin_take_photo)).setText(LanguageUtil.getString("useGartelinTakePhoto", R.string.useGartelinTakePhoto));
        ((TextView) findViewById(R.id.tv_share_your_photo)).setText(LanguageUtil.getString("shareYourPhoto", R.string.shareYourPhoto));
        nextButton = findViewById(R.id.tv_next);
        nextButton.setText(LanguageUtil.getString("sure", R.string.sure));
        funcBar = findViewById(R.id.funcbar);
        funcBarBg = findViewById(R.id.funcbar_bg);
        ratioSwitchIcon = findViewById(R.id.img_switch_ratio);
        storySwitchButton = findViewById(R.id.story_switch_btn);
        storySwitchButton.setOnClickListener(this);
        selectPopView = findViewById(R.id.select_pop);
        trianglePopView = findViewById(R.id.triangle_pop);
        multiTipsText = findViewById(R.id.tv_tips_multi);
        clipViewParent = findViewById(R.id.clipview_parent);
        clipImageView = findViewById(R.id.clipimageview);
        clipLeftView = clipViewParent.findViewById(R.id.leftview);
        clipTopView = clipViewParent.findViewById(R.id.topview);
        clipRightView = clipViewParent.findViewById(R.id.rightview);
        clipBottomView = clipViewParent.findViewById(R.id.bottomview);
        // Both clip parents take clipHeight, the screen width.
        ViewGroup.LayoutParams clipParentParams = clipViewParent.getLayoutParams();
        clipParentParams.height = clipHeight;
        clipViewParent.setLayoutParams(clipParentParams);
        wallpaperClipParent = findViewById(R.id.clip_wallpaper_parent);
        wallpaperClipView = wallpaperClipParent.findViewById(R.id.wallpaper_clip_imageview);
        gapLeft = wallpaperClipParent.findViewById(R.id.gap_left);
        gapTop = wallpaperClipParent.findViewById(R.id.gap_top);
        gapRight = wallpaperClipParent.findViewById(R.id.gap_right);
        gapBottom = wallpaperClipParent.findViewById(R.id.gap_bottom);
        clipOutlineView = wallpaperClipParent.findViewById(R.id.iv_clipoutline);
        wallpaperCover = wallpaperClipParent.findViewById(R.id.wallpaper_cover);
        ViewGroup.LayoutParams wallpaperClipParentParams = wallpaperClipParent.getLayoutParams();
        wallpaperClipParentParams.height = clipHeight;
        wallpaperClipParent.setLayoutParams(wallpaperClipParentParams);
        int screenW = App.sScreenW;
        // The crop window is the screen width times the screen's width-to-height ratio rounded to
        // two places with HALF_DOWN. Example: 1080x2400 gives 0.45, so clipWidth 486 and a gap of
        // (1080 - 486) / 2 = 297 on each side.
        int clipWidth = (int) (screenW * ((BigDecimal.valueOf(screenW).divide(BigDecimal.valueOf(App.sScreenH), 2, RoundingMode.HALF_DOWN)).floatValue()));
        int outlineHeight = App.sScreenW;
        int gapWidth = (outlineHeight - clipWidth) / 2;
        ViewGroup.LayoutParams gapLeftParams = gapLeft.getLayoutParams();
        gapLeftParams.width = gapWidth;
        gapLeft.setLayoutParams(gapLeftParams);
        ViewGroup.LayoutParams gapRightParams = gapRight.getLayoutParams();
        gapRightParams.width = gapWidth;
        gapRight.setLayoutParams(gapRightParams);
        // The top offset is 48dp plus the status bar height; in the example the window rectangle
        // becomes (297, offset, 783, 1080 + offset).
        int clipTopOffset = DisplayUtil.getDimenPx(this, R.dimen.dp_48) + StatusBarUtil.getStatusBarHeight(this);
        DebugLog.d("wallpaperClip", "mGapLeftWidth marginLeft:" + gapWidth);
        DebugLog.d("wallpaperClip", "mGapRightWidth marginLeft:" + gapWidth);
        int dp_1 = DisplayUtil.getDimenPx(this, R.dimen.dp_1);
        // The outline is clipWidth wide and a screen width tall with 1dp top and bottom margins,
        // so its shape follows the screen's ratio (486 / 1080 = 0.45 in the example).
        ConstraintLayout.LayoutParams outlineParams = (ConstraintLayout.LayoutParams) clipOutlineView.getLayoutParams();
        outlineParams.width = clipWidth;
        outlineParams.height = outlineHeight;
        outlineParams.topMargin = dp_1;
        outlineParams.bottomMargin = dp_1;
        clipOutlineView.setLayoutParams(outlineParams);
        wallpaperClipRect = new Rect(gapWidth, clipTopOffset, App.sScreenW - gapWidth, App.sScreenW + clipTopOffset);
        // The same gaps are given to the clip view as left and right padding, with none at top and
        // bottom.
        wallpaperClipView.setClipPadding(gapWidth, 0, gapWidth, 0);
        DebugLog.d("wallpaperClip", "mWallpaperClipRect height:" + wallpaperClipRect.height());
        DebugLog.d("wallpaperClip", "mWallpaperClipRect width:" + wallpaperClipRect.width());
        folderNameText = findViewById(R.id.tv_foldername);
        arrowIcon = findViewById(R.id.iv_arrow);
        bottomLayout = findViewById(R.id.bottom_ly);
        rootView = findViewById(R.id.root_view);
        folderLayout = findViewById(R.id.selectfolderlayout);
        RecyclerView folderRecycler = folderLayout.findViewById(R.id.foler_recy);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        folderAdapter = new SelectFolderAdapter(this, folderList);
        folderRecycler.setAdapter(folderAdapter);
        recyclerView = findViewById(R.id.recycleview);
        gridLayoutManager = new WrapContentGridLayoutManager(this, 4);
        // Four columns. The decoration below adds a 1dp bottom gap to every item, and a right gap
        // except where getSpanIndex() returns 3.
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final int itemSpacing = DisplayUtil.getDimenPx(this, R.dimen.dp_1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() != 3) {
                    rect.right = itemSpacing;
                }
                rect.bottom = itemSpacing;
            }
        });
        // The adapter shares selectImgList itself, so updatePreviewList and onActivityResult
        // change that list and then notify or preview.
        imageAdapter = new PublishImgAdapter(this, selectImgList);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemViewCacheSize(6);
        clipCoverView = findViewById(R.id.coverview);
        galleryTab = findViewById(R.id.gallery);
        galleryTab.setText(LanguageUtil.getString("cameraAlbum", R.string.cameraAlbum));
        galleryLayout = findViewById(R.id.gallery_layout);
        cameraTab = findViewById(R.id.camera);
        cameraTab.setText(LanguageUtil.getString("takePhoto", R.string.takePhoto));
        cameraLayout = findViewById(R.id.camera_layout);
        cameraPermissionText = cameraLayout.findViewById(R.id.permission_camera);
        cameraPermissionText.setText(LanguageUtil.getString("allowCam", R.string.allowCam));
        cameraPermissionText.setOnClickListener(this);
        ratioSwitchIcon.setVisibility(View.GONE);
        imageAdapter.setSelectLimit(0);
        bottomLayout.setVisibility(View.GONE);

        if (isSureTextMode) {
            nextButton.setText(LanguageUtil.getString("sure", R.string.sure));
        }

        storySwitchButton.setVisibility(View.GONE);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void applySelectedFolder(SelectFolderBean folder) {
        if (folder != null) {
            for (SelectFolderBean bean : folderList) {
                bean.isSelected = false;
            }
            folder.isSelected = true;
            hasMoreMedia = true;
            folderAdapter.notifyDataSetChanged();
            currentFolder = folder;
            folderNameText.setText(folder.folderName);
            if (imageAdapter != null) {
                imageAdapter.setFolderName(currentFolder.folderName);
            }
            DebugLog.d("loadAllDataFolder", "initPageModel ::mMediaHasMore:" + hasMoreMedia);
            pageIndex = 1;
            loadImagesOfFolder(currentFolder.bucketId, 1);
            if (galleryMode != null) {
                selectImgView.setSelectType(galleryMode);
            }
        }
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.BLACK, false);
    }

    /**
     * onBegin shows the loading state, and for STORY also the dialog.
     */
    public final void loadFolders(final SelectType mediaType) {
        galleryMode = mediaType;
        SelectImgDataSource.getInstance(this).loadFolderList(this, -1, mediaType, new onDataResponseListener<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {
                GalleryWallpaperSelectActivity.this.showLoading();
                if (mediaType == SelectType.STORY) {
                    showLoadingDialog();
                }
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onDataSucess(ArrayList<SelectFolderBean> selectFolderBeans) {
                // The first folder's count decides whether there is anything to show.
                DebugLog.d("loadAllDataFolder", "selectFolderBeans:" + selectFolderBeans.size());
                DebugLog.d("loadAllDataFolder", "selectFolderBeans 全部:" + selectFolderBeans.get(0).imgCount);
                // folderList is replaced and the adapter notified before the finishing check, so a
                // closing activity still gets the new list but nothing else.
                folderList.clear();
                folderList.addAll(selectFolderBeans);
                folderAdapter.notifyDataSetChanged();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A first folder with images is selected, which requests page 1, its covers are
                // filled in the background and the grid returns to the top. For a first folder of
                // type 3 the clip tips dialog is scheduled 500 ms later, where showClipTips checks
                // again that the activity is not finishing.
                if (folderList.get(0).imgCount > 0) { // 有图片，加载图片
                    selectFolderFromActivity(GalleryWallpaperSelectActivity.this, folderList.get(0));
                    refreshFolderCovers(GalleryWallpaperSelectActivity.this, folderList);
                    recyclerView.setVisibility(View.VISIBLE);
                    selectImgView.applyPreviewType(mediaType);
                    selectImgView.collapseIfExpanded();
                    recyclerView.scrollToPosition(0);
                    if (folderList.get(0).getFolderType() == 3) {
                        MainHandlerHolder.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showClipTips();
                            }
                        }, 500L);
                    }
                    return;
                }
                // With no images in the first folder the loading ends, the grid is cleared and
                // hidden behind the empty view for this type, and selectedImgBean is cleared.
                GalleryWallpaperSelectActivity.this.dismissLoading();
                imageAdapter.clearData();
                imageAdapter.setCurrentBean(null);
                recyclerView.setVisibility(View.GONE);
                selectImgView.showEmptyType(mediaType);
                setSelectedImgBean(GalleryWallpaperSelectActivity.this, null);
            }

            @Override
            public void onDataFailed(String err) {
                DebugLog.e("loadAllDataFolder", "加载数据失败");
                // Only STORY mode reacts to a failure, with the same empty-state steps; other
                // modes keep what they show.
                if (mediaType == SelectType.STORY && !isFinishing()) {
                    GalleryWallpaperSelectActivity.this.dismissLoading();
                    imageAdapter.clearData();
                    imageAdapter.setCurrentBean(null);
                    recyclerView.setVisibility(View.GONE);
                    selectImgView.showEmptyType(mediaType);
                    setSelectedImgBean(GalleryWallpaperSelectActivity.this, null);
                }
            }

            @Override
            public void onNetError() {
                DebugLog.e("loadAllDataFolder", "网络失败？？？");
            }

            @Override
            public void onDataEmpty() {
                DebugLog.e("loadAllDataFolder", "数据为空");
            }
        });
    }

    /**
     * Same steps as the empty branch of loadFolders but using galleryMode, plus a refresh of the
     * folder list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void showEmptyState() {
        dismissLoading();
        imageAdapter.clearData();
        imageAdapter.setCurrentBean(null);
        recyclerView.setVisibility(View.GONE);
        selectImgView.showEmptyType(galleryMode);
        selectedImgBean = null;
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * The request reads currentFolder.bucketId and pageIndex, so callers set both first. onBegin
     * sets isLoadingImages, onHasMore updates hasMoreMedia, onComplete clears the flag and passes
     * the page to updatePreviewList, and onDataFailed only clears the flag.
     */
    public final void loadImagesOfFolder(long bucketId, int nextPage) {
        DebugLog.e(TAG, "loadAllDataFolder isVideoImageType :" + 3);
        SelectImgDataSource.getInstance(this).loadFolderImages(this, currentFolder.bucketId, pageIndex, 3, new FolderImagesCallback() {

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onComplete(List<SelectImgBean> list, int page) {
                GalleryWallpaperSelectActivity.this.dismissLoading();
                DebugLog.d("loadAllDataFolder", "initPageModel bucket onComplete:" + currentFolder.bucketId + ":mMediaHasMore:" + hasMoreMedia);
                isLoadingImages = false;
                updatePreviewList(page, list);
            }

            @Override
            public void onBegin() {
                isLoadingImages = true;
            }

            @Override
            public void onDataSucess(Object data) {

            }

            @Override
            public void onHasMore(boolean hasMore) {
                hasMoreMedia = hasMore;
            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataFailed(String err) {
                isLoadingImages = false;
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onUrisRemoved(ArrayList<String> uriList) {
                // On an IO worker, each folder's temp file list loses the removed URIs found in it
                // and its count drops by the number of matches, never below 0: a count of 5 with 2
                // matches becomes 3. The adapter is notified back on the main handler, then the
                // worker is disposed.
                final Scheduler.Worker worker = Schedulers.io().createWorker();
                worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < folderList.size(); i++) {
                            SelectFolderBean selectFolderBean = folderList.get(i);
                            if (selectFolderBean.getFolderTempFileList() == null || uriList == null) {
                                continue;
                            }
                            // Intersecting a copy first gives the matches to count before they are
                            // removed from the real list.
                            ArrayList removedFiles = new ArrayList<>(selectFolderBean.getFolderTempFileList());
                            removedFiles.retainAll(uriList);
                            int size = removedFiles.size();
                            selectFolderBean.getFolderTempFileList().removeAll(removedFiles);
                            int imgCount = selectFolderBean.imgCount - size;
                            if (imgCount < 0) {
                                imgCount = 0;
                            }
                            selectFolderBean.imgCount = imgCount;
                        }
                        MainHandlerHolder.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                folderAdapter.notifyDataSetChanged();
                            }
                        });
                        worker.dispose();
                    }
                });
            }

            @Override
            public void onDataEmpty() {
            }
        });
    }

    /**
     * Sets selectedImgBean and starts the loading state. For type 3 the wallpaper cover, outline
     * and clip view become visible and the decode starts, and applyWallpaperBitmap later ends the
     * loading. For other types only clipImageView is hidden.
     */
    public final void showPreviewBean(final @NonNull SelectImgBean selectImgBean) {
        clipImageView.setScaleType(ImageView.ScaleType.MATRIX);
        selectedImgBean = selectImgBean;
        showLoading();
        if (selectedImgBean.getType() == 3) {
            wallpaperCover.setVisibility(View.VISIBLE);
            clipOutlineView.setVisibility(View.VISIBLE);
            wallpaperClipView.setVisibility(View.VISIBLE);
            loadWallpaperPreview(selectImgBean);
        } else {
            clipImageView.setVisibility(View.GONE);
            DebugLog.d("MeiShe", "mSelectImgBean.videoUrl = " + selectedImgBean.getVideoUrl());
        }
    }

    /**
     * Null is ignored. Decodes on a fresh IO worker through loadBitmapForPreview, which disposes
     * the worker after posting the bitmap.
     */
    public final void loadWallpaperPreview(final SelectImgBean selectImgBean) {
        if (selectImgBean == null) {
            return;
        }
        selectedImgBean = selectImgBean;
        showLoading();
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                loadBitmapForPreview(selectImgBean, worker);
            }
        });
    }

    /**
     * Shows the first image of a draft bean in clipImageView and keeps the bean in
     * pendingUploadBean for onResume; the bean's list must have at least one entry. Type 0 is
     * decoded by Glide as ARGB_8888 without disk cache and set from a post to the main handler;
     * type 3 is loaded by Glide straight into the view, centered inside; type 4 hides every
     * preview view; other types hide only clipImageView.
     */
    public final void showUploadBean(final UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        final SelectImgBean imgBean = uploadBean.imgList.get(0);
        pendingUploadBean = uploadBean;
        clipImageView.setScaleType(ImageView.ScaleType.MATRIX);
        if (imgBean == null) {
            return;
        }
        showLoading();
        if (imgBean.getType() == 0) {
            Glide.with(getApplicationContext()).asBitmap().load(imgBean.getImgUrl()).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    MainHandlerHolder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getClipImageView(GalleryWallpaperSelectActivity.this).setVisibility(View.VISIBLE);
                            getClipImageView(GalleryWallpaperSelectActivity.this).setBitmap(resource, 0);
                            GalleryWallpaperSelectActivity.this.dismissLoading();
                        }
                    });
                }
            });
        } else if (imgBean.getType() == 3) {
            clipImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(getApplicationContext()).load(imgBean.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(clipImageView);
            clipImageView.setVisibility(View.VISIBLE);
            dismissLoading();
        } else if (imgBean.getType() == 4) {
            clipImageView.setVisibility(View.GONE);
            wallpaperCover.setVisibility(View.GONE);
            clipOutlineView.setVisibility(View.GONE);
            wallpaperClipView.setVisibility(View.GONE);
        } else {
            clipImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only while the "clipwalltips" preference is true, its default. The dialog's click
     * listener writes false and drops the reference, so after that click the tips do not show
     * again. An existing dialog is reused and not shown twice, and exceptions from show are
     * printed.
     */
    public final void showClipTips() {
        if (isFinishing()) {
            return;
        }
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("clipwalltips", true)) {
            if (clipTipsPopup == null) {
                clipTipsPopup = new ClipWallTipsDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        preferences.edit().putBoolean("clipwalltips", false).apply();
                        clipTipsPopup = null;
                    }
                });
            }
            try {
                if (clipTipsPopup.isShowing()) {
                    return;
                }
                clipTipsPopup.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of hideFolderPopup: up arrow in the matching color, layout visible before the
     * fade-in, and the select view told that the folder layout shows.
     */
    public final void showFolderList() {
        if (imageAdapter.isWallpaperMode() || imageAdapter.isStoryMode()) {
            arrowIcon.setImageResource(R.drawable.ic_arrow_up_white);
        } else {
            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
        }
        folderLayout.setVisibility(View.VISIBLE);
        folderLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_fade_in));
        selectImgView.setShow_SelectFolderLayout(true);
    }

    /**
     * The dialog is created once and reused; dismissLoadingDialog closes it.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Starts the loading state on the main thread, then runs cropAndSaveWallpaper on a fresh IO
     * worker; that method disposes the worker and posts finishWithUpload, which ends the loading.
     */
    public final void cropWallpaperAndSave(final SelectImgBean selectImgBean) {
        showLoading();
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                cropAndSaveWallpaper(selectImgBean, worker);
            }
        });
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Takes the bean held by UploadDataManager, or a new one when there is none, so
     * currentUploadBean is not null after this.
     */
    public final void loadCurrentUploadBean() {
        currentUploadBean = UploadDataManager.getInstance().getUploadBean();
        if (currentUploadBean == null) currentUploadBean = new UploadBean();
    }

    /**
     * Returns null for a null bean or an empty URL, or when opening or parsing fails. Above API 29
     * the URL is parsed as a URI and read through the content resolver, the stream being closed by
     * try-with-resources once ExifInterface has read it; on older versions the URL is used as a
     * file path.
     */
    public final ExifInterface readExif(SelectImgBean selectImgBean) {
        if (selectImgBean == null || TextUtils.isEmpty(selectImgBean.getImgUrl())) {
            return null;
        }
        ExifInterface exifInterface = null;
        try {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                try (InputStream openInputStream = getContentResolver().openInputStream(Uri.parse(selectImgBean.getImgUrl()))) {
                    if (openInputStream != null) {
                        exifInterface = new ExifInterface(openInputStream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                exifInterface = new ExifInterface(selectImgBean.getImgUrl());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return exifInterface;
    }

    /**
     * An open folder list takes the first back press; only the next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (folderLayout.getVisibility() == View.VISIBLE) {
            hideFolderPopup();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Every click first passes the fast-click filter. Back closes an open folder list before
     * leaving, and the folder name, folder layout and arrow toggle the list.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.back:
                if (folderLayout == null || folderLayout.getVisibility() != View.VISIBLE) {
                    onBackPressed();
                    break;
                } else {
                    hideFolderPopup();
                    break;
                }
            case R.id.tv_foldername:
            case R.id.selectfolderlayout:
            case R.id.iv_arrow:
                if (folderLayout.getVisibility() != View.VISIBLE) {
                    showFolderList();
                    break;
                } else {
                    hideFolderPopup();
                    break;
                }
            // Next is refused silently while loading; onNextClick repeats the check with a toast.
            case R.id.tv_next:
                if (isLoading()) {
                    return;
                }
                onNextClick();
                break;
            // The ratio button needs a shown bean and does nothing further if the select view was
            // just collapsed. For type 2 it only picks the icon from the upload bean's square
            // flag. Otherwise the fill mode flips between 0 and 1 with the matching icon, and any
            // clip URLs saved in selectedImgs are emptied.
            case R.id.img_switch_ratio:
                if (selectedImgBean == null) {
                    return;
                }
                if (selectImgView != null) {
                    if (selectImgView.collapseIfExpanded()) {
                        return;
                    }
                }
                if (selectedImgBean.getType() == 2) {
                    if (currentUploadBean.isVideoSquare()) {
                        ratioSwitchIcon.setImageResource(R.drawable.ic_select_zoom1);
                    } else {
                        ratioSwitchIcon.setImageResource(R.drawable.ic_select_zoom);
                    }
                    break;
                }
                if (clipImageView.getmFillMode() > 0) {
                    clipImageView.setFillMode(0);
                    ratioSwitchIcon.setImageResource(R.drawable.ic_select_zoom);
                    clearClipUrls();
                } else {
                    clipImageView.setFillMode(1);
                    ratioSwitchIcon.setImageResource(R.drawable.ic_select_zoom1);
                    clearClipUrls();
                }
                DebugLog.d(TAG, "mClipImageView 444444444:" + clipImageView.getmFillMode());
                break;
            case R.id.ic_ai_ratio:
                if (selectedImgBean == null) {
                    return;
                }
                if (selectImgView != null) {
                    if (selectImgView.collapseIfExpanded()) {
                        return;
                    }
                }
                clipImageView.switchAiRatio();
                break;
            // The story button only collapses the select view.
            case R.id.story_switch_btn:
                if (selectImgView != null) {
                    if (selectImgView.collapseIfExpanded()) {
                        return;
                    }
                }
                break;
            // The permission buttons pass true, unlike the tab paths, which pass false.
            case R.id.permission_camera:
                requestCameraPermission(true);
                break;
            case R.id.permission_gallery:
                requestGalleryPermission(true);
                break;
            case R.id.gallery_back:
            case R.id.camera_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the upload bean is loaded before switchToWallpaperMode can set its work
     * type, views are found before bindListeners attaches listeners, and the gallery permission
     * request comes last, since its grant starts the folder load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        loadCurrentUploadBean();
        initViews();
        bindListeners();
        requestGalleryPermission(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The draft cell is hidden on each resume. A shown bean is displayed again when it is type 2
     * outside wallpaper and story modes, or type 4 in story mode, and a pending draft bean is
     * shown again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (selectImgView != null) {
            selectImgView.setNaviBartH(0);
        }

        if (imageAdapter == null) {
            return;
        }
        imageAdapter.setShowDraft(false);
        if (selectedImgBean != null
                && (selectedImgBean.getType() == 2 && !imageAdapter.isWallpaperMode() && !imageAdapter.isStoryMode()
                || selectedImgBean.getType() == 4 && imageAdapter.isStoryMode())) {
            showPreviewBean(selectedImgBean);
        }
        if (pendingUploadBean != null) {
            showUploadBean(pendingUploadBean);
        }
    }

    /**
     * Skipped while a page request runs or when no more media is reported; otherwise the page
     * index goes up first and that page of currentFolder is requested. updatePreviewList and the
     * scroll listener call it.
     */
    public final void loadMoreImages() {
        if (isLoadingImages) {
            return;
        }
        DebugLog.d("loadAllDataFolder", "preloadMoreData mMediaHasMore:" + hasMoreMedia);
        if (imageAdapter != null && hasMoreMedia) {
            ++pageIndex;
            loadImagesOfFolder(currentFolder.bucketId, pageIndex);
        }
    }

    /**
     * Routes the back, next, ratio, folder and permission views to onClick; the tabs get their own
     * lambdas at the end.
     */
    public final void bindListeners() {
        selectImgView.findViewById(R.id.back).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        ratioSwitchIcon.setOnClickListener(this);
        folderNameText.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        galleryLayout.findViewById(R.id.gallery_back).setOnClickListener(this);
        cameraLayout.findViewById(R.id.camera_back).setOnClickListener(this);
        galleryLayout.findViewById(R.id.permission_gallery).setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        ((TextView) galleryLayout.findViewById(R.id.permission_gallery)).setText(LanguageUtil.getString("allowToAlbum", R.string.allowToAlbum));

        // Picking another folder loads it, while picking the current one only closes the list. The
        // close is posted, so it runs after this click handling returns.
        folderAdapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(Object object) {
                SelectFolderBean folder = (SelectFolderBean) object;
                if (folder != getCurrentFolder(GalleryWallpaperSelectActivity.this)) {
                    selectFolderFromActivity(GalleryWallpaperSelectActivity.this, folder);
                    DebugLog.d("loadAllDataFolder", "onItemClick");
                }
                MainHandlerHolder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideFolderListFromActivity(GalleryWallpaperSelectActivity.this);
                    }
                });
            }
        });
        // Dragging is ignored. Settling pauses Glide requests and idle resumes them, so images do
        // not load during a fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isActivityClosed() || isFinishing() ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(GalleryWallpaperSelectActivity.this).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(GalleryWallpaperSelectActivity.this).resumeRequests();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At rest, a new page is requested once the last visible item is within 20 of
                    // the list's end: with 100 items, position 80 triggers it. The select view
                    // also learns whether the first item is fully visible.
                    if (getGridLayoutManager(GalleryWallpaperSelectActivity.this).findLastVisibleItemPosition() + 20 >= getSelectImgList(GalleryWallpaperSelectActivity.this).size()) {
                        preloadMoreFromActivity(GalleryWallpaperSelectActivity.this);
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int firstCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        getSelectImgView(GalleryWallpaperSelectActivity.this).setRecyclerToTop(firstCompletelyVisibleItemPosition == 0);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        imageAdapter.setOnSelectListener(new PublishImgAdapter.ImgSelectListener() {

            @Override
            public void onTakePhoto() {
                openCamera();
            }

            // A draft choice hides the function bar, shows its background and the draft bean, and
            // scrolls the grid to the top.
            @Override
            public void onDraftSelected(UploadBean uploadbean) {
                getFuncBar(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                getFuncBarBg(GalleryWallpaperSelectActivity.this).setVisibility(View.VISIBLE);
                showUploadBeanFromActivity(GalleryWallpaperSelectActivity.this, uploadbean);
                GalleryWallpaperSelectActivity.this.uploadBean = uploadbean;
                getRecyclerView(GalleryWallpaperSelectActivity.this).smoothScrollToPosition(0);
                getSelectImgView(GalleryWallpaperSelectActivity.this).collapseIfExpanded();
            }

            // Before a new single pick is shown, the crop of the bean shown so far is saved from
            // clipImageView. The grid scrolls to the position only when the index is not negative
            // and no view is given; scrollToChild gets the view either way.
            @Override
            public void onSingleImgSelected(SelectImgBean imgBean, int i, View view) {
                getFuncBar(GalleryWallpaperSelectActivity.this).setVisibility(View.VISIBLE);
                getFuncBarBg(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                saveClipInfoFromActivity(GalleryWallpaperSelectActivity.this, getSelectedImgBean(GalleryWallpaperSelectActivity.this));
                showPreviewFromActivity(GalleryWallpaperSelectActivity.this, imgBean);
                if (i >= 0 && view == null) {
                    getRecyclerView(GalleryWallpaperSelectActivity.this).smoothScrollToPosition(i);
                }
                getSelectImgView(GalleryWallpaperSelectActivity.this).scrollToChild(view);
            }

            // A multi pick shows the preview without saving the previous bean's crop.
            @Override
            public void onMultiImgSelected(SelectImgBean imgBean, int i, View view) {
                showPreviewFromActivity(GalleryWallpaperSelectActivity.this, imgBean);
                if (i >= 0 && view == null) {
                    getRecyclerView(GalleryWallpaperSelectActivity.this).smoothScrollToPosition(i);
                }
                getSelectImgView(GalleryWallpaperSelectActivity.this).scrollToChild(view);
            }
        });
        // Moving a type 0 image clears its saved clip URL.
        clipImageView.setZoomMoveListener(
                new ClipZoomImageViewForInstagram.ZoomMoveListener() {
                    @Override
                    public void onMove(double x, double y) {
                        if (getSelectedImgBean(GalleryWallpaperSelectActivity.this) != null) {
                            if (getSelectedImgBean(GalleryWallpaperSelectActivity.this).getType() == 0
                                    && getSelectedImgBean(GalleryWallpaperSelectActivity.this).getClipImgUrl() != null) {
                                getSelectedImgBean(GalleryWallpaperSelectActivity.this).setClipImgUrl(null);
                            }
                        }
                    }

                    @Override
                    public void zoomEnd() {
                        getClipCoverView(GalleryWallpaperSelectActivity.this).setVisibility(View.GONE);
                    }

                    // While zooming the cover shows with a gap of half of any negative percentage
                    // on each side, and 0 otherwise: widthPrecent -40 gives left and right gaps of
                    // 20. zoomEnd hides the cover again.
                    @Override
                    public void zoom(double widthPrecent, double heightPrecent) {
                        getClipCoverView(GalleryWallpaperSelectActivity.this).setVisibility(View.VISIBLE);
                        int left = (widthPrecent >= 0) ? 0 : (int) (0.5 * (-widthPrecent));
                        int top = (heightPrecent >= 0) ? 0 : (int) (0.5 * (-heightPrecent));
                        getClipCoverView(GalleryWallpaperSelectActivity.this).setGap(left, top, left, top);
                    }
                }
        );
        galleryTab.setOnClickListener((View view) -> {
            onGalleryTabClick(view);
        });
        cameraTab.setOnClickListener((View view) -> {
            onCameraTabClick(view);
        });
    }

    /**
     * Empties every nonempty clip URL in selectedImgs and leaves empty ones as they are.
     */
    public void clearClipUrls() {
        if (selectedImgs != null && selectedImgs.size() > 0) {
            for (int i = 0; i < selectedImgs.size(); i++) {
                if (!TextUtils.isEmpty(selectedImgs.get(i).getClipImgUrl())) {
                    selectedImgs.get(i).setClipImgUrl("");
                }
            }
        }
    }

    /**
     * Only a successful camera result is handled; other request codes or a cancelled capture leave
     * the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.d("selectimgactivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_CAMERA) {

                try {
                    DebugLog.d("selectimgactivity", "onActivityResult CODE_STARTACTIVITY_CAMERA = ");
                    // The new bean points both URLs at the captured file and takes its size and
                    // EXIF details from it.
                    SelectImgBean imgBean = new SelectImgBean();
                    imgBean.setImgUrl(cameraFile.getAbsolutePath());
                    imgBean.setClipImgUrl(imgBean.getImgUrl());
                    fillExifDetails(imgBean);

                    int width = imgBean.getWidth();
                    int height = imgBean.getHeight();
                    // A photo marked 90 or 270 degrees gets width and height swapped and its
                    // degree reset to 0: 4000x3000 at 90 becomes 3000x4000 at 0.
                    if (imgBean.getDegree() == 90 || imgBean.getDegree() == 270) {
                        imgBean.setWidth(height);
                        imgBean.setHeight(width);
                        imgBean.setDegree(0);
                    }
                    // The path doubles as the id, which cropAndSaveWallpaper reduces to a file
                    // name.
                    imgBean.setId(imgBean.getImgUrl());
                    // The photo is a picture of the grid's kind (type 3) and becomes the shown
                    // selection, so Next crops it like a picked one.
                    imgBean.setType(3);
                    // The bean goes to the top of the grid's list, becomes the adapter's current
                    // bean and is previewed; an exception anywhere in these steps is logged and
                    // stops them.
                    selectImgList.add(0, imgBean);
                    imageAdapter.setCurrentBean(imgBean);
                    showPreviewBean(imgBean);
                } catch (Exception e) {
                    DebugLog.d("selectimgactivity", "getExifInfo Exception" + e.toString());
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Null-safe; finishWithUpload calls it after the images are set on the bean.
     */
    public final void resetUploadBean() {
        if (currentUploadBean == null) {
            return;
        }
        currentUploadBean.desc = "";
        currentUploadBean.poiTitle = "";
        currentUploadBean.draftId = "";
    }

    /**
     * Same crop computation as cropAndSaveWallpaper, but read from clipImageView and without a
     * bitmap or file; null and type 2 beans are skipped. It runs when another single image is
     * picked, so the previous bean keeps its crop window.
     */
    public final void saveClipInfo(SelectImgBean selectImgBean) {
        if (selectImgBean == null) {
            return;
        }
        if (selectImgBean.getType() != 2) {
            Matrix imageMatrix = clipImageView.getMatrix();
            float[] values = new float[9];
            imageMatrix.getValues(values);
            RectF clipRect = clipImageView.getClipRect();
            float scale = values[Matrix.MSCALE_X];
            float offsetX = clipRect.left - values[Matrix.MTRANS_X];
            float offsetY = clipRect.top - values[Matrix.MTRANS_Y];
            float clipOffsetX = Math.max(0.0f, offsetX / scale);
            float clipOffsetY = Math.max(0.0f, offsetY / scale);
            float width = clipRect.width() / scale;
            float height = clipRect.height() / scale;
            selectImgBean.setClipOffsetX(clipOffsetX);
            selectImgBean.setClipOffsetY(clipOffsetY);
            selectImgBean.setClipRectW(width);
            selectImgBean.setClipRectH(height);
            selectImgBean.setOffsetX(values[Matrix.MTRANS_X]);
            selectImgBean.setOffsetY(values[Matrix.MTRANS_Y]);
            selectImgBean.setOffsetScale(scale);
            DebugLog.d("SelectPage", "clipimg saveClipInfo imgBean = " + selectImgBean
                    + ", clipOffsetX = " + selectImgBean.getOffsetX() + ", clipOffsetY = " + selectImgBean.getClipOffsetY()
                    + ", clipRectW = " + selectImgBean.getClipRectW() + ", clipRectH = " + selectImgBean.getClipRectH());
        }
    }
}
