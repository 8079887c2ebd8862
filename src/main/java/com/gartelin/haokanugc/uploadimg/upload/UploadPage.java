/*
 * Builds the post-composition screen for uploading the chosen images: a description box with
 * @-person and topic helpers, an optional location, and an optional lock-screen image. `init` must
 * run first, because it stores the activity and wires every view. It then loads the first image's
 * thumbnail through `refreshData` and records the first non-empty shooting coordinate, which later
 * seeds the nearby-place lookup in `getPoi`. Results from the place search and the lock-image
 * clipper come back through `onActivityResult`. "Next" packs the text, images, place and lock
 * image into an `UploadBean`, hands it to `UploadImgService`, logs events and closes the activity.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DialogUtils;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.gartelin.haokanugc.uploadimg.clipimg.ClipLockImgActivity;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;
import com.gartelin.haokanugc.uploadimg.searchpoi.HkPoiItem;
import com.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.gartelin.haokanugc.uploadimg.searchtag.SearchTagLayout;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.addtag.AddTagPage;
import com.gartelin.haokanugc.uploadimg.uploadpreview.UploadPreviewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view hosted by `UploadActivity`; the activity must forward `onActivityResult` and
 * `onRequestPermissionsResult` here so the permission helper and the request codes below take
 * effect.
 */
public class UploadPage extends BaseCustomView implements View.OnClickListener {
    /**
     * Request codes passed to `startActivityForResult`; `onActivityResult` branches only on
     * `CODE_ACTIVITY_LOCATION` and `CODE_ACTIVITY_LOCK_PIC`.
     */
    public static final int CODE_ACTIVITY_LOCATION = 100;
    public static final int CODE_ACTIVITY_LOCK_PIC = 101;
    public static final int CODE_ACTIVITY_ADDTAG = 102;
    public static final int CODE_ACTIVITY_ADDUSER = 103;
    private EditText mEtDesc;
    private AtPersonSearchLayout mAtPersonLayout;
    private SearchTagLayout mTopicSearchLayout;
    private UploadImgAdapterLocation mAdapterLocation;
    private RecyclerView mRecyclerViewLocation;
    /**
     * Public and created up front, so callers can fill extra fields before "next" copies the
     * description, images and place into it.
     */
    public UploadBean mUploadBean = new UploadBean();
    private View mGoupSign;
    /**
     * Place chosen by the user; null means no location, and the `iv_close` button resets it to
     * null.
     */
    private HkPoiItem mPoiItem;

    View mTvAddLocation;
    View mLocationLayout;
    View mLockImgLayout;
    TextView mTvLocationTitle;
    TextView mTvLocationDesc;
    /**
     * Replaced by the list passed to `refreshData`, so it is the caller's list and not a copy;
     * "next" appends the lock image to it.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    /**
     * Same list instance the location adapter reads, so `getPoi` clears and refills it in place,
     * then notifies the adapter.
     */
    ArrayList<HkPoiItem> mLocationData = new ArrayList<>();

    /**
     * Minimum clip size in pixels that `checkCanLock` scales by the screen ratio; an image must
     * exceed the result on both axes.
     */
    public static final int LOCK_MIN_W = 1440;
    public static final int LOCK_MIN_H = 3040;
    /**
     * Index of the lowest-positioned image that passed `checkLockPicValid`, passed to the clipper
     * as the preselected image.
     */
    private int mClipLockImgSelectedPos;
    /**
     * Lock-screen image returned by the clipper; null hides the lock preview and sends no lock
     * image.
     */
    private SelectImgBean mSelectedLockImgBean;
    ImageView mIvLockImage;
    UploadActivity mActivity;


    /**
     * First non-empty `shootXY` found among the selected images, or empty; it is preferred over
     * the device position when searching nearby places.
     */
    private String mImgLatlong;
    private ReqPermissionHelper mPermissionHelper;
    ImageView mIvImage;

    public UploadPage(@NonNull Context context) {
        this(context, null);
    }

    public UploadPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public UploadPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view at construction; the child views are only looked up
        // later, in `init`.
        LayoutInflater.from(context).inflate(R.layout.cv_uploadpage, this, true);
    }

    /**
     * Must be called before any other method, since the view fields and `mActivity` are null until
     * here. `datas` must hold at least one image, because `refreshData` reads element 0.
     */
    public void init(UploadActivity activity, ArrayList<SelectImgBean> datas, float approximateRatio) {
        mActivity = activity;
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_addaddress).setOnClickListener(this);
        findViewById(R.id.lockscreen_item).setOnClickListener(this);
        findViewById(R.id.tv_info).setOnClickListener(this);
        findViewById(R.id.iv_delelte_lock).setOnClickListener(this);
        findViewById(R.id.addtag).setOnClickListener(this);
        findViewById(R.id.adduser).setOnClickListener(this);
        mIvImage = (ImageView) findViewById(R.id.imageview);
        mIvImage.setOnClickListener(this);
        mGoupSign = findViewById(R.id.iv_groupsign);
        mEtDesc = (EditText) findViewById(R.id.et_desc);
        mAtPersonLayout = (AtPersonSearchLayout) findViewById(R.id.atpersonlayout);
        mTopicSearchLayout = (SearchTagLayout) findViewById(R.id.topic_search_ly);
        mAtPersonLayout.setEditTextView(mEtDesc);
        mTopicSearchLayout.setEditTextView(mEtDesc);
        mTvAddLocation = findViewById(R.id.tv_addaddress);
        mLocationLayout = findViewById(R.id.address_layout);
        mLockImgLayout = findViewById(R.id.lockimg_ly);
        mIvLockImage = (ImageView) findViewById(R.id.iv_lockscreen);
        mTvLocationTitle = (TextView) findViewById(R.id.tv_address_name);
        mTvLocationDesc = (TextView) findViewById(R.id.tv_address_content);
        mRecyclerViewLocation = (RecyclerView) findViewById(R.id.recycleview_location);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mActivity);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewLocation.setLayoutManager(linearLayoutManager1);
        mRecyclerViewLocation.setHasFixedSize(true);
        mRecyclerViewLocation.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this page and the shared `mLocationData` list, so later refills
        // from `getPoi` show up once it is notified.
        mAdapterLocation = new UploadImgAdapterLocation(mActivity, this, mLocationData);
        mRecyclerViewLocation.setAdapter(mAdapterLocation);
        refreshData(datas);
        // Scans in list order and stops at the first image with a shooting coordinate; if none has
        // one, the value stays empty and `getPoi` falls back to the device position.
        mImgLatlong = "";
        for (int i = 0; i < mData.size(); i++) {
            SelectImgBean imgBean = mData.get(i);
            if (!TextUtils.isEmpty(imgBean.shootXY)) {
                mImgLatlong = imgBean.shootXY;
                break;
            }
        }

        LogHelper.d("times", "-------imgBean.shootXY =" + mImgLatlong);
    }

    /**
     * Focuses the description field before asking for the keyboard, because the input method
     * attaches to the focused view.
     */
    public void showSoftInput() {
        InputMethodManager imImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imImm != null) {
            mEtDesc.requestFocus();
            imImm.showSoftInput(mEtDesc, 0);
        }
    }

    /**
     * Returns the result of `hideSoftInputFromWindow`, or false if no input method service is
     * available.
     */
    public boolean hideSoftInput() {
        InputMethodManager imImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imImm != null) {
            return imImm.hideSoftInputFromWindow(mEtDesc.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Keeps the caller's list, shows the first image as a 60dp thumbnail with its chosen filter
     * applied, and shows the group badge only when more than one image is selected.
     */
    public void refreshData(ArrayList<SelectImgBean> data) {
        mData = data;

        Glide.with(mActivity).load(mData.get(0).imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(DisplayUtil.dip2px(mActivity, 60),
                DisplayUtil.dip2px(mActivity, 60)) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The filter is applied here because Glide delivers the raw bitmap; the thumbnail
                // therefore matches the edited look.
                Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, mData.get(0).gpuFilterType);
                mIvImage.setImageBitmap(bitmap);
            }
        });
        if (mData.size() > 1) {
            mGoupSign.setVisibility(View.VISIBLE);
        } else {
            mGoupSign.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts the chosen name or topic plus a trailing space at the cursor end, so the next typed
     * text stays separate.
     */
    public void addUserOrTag(String str) {
        int selection = mEtDesc.getSelectionEnd();
        Editable editable = mEtDesc.getText();
        editable.insert(selection, str + " ");
    }

    @Override
    public void onClick(View v) {
        // Returns early when the click comes too soon after the previous one, so one tap cannot
        // open two pages or start two uploads.
        if (CommonUtil.isQuickClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPress();
                break;
            case R.id.imageview:
                UploadPreviewPage uploadPreviewPage = new UploadPreviewPage(mActivity);
                uploadPreviewPage.init(mActivity, mData);
                startNavigatorView(uploadPreviewPage);
                break;
            case R.id.iv_close:
                // Clearing `mPoiItem` means "next" sends no place fields, and the add-location
                // button reappears.
                mPoiItem = null;
                mTvAddLocation.setVisibility(View.VISIBLE);
                mLocationLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_delelte_lock:
                showLockPic(null);
                break;
            case R.id.tv_addaddress:
                checkLocationPermission();
                break;
            case R.id.addtag: {
                AddTagPage addTagPage = new AddTagPage(mActivity);
                // Action 2 opens `AddTagPage` as the topic picker, with the first image as its
                // default picture; action 1 below opens the friend picker.
                int action = 2;
                addTagPage.init(mActivity, action);
                addTagPage.setDefaultTagUrl(mData.get(0).imgUrl);
                addTagPage.setUploadPage(this);
                addTagPage.setTitle("添加话题");
                startNavigatorView(addTagPage);
            }
            break;
            case R.id.adduser: {
                AddTagPage addTagPage = new AddTagPage(mActivity);
                int action = 1;
                addTagPage.init(mActivity, action);
                addTagPage.setUploadPage(this);
                addTagPage.setTitle("选择好友");
                startNavigatorView(addTagPage);
            }
            break;
            case R.id.lockscreen_item:
                // Opens the clipper only if at least one image is large enough;
                // `checkLockPicValid` also marks qualifying images and picks the preselected
                // index.
                if (checkLockPicValid()) {
                    Intent intentWallpager = new Intent(mActivity, ClipLockImgActivity.class);
                    intentWallpager.putExtra("extra_list_imgs", mData);
                    intentWallpager.putExtra("extra_list_select_pos_img", mClipLockImgSelectedPos);
                    mActivity.startActivityForResult(intentWallpager, CODE_ACTIVITY_LOCK_PIC);
                } else {
                    showLockSpreadDlg();
                }
                break;
            case R.id.tv_info:
                Intent intent = new Intent(mActivity, ActivityWebview.class);
                intent.putExtra("url", "https://cdn.example/html/app_h5_promotes.html");
                intent.putExtra("title", getResources().getString(R.string.clip_lock_spread_title));
                mActivity.startActivity(intent);
                break;
            case R.id.tv_next:
                // Snapshots the current text and image list; place fields are filled only if a
                // place was chosen, so otherwise they keep what the bean already held.
                mUploadBean.desc = mEtDesc.getText().toString();
                mUploadBean.imgList = mData;
                if (mPoiItem != null) {
                    mUploadBean.latlong = mPoiItem.latlong;
                    mUploadBean.addr = mPoiItem.address;
                    mUploadBean.poiTitle = mPoiItem.poiTitle;
                    mUploadBean.province = mPoiItem.province;
                    mUploadBean.city = mPoiItem.city;
                    mUploadBean.county = mPoiItem.county;
                }
                if (mSelectedLockImgBean != null) {
                    mSelectedLockImgBean.lockType = 1;
                    // `imgList` references `mData`, so appending here also puts the lock image,
                    // tagged with `lockType` 1, into the list the service uploads.
                    mData.add(mSelectedLockImgBean);
                }
                Intent intentUpload = new Intent(mActivity, UploadImgService.class);
                intentUpload.putExtra("uploadata", mUploadBean);
                mActivity.startService(intentUpload);

                UmengMaiDianManager.onEvent(mActivity, "release_step4");

                new AliLogBuilder().action("27").sendLog();
                //上传后统计滤镜
                for (int i = 0; i < mData.size(); i++) {
                    SelectImgBean imgBean = mData.get(i);
                    if (!GpuImageManager.isNormalType(imgBean.gpuFilterType)) {
                        new AliLogBuilder().action("36").filterId(imgBean.gpuFilterType.filterId).sendLog();
                    }
                }
                // Closes the activity immediately; the upload itself continues in the started
                // service.
                mActivity.finish();
                break;
        }
    }

    /**
     * Asks for both coarse and fine location, and opens the place search only when both are
     * granted; a partial grant counts as a denial and shows a toast.
     */
    private void checkLocationPermission() {
        // Stored in a field because the permission outcome comes back later through
        // `onActivityResult` and `onRequestPermissionsResult`, which forward to this helper.
        mPermissionHelper = new ReqPermissionHelper();
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        mPermissionHelper.reqPermission(mActivity, perms, 101, 102,
                false, "", "", new ReqPermissionHelper.AfterPerListener() {
                    @Override
                    public void onResult(String[] perms, List<String> grantPerms, List<String> deniedPerms) {
                        if (grantPerms != null && grantPerms.size() == 2) {
                            Intent intent = new Intent(mActivity, SearchPoiActivity.class);
                            // Passes the photo's shooting coordinate when one exists, so the
                            // search can start at where the picture was taken.
                            if (!TextUtils.isEmpty(mImgLatlong)) {
                                intent.putExtra("poi_item_pic_loc", mImgLatlong);
                            }
                            mActivity.startActivityForResult(intent, CODE_ACTIVITY_LOCATION);
                            AliyunMaidianManager.sendPermisionLog(mActivity, "28", true);
                        } else {
                            AliyunMaidianManager.sendPermisionLog(mActivity, "-28", false);
                            ToastManager.showCenter(mActivity, "您没有定位权限, 请开启本应用定位权限后尝试");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so permission-settings results reach the helper whatever the request
        // code is.
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == CODE_ACTIVITY_LOCATION && mActivity.RESULT_OK == resultCode && data != null) {
            HkPoiItem poiItem = data.getParcelableExtra("poi");
            // A null place leaves the current selection unchanged; in that case the nearby-place
            // list is reloaded.
            setPoiItem(poiItem);
            if (poiItem == null)
                getPoi();
        } else if (requestCode == CODE_ACTIVITY_LOCK_PIC && mActivity.RESULT_OK == resultCode && data != null) {
            SelectImgBean selectImgBean = data.getParcelableExtra("extras_selected_bean_result");
            showLockPic(selectImgBean);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the lock image or clears it with null (the delete button passes null), toggling the
     * preview to match.
     */
    private void showLockPic(SelectImgBean selectImgBean) {
        mSelectedLockImgBean = selectImgBean;
        if (mSelectedLockImgBean == null) {
            mLockImgLayout.setVisibility(View.GONE);
        } else {
            mLockImgLayout.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(mSelectedLockImgBean.imgUrl).into(mIvLockImage);
        }
    }

    // 检查是否有图片符合锁屏展示需求
    private boolean checkLockPicValid() {
        // Height-to-width ratio of the screen, for example 2340 / 1080 ≈ 2.167.
        float inputRatio = App.sScreenH / (float) App.sScreenW;
        float approximateRatio = (float) 2.1111111111111;
        boolean hasValid = false;
        for (int i = mData.size() - 1; i >= 0; i--) {
            SelectImgBean imgBean = mData.get(i);
            int imgW = imgBean.rootWidth;
            int imgH = imgBean.rootHeight;
            if (imgBean.rootDegree == 90 || imgBean.rootDegree == 270) {
                imgW = imgBean.rootHeight;
                imgH = imgBean.rootWidth;
            }
            LogHelper.d("UploadDebug", "imgW = " + imgW + ", imgH = " + imgH + ", degree = " + imgBean.degree);
            if (checkCanLock(inputRatio, approximateRatio, imgW, imgH)) {
                imgBean.isLockRule = 1;
                mClipLockImgSelectedPos = i;
                hasValid = true;
            }
        }

        return hasValid;
    }

    /**
     * Shown when no image qualifies; "view rules" opens the same rules page as `tv_info`, and the
     * other button only closes the dialog.
     */
    private void showLockSpreadDlg() {
        DialogUtils.dialog(mActivity, "提示",
                "你的作品尚不满足锁屏推广需求", null, "查看规则", "暂不推广", new DialogUtils.OnClickListener() {
                    @Override
                    public void Yes() {
                        Intent intent = new Intent(mActivity, ActivityWebview.class);
                        intent.putExtra("url", "https://cdn.example/html/app_h5_promotes.html");
                        intent.putExtra("title", getResources().getString(R.string.clip_lock_spread_title));
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void No() {

                    }
                });
    }

    /**
     * A null place is ignored, keeping the previous selection and views. Otherwise the address
     * line is hidden when the address is empty.
     */
    public void setPoiItem(HkPoiItem poiItem) {
        if (poiItem != null) {
            mPoiItem = poiItem;
            mTvAddLocation.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.VISIBLE);
            mTvLocationTitle.setText(poiItem.poiTitle);
            if (TextUtils.isEmpty(poiItem.address)) {
                mTvLocationDesc.setVisibility(View.GONE);
            } else {
                mTvLocationDesc.setVisibility(View.VISIBLE);
                mTvLocationDesc.setText(poiItem.address);
            }
        }
    }

    /**
     * Reloads nearby places only while the list is hidden, meaning it has not loaded or the last
     * attempt failed. Posting defers the request until after this resume pass.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(mPageName); //统计页面
        showSoftInput();
        if (mRecyclerViewLocation.getVisibility() != View.VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    getPoi();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    /**
     * Hides the suggestion list without a request when fine location is not granted or no
     * coordinate is known. The photo coordinate wins over the device's
     * `App.sLatitude`/`App.sLongitude`, which are joined as "lat,long". The string is then
     * converted with `latlong2longlat` before the request.
     */
    public void getPoi() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mRecyclerViewLocation.setVisibility(View.GONE);
            return;
        }
        String llStr = mImgLatlong;
        if (TextUtils.isEmpty(llStr) && !TextUtils.isEmpty(App.sLatitude) && !TextUtils.isEmpty(App.sLongitude)) {
            llStr = App.sLatitude + "," + App.sLongitude;
        }

        if (TextUtils.isEmpty(llStr)) {
            mRecyclerViewLocation.setVisibility(View.GONE);
            return;
        }

        int coord_type = 300;

        new SearchPoiModel().getPois(mActivity, "", 1, SearchPoiModel.latlong2longlat(llStr, ","), null, coord_type, new onDataResponseListener<List<HkPoiItem>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<HkPoiItem> data) {
                // Replaces the old suggestions instead of adding to them, then refreshes the
                // adapter that shares this list.
                mRecyclerViewLocation.setVisibility(View.VISIBLE);
                mLocationData.clear();
                mLocationData.addAll(data);
                mAdapterLocation.notifyDataSetChanged();
            }

            @Override
            public void onDataFailed(String errmsg) {
                // Failure, empty result and network error all hide the list, so `onResume` will
                // try again next time.
                mRecyclerViewLocation.setVisibility(View.GONE);
                LogHelper.d("UploadPage", "getPoiAroundSearch errmsg = " + errmsg);
            }

            @Override
            public void onDataEmpty() {
                mRecyclerViewLocation.setVisibility(View.GONE);
                LogHelper.d("UploadPage", "getPoiAroundSearch onDataEmpty");
            }

            @Override
            public void onNetError() {
                mRecyclerViewLocation.setVisibility(View.GONE);
                LogHelper.d("UploadPage", "getPoiAroundSearch onNetError");
            }
        });
    }

    /**
     * Scales the minimum clip to the screen shape, then requires the image to be strictly larger
     * on both axes. For a 1080x1920 screen (ratio 1.778, at or below 2.111) the height stays 3040
     * and the width becomes (int)(3040 / 1.778) = 1710. For a 1080x2340 screen (ratio 2.167) the
     * width stays 1440 and the height becomes about 3120.
     */
    private boolean checkCanLock(float inputRatio, float approximateRatio, int imgW, int imgH) {
        int clipWidth;
        int clipHeight;
        if (inputRatio <= approximateRatio) {
            clipHeight = LOCK_MIN_H; // 根据最小高度,计算截取后的宽度
            clipWidth = (int) (clipHeight / inputRatio);
        } else {
            clipWidth = LOCK_MIN_W; // 根据最小宽度,计算截取后的高度
            clipHeight = (int) (clipWidth * inputRatio);
        }

        // Strict comparison, so an image exactly equal to the clip size is rejected.
        return imgH > clipHeight && imgW > clipWidth;
    }
}
