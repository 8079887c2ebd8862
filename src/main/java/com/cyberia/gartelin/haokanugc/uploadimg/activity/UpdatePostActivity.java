/*
 * Lets the user edit a work they have already published: its description text, who can see it,
 * which albums it belongs to, and its location, and then save the changes. onCreate reads the
 * work's DetailPageBean from the intent, builds the views, fills them from the bean and starts an
 * async load of the album list. The user's edits collect in shared fields: whoCanSeeType,
 * selectedPoi and selectedAlbumIds. submitUpdate reads those fields and sends them through
 * GetUpdateWallpaperApi. If there is no login token, it first routes through the login screen and
 * runs again from onActivityResult. On success it posts a WallpaperUpdateEvent carrying the saved
 * values and finishes the activity.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.gartelin.part.login.LoginGuideActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchtag.SearchTagLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.api.GetUpdateWallpaperApi;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.PreUpdateResultBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import unnamed.ClickUtils;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgAdapterLocation;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.PublishDialog;
import com.cyberia.gartelin.haokanugc.uploadimg.uploadpreviewimg.UploadPreviewVpAdapter;
import unnamed.StringUtil;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.WallpaperUpdateEvent;
import unnamed.VisibilityDialog;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;

// 更新作品
public class UpdatePostActivity extends BaseActivity {
    /**
     * Request code for the POI search screen; onActivityResult matches it and reads a "poi" extra
     * from the returned intent.
     */
    public static final int REQUEST_CODE_SEARCH_POI = 100;
    public static final int REQUEST_CODE_RESERVED = 104;
    /**
     * Request code for the login screen; a RESULT_OK reply re-inits UserManager and retries
     * submitUpdate, so a save tapped while logged out resumes after login.
     */
    public static final int REQUEST_LOGIN = 106;
    private final String logTag = "UploadPage";
    public ImageView coverImage;
    public ImageView closeAddressIcon;
    /**
     * Visibility choice: 1 is everyone, 2 is chosen albums, 3 is only the author. It is seeded
     * from the bean's authority and sent as the authority value on save.
     */
    private int whoCanSeeType;
    private VisibilityDialog whoCanSeeDialog;
    private TextView groupNameText;
    private TextView whoCanSeeText;
    private LinearLayout groupsLayout;
    private View go1View;
    private ReqPermissionHelper activityHelper;
    private ReqPermissionHelper permissionHelper;
    private View addLocationView;
    private ImageView tvInfoIcon;
    private View lockscreenItem;
    private Switch switchBtn;
    private View whoCanSeeLayout;
    private TextView locationTitle, locationDesc;
    private View locationLayout;

    private View groupSignLayout, videoSignLayout;
    private ImageView normalVideoSignIcon;

    /**
     * Read from the "detail_beans" extra; initViews reads its work type directly, so the extra has
     * to be present when the activity starts.
     */
    public DetailPageBean workDetailBean;// 该作品详情页数据
    private ArrayList<SelectImgBean> selectedImages = new ArrayList<>();
    /**** to be like twitter　@other & #Topic ****/
    private AtPersonSearchLayout atPersonSearchLayout;
    private SearchTagLayout searchTagLayout;
    private CardView cardView;
    private RecyclerView tagsRecycler;

    /**** 同步到新浪微博 ****/
    private ImageView syncToggle;
    private boolean syncEnabled;
    private TextView sinaNameText;

    /**** poi ****/
    public List<HkPoiItem> poiList = new ArrayList<>();
    /**
     * Location currently shown on screen. Null means no location, and submitUpdate then sends
     * empty strings for every location field.
     */
    private HkPoiItem selectedPoi;
    /**
     * Shows poiList as a horizontal row of suggestions; a tap is routed to onPoiSelected.
     */
    private UploadImgAdapterLocation poiAdapter;

    private EditText contentEdit;
    private TextView nextButton;

    private ImageView storyIcon;
    private ConstraintLayout storySignLayout;
    private ConstraintLayout previewImageLayout;
    private ViewPager imageViewPager;
    /**
     * When non-empty, it is forwarded to SearchPoiActivity as the "poi_item_pic_loc" extra.
     */
    private String picLocation;

    /**
     * Album ids as strings, kept free of empties and duplicates by addSelectedAlbum. submitUpdate
     * joins them with commas.
     */
    private final ArrayList<String> selectedAlbumIds = new ArrayList<>();
    private PublishDialog publishDialog;
    private LoadingDialog uploadingDialog;
    /**
     * Created lazily and shared by loadPreUpdateData and submitUpdate, whichever runs first.
     */
    private GetUpdateWallpaperApi updateApi;

    /**
     * One listener serves most clickable views and branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A repeated tap within the fast-click window is dropped, so a double tap on save
            // cannot start two updates.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            switch (v.getId()) {
                // Both close icons clear the location through showPoi(null), which also brings
                // back the add-location entry and the suggestion list.
                case R.id.iv_closelocation:// 关闭位置 poi
                case R.id.iv_closeaddress:
                    showPoi(null);
                    break;
                case R.id.et_layout:
                    // 空白部分, 隐藏键盘
                    hideKeyboard();
                    break;
                //退出
                case R.id.iv_close:
                    hideKeyboard();
                    // The 100 ms delay gives the keyboard time to hide before the back navigation
                    // runs.
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 100);
                    break;
                case R.id.tv_next:// 下一步
                    Logger.info(logTag, "tv_next: uploadAction");
                    // Connectivity is checked before any login or validation step; when offline
                    // the user only gets a toast.
                    if (HttpStatusManager.checkNetWorkConnect(UpdatePostActivity.this)) {
                        submitUpdate();
                    } else {
                        ToastUtils.show(UpdatePostActivity.this, LanguageUtil.getString("", R.string.netConnectFailed));
                    }
                    break;
                case R.id.addlocation:
                    Intent intent = new Intent(UpdatePostActivity.this, SearchPoiActivity.class);
                    if (!TextUtils.isEmpty(picLocation)) {
                        intent.putExtra("poi_item_pic_loc", picLocation);
                    }
                    startActivityForResult(intent, REQUEST_CODE_SEARCH_POI);
                    break;
                case R.id.tv_info:
                    showPublishDialog();
                    break;
                case R.id.iv_toggle:// 点击同步到新浪
                    // A selected toggle means sync is bound. Unbinding clears the stored token and
                    // turns the release flag off, as two separate preference edits.
                    if (syncToggle.isSelected()) {
                        // 取消绑定
                        syncToggle.setSelected(false);
                        SharedPreferences preferences = PreferenceUtils.getPreferences(UpdatePostActivity.this);
                        preferences.edit().putString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "").apply();
                        preferences.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
                    } else {
                        //去授权登陆 到 绑定
                        LoginHelper.getThirdPartInfo(UpdatePostActivity.this, SHARE_MEDIA.SINA, new LoginHelper.onThirdPartInfoListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingLayout();
                                    }
                                });
                                Logger.debug("lihua", "shareToSina start");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissAllPromptLayout();
                                    }
                                });
                                Logger.debug("lihua", "shareToSina onError throwable = " + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissAllPromptLayout();
                                    }
                                });
                                Logger.debug("lihua", "shareToSina onCancel");
                            }

                            @Override
                            public void onSuccess(SHARE_MEDIA share_media, int i, final String nickname, String uid, String
                                    headImg, int gender, final String accessToken) {
                                // The toggle and nickname update run on the UI thread. The release
                                // flag write below runs right away on the callback's thread, so a
                                // later publish step that reads RELEASE_SINA sees sync as on.
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissAllPromptLayout();
                                        Logger.debug("lihua", "shareToSina name = " + nickname);
                                        syncToggle.setSelected(true);
                                        sinaNameText.setText(nickname);
                                    }
                                });

                                // 开始绑定
                                PreferenceUtils.getPreferences(UpdatePostActivity.this).edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), true).apply();
                            }
                        });
                    }

                    break;
                // Tapping the cover hides the keyboard first, so the preview is not covered by it.
                case R.id.imageview:
                    hideKeyboard();
                    openImagePreview();
                    break;

            }
        }
    };

    /**
     * Caps the description at 2000 characters. Pasting text that makes it 2050 characters long
     * shows a toast, keeps the first 2000 and puts the cursor at the end. The setText call fires
     * afterTextChanged again, but the length is now exactly 2000, so the check does not recurse.
     */
    private TextWatcher createLimitTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2000) {
                    ToastUtils.showLong(getApplicationContext(), LanguageUtil.getString("enterLimit", R.string.enterLimit));
                    String newStr = s.toString().substring(0, 2000);
                    contentEdit.setText(newStr);
                    contentEdit.setSelection(newStr.length());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    private void hidePreviewImageLayout() {
        previewImageLayout.setVisibility(View.GONE);
    }

    /**
     * Work type 2 opens a separate preview activity that only gets the image URL. Every other type
     * shows the in-page ViewPager overlay, built over selectedImages with a new adapter on each
     * open.
     */
    private void openImagePreview() {
        if (workDetailBean.getWorkType() == 2) {
            Intent intent = new Intent(this, PublishStoryImagePreviewActivity.class);
            if (workDetailBean != null) {
                intent.putExtra("imageUrl", workDetailBean.url);
            }
            startActivity(intent);
        } else {
            previewImageLayout.setVisibility(View.VISIBLE);
            UploadPreviewVpAdapter adapter = new UploadPreviewVpAdapter(this, selectedImages);
            imageViewPager.setAdapter(adapter);
            // Tapping inside the pager closes the overlay and calls initStatusBar to restore the
            // status bar.
            adapter.setOnViewClickListener(new UploadPreviewVpAdapter.OnViewClickListener() {
                @Override
                public void onViewClick() {
                    initStatusBar();
                    hidePreviewImageLayout();
                }
            });
        }
    }

    /**
     * Called from initViews, so the lockscreen item is hidden on every open of this screen.
     */
    private void hideLockscreenItem() {

        lockscreenItem.setVisibility(View.GONE);
    }

    /**
     * Has to run before initViews and initDatas, because both read workDetailBean.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        workDetailBean = intent.getParcelableExtra("detail_beans");
    }

    /**
     * Looks up every view, sets localized labels through LanguageUtil, wires the click handlers,
     * and sets the sync toggle from the stored token. It runs before initDatas, which fills these
     * views.
     */
    private void initViews() {
        closeAddressIcon = findViewById(R.id.iv_closeaddress);
        locationLayout = findViewById(R.id.layout_location);
        locationTitle = locationLayout.findViewById(R.id.tv_location_title);
        locationDesc = locationLayout.findViewById(R.id.tv_location_desc);
        locationLayout.findViewById(R.id.iv_closelocation).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);// 关闭和退出
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(clickListener);
        TextView tvSyncGallery = findViewById(R.id.tv_sync_gallery);
        tvSyncGallery.setText(LanguageUtil.getString("syncToGallery", R.string.syncToGallery));
        TextView tpWebo = findViewById(R.id.tpWebo);
        tpWebo.setText(LanguageUtil.getString("tpWebo", R.string.tpWebo));
        nextButton.setText(LanguageUtil.getString("save", R.string.save));

        TextView recommendTips = findViewById(R.id.recommendTips);
        recommendTips.setText(LanguageUtil.getString("recommendTips",R.string.recommendTips));
        addLocationView = findViewById(R.id.addlocation);
        addLocationView.setOnClickListener(clickListener);
        lockscreenItem = findViewById(R.id.lockscreen_item);
        tvInfoIcon = findViewById(R.id.tv_info);
        tvInfoIcon.setOnClickListener(clickListener);
        switchBtn = findViewById(R.id.switch_btn);
        // The lockscreen option takes no part in an update, so it is hidden right after lookup.
        hideLockscreenItem();

        TextView uploaLittleTipstView = findViewById(R.id.upload_little_tips);
        uploaLittleTipstView.setText(LanguageUtil.getString("uploadLittleTips", R.string.uploadLittleTips));

        TextView reciveMoreRenQiView = findViewById(R.id.recive_more_ren_qi);
        reciveMoreRenQiView.setText(LanguageUtil.getString("recieveMoreRenQi", R.string.recieveMoreRenQi));

        findViewById(R.id.iv_delelte_lock).setOnClickListener(clickListener);
        findViewById(R.id.et_layout).setOnClickListener(clickListener);
        closeAddressIcon.setOnClickListener(clickListener);

        coverImage = findViewById(R.id.imageview);
        coverImage.setOnClickListener(clickListener);
        groupSignLayout = findViewById(R.id.goup_sign_layout);

        videoSignLayout = findViewById(R.id.videosign);
        videoSignLayout.findViewById(R.id.tv_selectvideocover).setOnClickListener(clickListener);
        ((TextView) videoSignLayout.findViewById(R.id.tv_selectvideocover)).setText(LanguageUtil.getString("chooseCover", R.string.chooseCover));// 选择封面
        normalVideoSignIcon = findViewById(R.id.icon_normal_video_sign);
        storySignLayout = findViewById(R.id.story_sign_layout);
        storyIcon = findViewById(R.id.icon_story);
        // Type 2 hides the normal video sign; type 1 and any other type show it.
        if(workDetailBean.getWorkType() == 2){
            normalVideoSignIcon.setVisibility(View.GONE);
        } else if(workDetailBean.getWorkType() == 1){
            normalVideoSignIcon.setVisibility(View.VISIBLE);
        } else{
            normalVideoSignIcon.setVisibility(View.VISIBLE);
        }

        // 图片预览
        previewImageLayout = findViewById(R.id.preview_image_layout);
        imageViewPager = findViewById(R.id.viewpager);

        contentEdit = findViewById(R.id.et_desc);

        // The length cap is attached before initDatas sets the existing text, so that text passes
        // through the same check.
        contentEdit.addTextChangedListener(createLimitTextWatcher());

        /**** to be like twitter　@other & #Topic ****/
        cardView = findViewById(R.id.card_view);
        atPersonSearchLayout = findViewById(R.id.atpersonlayout);
        searchTagLayout = findViewById(R.id.topic_search_ly);
        // The mention search and the topic search share the same EditText and card view, so both
        // react to what is typed in the description.
        atPersonSearchLayout.bindEditText(contentEdit, cardView);
        searchTagLayout.bindEditText(contentEdit, cardView);

        contentEdit.setHint(LanguageUtil.getString("shareYourStory", R.string.shareYourStory));

        tagsRecycler = findViewById(R.id.recycleview_tags);
        // Horizontal layout for the POI suggestion chips; fixed size is set because item changes
        // do not resize the list itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagsRecycler.setLayoutManager(layoutManager);
        tagsRecycler.setHasFixedSize(true);
        //设置动画效果
        tagsRecycler.setItemAnimator(new ItemFadeAnimator());
        //设置间距
        tagsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first chip gets a 15 dp left inset; all the others get zero offsets, so
                // the row starts indented with no gaps between chips.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(DensityUtils.dip2px(UpdatePostActivity.this, 15), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        // The lambda forwards each tapped suggestion to onPoiSelected.
        poiAdapter = new UploadImgAdapterLocation(this, poi -> onPoiSelected(poi), poiList);

        tagsRecycler.setAdapter(poiAdapter);
        syncToggle = findViewById(R.id.iv_toggle);

        sinaNameText = findViewById(R.id.sina_name);
        // Token and name come from preferences. In every branch below, the toggle gets its click
        // listener only once its state is known, and RELEASE_SINA is written to match the toggle's
        // selected state.
        final SharedPreferences pref = PreferenceUtils.getPreferences(this);
        final String token = pref.getString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "");
        final String name = pref.getString(PreferenceKey.INSTANCE.getSINA_NAME(), "");
        if (!TextUtils.isEmpty(token)) {

            PublishUploadModel publishUploadModel = new PublishUploadModel(this);
            publishUploadModel.checkToken(token, new HttpCallback<SinaUtilModel.ReleaseResult>() {
                @Override
                public void onSuccess(SinaUtilModel.ReleaseResult responseBody) {
                    // Status 0 is treated as a valid token: the stored name is shown and sync is
                    // turned on.
                    if (responseBody.status == 0) {//token可用
                        sinaNameText.setText(name);
                        syncToggle.setOnClickListener(clickListener);
                        syncToggle.setSelected(true);
                        pref.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), true).apply();
                    } else {
                        //token不可用
                        sinaNameText.setText("");
                        syncToggle.setOnClickListener(clickListener);
                        syncToggle.setSelected(false);
                        pref.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
                    }
                }

                // A failed check is handled the same way as an invalid token, with sync turned
                // off.
                @Override
                public void onError(ApiException e) {
                    sinaNameText.setText("");
                    syncToggle.setOnClickListener(clickListener);
                    syncToggle.setSelected(false);
                    pref.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
                }
            });
        } else {
            sinaNameText.setText("");
            syncToggle.setOnClickListener(clickListener);
            syncToggle.setSelected(false);
            pref.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), false).apply();
        }

        whoCanSeeLayout = findViewById(R.id.rl_choose_who_can_see);
        // Tapping the visibility row opens the visibility dialog.
        whoCanSeeLayout.setOnClickListener(view -> showWhoCanSeeDialog(view));
        whoCanSeeText = findViewById(R.id.tv_whocansee);

        go1View = findViewById(R.id.go_1);
        groupNameText = findViewById(R.id.tv_group_name);
        groupsLayout = findViewById(R.id.ll_groups);
    }


    /**
     * Does nothing without a bean. Otherwise it fills the text, loads the small cover through
     * Glide, seeds the visibility from the bean's authority, rebuilds the location and starts the
     * async album load. It then refreshes the visibility label before that load returns.
     */
    private void initDatas() {
        if (workDetailBean != null) {
            contentEdit.setText(workDetailBean.content);
            Glide.with(this).load(workDetailBean.smallUrl).into(coverImage);
            whoCanSeeType = workDetailBean.getAuthority();
            // A location is restored only when the bean has a POI title. Address and coordinates
            // are copied from addr and lanlon.
            if (!TextUtils.isEmpty(workDetailBean.poiTitle)) {
                HkPoiItem poi = new HkPoiItem();
                poi.address = workDetailBean.addr;
                poi.latlong = workDetailBean.lanlon;
                poi.poiTitle = workDetailBean.poiTitle;
                selectedPoi = poi;
                showPoi(selectedPoi);
            }
            // 获取专辑列表
            loadPreUpdateData();
            updateWhoCanSeeText();
        }
    }



    // 更新 可见性 文字显示
    private void updateWhoCanSeeText() {
        // Values outside 1 to 3 change neither the label nor the album list's visibility.
        switch (whoCanSeeType) {
            case 1://所有人可见
                groupsLayout.setVisibility(View.VISIBLE);
                whoCanSeeText.setText(LanguageUtil.getString("allCanSee", R.string.allCanSee));
                break;
            case 2://部分人可见
                groupsLayout.setVisibility(View.VISIBLE);
                whoCanSeeText.setText(LanguageUtil.getString("chooseCanSee", R.string.chooseCanSee));
                break;
            case 3://仅自己可见
                groupsLayout.setVisibility(View.GONE);
                whoCanSeeText.setText(LanguageUtil.getString("onlySelfSee", R.string.onlySelfSee));
                break;
        }
    }

    /**
     * The dialog is built once and reused. Each choice sets whoCanSeeType first and then refreshes
     * the label, so submitUpdate reads the new choice.
     */
    private void showWhoCanSeeDialog(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        // While GarteLinApplication.currentAlbum is set, the dialog does not open, so visibility
        // stays as loaded.
        if (GarteLinApplication.currentAlbum != null) {
            return;
        }
        if (whoCanSeeDialog == null) {
            whoCanSeeDialog = new VisibilityDialog(this, new VisibilityDialog.Listener() {
                @Override
                public void onChooseCanSee() {
                    // Choosing partial visibility keeps the album list visible; submitUpdate then
                    // requires at least one selected album.
                    whoCanSeeType = 2;
                    updateWhoCanSeeText();
                    whoCanSeeText.setText(LanguageUtil.getString("chooseCanSee", R.string.chooseCanSee));//    部分人可见
                }

                @Override
                public void onOnlySelfSee() {
                    // Only-self hides the album list; submitUpdate sends empty album ids for this
                    // type.
                    whoCanSeeType = 3;
                    updateWhoCanSeeText();
                    whoCanSeeText.setText(LanguageUtil.getString("onlySelfSee", R.string.onlySelfSee));// 仅自己可见
                }

                @Override
                public void onAllCanSee() {
                    whoCanSeeType = 1;
                    updateWhoCanSeeText();
                    whoCanSeeText.setText(LanguageUtil.getString("allCanSee", R.string.allCanSee));// 所有人可见
                }
            });
        }
        // The isShowing check keeps a second show call off an open dialog.
        if (!whoCanSeeDialog.isShowing()) {
            whoCanSeeDialog.show();
        }
    }


    /**
     * Returns true only when an input method manager exists and reports that the keyboard was
     * hidden.
     */
    public boolean hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            return inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }

        return false;
    }

    // 已经选中 poi 后, 又点击
    public void onPoiSelected(HkPoiItem poi) {
        if (poi == null) {
            Intent intent = new Intent(this, SearchPoiActivity.class);
            if (!TextUtils.isEmpty(picLocation)) {
                intent.putExtra("poi_item_pic_loc", picLocation);
            }
            startActivityForResult(intent, REQUEST_CODE_SEARCH_POI);
        } else {
            showPoi(poi);
        }
    }

    // 显示poi标签
    public void showPoi(HkPoiItem poi) {
        // The selection is stored before any view changes, so submitUpdate always sends what this
        // method last displayed.
        selectedPoi = poi;
        if (poi != null) {
            addLocationView.setVisibility(View.GONE);
            tagsRecycler.setVisibility(View.GONE);

            locationLayout.setVisibility(View.VISIBLE);
            locationTitle.setText(poi.poiTitle);
            if (TextUtils.isEmpty(poi.address)) {
                locationDesc.setVisibility(View.GONE);
            } else {
                locationDesc.setVisibility(View.GONE);
                locationDesc.setText(poi.address);
            }
        } else {
            addLocationView.setVisibility(View.VISIBLE);
            // The suggestion row is shown and refreshed only when poiList has entries; an empty
            // list keeps it hidden.
            if (poiList.size() > 0) {
                tagsRecycler.setVisibility(View.VISIBLE);
                poiAdapter.notifyDataSetChanged();
            } else {
                tagsRecycler.setVisibility(View.GONE);
            }
            locationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Built on first use and reused afterwards.
     */
    private PublishDialog getPublishDialog() {
        if (publishDialog == null) {
            publishDialog = new PublishDialog(this);
        }

        return publishDialog;
    }

    private void showPublishDialog() {
        getPublishDialog().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location result is applied only with RESULT_OK and a non-null intent. A result without
        // a "poi" extra passes null and clears the location.
        if (requestCode == REQUEST_CODE_SEARCH_POI && resultCode == RESULT_OK && data != null) {
            Intent intent = data;
            HkPoiItem poi = intent.getParcelableExtra("poi");
            showPoi(poi);
        }

        // After a successful login, UserManager is re-initialized so the new token is in place
        // before submitUpdate checks it again.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            UserManager.getInstance().init(this);
            Logger.info("UploadPage", "onActivityResult: uploadAction");
            submitUpdate();
        }
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The order matters: extras, then views, then data, because each step reads what the
        // previous one set.
        setContentView(R.layout.cv_uploadpage);
        readIntentExtras();
        initViews();
        initDatas();
    }

    /**
     * The loading dialog is created once with a localized message and reused for later saves.
     */
    private void showUploadingDialog() {
        if (uploadingDialog == null) {
            uploadingDialog = new LoadingDialog(this, LanguageUtil.getString("uploading",R.string.uploading));
        }

        uploadingDialog.show();
    }

    /**
     * Sends the edit to the server. Without a token it starts login and returns; REQUEST_LOGIN
     * brings control back here. With a token it validates the input, collects the values into
     * finals that the callbacks reuse, and calls updateWallpaper.
     */
    private void submitUpdate() {
        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            Intent intent = new Intent(this, LoginGuideActivity.class);
            intent.putExtra("jumpToMain", false);
            intent.putExtra("jumpAction", "login");
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            // 走更新接口
            if (workDetailBean == null || TextUtils.isEmpty(workDetailBean.groupId)) {
                ToastUtils.show(this,"无作品信息！");
                return;
            }
            // A non-numeric groupId throws NumberFormatException at this point.
            final int groupId = Integer.valueOf(workDetailBean.groupId);
            // The text is whitespace-trimmed, then passed through StringUtil.trimChar with the
            // newline character.
            final String content = StringUtil.trimChar(contentEdit.getText().toString().trim(), '\n');
            // 选专辑 没有选 前端拦拦
            if (whoCanSeeType == 2 && TextUtils.isEmpty(joinSelectedAlbumIds())) {//部分人选择部分相册的时候
                ToastUtils.show(this, LanguageUtil.getString("mustChooseGroup",R.string.mustChooseGroup));
                return;
            }
            final String albumIds;
            // Only-self ignores any ticked albums and sends an empty id string.
            if (whoCanSeeType == 3) {//仅自己
                albumIds = "";
            } else {
                albumIds = joinSelectedAlbumIds();
            }

            final String latlong;
            final String address;
            final String province;
            final String city;
            final String county;
            final String poiTitle;
            // Each location field comes from the current selection; with no location, all six are
            // sent as empty strings.
            if (selectedPoi != null) {
                latlong = selectedPoi.latlong;
                address = selectedPoi.address;
                poiTitle = selectedPoi.poiTitle;
                province = selectedPoi.province;
                city = selectedPoi.city;
                county = selectedPoi.county;
            } else {
                latlong = "";
                address = "";
                province = "";
                city = "";
                county = "";
                poiTitle = "";
            }
            showUploadingDialog();
            // Reuses the API object that loadPreUpdateData may already have created.
            if (updateApi == null) {
                updateApi = new GetUpdateWallpaperApi(this);
            }
            updateApi.updateWallpaper(groupId, content, whoCanSeeType, albumIds, latlong, address,
                    province, city, county, poiTitle,
                    new HttpCallback<BaseResultBody>() {
                        @Override
                        public void onSuccess(BaseResultBody resp) {
                            if (uploadingDialog.isShowing()) {
                                uploadingDialog.dismiss();
                            }
                            if (resp.getStatus() == 0) {
                                // After 200 ms it posts a WallpaperUpdateEvent holding exactly the
                                // values just sent, so listeners can update their copy without
                                // reloading. Then the activity finishes.
                                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WallpaperUpdateEvent event = new WallpaperUpdateEvent();
                                        event.setGroupId(String.valueOf(groupId));
                                        event.setContent(content);
                                        event.setAuthority(whoCanSeeType);
                                        event.setAlbumIds(albumIds);
                                        event.setLatlong(latlong);
                                        event.setAddress(address);
                                        event.setProvince(province);
                                        event.setCity(city);
                                        event.setCounty(county);
                                        event.setPoiTitle(poiTitle);
                                        // 发布更新事件
                                        EventBus.getDefault().post(event);

                                        // The toast uses the application instance because this
                                        // activity finishes on the next line.
                                        ToastUtils.show(GarteLinApplication.instance, LanguageUtil.getString("tpSaveSuccess",R.string.tpSaveSuccess));
                                        UpdatePostActivity.this.finish();
                                    }
                                }, 200);
                            } else {
                                ToastUtils.show(UpdatePostActivity.this, "更新失败！");
                            }
                        }

                        @Override
                        public void onError(ApiException exception) {
                            if (uploadingDialog.isShowing()) {
                                uploadingDialog.dismiss();
                            }
                            // Error code 1 gets the network error tip; every other code gets the
                            // generic failure toast.
                            if (exception.getCode() == 1) {
                                ToastUtils.show(UpdatePostActivity.this, LanguageUtil.getString("netErrorTips",R.string.netErrorTips));
                            } else {
                                ToastUtils.show(UpdatePostActivity.this, "更新失败！");
                            }
                        }
                    }
            );
        }
    }

    /**
     * Empty ids are ignored; removing an id that is not in the list changes nothing.
     */
    private void removeSelectedAlbum(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        selectedAlbumIds.remove(albumId);
    }

    /**
     * Adds only non-empty ids that are not already present, so re-rendering the album list does
     * not duplicate selections.
     */
    private void addSelectedAlbum(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        if (!selectedAlbumIds.contains(albumId)) {
            selectedAlbumIds.add(albumId);
        }
    }

    /**
     * Joins ids with commas. Example: ["12", "7"] builds "12,7," and the trailing comma is cut off
     * to give "12,7". An empty list returns "" right away.
     */
    private String joinSelectedAlbumIds() {
        if (selectedAlbumIds.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String id : selectedAlbumIds) {
            builder.append(id).append(",");
        }

        String result = builder.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Replaces every row in the album list with one 52 dp row per album. A row starts checked when
     * isExist is 1, and that album is also added to selectedAlbumIds, so albums the work already
     * belongs to count as selected before any tap.
     */
    private void renderAlbumList(List<AlbumInfoBean> albums) {
        groupsLayout.removeAllViews();
        for (final AlbumInfoBean bean : albums) {
            View groupItemView = LayoutInflater.from(this).inflate(R.layout.item_group_in_publish, groupsLayout, false);
            groupItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 52)));
            ImageView albumCoverImg = groupItemView.findViewById(R.id.icon_group);
            Glide.with(this).load(bean.getAlbumUrl()).into(albumCoverImg);
            TextView albumNameText = groupItemView.findViewById(R.id.tv_group_name);

            albumNameText.setText(bean.getAlbumName());
            RadioButton albumToggle = groupItemView.findViewById(R.id.radiobtn_is_rlease);

            setAlbumChecked(albumToggle, bean.getIsExist() == 1);

            albumToggle.setOnClickListener(v -> {
                onAlbumButtonClick(albumToggle, bean, v);
            });

            groupsLayout.addView(groupItemView);
            if (bean.getIsExist() == 1) {
                addSelectedAlbum(String.valueOf(bean.getAlbumId()));
            }
        }

    }

    /**
     * Sets both the checked and the selected state, so drawables keyed on either state match.
     */
    private void setAlbumChecked(RadioButton radioButton, boolean isOpen) {
        radioButton.setChecked(isOpen);
        radioButton.setSelected(isOpen);
    }

    /**
     * Fetches the album list for this work's group. A null or empty result leaves the list
     * untouched, and errors are ignored, so the screen still works without albums.
     */
    private void loadPreUpdateData() {
        if (updateApi == null) {
            updateApi = new GetUpdateWallpaperApi(UpdatePostActivity.this);
        }

        // Needs a group id; without one no request is made, although the API object was still
        // created.
        if (workDetailBean == null || TextUtils.isEmpty(workDetailBean.groupId)) {
            return;
        }
        updateApi.getPreUpdateData(Integer.valueOf(workDetailBean.groupId), new HttpCallback<PreUpdateResultBean>() {

            @Override
            public void onSuccess(PreUpdateResultBean result) {
                if (result == null || result.getAlbumList() == null || result.getAlbumList().size() <= 0) {
                    return;
                }

                renderAlbumList(result.getAlbumList());
            }

            @Override
            public void onError(ApiException exception) {

            }
        });
    }

    private void onAlbumButtonClick(final RadioButton albumToggle, final AlbumInfoBean bean, View v) {
        toggleAlbum(albumToggle, bean);
    }

    /**
     * Flips isExist on the bean itself, so the next tap on the same row reads the new state.
     * Example: isExist 1 becomes 0, the button is unchecked, and the id is removed from
     * selectedAlbumIds.
     */
    private void toggleAlbum(final RadioButton albumToggle, final AlbumInfoBean bean) {
        if (permissionHelper == null) {
            permissionHelper = ReqPermissionHelper.getInstance();
        }

        // The radio button is not toggled by the framework; this value decides the state, and
        // setAlbumChecked applies it.
        int isExit = bean.getIsExist() == 1 ? 0 : 1;
        bean.setIsExist(isExit);
        boolean isOpen = isExit == 1;
        setAlbumChecked(albumToggle, isOpen);
        if (isOpen) {
            addSelectedAlbum(String.valueOf(bean.getAlbumId()));
        } else {
            removeSelectedAlbum(String.valueOf(bean.getAlbumId()));
        }


    }


}
