/*
 * Runs the final publish screen for a picture set or a video held in PublishLiveData. onCreate
 * reads the UploadBean through initArgs and builds the widgets in initViews. refreshImages then
 * sizes and loads the cover, picks the first photo coordinate and asks for nearby POIs. The user
 * sets the description, location, visibility mode (1, 2 or 3) and target albums, and
 * selectedAlbumIds and selectedAlbums are kept in step as the album choice. startUpload copies
 * every choice into uploadBean, builds or reuses an upload task and queues it on PublishManager,
 * and EventBus success or failure events close the flow. When GarteLinApplication.currentAlbum is
 * set, visibility and albums are locked to that one album with mode 2.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.gartelin.part.login.LoginGuideActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.group.GroupModel;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchtag.SearchTagLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.api.CreateOrJoinGroupWallpaperApi;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.AlbumListBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import unnamed.JsonUtil;
import unnamed.ActivityStack;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.PublishManager;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadImageTask;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadVideoTask;
import unnamed.PreferenceUtils;
import unnamed.StreamingEngineManager;
import unnamed.DensityUtil;
import unnamed.StringUtil;
import unnamed.ClickUtils;
import unnamed.UserManager;
import unnamed.DensityUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PublishDialog;
import unnamed.LoadingDialog;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgAdapterLocation;
import com.cyberia.gartelin.haokanugc.uploadimg.uploadpreviewimg.UploadPreviewVpAdapter;
import unnamed.VisibilityDialog;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import unnamed.UploadStartEvent;

public class PublishUploadActivity extends BaseActivity {

    /**
     * Request code for SearchPoiActivity; onActivityResult reads the chosen HkPoiItem from the
     * "poi" extra only for RESULT_OK with a non-null intent.
     */
    public static final int REQUEST_SEARCH_POI = 100;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult, so any returning activity
     * that sets this result with a non-empty "videoCoverUrl" extra refreshes the cover.
     */
    public static final int RESULT_VIDEO_COVER = 104;
    /**
     * Used when startUpload sends a user without a token to LoginGuideActivity; a RESULT_OK return
     * re-inits UserManager and calls startUpload again, so the upload resumes without a second
     * tap.
     */
    public static final int REQUEST_LOGIN = 106;   //跳转登录的请求码
    private final String logTag = "UploadPage";
    /**
     * Album ids as strings, changed only through addSelectedAlbumId and removeAlbumId, so an id is
     * never stored twice; joinSelectedAlbumIds turns it into the comma list sent with the upload.
     */
    private final ArrayList<String> selectedAlbumIds = new ArrayList<>();
    /**
     * Album beans chosen as targets, kept beside selectedAlbumIds; hasAlbums and
     * countVisibleAlbums read it to fill the MainActivity extras after a successful upload.
     */
    private final ArrayList<AlbumInfoBean> selectedAlbums = new ArrayList<>();
    /**
     * Shared publish state taken from PublishLiveData; replaced when a different video cover
     * arrives and filled with every screen choice in startUpload.
     */
    public UploadBean uploadBean;
    public ImageView coverImage, closeAddressButton;
    /**
     * Backing list handed to poiAdapter; loadNearbyPois clears and refills this same instance so
     * the adapter sees the new items after notifyDataSetChanged.
     */
    public List<HkPoiItem> poiItems = new ArrayList<>();
    /**
     * Starts as uploadBean.imgList; refreshImages may replace it and startUpload writes it back
     * into uploadBean before the task is built.
     */
    private ArrayList<SelectImgBean> selectedImages = new ArrayList<>();
    private View locationLayout, videoSignLayout, addLocationView;
    private AtPersonSearchLayout atPersonLayout;
    private boolean keyboardShown;
    private LoadingDialog loadingDialog;
    private LoadingDialog uploadingDialog;
    private Switch syncSwitch;
    private TextView locationTitle, locationDesc;
    private ImageView infoButton, sinaToggle;
    private TextView sinaName;
    private EditText descEdit; //图片描述文字
    private VisibilityDialog visibilityDialog;
    private View whoCanSeeLayout;
    private TextView whoCanSeeText;
    private TextView groupNameText;
    private View goArrow;
    private LinearLayout groupListLayout;
    private ImageView videoSignIcon, storyIcon;
    private ConstraintLayout storySignLayout;
    private ConstraintLayout previewLayout;
    private ViewPager previewPager;
    public static boolean pendingReturn; // 由launchWithFlag置为true, 返回时重置
    private View groupSignLayout;
    /**
     * Null means no location chosen; startUpload then blanks every location field of uploadBean
     * and clears the coordinate of each selected image.
     */
    private HkPoiItem selectedPoi;
    private UploadImgAdapterLocation poiAdapter;
    private RecyclerView tagsRecycler;
    private int maxDescLength = 2000; //描述字数限制

    /**
     * Created early by pre-upload when layoutMode is 1, or lazily in startUpload; startUpload
     * reuses an existing task instead of building another, and a successful upload sets it back to
     * null.
     */
    private BaseUploadTask uploadTask;
    /**
     * Last cover path seen; onVideoCoverChanged compares against it so the cover is reloaded only
     * when the path really changes.
     */
    private String videoCoverUrl;
    private CardView cardView;
    private SearchTagLayout searchTagLayout;
    /**
     * Coordinate string of the first selected image that has one, or empty; sent to
     * SearchPoiActivity as "poi_item_pic_loc" and used as the centre of the nearby POI lookup.
     */
    private String shootXY;
    private View lockscreenItem; //同步选项item
    private PublishDialog publishDialog;
    private CreateOrJoinGroupWallpaperApi groupApi;
    private LoadingDialog albumLoadingDialog;
    /**
     * 1 shows the album list with the everyone-can-see label, 2 requires at least one album at
     * upload time, 3 hides the album list and leaves uploadBean.albumIds untouched in startUpload.
     */
    private int visibilityMode; //可见性
    /**
     * One listener shared by every clickable view wired in initViews; it drops fast repeat taps,
     * then dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v)) { //防止快速多次点击
                return;
            }

            switch (v.getId()) {
                case R.id.et_layout:    //编辑布局
                    hideKeyboard();
                    break;

                case R.id.addlocation://添加位置
                    Intent intent = new Intent(PublishUploadActivity.this, SearchPoiActivity.class);
                    // Only a known photo coordinate is passed on; with an empty shootXY the search
                    // page gets no location extra.
                    if (!TextUtils.isEmpty(shootXY)) {
                        intent.putExtra("poi_item_pic_loc", shootXY);
                    }
                    startActivityForResult(intent, REQUEST_SEARCH_POI);
                    break;

                case R.id.img_back:
                    // Stops any pre-upload started for this screen and removes it from
                    // PublishManager, so leaving with the back button does not keep uploading.
                    if (uploadTask != null) {
                        uploadTask.onStop();
                        PublishManager.getInstance().removeTask(uploadTask);
                    }
                    hideKeyboard(); //先把软键盘隐藏起来

                    // Back runs 100 ms later, after the keyboard hide has been requested, instead
                    // of in the same click.
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 100);
                    break;

                case R.id.iv_closeaddress:
                case R.id.iv_closelocation:
                    // Passing null clears selectedPoi and returns the view to the add-location
                    // state, with the nearby list shown again only if POIs were loaded.
                    showSelectedPoi(null);
                    break;

                case R.id.imageview:
                    //大图预览
                    hideKeyboard();
                    // Videos open their own preview activity; pictures go through showPreview,
                    // which itself splits on work type 2.
                    if (uploadBean.isVideo) {
                        PublishVideoPreviewActivity.launch(PublishUploadActivity.this);
                    } else {
                        showPreview();
                    }
                    break;

                case R.id.tv_next: //上传
                    Logger.i("UploadPage", "tv_next: uploadAction");
                    // Upload starts only with a network connection; otherwise a toast is shown and
                    // no state is changed.
                    if (HttpStatusManager.checkNetWorkConnect(PublishUploadActivity.this)) {
                        startUpload();
                    } else {
                        ToastUtils.show(PublishUploadActivity.this, LanguageUtil.getString("", R.string.netConnectFailed));
                    }
                    break;

                case R.id.tv_info: //发布提示
                    showPublishDialog();
                    break;

                case R.id.iv_toggle: //新浪开关
                    // A selected toggle means signed in, so a tap signs out locally by clearing
                    // the stored token and the release flag, with no server call, and returns
                    // early.
                    if (sinaToggle.isSelected()) { //解除授权
                        sinaToggle.setSelected(false);

                        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(PublishUploadActivity.this);
                        PreferenceKey keys = PreferenceKey.INSTANCE;
                        sharedPreferences.edit().putString(keys.getSINA_TOKEN(), "").apply();
                        sharedPreferences.edit().putBoolean(keys.getRELEASE_SINA(), false).apply();

                        return;
                    }

                    // Otherwise fetch the Sina account through LoginHelper; each UI change in the
                    // callbacks is posted through GarteLinApplication.mainHandler rather than done
                    // in the callback itself.
                    LoginHelper.getThirdPartInfo(PublishUploadActivity.this, SHARE_MEDIA.SINA, new LoginHelper.onThirdPartInfoListener() {
                        @Override
                        public void onStart(SHARE_MEDIA media) {
                            // A loading view is shown for the whole authorisation; cancel, error
                            // and success each post dismissAllPromptLayout to close it.
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingLayout();
                                }
                            });
                            Logger.d("zhangsan", "shareToSina start");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA media, int errorCode) {
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllPromptLayout();
                                }
                            });
                            Logger.d("zhangsan", "shareToSina onCancel");
                        }

                        @Override
                        public void onError(SHARE_MEDIA media, int errorCode, Throwable e) {
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllPromptLayout();
                                }
                            });
                            Logger.d("zhangsan", "shareToSina onError throwable = " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(SHARE_MEDIA media, int platform,
                                              final String name,
                                              String openid,
                                              String profileImage,
                                              int gender,
                                              final String accessToken) {
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllPromptLayout();
                                    Logger.d("zhangsan", "shareToSina name = " + name);

                                    sinaToggle.setSelected(true);
                                    sinaName.setText(name);
                                }
                            });

                            // Only the release flag is written here, straight from the callback;
                            // the access token and name delivered by the callback are not stored
                            // in preferences by this code.
                            PreferenceUtils.getPreferences(PublishUploadActivity.this).edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), true).apply();
                        }
                    });
                    break;

                case R.id.tv_selectvideocover: //选取视频封面
                    // Cover selection applies only to video uploads; for pictures the tap does
                    // nothing.
                    if (uploadBean.isVideo) {
                        SelectVideoCoverActivity.launch(PublishUploadActivity.this);
                    }
                    break;

            }
        }
    };

    /**
     * Ignores null and adds a bean only if it is not already in the list by equals, so repeated
     * selections do not duplicate targets.
     */
    private void addSelectedAlbum(AlbumInfoBean albumInfoBean) {
        if (albumInfoBean == null) {
            return;
        }
        if (!selectedAlbums.contains(albumInfoBean)) {
            selectedAlbums.add(albumInfoBean);
        }
    }

    /**
     * Same guard for ids: empty ids are ignored and a present id is not added again, so
     * joinSelectedAlbumIds never repeats one.
     */
    private void addSelectedAlbumId(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        if (!selectedAlbumIds.contains(albumId)) {
            selectedAlbumIds.add(albumId);
        }
    }

    /**
     * Flips the album's isRlease between 1 and 2 on the server and mirrors it locally only after
     * success. Example: isRlease 1 sends 2, and on success the radio unchecks and the album leaves
     * both selection lists; any other value sends 1 and the album joins them.
     */
    private void changeAlbumRelease(RadioButton radio, AlbumInfoBean albumInfoBean) {
        final int newRelease;
        // The loading dialog is created once and shared by every album toggle.
        if (albumLoadingDialog == null) {
            albumLoadingDialog = LoadingDialog.Factory.create(this);
        }
        if (albumInfoBean.getIsRlease() == 1) {
            newRelease = 2;
        } else {
            newRelease = 1;
        }
        GroupModel groupModel = new GroupModel(this);
        groupModel.changeGroupInfo(3,
                String.valueOf(albumInfoBean.getAlbumId()),
                "", 0, newRelease,
                new onDataResponseListener<BaseResultBody>() {
                    @Override
                    public void onDataSucess(BaseResultBody resultBody) {
                        // Local state changes only after the server confirms; empty, failed and
                        // network-error replies keep the old isRlease and selection lists, close
                        // the dialog and show the same failure toast.
                        albumLoadingDialog.dismiss();
                        albumInfoBean.setIsRlease(newRelease);
                        boolean newState = albumInfoBean.getIsRlease() == 1;
                        setRadioState(radio, newState);
                        if (newState) {
                            addSelectedAlbumId(String.valueOf(albumInfoBean.getAlbumId()));
                            addSelectedAlbum(albumInfoBean);
                        } else {
                            removeAlbumId(String.valueOf(albumInfoBean.getAlbumId()));
                            removeAlbum(albumInfoBean);
                        }
                    }

                    @Override
                    public void onBegin() {
                        albumLoadingDialog.show();
                    }

                    @Override
                    public void onDataEmpty() {
                        albumLoadingDialog.dismiss();
                        ToastUtils.showWeak(getWeakActivity(), LanguageUtil.getString("failed", R.string.failed));
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        albumLoadingDialog.dismiss();
                        ToastUtils.showWeak(getWeakActivity(), LanguageUtil.getString("failed", R.string.failed));
                    }

                    @Override
                    public void onNetError() {
                        albumLoadingDialog.dismiss();
                        ToastUtils.showWeak(getWeakActivity(), LanguageUtil.getString("failed", R.string.failed));
                    }
                }

        );
    }

    /**
     * Reflects visibilityMode in the album list and label. With a currentAlbum the picker arrow
     * and label are hidden, the album name is shown, the mode is forced to 2 and that album is
     * added as the only target; otherwise modes 1 and 2 show the album list and 3 hides it, and
     * other values change nothing.
     */
    private void updateVisibilityView() {

        if (GarteLinApplication.currentAlbum != null) { //在加入圈子页面结束后跳转到此再选择圈子, 则只能发布进指定圈子, 并可见性为 2
            goArrow.setVisibility(View.GONE);
            whoCanSeeText.setVisibility(View.GONE);
            groupListLayout.setVisibility(View.GONE);
            groupNameText.setVisibility(View.VISIBLE);
            groupNameText.setText(GarteLinApplication.currentAlbum.getAlbumName());
            visibilityMode = 2;
            addSelectedAlbumId(String.valueOf(GarteLinApplication.currentAlbum.getAlbumId()));
            addSelectedAlbum(GarteLinApplication.currentAlbum);
            return;
        }
        switch (visibilityMode) {
            case 1:
                groupListLayout.setVisibility(View.VISIBLE);
                whoCanSeeText.setText(LanguageUtil.getString("allCanSee", R.string.allCanSee));
                break;
            case 2:
                groupListLayout.setVisibility(View.VISIBLE);
                whoCanSeeText.setText(LanguageUtil.getString("chooseCanSee", R.string.chooseCanSee));
                break;
            case 3:
                groupListLayout.setVisibility(View.GONE);
                whoCanSeeText.setText(LanguageUtil.getString("onlySelfSee", R.string.onlySelfSee));
                break;
        }
    }

    /**
     * Ignored on fast repeat taps and when posting into a fixed currentAlbum. The dialog is built
     * once; each choice sets visibilityMode first and then redraws through updateVisibilityView.
     */
    private void showVisibilityDialog(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (GarteLinApplication.currentAlbum != null) { //在加入圈子页面结束后跳转到此再选择圈子, 则只能发布进指定圈子, 并可见性为 2
            return;
        }
        if (visibilityDialog == null) {
            visibilityDialog = new VisibilityDialog(this, new VisibilityDialog.Listener() {
                @Override
                public void onChooseCanSee() {
                    visibilityMode = 2;
                    updateVisibilityView();
                    whoCanSeeText.setText(LanguageUtil.getString("chooseCanSee", R.string.chooseCanSee));
                }

                @Override
                public void onOnlySelfSee() {
                    visibilityMode = 3;
                    updateVisibilityView();
                    whoCanSeeText.setText(LanguageUtil.getString("onlySelfSee", R.string.onlySelfSee));
                }

                @Override
                public void onAllCanSee() {
                    visibilityMode = 1;
                    updateVisibilityView();
                    whoCanSeeText.setText(LanguageUtil.getString("allCanSee", R.string.allCanSee));
                }
            });
        }
        // Avoids showing a dialog that is already on screen when the row is tapped again.
        if (!visibilityDialog.isShowing()) {
            visibilityDialog.show();
        }
    }

    /**
     * Builds the comma list of selected ids. Example: "12" and "7" give "12,7," and the last
     * character is cut to "12,7"; no ids give an empty string, which startUpload reads as no album
     * chosen.
     */
    private String joinSelectedAlbumIds() {
        if (selectedAlbumIds.size() == 0) {
            return "";
        }
        StringBuilder value = new StringBuilder();
        for (String albumId : selectedAlbumIds) {
            value.append(albumId).append(",");
        }
        String result = value.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Fetches all of the user's albums and draws them; skipped for a fixed currentAlbum. A null
     * body, null result, empty list or error leaves the current rows unchanged.
     */
    private void loadAlbumGroups() {
        if (GarteLinApplication.currentAlbum != null) { //在加入圈子页面结束后跳转到此再选择圈子, 则只能发布进指定圈子, 并可见性为 2
            return;
        }
        if (groupApi == null) {
            groupApi = new CreateOrJoinGroupWallpaperApi(this);
        }
        groupApi.getAlbumGroupListAll(new HttpCallback<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean responseBody) {
                if (responseBody == null || responseBody.getResult() == null || responseBody.getResult().size() <= 0) {
                    return;
                }
                showAlbumGroups(responseBody.getResult());
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Returns 1 as soon as any selected album has isLsVisable 1, else 0; an empty selection gives
     * 0. The value becomes the KEY_UPLOAD_GROUP_VISIBLE extra.
     */
    private int countVisibleAlbums() {
        if (selectedAlbums == null || selectedAlbums.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < selectedAlbums.size(); i++) {
            if (selectedAlbums.get(i).getIsLsVisable() == 1) { //只要已选专辑中有一个isLsVisable为1, 就返回1
                return 1;
            }
        }
        return 0;
    }

    private void applyUploadPoi() { //将上传的位置信息提示给用户

        // Fallback when the nearby POI lookup gives nothing: shows the POI already stored in
        // uploadBean if it has a title, otherwise hides the nearby list.
        if (!TextUtils.isEmpty(uploadBean.poiTitle)) {
            //界面显示已选择的poi
            HkPoiItem hkPoiItem = new HkPoiItem();
            hkPoiItem.latlong = uploadBean.latlong;
            hkPoiItem.address = uploadBean.addr;
            hkPoiItem.poiTitle = uploadBean.poiTitle;
            hkPoiItem.province = uploadBean.province;
            hkPoiItem.city = uploadBean.city;
            hkPoiItem.county = uploadBean.county;
            showSelectedPoi(hkPoiItem);
        } else {
            tagsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Caps the description at 2000 characters. Example: pasting up to 2005 characters toasts,
     * keeps the first 2000 and puts the cursor at the end; setText calls afterTextChanged again,
     * but at exactly 2000 the check fails, so it does not loop.
     */
    private TextWatcher createDescWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // 字数控制
                if (s.length() > 2000) {
                    ToastUtils.showLong(getApplicationContext(), LanguageUtil.getString("enterLimit", R.string.enterLimit));
                    String str = s.toString().substring(0, 2000);
                    descEdit.setText(str);
                    descEdit.setSelection(str.length());
                }
            }
        };
    }

    /**
     * Hides the in-page pager opened by showPreview; the pager's tap listener calls it after
     * restoring the status bar.
     */
    private void hidePreviewLayout() {
        previewLayout.setVisibility(View.GONE);
    }

    /**
     * Must run before initViews, which reads uploadBean. A missing bean, null list or empty list
     * finishes the activity, and onCreate checks isFinishing to stop there.
     */
    private void initArgs() {
        uploadBean = PublishLiveData.getInstance().getValue();
        if (uploadBean == null || uploadBean.imgList == null || uploadBean.imgList.size() <= 0) {
            finish();
            return;
        }
        videoCoverUrl = uploadBean.videoLocalCoverUrl;
        // imgList must hold an ArrayList at runtime, since it is cast here and then shared with
        // the preview adapter and the upload task.
        selectedImages = (ArrayList<SelectImgBean>) uploadBean.imgList;
        Logger.i("UploadPage", "initArgs mData.size :" + selectedImages.size());
        // The observer follows this activity's lifecycle and sends each bean to
        // onVideoCoverChanged; the first delivery carries the same cover path stored just above,
        // so it changes nothing.
        PublishLiveData.getInstance().observe(this, bean -> onVideoCoverChanged(bean));
    }

    /**
     * Rebuilds the album rows from scratch. Each row is fixed at 52dp, its radio reflects isRlease
     * == 1, and albums already released are added to the selection while drawing, so the starting
     * selection comes from the server.
     */
    private void showAlbumGroups(List<AlbumInfoBean> albumInfoBeans) {
        groupListLayout.removeAllViews();
        for (AlbumInfoBean bean : albumInfoBeans) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_group_in_publish, groupListLayout, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 52)));
            ImageView icon = view.findViewById(R.id.icon_group);
            Glide.with(this).load(bean.getAlbumUrl()).into(icon);
            TextView name = view.findViewById(R.id.tv_group_name);
            name.setText(bean.getAlbumName());
            RadioButton radio = view.findViewById(R.id.radiobtn_is_rlease);
            setRadioState(radio, bean.getIsRlease() == 1);
            // A tap goes through changeAlbumRelease; the selection lists change only after the
            // server replies, not on the tap itself.
            radio.setOnClickListener(v -> onAlbumRadioClick(radio, bean, v));
            groupListLayout.addView(view);
            if (bean.getIsRlease() == 1) {
                addSelectedAlbumId(String.valueOf(bean.getAlbumId()));
                addSelectedAlbum(bean);
            }
        }

    }

    // 初始化控件
    private void initViews() {

        //地址
        closeAddressButton = findViewById(R.id.iv_closeaddress);
        // Every view is found here, so methods that touch views, such as refreshImages,
        // showSelectedPoi and hideKeyboard, need initViews to have run after initArgs.
        locationLayout = findViewById(R.id.layout_location);
        locationTitle = locationLayout.findViewById(R.id.tv_location_title);
        locationDesc = locationLayout.findViewById(R.id.tv_location_desc);
        locationLayout.findViewById(R.id.iv_closelocation).setOnClickListener(clickListener);

        //关闭页面
        findViewById(R.id.img_back).setOnClickListener(clickListener);

        //发布
        findViewById(R.id.tv_next).setOnClickListener(clickListener);

        ((TextView) findViewById(R.id.tv_sync_gallery)).setText(LanguageUtil.getString("syncToGallery", R.string.syncToGallery));
        ((TextView) findViewById(R.id.tpWebo)).setText(LanguageUtil.getString("tpWebo", R.string.tpWebo));
        ((TextView) findViewById(R.id.tv_next)).setText(LanguageUtil.getString("release", R.string.release));
        ((TextView) findViewById(R.id.recommendTips)).setText(LanguageUtil.getString("recommendTips", R.string.recommendTips));

        //位置提示
        addLocationView = findViewById(R.id.addlocation);
        addLocationView.setOnClickListener(clickListener);

        //锁屏类型
        lockscreenItem = findViewById(R.id.lockscreen_item);


        //发布设置
        infoButton = findViewById(R.id.tv_info);
        infoButton.setOnClickListener(clickListener);
        //同步按钮
        syncSwitch = findViewById(R.id.switch_btn);
        // initSyncSwitch needs syncSwitch and lockscreenItem already found and uploadBean already
        // loaded.
        initSyncSwitch();
        //同步提示
        ((TextView) findViewById(R.id.upload_little_tips)).setText(LanguageUtil.getString("uploadLittleTips", R.string.uploadLittleTips));
        ((TextView) findViewById(R.id.recive_more_ren_qi)).setText(LanguageUtil.getString("recieveMoreRenQi", R.string.recieveMoreRenQi));


        //删除锁图
        findViewById(R.id.iv_delelte_lock).setOnClickListener(clickListener);
        //输入框布局
        findViewById(R.id.et_layout).setOnClickListener(clickListener);
        closeAddressButton.setOnClickListener(clickListener);
        //预览图片
        coverImage = findViewById(R.id.imageview);
        coverImage.setOnClickListener(clickListener);
        //多图显示图标
        groupSignLayout = findViewById(R.id.goup_sign_layout);
        //视频显示布局
        videoSignLayout = findViewById(R.id.videosign);
        videoSignLayout.findViewById(R.id.tv_selectvideocover).setOnClickListener(clickListener);
        ((TextView) videoSignLayout.findViewById(R.id.tv_selectvideocover)).setText(LanguageUtil.getString("chooseCover", R.string.chooseCover));
        videoSignIcon = findViewById(R.id.icon_normal_video_sign);
        storySignLayout = findViewById(R.id.story_sign_layout);
        storyIcon = findViewById(R.id.icon_story);
        // Work type 2 hides the normal video badge; types 1, 0 and any other value show it.
        if (uploadBean.getWorkType() == 2) {
            videoSignIcon.setVisibility(View.GONE);
        } else if (uploadBean.getWorkType() == 1) {
            videoSignIcon.setVisibility(View.VISIBLE);
        } else {
            videoSignIcon.setVisibility(View.VISIBLE);
        }

        //大图预览界面
        previewLayout = findViewById(R.id.preview_image_layout);
        previewPager = findViewById(R.id.viewpager);
        //描述内容
        descEdit = findViewById(R.id.et_desc);
        //添加监听：字数限制
        descEdit.addTextChangedListener(createDescWatcher());

        cardView = findViewById(R.id.card_view);
        atPersonLayout = findViewById(R.id.atpersonlayout);
        searchTagLayout = findViewById(R.id.topic_search_ly);
        // The @-person and topic search layouts both watch the same description field and share
        // cardView.
        atPersonLayout.bindEditText(descEdit, cardView);
        searchTagLayout.bindEditText(descEdit, cardView);
        descEdit.setHint(LanguageUtil.getString("shareYourStory", R.string.shareYourStory));
        //如果标签名字不为空，则默认为标签
        if (!TextUtils.isEmpty(uploadBean.getTagName())) {
            descEdit.setText(uploadBean.getTagName() + " ");
        }
        //如果描述信息不为空，则描述文字
        if (!TextUtils.isEmpty(uploadBean.desc)) {
            // Applied after the tag text, so a saved description replaces the tag prefix instead
            // of being added to it.
            descEdit.setText(uploadBean.desc);
        }

        //tag相关poi
        tagsRecycler = findViewById(R.id.recycleview_tags);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        tagsRecycler.setLayoutManager(layoutManager);
        tagsRecycler.setHasFixedSize(true);
        tagsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Only the first item gets a 15dp left inset; all others get none, giving the list a
        // leading margin.
        tagsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == 0)  //头部间距
                {
                    outRect.set(DensityUtils.dp2px(PublishUploadActivity.this, 15), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // Tapping a POI in the horizontal list selects it through onPoiSelected; a null item opens
        // the full search instead.
        poiAdapter = new UploadImgAdapterLocation(this, new UploadImgAdapterLocation.UploadImgAdapterListener() {
            @Override
            public void onItemClick(HkPoiItem poi) {
                onPoiSelected(poi);
            }
        }, poiItems);
        tagsRecycler.setAdapter(poiAdapter);

        if (!uploadBean.isVideo) {
            coverImage.setVisibility(View.VISIBLE);
        }

        //新浪分享开关
        sinaToggle = findViewById(R.id.iv_toggle);
        sinaName = findViewById(R.id.sina_name);
        SharedPreferences prefs = PreferenceUtils.getPreferences(this);

        String accessToken = prefs.getString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "");
        String name = prefs.getString(PreferenceKey.INSTANCE.getSINA_NAME(), "");
        // A stored token is checked with the server first; the toggle listener is attached in each
        // branch only after the outcome is known, so taps before the check finishes do nothing.
        if (!TextUtils.isEmpty(accessToken)) {
            new PublishUploadModel(this).checkToken(accessToken, new HttpCallback<SinaUtilModel.ReleaseResult>() {
                @Override
                public void onSuccess(SinaUtilModel.ReleaseResult data) {
                    // Status 0 restores the stored name and turns release on; any other status or
                    // an error clears the name and turns release off.
                    if (data.status == 0) { //验证通过
                        sinaName.setText(name);
                        sinaToggle.setOnClickListener(clickListener);
                        sinaToggle.setSelected(true);
                        prefs.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), true).apply();
                    } else {
                        sinaName.setText("");
                        sinaToggle.setOnClickListener(clickListener);
                        sinaToggle.setSelected(false);
                        prefs.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    sinaName.setText("");
                    sinaToggle.setOnClickListener(clickListener);
                    sinaToggle.setSelected(false);
                    prefs.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
                }
            });
        } else {
            sinaName.setText("");
            sinaToggle.setOnClickListener(clickListener);
            sinaToggle.setSelected(false);
            prefs.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
        }

        whoCanSeeLayout = findViewById(R.id.rl_choose_who_can_see);
        whoCanSeeLayout.setOnClickListener(view -> showVisibilityDialog(view));
        whoCanSeeText = findViewById(R.id.tv_whocansee);
        goArrow = findViewById(R.id.go_1);
        groupNameText = findViewById(R.id.tv_group_name);

        groupListLayout = findViewById(R.id.ll_groups);
        // Album loading is asynchronous; the mode is set to 1 right after the request is sent, and
        // updateVisibilityView turns it into 2 when a currentAlbum exists.
        loadAlbumGroups();
        visibilityMode = 1;
        updateVisibilityView();
    }

    private boolean hasAlbums() {
        return selectedAlbums != null && selectedAlbums.size() > 0;
    }

    /**
     * Runs for every PublishLiveData change; uploadBean and the cover are replaced only when
     * videoLocalCoverUrl differs from the last path seen, using a null-safe comparison.
     */
    private void onVideoCoverChanged(UploadBean imgInfoBean) {
        if (!Objects.equals(imgInfoBean.videoLocalCoverUrl, videoCoverUrl)) {
            videoCoverUrl = imgInfoBean.videoLocalCoverUrl;
            uploadBean = imgInfoBean;
            Logger.i("UploadPage", "initArgs refreshVideoCover  onChanged getVideoUrl:" + imgInfoBean.imgList.get(0).getVideoUrl());
            Logger.i("UploadPage", "initArgs refreshVideoCover  onChanged videoLocalUrl :" + imgInfoBean.videoLocalUrl);
            //用新封面刷新显示
            refreshVideoCover(imgInfoBean.videoLocalCoverUrl);
        }
    }

    private void onAlbumRadioClick(RadioButton radioButton, AlbumInfoBean albumInfoBean, View v) {
        changeAlbumRelease(radioButton, albumInfoBean);
    }

    /**
     * Looks up POIs around shootXY, or around loginKey and channelName joined by a comma when no
     * photo coordinate exists; with neither, the list stays hidden and no request is sent. The
     * string goes through SearchPoiModel.latlong2longlat before the call.
     */
    private void loadNearbyPois() {
        tagsRecycler.setVisibility(View.GONE);

        String poiLL = shootXY;
        if (TextUtils.isEmpty(poiLL) && !TextUtils.isEmpty(GarteLinApplication.loginKey) && !TextUtils.isEmpty(GarteLinApplication.channelName)) {
            poiLL = GarteLinApplication.loginKey + "," + GarteLinApplication.channelName;
        }
        if (TextUtils.isEmpty(poiLL)) {
            tagsRecycler.setVisibility(View.GONE);
            return;
        }

        SearchPoiModel poiModel = new SearchPoiModel(this);
        poiModel.getPois("", 1, SearchPoiModel.latlong2longlat(poiLL, ","), null, 3000, new onDataResponseListener<List<HkPoiItem>>() {
            @Override
            public void onDataSucess(List<HkPoiItem> data) {
                // The reply can arrive after the page is destroyed, so all UI work is skipped
                // then.
                if (isDestory()) {
                    return;
                }

                tagsRecycler.setVisibility(View.VISIBLE);
                // Refilled in place because poiAdapter holds this same list.
                poiItems.clear();
                poiItems.addAll(data);
                poiAdapter.notifyDataSetChanged();

                // A POI title stored in uploadBean takes priority over the list: showSelectedPoi
                // hides the list it just filled.
                if (!TextUtils.isEmpty(uploadBean.poiTitle)) {
                    //界面显示已选择的poi
                    HkPoiItem hkPoiItem = new HkPoiItem();
                    hkPoiItem.latlong = uploadBean.latlong;
                    hkPoiItem.address = uploadBean.addr;
                    hkPoiItem.poiTitle = uploadBean.poiTitle;
                    hkPoiItem.province = uploadBean.province;
                    hkPoiItem.city = uploadBean.city;
                    hkPoiItem.county = uploadBean.county;
                    showSelectedPoi(hkPoiItem);
                }

            }

            // Empty, failed and network-error replies all fall back to applyUploadPoi.
            @Override
            public void onDataEmpty() {
                applyUploadPoi();
            }

            @Override
            public void onDataFailed(String message) {
                applyUploadPoi();
            }

            @Override
            public void onNetError() {
                applyUploadPoi();
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * Counterparts of the add helpers; null or empty input is ignored and removing an absent item
     * does nothing.
     */
    private void removeAlbum(AlbumInfoBean albumInfoBean) {
        if (albumInfoBean == null) {
            return;
        }
        selectedAlbums.remove(albumInfoBean);
    }

    private void removeAlbumId(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        selectedAlbumIds.remove(albumId);
    }

    private void setRadioState(RadioButton radio, boolean isChecked) {
        radio.setChecked(isChecked);
        radio.setSelected(isChecked);
    }

    /**
     * Shows the lock-screen sync row only when the user token, read as a JSON list of integers,
     * contains 1. Example: "[1,3]" shows it; "[2]", "[]", an empty token or a null parse hides it.
     */
    private void initSyncSwitch() {
        lockscreenItem.setVisibility(View.GONE);
        //获取个人配置信息
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) { //获取不到权限，默认隐藏
            lockscreenItem.setVisibility(View.GONE);
            return;
        }
        //获取支持的操作类型
        Type contentType = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> infoList = (List<Integer>) JsonUtil.fromJson(token, contentType);
        if (infoList == null || infoList.size() <= 0) { //没有操作类型数据
            lockscreenItem.setVisibility(View.GONE);
            return;
        }

        if (infoList.contains(1)) { //有同步权限
            lockscreenItem.setVisibility(View.VISIBLE);
            // 从SP中获取用户是否想同步当前图片
            SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(this);
            // Defaults to true, so a user who never touched the switch syncs. The value is written
            // to uploadBean and the switch before the listener is attached, so setChecked here
            // does not rewrite the preference.
            boolean toSync = sharedPreferences.getBoolean(PreferenceKey.INSTANCE.getSYNC_IMAGE(), true);
            uploadBean.setSyncImageStorage(toSync);
            if (toSync) {  //默认同步锁屏
                syncSwitch.setChecked(true);
            } else {
                syncSwitch.setChecked(false);
            }
            syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change updates uploadBean and saves the choice for later publishes.
                    if (buttonView.getId() == R.id.switch_btn) {
                        uploadBean.setSyncImageStorage(buttonView.isChecked());
                        if (buttonView.isChecked()) {
                            sharedPreferences.edit().putBoolean(PreferenceKey.INSTANCE.getSYNC_IMAGE(), true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean(PreferenceKey.INSTANCE.getSYNC_IMAGE(), false).apply();
                        }
                    }
                }
            });
        } else {
            lockscreenItem.setVisibility(View.GONE);
        }

    }

    /**
     * Work type 2 opens PublishStoryImagePreviewActivity; other types rebuild the in-page
     * ViewPager with a new adapter on every open, and a tap on a page restores the status bar and
     * hides it.
     */
    private void showPreview() {
        //作品类型为2时打开单独的预览页
        if (uploadBean.getWorkType() == 2) {
            startActivity(new Intent(this, PublishStoryImagePreviewActivity.class));
        } else { //其他
            previewLayout.setVisibility(View.VISIBLE);
            UploadPreviewVpAdapter adapter = new UploadPreviewVpAdapter(this, selectedImages);
            previewPager.setAdapter(adapter);
            adapter.setOnViewClickListener(new UploadPreviewVpAdapter.OnViewClickListener() {
                @Override
                public void onViewClick() {
                    //还原
                    initStatusBar();
                    hidePreviewLayout();
                }
            });
        }
    }

    private void showPublishDialog() {
        if (publishDialog == null) {
            publishDialog = new PublishDialog(this);
        }
        publishDialog.show();
    }

    private void showUploadingDialog() {
        if (uploadingDialog == null) {
            uploadingDialog = new LoadingDialog(this, LanguageUtil.getString("uploading", R.string.uploading));
        }
        uploadingDialog.show();
    }

    /**
     * The three launch methods start the same screen with no extras; only launchWithFlag also sets
     * pendingReturn.
     */
    public static void launch(Activity srcActivity) {
        Intent intent = new Intent(srcActivity, PublishUploadActivity.class);
        srcActivity.startActivity(intent);
    }

    public static void launchWithFlag(Activity srcActivity) {
        Intent intent = new Intent(srcActivity, PublishUploadActivity.class);
        srcActivity.startActivity(intent);
        // Set after startActivity; the field is static, so it lasts across instances until
        // onBackPressed resets it.
        pendingReturn = true;
    }

    public static void launchNew(Activity srcActivity) {
        Intent intent = new Intent(srcActivity, PublishUploadActivity.class);
        srcActivity.startActivity(intent);
    }

    /**
     * Order matters: login check, album check, then copy of every screen choice into uploadBean,
     * and only then is the task built or reused with that bean and queued.
     */
    private void startUpload() {
        //判断用户是否登录，如果没有登录,引导用户跳转到登录页面进行登录，然后进行上传
        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            Intent intent = new Intent(this, LoginGuideActivity.class);
            intent.putExtra("jumpToMain", false);
            intent.putExtra("jumpAction", "login");
            //跳转登录
            startActivityForResult(intent, REQUEST_LOGIN);
            return;
        }

        // authority becomes the mode as a string, e.g. "2". Mode 2 with no album ids stops here
        // with a toast, before desc, images or location are written.
        uploadBean.authority = String.valueOf(visibilityMode);
        if (visibilityMode == 2 && TextUtils.isEmpty(joinSelectedAlbumIds())) {
            ToastUtils.show(this, LanguageUtil.getString("mustChooseGroup", R.string.mustChooseGroup));
            return;
        }
        // Mode 3 keeps whatever albumIds uploadBean already held.
        if (visibilityMode != 3) {
            uploadBean.albumIds = joinSelectedAlbumIds();
        }


        // The description is trimmed, then passed through StringUtil.trimChar with '\n' before
        // being stored.
        uploadBean.desc = StringUtil.trimChar(descEdit.getText().toString().trim(), '\n');
        uploadBean.imgList = selectedImages;
        if (selectedPoi != null) { //手动选择了poi
            uploadBean.latlong = selectedPoi.latlong;
            uploadBean.addr = selectedPoi.address;
            uploadBean.poiTitle = selectedPoi.poiTitle;
            uploadBean.province = selectedPoi.province;
            uploadBean.city = selectedPoi.city;
            uploadBean.county = selectedPoi.county;
        } else { //没有手动选择poi
            uploadBean.latlong = "";
            uploadBean.addr = "";
            uploadBean.poiTitle = "";
            uploadBean.province = "";
            uploadBean.city = "";
            uploadBean.county = "";
            // Clearing each image coordinate means an upload with no chosen POI carries no photo
            // location at all.
            for (SelectImgBean bean : selectedImages) {
                bean.setShootXY(""); //清空坐标
            }
        }

        if (uploadBean.isVideo) { //上传视频数据

            // A task made earlier by pre-upload is reused rather than replaced.
            if (uploadTask == null) {
                uploadTask = new UploadVideoTask(getWeakActivity(), uploadBean);
            }
            // The video path releases the streaming engine and calls finish at once; the code
            // below still runs, but isFinishing is then true, so no uploading dialog appears for
            // videos.
            StreamingEngineManager.getInstance().release();
            new EventTrackLogBuilder().viewId("59").action("51").sendLog();
            finish();
        } else { //上传图片数据
            if (uploadTask == null) {
                Logger.i("UploadPage", "uploadAction:uploadTask == null");
                uploadTask = new UploadImageTask(getWeakActivity(), uploadBean);
            }

            //统计用户的图片操作数据
            new EventTrackLogBuilder().viewId("59").action("27").sendLog();
            //统计用户的滤镜使用数据
            for (int i = 0; i < selectedImages.size(); i++) {
                SelectImgBean bean = selectedImages.get(i);
                if (!GpuImageManager.isNormalAll(bean.getGpuFilterType())) {
                    new EventTrackLogBuilder().action("36")
                            .filterId(bean.getGpuFilterType().filterId).sendLog();
                }
            }

        }
        // Both branches queue the same uploadTask field on PublishManager.
        PublishManager.getInstance().publish(uploadTask);

        //执行上传后，从草稿箱中删除对应记录
        if (!TextUtils.isEmpty(uploadBean.draftId)) {
            DraftUploadModel.removeDraftUploadData(this, uploadBean.draftId, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(Object data) {

                }

                @Override
                public void onDataEmpty() {

                }

                @Override
                public void onDataFailed(String message) {

                }

                @Override
                public void onNetError() {

                }
            });
        }
        UploadStartEvent event = new UploadStartEvent();
        EventBus.getDefault().post(event);
        // Pictures keep the page open behind an uploading dialog until a success or failure event
        // arrives.
        if (!isFinishing()) {
            showUploadingDialog();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns whether the keyboard was hidden; false when no input method service is available.
     */
    public boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
        }
        return false;
    }

    public boolean isLoadingShowing() {
        return loadingDialog == null || loadingDialog.isShowing();
    }

    /**
     * Null opens the full POI search, with shootXY as for the add-location button; a real item
     * becomes the selection at once.
     */
    public void onPoiSelected(HkPoiItem poi) {
        if (poi == null) {
            Intent intent = new Intent(this, SearchPoiActivity.class);
            //设置地理位置
            if (!TextUtils.isEmpty(shootXY)) {
                intent.putExtra("poi_item_pic_loc", shootXY);
            }
            startActivityForResult(intent, REQUEST_SEARCH_POI);
        } else {
            showSelectedPoi(poi);
        }
    }

    /**
     * Sizes the cover and its three overlays to one box, loads the first image, picks shootXY,
     * starts a pre-upload if enabled, then searches nearby POIs. Null or empty data changes only
     * selectedImages and the scale type.
     */
    public void refreshImages(ArrayList<SelectImgBean> data) {
        selectedImages = data;
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP); //将图片的中心和imageview的中心对齐显示
        SelectImgBean imgBean = null;
        if (selectedImages != null && selectedImages.size() > 0) {
            imgBean = selectedImages.get(0);
        }
        if (imgBean != null) {
            int w = 0, h = 0;
            // Source size by work type: 2 and non-video 0 use the clip size, video 0 and type 1
            // use the raw size, and other types leave 0, which skips resizing.
            switch (uploadBean.getWorkType()) {
                case 2: //壁纸类型
                    w = imgBean.getClipWidth();
                    h = imgBean.getClipHeight();
                    break;

                case 0: //默认类型
                    if (uploadBean.isVideo) {  //视频类型,获取的是视频的宽高，而不是视频封面的宽高
                        w = imgBean.getWidth();
                        h = imgBean.getHeight();
                    } else {
                        w = imgBean.getClipWidth();
                        h = imgBean.getClipHeight();
                    }
                    break;

                case 1: //故事类型
                    w = imgBean.getWidth();
                    h = imgBean.getHeight();
                    break;
            }

            if (w > 0 && h > 0) {  //有宽高数据

                ViewGroup.LayoutParams imgParams = coverImage.getLayoutParams(); //预览图
                ViewGroup.LayoutParams vidParams = videoSignLayout.getLayoutParams(); //视频预览布局
                ViewGroup.LayoutParams grpParams = groupSignLayout.getLayoutParams();//多图显示布局
                ViewGroup.LayoutParams storyParams = storySignLayout.getLayoutParams();
                //默认宽度为屏幕宽度减去两侧16dp, 默认高度为250dp
                int imgWidth = GarteLinApplication.screenShortSide - DensityUtils.dp2px(this, 16) * 2;
                int imgHeight = DensityUtils.dp2px(this, 250);
                float roti = 1.0f * w / h;

                switch (uploadBean.getWorkType()) {
                    // Types 2 and 1 keep the 250dp height and scale the width by the ratio, e.g.
                    // 1080x1920 gives 750*0.5625 ≈ 421 px wide.
                    case 2: //壁纸类型
                        Logger.i("uploadLoad", "WORK_TYPE_WALLPAPER roti:" + roti);
                        //控件宽度 = 250 * 比例
                        imgWidth = (int) (imgHeight * roti);
                        break;

                    // Example: 1920x1080 gives roti ≈ 1.78, so width stays 984 and height becomes
                    // ≈ 553; a square becomes 750x750; 1080x1920 gives 0.5625, raised to 0.8, so
                    // 600 wide and 750 tall.
                    case 0: //默认类型
                        if (roti > 1) { //宽比高大,横向图片, 宽度不变按比例计算高度
                            imgHeight = (int) (imgWidth / roti);
                        } else if (roti == 1) { //正方形图片
                            imgWidth = imgHeight;
                        } else { //竖向图片, 高度不变按比例计算宽度
                            if (roti < 0.8f) {  //当长宽比小于0.8时按照0.8来，不然太长
                                roti = 0.8f;
                            }
                            imgWidth = (int) (imgHeight * roti);
                        }
                        break;

                    case 1: //故事类型
                        Logger.i("uploadLoad", "WORK_TYPE_STORY roti:" + roti);
                        //控件宽度 = 250 * 比例
                        imgWidth = (int) (imgHeight * roti);
                        break;

                    default:
                        Logger.i("uploadLoad", "default roti:" + roti);
                        if (roti > 1) {
                            imgHeight = (int) (imgWidth / roti);
                        } else if (roti == 1) {
                            imgWidth = imgHeight;
                        } else {
                            if (roti < 0.8f) {
                                roti = 0.8f;
                            }
                            imgWidth = (int) (imgHeight * roti);
                        }
                        break;
                }

                // The cover, video badge, multi-image badge and story overlay all get the same
                // size so they line up.
                imgParams.width = imgWidth;
                imgParams.height = imgHeight;
                coverImage.setLayoutParams(imgParams);
                vidParams.width = imgWidth;
                vidParams.height = imgHeight;
                videoSignLayout.setLayoutParams(vidParams);
                // 多图适配
                grpParams.width = imgWidth;
                grpParams.height = imgHeight;
                groupSignLayout.setLayoutParams(grpParams);
                // 故事适配
                storyParams.width = imgWidth;
                storyParams.height = imgHeight;
                storySignLayout.setLayoutParams(storyParams);
            }

            // Videos show their local cover file; the video badge layout is made visible only on
            // this path.
            if (uploadBean.isVideo) { //大图预览
                Glide.with(getApplicationContext()).load(uploadBean.videoLocalCoverUrl).into(coverImage);
                videoSignLayout.setVisibility(View.VISIBLE);
            } else { //图片预览
                // The image is requested at the screen short side with its height scaled by the
                // same factor. Example: a 2160x2880 clip on a 1080 side gives scale 0.5 and a
                // 1080x1440 request.
                int width = selectedImages.get(0).getClipWidth();
                int height = selectedImages.get(0).getClipHeight();
                float scale = 1.0f * GarteLinApplication.screenShortSide / width;
                height = (int) (height * scale);
                String url = selectedImages.get(0).getClipImgUrl();
                Glide.with(getApplicationContext()).asBitmap().load(url)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(GarteLinApplication.screenShortSide, height)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The chosen GPU filter is applied to the decoded bitmap; if the
                                // result is still wider than the short side it is scaled down,
                                // e.g. width 1620 gives ratio ≈ 0.67, otherwise it is shown as is.
                                Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, selectedImages.get(0).getGpuFilterType());
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                Matrix matrix = new Matrix();
                                float ratio = 1.0f * GarteLinApplication.screenShortSide / w;
                                if (ratio < 1.0f) {
                                    matrix.postScale(ratio, ratio);
                                    Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                                    coverImage.setImageBitmap(scaled);
                                } else {
                                    coverImage.setImageBitmap(bitmap);
                                }
                            }
                        });
                //如果图片选择不止一张
                if (selectedImages.size() > 1) {
                    groupSignLayout.setVisibility(View.VISIBLE);
                } else {
                    groupSignLayout.setVisibility(View.GONE);
                }

            }

            //位置信息
            shootXY = "";
            //遍历所有图片，记录首张带有位置数据的经纬度
            for (int i = 0; i < selectedImages.size(); i++) {
                SelectImgBean bean = selectedImages.get(i);
                if (!TextUtils.isEmpty(bean.getShootXY())) {
                    shootXY = bean.getShootXY();
                    break;
                }
            }

            Logger.i("times", "-------imgBean.shootXY =" + shootXY);

            // layoutMode 1 starts uploading now, before the user taps publish, with a fresh task;
            // startUpload later reuses this task.
            if (GarteLinApplication.layoutMode == 1) { //提前上传
                if (uploadBean.isVideo) {
                    uploadTask = new UploadVideoTask(getWeakActivity(), uploadBean);
                } else {
                    uploadTask = new UploadImageTask(getWeakActivity(), uploadBean);
                }
                Logger.i("UploadPage", "refreshData getImgUrl: " + imgBean.getImgUrl());
                PublishManager.getInstance().preUpload(uploadTask);
            }
            //加载附近的Poi
            loadNearbyPois();
        }
    }

    /**
     * Shows the new cover and, under pre-upload, replaces the queued task: the previous one is
     * removed and coverVideoUrl set to null before a fresh UploadVideoTask is pre-uploaded.
     */
    public void refreshVideoCover(String coverUrl) {
        //设置封面
        Glide.with(this).load(coverUrl).into(coverImage);
        //修改封面后重新触发上传
        if (uploadBean != null && GarteLinApplication.layoutMode == 1) {
            if (uploadTask != null) { //取消上一个封面的上传
                uploadBean.coverVideoUrl = null;
                PublishManager.getInstance().removeTask(uploadTask);
            }
            uploadTask = new UploadVideoTask(getWeakActivity(), uploadBean);
            PublishManager.getInstance().preUpload(uploadTask);
        }
    }

    /**
     * Single switch between the chosen-POI row and the add-location row; every POI path ends here.
     * With a POI the nearby list hides; with null it reappears only if nearby POIs were loaded.
     */
    public void showSelectedPoi(HkPoiItem poi) {
        selectedPoi = poi;
        if (poi != null) {
            addLocationView.setVisibility(View.GONE); //隐藏"添加位置"布局
            tagsRecycler.setVisibility(View.GONE); //隐藏其他poi的位置信息
            locationLayout.setVisibility(View.VISIBLE); //显示当前选择的poi地址
            locationTitle.setText(poi.poiTitle);
            if (TextUtils.isEmpty(poi.city)) {  //城市信息暂不显示
                locationDesc.setVisibility(View.GONE);
            } else {
                locationDesc.setVisibility(View.GONE);
                locationDesc.setText(poi.city);
            }
        } else { //没有选择任何poi
            addLocationView.setVisibility(View.VISIBLE); //显示"添加位置"布局
            if (poiItems.size() > 0) { //如果有其他poi, 右侧列表显示其他poi的位置信息
                tagsRecycler.setVisibility(View.VISIBLE);
                poiAdapter.notifyDataSetChanged();
            } else {
                tagsRecycler.setVisibility(View.GONE);
            }
            locationLayout.setVisibility(View.GONE); //隐藏当前选择的poi位置信息
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_VIDEO_COVER && data != null) { //封面选取完成
            String videoCoverUrl = data.getStringExtra("videoCoverUrl");
            if (!TextUtils.isEmpty(videoCoverUrl)) {
                refreshVideoCover(videoCoverUrl); //刷新封面
            }
        }
        // A RESULT_OK without a "poi" extra passes null here, which clears the current selection.
        if (requestCode == REQUEST_SEARCH_POI && resultCode == RESULT_OK && data != null) { //位置选择后返回
            HkPoiItem poi = data.getParcelableExtra("poi");
            showSelectedPoi(poi); //显示选择器的Poi
        }
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            //登录成功
            UserManager.getInstance().init(this);
            Logger.i("UploadPage", "onActivityResult: uploadAction");
            //进行上传操作
            startUpload();
        }
    }

    /**
     * Before closing, an edited description is kept in GarteLinApplication.currentCity with
     * isLoggedIn set, and a chosen POI whose title differs from uploadBean.poiTitle is kept in
     * currentPoi with isLocationReady set.
     */
    @Override
    public void onBackPressed() {
        //描述文字改变了
        if (descEdit != null && !descEdit.getText().toString().trim().equals(uploadBean.desc)) {
            GarteLinApplication.isLoggedIn = true;
            GarteLinApplication.currentCity = descEdit.getText().toString().trim(); //保存编辑中没上传的信息
        }
        //地址选择了
        if (addLocationView != null && locationTitle != null && addLocationView.getVisibility() == View.GONE && !locationTitle.getText().toString().trim().equals(uploadBean.poiTitle)) {
            GarteLinApplication.isLocationReady = true;
            GarteLinApplication.currentPoi = selectedPoi;
        }
        super.onBackPressed();
        // Runs after super.onBackPressed: the preview is hidden, the status bar restored and
        // pendingReturn reset on every back.
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
        }
        initStatusBar();
        pendingReturn = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_uploadpage);
        // Keeps the soft keyboard closed when the page opens; showKeyboard opens it on request.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registered before initArgs so upload events are received; the isRegistered check avoids
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initArgs();
        // no picture to publish: initArgs has closed the page
        if (isFinishing()) {
            return;
        }
        initViews();
        // refreshImages needs the views from initViews. loadingDialog is created last, so
        // dismissDialog and showLoadingDialog check it for null.
        refreshImages(selectedImages);
        //初始化loading
        loadingDialog = LoadingDialog.Factory.create(this);
    }

    /**
     * Dismisses both dialogs, unregisters from EventBus and clears the compress listener on a
     * video task, since PublishManager may still hold the task after this page is gone.
     */
    @Override
    public void onDestroy() {
        dismissDialog();
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        loadingDialog = null;
        if (uploadTask instanceof UploadVideoTask) {
            ((UploadVideoTask) uploadTask).setOnCompressListener(null);
        }
        super.onDestroy();
    }


    /**
     * Each pause logs the page stay time from the inherited mStayTime field.
     */
    @Override
    public void onPause() {
        super.onPause();
        new EventTrackLogBuilder().action("10")
                .viewId("59")
                .stayTime(mStayTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        //埋点，页面入口
        new EventTrackLogBuilder().action("43")
                .viewId("59").sendLog();
    }

    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus moves to the description first so the soft input attaches to it.
            descEdit.requestFocus();
            imm.showSoftInput(descEdit, 0);
            keyboardShown = true;
        }
    }

    /**
     * Closes the uploading dialog and posts a failure toast using the application instance, so no
     * activity context is needed for it.
     */
    @Subscribe
    public void uploadImageFailed(EventUploadImgFail uploadImgFail) {
        if (uploadingDialog != null && uploadingDialog.isShowing()) {
            uploadingDialog.dismiss();
        }

        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(GarteLinApplication.instance, LanguageUtil.getString("uploadFail", R.string.uploadFail));
            }
        });
    }

    /**
     * Clears uploadTask, then either ends the album flow, clearing currentAlbum and finishing
     * PublishSelectActivity and this page, or after 200 ms returns to MainActivity with CLEAR_TOP.
     */
    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess uploadImgSuccess) {
        if (uploadImgSuccess == null) {
            return;
        }
        if (uploadingDialog != null && uploadingDialog.isShowing()) {
            uploadingDialog.dismiss();
        }
        uploadTask = null;
        if (GarteLinApplication.currentAlbum != null) { //从圈子进入的发布
            Logger.i("UploadPage", "albumInfoBean_FromGroupToPublish!=null :");
            GarteLinApplication.currentAlbum = null;
            ActivityStack.getInstance().finishActivity(PublishSelectActivity.class);
            finish();
        } else {
            Logger.i("UploadPage", "albumInfoBean_FromGroupToPublish==null :");

            // The extras are computed when the delayed runnable runs, from the albums and
            // visibility mode held at that moment.
            GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PublishUploadActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(MainActivity.KEY_UPLOAD_SUCCESS, true);
                    intent.putExtra(MainActivity.KEY_IS_HAS_GROUPS, hasAlbums());
                    intent.putExtra(MainActivity.KEY_UPLOAD_GROUP_VISIBLE, countVisibleAlbums());
                    intent.putExtra(MainActivity.KEY_UPLOAD_AUTHORITY, visibilityMode);
                    startActivity(intent);
                }
            }, 200);
        }
    }

} //  类结束
