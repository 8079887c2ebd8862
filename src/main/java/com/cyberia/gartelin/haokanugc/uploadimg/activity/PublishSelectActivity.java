package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.clipimage.ClipZoomImageViewForInstagram;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.OnQueryDataResultListener;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectFolderAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectImgAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectImgModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectFolderBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectBeanFileType;

/**
 * The first screen of publishing: the device's pictures and videos (media store, by folder) in a
 * grid under a square preview. A picked picture is shown in the clip view, where it can be moved
 * and zoomed (the ratio button switches between filling and fitting the square); "more" picks up to
 * SelectImgAdapter.LIMIT_COUNT pictures. Next crops the picks as shown (or centred) and goes on
 * with the post in PublishLiveData: one picture to FilterSingleImageActivity, several to
 * FilterGroupImageActivity, a video to EditVideoActivity. Started to add more pictures it hands the
 * cropped picks back as a result; to add more videos it appends them to the post.
 */
public class PublishSelectActivity extends BaseActivity implements SelectImgAdapter.OnSelectListener, View.OnClickListener {

    public static final String EXTRA_TAG_ID = "tagId";
    public static final String EXTRA_TAG_NAME = "tagName";
    public static final String EXTRA_ADD_MORE_IMG = "addMoreImg";
    public static final String EXTRA_ADD_MORE_VIDEO = "addMoreVideo";
    /** Result extra of an add-more round: the cropped picks (ArrayList of SelectImgBean). */
    public static final String EXTRA_SELECTED_IMG_DATA = "selectedImgData";
    private static final int REQUEST_PERMISSION_GALLERY = 202;

    private SelectImgAdapter adapter;
    private final ArrayList<SelectImgBean> mediaList = new ArrayList<>();
    private SelectFolderAdapter folderAdapter;
    private final ArrayList<SelectFolderBean> folderList = new ArrayList<>();
    private View folderLayout;
    private TextView folderNameText;
    private ClipZoomImageViewForInstagram clipImageView;
    private View videoTrimLayout;
    private ImageView switchRatioImage;
    private ImageView aiRatioImage;
    private SelectImgBean currentBean;
    private String tagId;
    private String tagName;
    private boolean addMoreImg;
    private boolean addMoreVideo;
    private int addMoreRequestCode;

    public static void start(Activity activity) {
        start(activity, null, null);
    }

    public static void start(Context context, String tagId, String tagName) {
        Intent intent = new Intent(context, PublishSelectActivity.class);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String tagId, String tagName) {
        start(context, tagId, tagName);
    }

    public static void startTargetActivity(Activity activity, String tagId, String tagName) {
        start(activity, tagId, tagName);
    }

    /** Picks pictures to add to the post being edited; the result comes back under requestCode. */
    public static void startAddMoreImg(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PublishSelectActivity.class);
        intent.putExtra(EXTRA_ADD_MORE_IMG, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks videos to append to the post being edited (PublishLiveData). */
    public static void startAddMoreVideo(Activity activity) {
        Intent intent = new Intent(activity, PublishSelectActivity.class);
        intent.putExtra(EXTRA_ADD_MORE_VIDEO, true);
        activity.startActivity(intent);
    }

    public static SelectImgBean getCurrentBean(PublishSelectActivity activity) {
        return activity.currentBean;
    }

    public static ClipZoomImageViewForInstagram getClipImageViewOf(PublishSelectActivity activity) {
        return activity.clipImageView;
    }

    public static View getVideoTrimLayout(PublishSelectActivity activity) {
        return activity.videoTrimLayout;
    }

    public static ImageView getSwitchRatioImage(PublishSelectActivity activity) {
        return activity.switchRatioImage;
    }

    public static ImageView getAiRatioImage(PublishSelectActivity activity) {
        return activity.aiRatioImage;
    }

    public static SelectImgAdapter getSelectAdapter(PublishSelectActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_select);
        Intent intent = getIntent();
        tagId = intent.getStringExtra(EXTRA_TAG_ID);
        tagName = intent.getStringExtra(EXTRA_TAG_NAME);
        addMoreRequestCode = intent.getIntExtra(EXTRA_ADD_MORE_IMG, 0);
        addMoreImg = intent.hasExtra(EXTRA_ADD_MORE_IMG);
        addMoreVideo = intent.getBooleanExtra(EXTRA_ADD_MORE_VIDEO, false);

        setPromptLayoutHelper(this, (android.view.ViewGroup) findViewById(R.id.loading_frame), null);
        clipImageView = findViewById(R.id.clipimageview);
        videoTrimLayout = findViewById(R.id.video_layout_meishe);
        switchRatioImage = findViewById(R.id.img_switch_ratio);
        aiRatioImage = findViewById(R.id.ic_ai_ratio);
        folderNameText = findViewById(R.id.tv_foldername);
        folderLayout = findViewById(R.id.selectfolderlayout);
        switchRatioImage.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_select_more).setOnClickListener(this);
        findViewById(R.id.tv_foldername).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        adapter = new SelectImgAdapter(this, mediaList, addMoreVideo);
        adapter.setOnSelectListener(this);
        if (addMoreImg) {
            adapter.setMultPicModel(true);
        }
        RecyclerView recyclerView = findViewById(R.id.recycleview);
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        // the drafts row (the header) spans the four columns
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() { @Override public int getSpanSize(int position) { return position < adapter.getHeaderItemCount() ? 4 : 1; } });
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(adapter);

        folderAdapter = new SelectFolderAdapter(this, folderList);
        folderAdapter.setOnItemClickListener(folder -> {
            folderLayout.setVisibility(View.GONE);
            loadMedia((SelectFolderBean) folder);
        });
        RecyclerView folderRecycler = findViewById(R.id.foler_recy);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        folderRecycler.setAdapter(folderAdapter);

        checkGalleryPermission();
    }

    private String[] galleryPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** A grant loads the folders; a denial shows the empty state. */
    private void checkGalleryPermission() {
        String[] permissions = galleryPermissions();
        if (!ReqPermissionHelper.getInstance().needReq(this, permissions)) {
            loadFolders();
            return;
        }
        ReqPermissionHelper.getInstance().reqPermission(this, permissions, REQUEST_PERMISSION_GALLERY, REQUEST_PERMISSION_GALLERY,
                true, MultiLang.getString("grantGalleryPermission", R.string.grantGalleryPermission),
                MultiLang.getString("openSettings", R.string.openSettings),
                (asked, granted, denied) -> {
                    if (denied == null || denied.isEmpty()) {
                        loadFolders();
                    } else {
                        showEmpty();
                    }
                });
    }

    private SelectBeanFileType fileType() {
        return SelectBeanFileType.NORMAL;
    }

    private int mediaType() {
        if (addMoreVideo) {
            return SelectImgModel.TYPE_VIDEO;
        }
        return addMoreImg ? SelectImgModel.TYPE_IMAGE : SelectImgModel.TYPE_ALL;
    }

    private void loadFolders() {
        SelectImgModel.getInstance(this).loadAllDataFolder(this, 0, fileType(), new onDataResponseListener<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ArrayList<SelectFolderBean> folders) {
                folderList.clear();
                folderList.addAll(folders);
                folderAdapter.notifyDataSetChanged();
                if (folderList.isEmpty()) {
                    showEmpty();
                } else {
                    loadMedia(folderList.get(0));
                }
            }

            @Override
            public void onDataEmpty() {
                showEmpty();
            }

            @Override
            public void onDataFailed(String msg) {
                showEmpty();
            }

            @Override
            public void onNetError() {
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        dismissAllPromptLayout();
        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_next).setVisibility(View.INVISIBLE);
    }

    private void loadMedia(SelectFolderBean folder) {
        for (SelectFolderBean each : folderList) {
            each.isSelected = each == folder;
        }
        folderAdapter.notifyDataSetChanged();
        folderNameText.setText(folder.folderName);
        adapter.setmCurrentFolderName(folder.folderName);
        SelectImgModel.getInstance(this).loadPageMediaData(this, folder.bucketId, 1, mediaType(), new OnQueryDataResultListener() {
            @Override
            public void onComplete(List<SelectImgBean> list, int totalCount) {
                dismissAllPromptLayout();
                mediaList.clear();
                mediaList.addAll(list);
                adapter.notifyDataSetChanged();
                if (mediaList.isEmpty()) {
                    showEmpty();
                    return;
                }
                findViewById(R.id.ll_empty).setVisibility(View.GONE);
                findViewById(R.id.tv_next).setVisibility(View.VISIBLE);
                if (currentBean == null) {
                    SelectImgBean first = mediaList.get(0);
                    adapter.setPreviewImgBean(first);
                    onSelectChange(first, 0, null);
                }
            }

            @Override
            public void isMdeiaHasMore(boolean hasMore) {
            }

            @Override
            public void onStoryNoMatchRefresh(ArrayList<String> list) {
            }

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(Object data) {
            }

            @Override
            public void onDataEmpty() {
                showEmpty();
            }

            @Override
            public void onDataFailed(String msg) {
                showEmpty();
            }

            @Override
            public void onNetError() {
                showEmpty();
            }
        });
    }

    /** Shows the picked item: a picture in the clip view (loaded off the main thread), a video in its frame. */
    @Override
    public void onSelectChange(SelectImgBean bean, int position, View imgView) {
        if (currentBean != null && currentBean.getType() != 2 && currentBean != bean) {
            saveClipInfo(currentBean);
        }
        currentBean = bean;
        if (bean.getType() == 2) {
            clipImageView.setVisibility(View.GONE);
            videoTrimLayout.setVisibility(View.VISIBLE);
            return;
        }
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new BitmapLoadTask(this, bean, worker));
    }

    /** Keeps how the user moved and zoomed a picture, so next crops it as shown. */
    private void saveClipInfo(SelectImgBean bean) {
        android.graphics.Matrix m = clipImageView.getMatrix();
        float[] values = new float[9];
        m.getValues(values);
        float ratio = values[android.graphics.Matrix.MSCALE_X];
        if (ratio <= 0) {
            return;
        }
        android.graphics.RectF rect = clipImageView.getClipRect();
        bean.setClipOffsetX(Math.max(0, (rect.left - values[android.graphics.Matrix.MTRANS_X]) / ratio));
        bean.setClipOffsetY(Math.max(0, (rect.top - values[android.graphics.Matrix.MTRANS_Y]) / ratio));
        bean.setClipRectW(rect.width() / ratio);
        bean.setClipRectH(rect.height() / ratio);
        bean.setOffsetX(values[android.graphics.Matrix.MTRANS_X]);
        bean.setOffsetY(values[android.graphics.Matrix.MTRANS_Y]);
        bean.setOffsetScale(ratio);
    }

    @Override
    public void onClickCamera() {
    }

    @Override
    public void onSelectHeader(UploadBean uploadBean) {
    }

    @Override
    public void onSelectWallpaperChange(SelectImgBean bean, int position, View imgView) {
        onSelectChange(bean, position, imgView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            clickNext();
        } else if (id == R.id.tv_select_more) {
            adapter.setMultPicModel(!adapter.mIsMultPicMode);
        } else if (id == R.id.img_switch_ratio) {
            clipImageView.setFillMode(clipImageView.getmFillMode() > 0 ? 0 : 1);
            switchRatioImage.setImageResource(clipImageView.getmFillMode() > 0 ? R.drawable.ic_select_zoom1 : R.drawable.ic_select_zoom);
        } else if (id == R.id.tv_foldername) {
            folderLayout.setVisibility(folderLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.back) {
            onBackPressed();
        }
    }

    /** The picks in order: the numbered ones in multi-pick mode, else the previewed one. */
    private ArrayList<SelectImgBean> picks() {
        ArrayList<SelectImgBean> picks = new ArrayList<>();
        if (adapter.mIsMultPicMode) {
            picks.addAll(adapter.getSelectDatas());
        } else if (adapter.getmPreviewImgBean() != null) {
            picks.add(adapter.getmPreviewImgBean());
        }
        return picks;
    }

    public void clickNext() {
        final ArrayList<SelectImgBean> picks = picks();
        if (picks.isEmpty()) {
            ToastManager.showShort(this, MultiLang.getString("not_select_picture_tips", R.string.not_select_picture_tips));
            return;
        }
        if (currentBean != null && currentBean.getType() != 2) {
            saveClipInfo(currentBean);
        }
        if (picks.get(0).getType() == 2) {
            goOnWithVideos(picks);
            return;
        }
        showLoadingLayout();
        final android.graphics.RectF clipRect = clipImageView.getClipRect();
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            for (SelectImgBean bean : picks) {
                if (TextUtils.isEmpty(bean.getClipImgUrl())) {
                    bean.setClipImgUrl(UploadImgBitmapManager.getInstance().clipImageSyncV2(this, bean, clipRect));
                }
            }
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                dismissAllPromptLayout();
                goOnWithImages(picks);
            });
            worker.dispose();
        });
    }

    private void goOnWithImages(ArrayList<SelectImgBean> picks) {
        if (addMoreImg) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_SELECTED_IMG_DATA, picks);
            setResult(addMoreRequestCode, data);
            finish();
            return;
        }
        UploadBean uploadBean = new UploadBean();
        uploadBean.isVideo = false;
        uploadBean.imgList.addAll(picks);
        uploadBean.setTagName(tagName);
        // the group filter page sizes the pictures by this ratio (0 drew them 0 wide)
        uploadBean.setImgRatio(picks.get(0).getClipHeight() > 0 ? picks.get(0).getClipWidth() / (float) picks.get(0).getClipHeight() : 1f);
        PublishLiveData.getInstance().setValue(uploadBean);
        if (picks.size() == 1) {
            FilterSingleImageActivity.launch(this);
        } else {
            FilterGroupImageActivity.launch(this);
        }
    }

    private void goOnWithVideos(ArrayList<SelectImgBean> picks) {
        if (addMoreVideo) {
            UploadBean uploadBean = PublishLiveData.getInstance().getValue();
            uploadBean.imgList.addAll(picks);
            PublishLiveData.getInstance().setValue(uploadBean);
            finish();
            return;
        }
        UploadBean uploadBean = new UploadBean();
        uploadBean.isVideo = true;
        uploadBean.imgList.addAll(picks);
        uploadBean.setTagName(tagName);
        PublishLiveData.getInstance().setValue(uploadBean);
        startActivity(new Intent(this, EditVideoActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
            folderLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
