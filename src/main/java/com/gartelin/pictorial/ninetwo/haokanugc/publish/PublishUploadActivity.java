/*
 * Lets the user finish a post before it is uploaded. The post's data comes from UploadDataManager,
 * and the page shows a cover sized from the first image or video, an editable description and a
 * single album choice, then hands an upload task to UploadManager. onCreate runs initArgs, then
 * initViews (which applies presetAlbum and loads the album list), then refreshImages. The release
 * button goes through uploadPost, which checks login and album before filling the bean and
 * submitting it. Upload results arrive as EventBus events: success either closes the page (when
 * presetAlbum is set) or opens the slide screen after 200 ms. Static fields plus AppFlags and
 * DraftState carry state across screens.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import com.cyberia.gartelin.App;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.cyberia.gartelin.haokanugc.tag.EventTagActivityFinish;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgFail;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HkPoiItem;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.views.searchperson.AtPersonSearchLayout;
import com.gartelin.pictorial.ninetwo.views.searchtag.SearchTagLayout;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppFlags;
import unnamed.ActivityStack;
import unnamed.ClickUtils;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import unnamed.DraftState;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.Prefs;
import unnamed.ResultHelper;
import unnamed.DataCallback;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.TrackEventBuilder;
import unnamed.Tracker;
import unnamed.UploadDataManager;
import unnamed.UploadManager;
import unnamed.UploadRequest;
import unnamed.UploadTask;
import unnamed.UserManager;
import androidx.lifecycle.Observer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishUploadActivity extends Base92Activity {

    /**
     * When a result for this request code comes back as RESULT_OK, onActivityResult resets
     * ResultHelper and calls uploadPost again.
     */
    public static final int REQUEST_CODE_PUBLISH = 106;
    /**
     * Static, so it outlives this activity; set from the success event only when no preset album
     * is in use, just before the slide screen is scheduled.
     */
    public static DetailPageBean lastDetailPage;
    /**
     * Set true only by startWithBurialPoint and cleared on every onBackPressed; while true, back
     * is swallowed if DraftState reports a changed or existing draft.
     */
    public static boolean burialPointLaunched = false;

    public static final int REQUEST_CODE_ALBUM = 100;
    /**
     * Compared with the result code alone in onActivityResult, whatever the request code was.
     */
    public static final int RESULT_CODE_VIDEO_COVER = 104;

    /**
     * getAlbumPrefFileName appends the user id, so each signed-in user has a separate last-album
     * record.
     */
    public static final String PREF_FILE_NAME = "last_selected_album_id_file";
    public static final String PREF_ALBUM_ID_KEY = "last_selected_album_id_key";
    public static final String PREF_ALBUM_NAME_KEY = "last_selected_album_name_key";
    public final String logTag = "UploadPage";

    /**
     * Taken from UploadDataManager in initArgs and replaced by the observer when the video cover
     * URL changes; uploadPost writes the final fields into it.
     */
    public UploadBean uploadBean;
    /**
     * After initArgs this is the same list object as uploadBean.imgList (a cast, not a copy);
     * refreshImages reassigns it.
     */
    public ArrayList<SelectImgBean> imageList = new ArrayList<>();
    public EditText descEditText;
    public ImageView coverImage;

    public UploadTask uploadTask;
    public ImageView videoSignIcon;
    public String coverUrl;
    public String burialPoint;
    public ConstraintLayout storySignLayout;
    public View videoSignView;
    /**
     * Upper bound on description characters, enforced by the watcher from createTextWatcher.
     */
    public int maxDescLength = 2000;
    public View rootView;
    /**
     * Latest album list from the server, handed to each new CollectionDialog; empty until
     * loadCollections succeeds.
     */
    public List<SimpleCollectionBean> collections = new ArrayList<>();
    public View collectionChooseView;
    public View collectionChooseLayout;
    public TextView collectionNameView;
    public LoadingDialog loadingDialog;
    public LoadingDialog uploadingDialog;
    /**
     * Set to 1 in initViews and to 2 by applyPresetAlbum; openSlideActivity copies it into
     * AppFlags.
     */
    public int collectionType;

    public CollectionDialog collectionDialog;

    /**
     * Holds at most one id, because addAlbumId clears the list before adding; joinAlbumIds turns
     * it into the request field.
     */
    public final ArrayList<String> albumIds = new ArrayList<>();
    /**
     * Like albumIds, kept to at most one entry by setSelectedAlbum; read by hasSelectedAlbums and
     * getVisibleAlbumFlag.
     */
    public final ArrayList<AlbumInfoBean> selectedAlbums = new ArrayList<>();
    public boolean keyboardShown;
    public SearchTagLayout searchTagLayout;
    public AtPersonSearchLayout atPersonLayout;
    public CardView cardView;
    public SimpleCollectionModel collectionModel;
    public LoadingDialog releaseDialog;
    /**
     * Static album fixed by the caller. When set, the picker is hidden and does nothing, and the
     * album's id is used as is. It is cleared on destroy and after a successful upload.
     */
    public static AlbumInfoBean presetAlbum = null;

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns false when the activity is destroyed, no input service is available or active, or
     * the edit text is missing; otherwise returns what hideSoftInputFromWindow reports.
     */
    public boolean hideKeyboard() {
        if (this.isDestroyed()) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null && imm.isActive() && this.descEditText != null) {
            return imm.hideSoftInputFromWindow(this.descEditText.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void reportPageEnd() {
        // Skipped when Tracker has no page name; the event's source is whatever burialPoint the
        // intent carried, possibly null.
        if (!TextUtils.isEmpty(this.getPageSimpleName())) {
            Tracker.getInstance().report(
                    new TrackEventBuilder().setPage(this.getPageSimpleName()).setSource(this.burialPoint).build()
            );
        }
    }

    public final void initArgs() {
        Intent localIntent = getIntent();
        if (localIntent != null) {
            burialPoint = localIntent.getStringExtra("burialPoint");
        }
        // The upload data comes from the shared UploadDataManager, not from the intent. Without at
        // least one image the page finishes.
        uploadBean = UploadDataManager.getInstance().getUploadBean();
        if (uploadBean != null && uploadBean.imgList != null && uploadBean.imgList.size() > 0) {
            DebugLog.d(logTag, "initArgs imageUrl :" + uploadBean.imgList.get(0).getImgUrl());
            coverUrl = uploadBean.videoLocalCoverUrl;
            imageList = (ArrayList<SelectImgBean>) uploadBean.imgList;
            DebugLog.d(logTag, "initArgs mData.size :" + imageList.size());
            // The observer is registered only on the path where at least one image exists, so a
            // page that finishes in initArgs never listens.
            UploadDataManager.getInstance().observe(this, new Observer<UploadBean>() {
                @Override
                public void onChanged(UploadBean uploadBean) {
                    // Only a change of the video cover URL is acted on; a cleared bean (null) is
                    // not. The new bean then replaces uploadBean and the cover is reloaded.
                    if (uploadBean != null && !Objects.equals(uploadBean.videoLocalCoverUrl, coverUrl)) {
                        coverUrl = uploadBean.videoLocalCoverUrl;
                        PublishUploadActivity.this.uploadBean = uploadBean;
                        DebugLog.d(logTag, "initArgs refreshVideoCover  onChanged getVideoUrl:" + uploadBean.imgList.get(0).getVideoUrl());
                        DebugLog.d(logTag, "initArgs refreshVideoCover  onChanged videoLocalUrl :" + uploadBean.videoLocalUrl);
                        loadCoverImage(uploadBean.videoLocalCoverUrl);
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * With a preset album no request is made. Otherwise the list is fetched, and autoSelect
     * decides whether a default album is filled in. It is true from initViews and false after a
     * collection is created, so a reload does not replace the user's choice.
     */
    public final void loadCollections(boolean autoSelect) {
        if (presetAlbum != null) {
            collectionChooseLayout.setVisibility(View.GONE);
            addAlbumId(String.valueOf(presetAlbum.getAlbumId()));
            collectionNameView.setText(presetAlbum.getAlbumName());
        } else {
            collectionChooseLayout.setVisibility(View.VISIBLE);
            getCollectionModel().getSimpleCollections(this, 1, new DataCallback<List<SimpleCollectionBean>>() {
                @Override
                public void onFail(ApiException error) {
                    // On failure the last album saved in the per-user prefs is restored, but only
                    // if both its id and its name were saved.
                    String lastAlbumId = Prefs.getString(PublishUploadActivity.this, getAlbumPrefFileName(), PREF_ALBUM_ID_KEY, "");
                    String lastAlbumName = Prefs.getString(PublishUploadActivity.this, getAlbumPrefFileName(), PREF_ALBUM_NAME_KEY, "");
                    if (autoSelect && !TextUtils.isEmpty(lastAlbumId) && !TextUtils.isEmpty(lastAlbumName)) {
                        addAlbumId(lastAlbumId);
                        collectionNameView.setText(lastAlbumName);
                    }
                }

                @Override
                public void onSuccess(List<SimpleCollectionBean> list) {
                    if (list != null) {
                        collections = list;
                        // A single album is chosen by itself: a list holding only albumId 7 leaves
                        // albumIds as ["7"] and shows that album's name.
                        if (autoSelect && list.size() == 1) {
                            addAlbumId(String.valueOf(list.get(0).albumId));
                            collectionNameView.setText(list.get(0).albumName);
                        } else {
                            // With several albums, the saved id is added even when it is not in
                            // the list; the label changes only if a matching album is found.
                            String lastAlbumId = Prefs.getString(PublishUploadActivity.this, getAlbumPrefFileName(), PREF_ALBUM_ID_KEY, "");
                            if (!TextUtils.isEmpty(lastAlbumId) && list.size() > 0 && autoSelect) {
                                addAlbumId(lastAlbumId);
                                SimpleCollectionBean target = list.stream().filter(bean -> TextUtils.equals(lastAlbumId, String.valueOf(bean.albumId))).findFirst().orElse(null);
                                if (target != null) {
                                    collectionNameView.setText(target.albumName);
                                }
                            }
                        }
                        // An open picker is given the new list, for example after a collection is
                        // created while it is showing.
                        if (collectionDialog != null) {
                            collectionDialog.refreshCollections(list);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads uploadBean throughout, so it must run after initArgs has found a bean with images.
     */
    public final void initViews() {
        // 顶部操作栏
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.tv_next).setOnClickListener(clickListener);
        TextView nextView = findViewById(R.id.tv_next);
        nextView.setText(LanguageUtil.getString("release", R.string.release));
        // 内容编辑
        findViewById(R.id.iv_delelte_lock).setOnClickListener(clickListener);
        findViewById(R.id.et_layout).setOnClickListener(clickListener);
        coverImage = findViewById(R.id.imageview);
        coverImage.setOnClickListener(clickListener);
        videoSignView = findViewById(R.id.videosign);
        videoSignView.findViewById(R.id.tv_selectvideocover).setOnClickListener(clickListener);
        TextView t2 = videoSignView.findViewById(R.id.tv_selectvideocover);
        t2.setText(LanguageUtil.getString("chooseCover", R.string.chooseCover));

        videoSignIcon = findViewById(R.id.icon_normal_video_sign);
        storySignLayout = findViewById(R.id.story_sign_layout);
        // Work type 2 hides the video icon; every other value shows it.
        if (uploadBean.getWorkType() == 2) {
            videoSignIcon.setVisibility(View.GONE);
        } else if (uploadBean.getWorkType() == 1) {
            videoSignIcon.setVisibility(View.VISIBLE);
        } else {
            videoSignIcon.setVisibility(View.VISIBLE);
        }
        descEditText = findViewById(R.id.et_desc);
        descEditText.addTextChangedListener(createTextWatcher());
        cardView = findViewById(R.id.card_view);
        atPersonLayout = findViewById(R.id.atpersonlayout);
        searchTagLayout = findViewById(R.id.topic_search_ly);
        atPersonLayout.bindInput(descEditText, cardView);
        searchTagLayout.bindInput(descEditText, cardView);
        descEditText.setHint(LanguageUtil.getString("shareYourStory", R.string.shareYourStory));
        // A tag name is prefilled with a trailing space; a saved description, when present,
        // replaces it because setText overwrites.
        if (!TextUtils.isEmpty(uploadBean.getTagName())) {
            String tagName = uploadBean.getTagName();
            descEditText.setText(tagName.concat(" "));
        }
        if (!TextUtils.isEmpty(uploadBean.desc)) {
            descEditText.setText(uploadBean.desc);
        }
        // For non-video posts the cover is forced visible; for videos it keeps the layout's own
        // visibility.
        if (!uploadBean.isVideo) {
            coverImage.setVisibility(View.VISIBLE);
        }
        // 专辑
        collectionChooseView = findViewById(R.id.rl_choose_collection);
        collectionChooseView.setOnClickListener(view -> {
            this.showCollectionPicker(view);
        });
        collectionChooseLayout = findViewById(R.id.choose_collecion);
        collectionNameView = findViewById(R.id.tv_collection_name);
        // Set before applyPresetAlbum, which may raise it to 2, so the preset case wins.
        collectionType = 1;

        // The preset album is applied before the list is loaded, so loadCollections sees
        // presetAlbum and skips the request.
        applyPresetAlbum();
        loadCollections(true);
    }

    public final SimpleCollectionModel getCollectionModel() {
        if (collectionModel == null) {
            collectionModel = new SimpleCollectionModel();
        }

        return collectionModel;
    }

    public final boolean hasSelectedAlbums() {
        return selectedAlbums != null && selectedAlbums.size() > 0;
    }

    /**
     * Returns 1 as soon as any selected album has getIsLsVisable() equal to 1, else 0 (also 0 when
     * none are selected).
     */
    public final int getVisibleAlbumFlag() {
        int flag = 0;
        if (selectedAlbums != null && selectedAlbums.size() > 0) {
            for (int i = 0; i < selectedAlbums.size(); i++) {
                if (selectedAlbums.get(i).getIsLsVisable() == 1) {
                    return 1;
                }
            }
        } else {
            return flag;
        }
        return flag;
    }

    /**
     * Returns true when the dialog has not been created yet, as well as when it is showing.
     */
    public boolean isLoadingShowing() {
        return loadingDialog == null || loadingDialog.isShowing();
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }

    /**
     * Focuses the description first so the keyboard opens for it; keyboardShown records the
     * request.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null) {
            descEditText.requestFocus();
            imm.showSoftInput(descEditText, 0);
            keyboardShown = true;
        }
    }


    /**
     * Starts the preview with no extras.
     */
    public final void openImagePreview() {
        Intent intent = new Intent(this, PublishStoryImagePreviewActivity.class);
        startActivity(intent);
    }

    public final void refreshData() {
    }

    /**
     * Sizes the cover, video sign and story sign views from the first item, loads the cover, and
     * in work mode 1 enqueues the upload at once. An empty or null list leaves the views
     * unchanged.
     */
    public void refreshImages(ArrayList<SelectImgBean> list) {
        imageList = list;
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        SelectImgBean imgBean = null;
        if (imageList != null && imageList.size() > 0) {
            imgBean = imageList.get(0);
        }

        if (imgBean != null) {
            int srcWidth = 0;
            int srcHeight = 0;
            // Picks the source size: type 0 uses raw size for video and clip size for images, type
            // 1 raw size, type 2 clip size; any other type leaves both 0 and skips resizing.
            switch (uploadBean.getWorkType()) {
                case 0:
                    if (uploadBean.isVideo) {
                        srcWidth = imgBean.getWidth();
                        srcHeight = imgBean.getHeight();
                    } else {
                        srcWidth = imgBean.getClipWidth();
                        srcHeight = imgBean.getClipHeight();
                    }
                    break;
                case 1:
                    srcWidth = imgBean.getWidth();
                    srcHeight = imgBean.getHeight();
                    break;
                case 2:
                    srcWidth = imgBean.getClipWidth();
                    srcHeight = imgBean.getClipHeight();
                    break;
                default:
                    break;
            }

            // Both sides must be positive, which also keeps the ratio below free of division by
            // zero.
            if (srcWidth > 0 && srcHeight > 0) {
                ViewGroup.LayoutParams params = coverImage.getLayoutParams();
                ViewGroup.LayoutParams videoParams;
                videoParams = videoSignView.getLayoutParams();
                ViewGroup.LayoutParams storyParams;
                storyParams = storySignLayout.getLayoutParams();
                //屏幕宽度
                int layoutWidth = App.sScreenW - DisplayUtil.getDimenPx(this, R.dimen.dp_16) * 2;
                //展示区域最大高度
                int maxImgHeight = DisplayUtil.getDimenPx(this, R.dimen.dp_250);

                int finalWidth = layoutWidth;
                int finalHeight = maxImgHeight;

                float widthHeightRatio = 0;
                // Case labels match by value, so default (types other than 0, 1, 2) applies the
                // same rules as type 0. With layoutWidth 1000 and maxImgHeight 500: ratio 1.5
                // gives 1000x666, ratio 1 gives 500x500, ratio 0.9 gives 450x500, and ratio 0.5 is
                // held to 0.8, giving 400x500.
                switch (uploadBean.getWorkType()) {
                    case 0:
                        widthHeightRatio = (float) srcWidth / srcHeight;
                        if (widthHeightRatio > 1f) {//横图
                            finalWidth = layoutWidth;//宽度撑满整个屏幕
                            finalHeight = (int) (finalWidth / widthHeightRatio);//高度等比例变化
                        } else if (widthHeightRatio == 1f) {//1:1
                            finalWidth = maxImgHeight;
                            finalHeight = maxImgHeight;
                        } else if (widthHeightRatio >= 0.8f) {//保留原图比例
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * widthHeightRatio);
                        } else {//低于0.8固定
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * 0.8f);
                        }
                        break;
                    default:
                        widthHeightRatio = (float) srcWidth / srcHeight;
                        DebugLog.d("uploadLoad", "default roti:" + widthHeightRatio);
                        if (widthHeightRatio > 1f) {//横图
                            finalWidth = layoutWidth;//宽度撑满整个屏幕
                            finalHeight = (int) (finalWidth / widthHeightRatio);//高度等比例变化
                        } else if (widthHeightRatio == 1f) {//1:1
                            finalWidth = maxImgHeight;
                            finalHeight = maxImgHeight;
                        } else if (widthHeightRatio >= 0.8f) {//保留原图比例
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * widthHeightRatio);
                        } else {//低于0.8固定
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * 0.8f);
                        }
                        break;
                    // For type 1 all three branches give the same result: full height, width by
                    // ratio; ratio 0.5625 with height 500 gives 281x500.
                    case 1:
                        widthHeightRatio = (float) srcWidth / srcHeight;
                        DebugLog.d("uploadLoad", "WORK_TYPE_STORY roti:" + widthHeightRatio);

                        if (widthHeightRatio < 0.5) {
                            //窄  宽等比例缩放
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * widthHeightRatio);
                        } else if (widthHeightRatio == 0.5) {
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * widthHeightRatio);
                        } else {
                            finalHeight = maxImgHeight;
                            finalWidth = (int) (finalHeight * widthHeightRatio);
                        }
                        break;
                    case 2:
                        widthHeightRatio = (float) srcWidth / srcHeight;
                        DebugLog.d("uploadLoad", "WORK_TYPE_WALLPAPER roti:" + widthHeightRatio);

                        // Type 2 uses the same rule with no bounds on the ratio, so a very wide
                        // image can be wider than the layout.
                        finalHeight = maxImgHeight;
                        finalWidth = (int) (finalHeight * widthHeightRatio);
                        break;
                }
                // The same size goes to the cover and both overlay views, so the video and story
                // signs line up with the image.
                params.width = finalWidth;
                params.height = finalHeight;
                coverImage.setLayoutParams(params);
                videoParams.width = finalWidth;
                videoParams.height = finalHeight;
                videoSignView.setLayoutParams(videoParams);

                storyParams.width = finalWidth;
                storyParams.height = finalHeight;
                storySignLayout.setLayoutParams(storyParams);
            }

            if (uploadBean.isVideo) {
                // Video covers load from the local cover file with the disk cache off, so a newly
                // chosen cover at the same path is read again.
                Glide.with(getApplicationContext()).load(uploadBean.videoLocalCoverUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(coverImage);
                videoSignView.setVisibility(View.VISIBLE);
            } else {
                // The decode size is scaled to screen width: a 2160x2880 clip on a 1080-wide
                // screen gives f = 0.5, so the request is 1080x1440.
                int width = imageList.get(0).getClipWidth();
                float f = (float) App.sScreenW / width;
                int height = (int) (imageList.get(0).getClipHeight() * f);
                String url = imageList.get(0).getClipImgUrl();

                Glide.with(getApplicationContext()).asBitmap().load(url).format(DecodeFormat.PREFER_ARGB_8888).override(App.sScreenW, height).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int h = resource.getHeight();
                                int w = resource.getWidth();

                                Matrix matrix = new Matrix();
                                // If the decoded bitmap is still wider than the screen it is
                                // scaled down by screenW/w; a bitmap at or below screen width is
                                // shown as decoded.
                                float scaleW = (float) App.sScreenW / w;

                                //如果屏幕宽度小于原图宽度 则缩小
                                if (scaleW < 1) {
                                    matrix.postScale(scaleW, scaleW);

                                    Bitmap bmp = Bitmap.createBitmap(resource, 0, 0, w, h
                                            , matrix, true);

                                    coverImage.setImageBitmap(bmp);
                                } else {
                                    coverImage.setImageBitmap(resource);
                                }
                            }
                        });
            }
            // In work mode 1 the task starts here, before release is pressed; uploadPost then
            // reuses this task instead of making a new one.
            if (AppFlags.workMode == 1) {
                uploadTask = new UploadRequest(uploadBean);
                DebugLog.d(logTag, "refreshData getImgUrl: " + imgBean.getImgUrl());
                UploadManager.getInstance().enqueue(uploadTask);
            }
            refreshData();
        }
    }

    /**
     * Used by the cover observer and by the video cover result.
     */
    public void loadCoverImage(String path) {
        Glide.with(this).load(path).into(coverImage);
        if (uploadBean != null) {
            int workMode = AppFlags.workMode;
        }
    }

    /**
     * Single selection: any earlier album is cleared before the new one is added, so the list
     * never holds more than one.
     */
    public final void setSelectedAlbum(AlbumInfoBean album) {
        if (album == null) {
            return;
        }
        if (selectedAlbums != null && selectedAlbums.size() > 0) {//单选
            selectedAlbums.clear();
        }
        if (!selectedAlbums.contains(album)) {
            selectedAlbums.add(album);
        }
    }

    public final void removeAlbum(AlbumInfoBean album) {
        if (album == null) {
            return;
        }
        selectedAlbums.remove(album);
    }

    /**
     * Empty ids are ignored; otherwise the list is cleared first, so it ends as exactly [albumId].
     */
    public final void addAlbumId(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        if (albumIds != null && albumIds.size() > 0) {//单选
            albumIds.clear();
        }
        if (!albumIds.contains(albumId)) {
            albumIds.add(albumId);
        }
    }

    public final void removeAlbumId(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        albumIds.remove(albumId);
    }

    /**
     * Creates releaseDialog once, on first call.
     */
    public final void checkReleaseState(RadioButton button, AlbumInfoBean album) {
        if (releaseDialog == null) {
            releaseDialog = LoadingDialog.Factory.create(this);
        }
        album.getIsRlease();
    }


    /**
     * Keeps the checked and selected states in step so both drawables and logic agree.
     */
    public final void setButtonChecked(RadioButton button, boolean checked) {
        button.setChecked(checked);
        button.setSelected(checked);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishUploadActivity.class));
    }

    /**
     * The static flag is set after the start call and changes how onBackPressed treats drafts on
     * the new page.
     */
    public static void startWithBurialPoint(Activity activity, String burialPoint) {
        Intent intent = new Intent(activity, PublishUploadActivity.class);
        intent.putExtra("burialPoint", burialPoint);
        activity.startActivity(intent);
        burialPointLaunched = true;
    }

    public static void startPublish(Activity activity) {
        activity.startActivity(new Intent(activity, PublishUploadActivity.class));
    }

    /**
     * Marks the collection as preset (type 2) and fills both the id list and the album list with
     * it.
     */
    public final void applyPresetAlbum() {
        if (presetAlbum != null) {
            collectionType = 2;
            addAlbumId(String.valueOf(presetAlbum.getAlbumId()));
            setSelectedAlbum(presetAlbum);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pic_uploadpage);
        rootView = findViewById(R.id.root_view);
        // The keyboard stays hidden on entry; showKeyboard opens it on demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initArgs must run first, because initViews and refreshImages read uploadBean and
        // imageList; when it finished the page for want of an upload, nothing more is set up.
        // The loading dialog is created last, which is why dismissDialog and showLoading check
        // for null.
        this.initArgs();
        if (isFinishing()) {
            return;
        }
        this.initViews();
        this.refreshImages(imageList);
        loadingDialog = LoadingDialog.Factory.create(this);
    }

    @Override
    public void onDestroy() {
        // Cleared here so the next time this page opens it does not start with the previous fixed
        // album.
        presetAlbum = null;
        this.dismissDialog();
        EventBus.getDefault().unregister(this);
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().pageName;
    }

    @Override
    public View getTopOverlayView() {
        return this.rootView;
    }

    /**
     * Ignored when an album is preset. Any showing dialog is dismissed before a new one is built
     * from the current collections; a choice goes to saveSelectedAlbum.
     */
    public final void showCollectionPicker(View view) {
        if (presetAlbum != null) {
            return;
        }
        if (this.collectionDialog != null && this.collectionDialog.isShowing()) {
            this.collectionDialog.dismiss();
        }

        collectionDialog = new CollectionDialog(this, collections, (albumId, albumName) -> {
            saveSelectedAlbum(albumId, albumName);
        });
        collectionDialog.show();
    }

    /**
     * Besides selecting the album, this stores its id and name in the per-user prefs that
     * loadCollections reads back as the default.
     */
    private void saveSelectedAlbum(String albumId, String albumName) {
        addAlbumId(albumId);
        collectionNameView.setText(albumName);
        Prefs.putString(PublishUploadActivity.this, getAlbumPrefFileName(), PREF_ALBUM_ID_KEY, albumId);
        Prefs.putString(PublishUploadActivity.this, getAlbumPrefFileName(), PREF_ALBUM_NAME_KEY, albumName);
    }

    /**
     * If login is needed, the login screen opens and nothing else happens. Otherwise an album id
     * is required, else only a toast is shown. The bean gets the albums, description and images,
     * with location fields and shootXY blanked; then the task is submitted, any draft is deleted,
     * tag screens are told to finish, and the uploading dialog is shown.
     */
    public final void uploadPost() {
        if (!LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            this.uploadBean.authority = "";
            if (TextUtils.isEmpty(this.joinAlbumIds())) {
                ToastUtil.showToast(this, LanguageUtil.getString("mustChooseCollection", R.string.mustChooseCollection));
            } else {
                this.uploadBean.albumIds = this.joinAlbumIds();
                // The text is whitespace-trimmed and then run through StringUtil.trimChar with
                // newline before it is stored.
                this.uploadBean.desc = StringUtil.trimChar(this.descEditText.getText().toString().trim(), '\n');
                this.uploadBean.imgList = this.imageList;
                this.uploadBean.latlong = "";
                this.uploadBean.addr = "";
                this.uploadBean.poiTitle = "";
                this.uploadBean.province = "";
                this.uploadBean.city = "";
                this.uploadBean.county = "";
                Iterator<SelectImgBean> iterator = this.imageList.iterator();

                while (iterator.hasNext()) {
                    SelectImgBean bean = iterator.next();
                    bean.setShootXY("");
                }

                // The task may already exist from refreshImages in work mode 1; it is built here
                // only when it does not.
                if (this.uploadTask == null) {
                    DebugLog.d(this.logTag, "uploadAction:uploadTask == null");
                    this.uploadTask = new UploadRequest(this.uploadBean);
                }

                for (int i = 0; i < this.imageList.size(); i++) {
                    SelectImgBean selectImgBean = this.imageList.get(i);
                }


                UploadManager.getInstance().submit(this.uploadTask);
                // A draft id means this post came from a draft; the delete request's callbacks do
                // nothing with its outcome.
                if (!TextUtils.isEmpty(this.uploadBean.draftId)) {
                    DraftUploadModel.removeDraftUploadData(this, this.uploadBean.draftId, new onDataResponseListener<Object>() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onDataEmpty() {
                        }

                        @Override
                        public void onDataFailed(String message) {
                        }

                        @Override
                        public void onDataSucess(Object data) {
                        }

                        @Override
                        public void onNetError() {
                        }
                    });
                }
                EventBus.getDefault().post(new EventTagActivityFinish());
                showUploadingDialog();
            }
        } else {
            LoginChecker.startLogin(null);
        }

    }

    /**
     * Built once with the uploading text and reused; the upload events dismiss it.
     */
    public final void showUploadingDialog() {
        if (uploadingDialog == null) {
            uploadingDialog = new LoadingDialog(this, LanguageUtil.getString("uploading", R.string.uploading));
        }
        uploadingDialog.show();
    }

    /**
     * Joins the ids with commas: ["12", "34"] becomes "12,34" once the trailing comma is cut; an
     * empty list gives "", which uploadPost treats as no album.
     */
    public final String joinAlbumIds() {
        if (albumIds.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String albumId : albumIds) {
            builder.append(albumId);
            builder.append(",");
        }

        String joined = builder.toString();
        if (joined.length() > 0) {
            joined = joined.substring(0, joined.length() - 1);
        }

        return joined;
    }

    /**
     * Shared by the back button, release button, text area and cover; clicks that ClickUtils
     * judges too fast are ignored.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        private void navigateBack() {
            PublishUploadActivity.this.onBackPressed();
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View view) {
            if (!ClickUtils.isFastClick(view)) {
                switch (view.getId()) {
                    case R.id.back:
                        // Leaving stops and cancels any running task, hides the keyboard, and runs
                        // back navigation 100 ms later on the main handler.
                        if (uploadTask != null) {
                            uploadTask.stop();
                            UploadManager.getInstance().cancel(uploadTask);
                        }
                        PublishUploadActivity.this.hideKeyboard();
                        MainHandlerHolder.handler.postDelayed(() -> this.navigateBack(), 100);
                        break;
                    case R.id.tv_next:
                        DebugLog.d(PublishUploadActivity.this.logTag, "tv_next: uploadAction");
                        // Without network no upload starts; only a failure toast is shown.
                        if (ClickUtils.isNetworkAvailable()) {
                            PublishUploadActivity.this.uploadPost();
                        } else {
                            ToastUtil.showToast(PublishUploadActivity.this, LanguageUtil.getString("", R.string.netConnectFailed));
                        }
                        break;
                    case R.id.et_layout:
                        PublishUploadActivity.this.hideKeyboard();
                        break;
                    // The cover opens the preview after hiding the keyboard.
                    case R.id.imageview:
                        PublishUploadActivity.this.hideKeyboard();
                        PublishUploadActivity.this.openImagePreview();
                    default:
                        break;
                }

            }
        }
    };

    /**
     * Runs openSlideActivity 200 ms later on the main handler.
     */
    public final void scheduleSlideOpen() {
        MainHandlerHolder.handler.postDelayed(() -> {
            openSlideActivity();
        }, 200);
    }

    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable editable) {
                // Text over the limit is cut to the first maxDescLength characters and the cursor
                // goes to the end: 2005 characters become 2000. setText calls this watcher again,
                // but the length then equals the limit, so nothing more happens.
                if (editable.length() > PublishUploadActivity.this.maxDescLength) {
                    ToastUtil.showTip(

                            PublishUploadActivity.this.getApplicationContext(), LanguageUtil.getString("enterLimit", R.string.enterLimit)
                    );
                    CharSequence limited = editable.toString().subSequence(0, PublishUploadActivity.this.maxDescLength);
                    PublishUploadActivity.this.descEditText.setText(limited);
                    PublishUploadActivity.this.descEditText.setSelection(limited.length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        };
    }

    /**
     * A description that differs from the bean's is recorded in DraftState. When launched with
     * startWithBurialPoint and a draft is changed or exists, super is not called and the page
     * stays; the flag is reset either way.
     */
    @Override
    public void onBackPressed() {
        if (descEditText != null && !descEditText.getText().toString().trim().equals(uploadBean.desc)) {
            DraftState.changed = true;
            DraftState.draftText = descEditText.getText().toString().trim();
        }
        if (burialPointLaunched && (DraftState.changed || DraftState.hasDraft)) {
            burialPointLaunched = false;
        } else {
            super.onBackPressed();
            this.setStatusBarStyle();
            burialPointLaunched = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For user id 42 this gives "last_selected_album_id_file_42".
     */
    public final String getAlbumPrefFileName() {
        return PREF_FILE_NAME + "_" + UserManager.getInstance().userId;
    }


    /**
     * A newly created collection reloads the list without autoSelect, so the current choice is
     * kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventCreateCollectionSuccess event) {
        loadCollections(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned cover path is shown at once; a missing or empty path leaves the cover as it
        // was.
        if (resultCode == RESULT_CODE_VIDEO_COVER) {
            if (null != data) {
                String path = data.getStringExtra("videoCoverUrl");
                if (!TextUtils.isEmpty(path)) {
                    loadCoverImage(path);
                }
            }
        }
        // The result from the publish request reruns the whole upload path, including the login
        // and album checks.
        if (requestCode == REQUEST_CODE_PUBLISH && resultCode == RESULT_OK) {
            ResultHelper.reset();
            DebugLog.d(logTag, "onActivityResult: uploadAction");
            uploadPost();
        }
    }

    /**
     * Registered without a thread mode, so this runs on the posting thread; the toast is posted to
     * the main handler.
     */
    @Subscribe
    public void uploadImageFailed(EventUploadImgFail event) {
        if (uploadingDialog.isShowing()) {
            uploadingDialog.dismiss();
        }
        MainHandlerHolder.handler.post(() -> showUploadFailed());
    }

    private void showUploadFailed() {
        ToastUtil.showError(this, LanguageUtil.getString("uploadFail", R.string.uploadFail));
    }

    /**
     * On success the dialog closes, a finish event is reported and the task is cleared. With a
     * preset album the select screen and this page are closed; otherwise the detail page is kept
     * and the slide screen opens.
     */
    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess event) {
        if (event != null) {
            if (uploadingDialog.isShowing()) {
                uploadingDialog.dismiss();
            }
            reportEventWithValue("CreateFinish", burialPoint);
            uploadTask = null;
            if (presetAlbum != null) {
                presetAlbum = null;
                ActivityStack.getInstance().finishActivity(PublishSelectActivity.class);
                finish();
            } else {
                lastDetailPage = event.getDetailPageBean();
                scheduleSlideOpen();
            }
        }
    }

    private void openSlideActivity() {
        // The slide screen reads this state from AppFlags, so it must be set before startActivity.
        AppFlags.fromUploadPage = true;
        AppFlags.hasAlbumSelected = hasSelectedAlbums();
        AppFlags.albumVisibleFlag = getVisibleAlbumFlag();
        AppFlags.collectionType = collectionType;
        Intent intent = new Intent(this, PictorialSlideActivity.class);
        // CLEAR_TOP finishes any activities above an existing slide screen in the task instead of
        // stacking a new one over them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Removed from ActivityStack before finish, so the stack no longer lists this page.
        ActivityStack.getInstance().removeActivity(this);
        finish();
    }

    public void onPoiSelected(HkPoiItem poi) {
    }
}
