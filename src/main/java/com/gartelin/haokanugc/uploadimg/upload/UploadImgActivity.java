/*
 * Lets the user prepare a multi-image post before publishing it, starting either from freshly
 * picked images in the intent or from a saved draft rebuilt from the database. The shared list
 * mData feeds the horizontal image strip, while mDraftDbBean gathers the description, location,
 * keywords and lock-screen clip as the user edits. Long-pressing an image opens an overlay to edit
 * its filter or delete it. The location row goes through a permission check and a POI search
 * screen, and the lock-screen row opens a clip screen only when some image is large enough. Back
 * offers to save a draft (file copies plus database rows in one transaction on an io thread), and
 * Next fills the draft bean via completeDraft and hands an UploadBean to UploadImgService.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.gartelin.event.EventFinishFilterActivity;
import com.gartelin.event.EventFinishSelectImgActivity;
import com.gartelin.event.EventSaveDraftSuccess;
import com.gartelin.event.EventUploadAddData;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.database.MyDatabaseHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DialogUtils;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.FileUtil;
import com.gartelin.foundation.util.JsonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.clipimg.ClipLockImgActivity;
import com.gartelin.haokanugc.uploadimg.draft.DraftDbBean;
import com.gartelin.haokanugc.uploadimg.draft.DraftDbChildBean;
import com.gartelin.haokanugc.uploadimg.draft.DraftModel;
import com.gartelin.haokanugc.uploadimg.filter_v2.FilterActivity;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;
import com.gartelin.haokanugc.uploadimg.searchperson.HkEditText;
import com.gartelin.haokanugc.uploadimg.searchpoi.HkPoiItem;
import com.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.gartelin.haokanugc.uploadimg.searchtag.SearchTagLayout;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgActivity;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for every button and for the long-press overlay, and as the
 * adapter's long-press and add-item listener, so all user actions are dispatched by view id or
 * adapter callback inside this class.
 */
public class UploadImgActivity extends BaseActivity implements View.OnClickListener,
        UploadImgAdapter.onLongItemClickListener, UploadImgAdapter.onAddItemClickListener {
    /**
     * lockscreen
     */
    public static final int LOCK_MIN_W = 1440;
    public static final int LOCK_MIN_H = 3040;

    /**
     * Extra key under which the current mData list is passed to SelectImgActivity when more images
     * are added.
     */
    public static final String KEY_ADD_NEW_PIC = "add_new_pic";

    public static final String KEY_INTENT_DESC = "desc";
    public static final String KEY_INTENT_DRAFT = "draft";
    public static final String KEY_INTENT_DRAFTID = "draftid";
    /**
     * Extra key read in onCreate: 0 (also the default) loads images from the "images" extra, and
     * any other value reopens the draft passed under KEY_INTENT_DRAFT.
     */
    public static final String KEY_INTENT_FROM = "keyfrom";

    /**
     * Request codes for the POI search screen and the lock-image clip screen; the filter screen
     * uses the literal 301 instead.
     */
    public static final int CODE_ACTIVITY_LOCATION = 100;
    public static final int CODE_ACTIVITY_LOCK_PIC = 101;

    private RecyclerView mRecyclerView;
    private UploadImgAdapter mAdapter;
    private UploadImgAdapterLocation mAdapterLocation;
    /**
     * Set to true by any edit of the description and by choosing a POI in setPoiItem.
     */
    private boolean mChanged;

    private HkEditText mEtDesc;

    /**
     * The ordered image list, shared by reference with UploadImgAdapter, so every add or remove
     * here must be followed by an adapter notify; index 0 becomes the draft cover in
     * completeDraft.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private AlertDialog mAlertDialog;

    /**
     * Adapter position of the last long-pressed image; onActivityResult uses it to write back the
     * filter returned for request 301.
     */
    private int mSeletedPositon;
    /**
     * Image chosen by the last long press; the delete dialogs find and remove it by object
     * identity through indexOf and remove.
     */
    private SelectImgBean mSelectedImgBean;
    private View mOperationDlgView;

    private AtPersonSearchLayout mAtPersonLayout;
    private SearchTagLayout mTopicSearchLayout;

    /**
     * Width-to-height ratio given to the adapter and to the filter and select screens. It comes
     * from the "ratio" extra (default 1), or for a draft from the first image, e.g. 1080 x 1440
     * gives 0.75.
     */
    private float mImgRatioWH;
    private RecyclerView mRecyclerViewLocation;
    private TextView mTvLocation;
    private ImageView mIvImageView;

    /**
     * Used both as the runtime permission request code and as the request code for returning from
     * the app settings screen, so both paths end in the same recheck.
     */
    private final int CODE_PERMISSION_LOCATION = 201;
    /**
     * Nearby POIs loaded by getPoi; once it holds anything, getPoi only reshows the strip instead
     * of searching again.
     */
    ArrayList<HkPoiItem> mLocationData = new ArrayList<>();
    /**
     * Centre of the last POI search as "longitude,latitude", passed to SearchPoiActivity.
     */
    private String mLocation;
    /**
     * Draft record that collects location fields in setPoiItem and content fields in
     * completeDraft; onCreate creates an empty one for a new post, so later code can dereference
     * it.
     */
    private DraftDbBean mDraftDbBean;
    /**
     * Empty for a post that was never saved; batchSave generates an id on the first save and keeps
     * it for later saves.
     */
    private String mDraftId = "";
    private int mFrom = 0;
    private View mLockSmallPicLy;
    private View mLockRightArrow;
    /**
     * Image chosen for lock-screen promotion together with its clip rectangle; null means no lock
     * image is set.
     */
    private SelectImgBean mSelectedLockImgBean;
    /**
     * Index handed to ClipLockImgActivity, set by checkLockPicValid to the lowest-index image that
     * qualifies.
     */
    private int mClipLockImgSelectedPos;
    private ImageView mImgDelteLockPic;
    private ImageView mLockSmallPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uploadimg);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);

        // Registration is needed for onEventUploadAddData to receive images added from the select
        // screen; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mFrom = getIntent().getIntExtra(KEY_INTENT_FROM, 0);

        mAtPersonLayout = (AtPersonSearchLayout) findViewById(R.id.atpersonlayout);
        mTopicSearchLayout = (SearchTagLayout) findViewById(R.id.topic_search_ly);

        mImgRatioWH = getIntent().getFloatExtra("ratio", 1);
        // A fresh post takes the image list straight from the intent, while any other origin
        // rebuilds the list from the draft's database rows.
        if (mFrom == 0) {
            ArrayList<SelectImgBean> data = getIntent().getParcelableArrayListExtra("images");
            if (data != null) {
                mData.addAll(data);
            }
        } else {
            mDraftDbBean = getIntent().getParcelableExtra(KEY_INTENT_DRAFT);
            if (mDraftDbBean != null) {
                mDraftId = mDraftDbBean.draftId;

                // Must run after mDraftDbBean is assigned, because getDraftImages reads its
                // imageIds.
                ArrayList<SelectImgBean> data = getDraftImages();
                mData.addAll(data);

                // @ person or topic
                List<AtPersonKeyWord> atPersonKeyWordList = JsonUtil.fromJson(mDraftDbBean.contentExtraJson, new TypeToken<List<AtPersonKeyWord>>() {}.getType());
                if (atPersonKeyWordList != null && atPersonKeyWordList.size() > 0) {
                    for (int i = 0; i < atPersonKeyWordList.size(); i++) {
                        AtPersonKeyWord atPersonKeyWord = atPersonKeyWordList.get(i);
                        if (atPersonKeyWord.type == 0) {
                            mAtPersonLayout.getAtPersonList().add(atPersonKeyWord);
                        } else {
                            mTopicSearchLayout.getAtPersonList().add(atPersonKeyWord);
                        }
                    }
                }

                // completeDraft stores the clip values as rounded integer strings, so they are
                // parsed back here, e.g. "120" becomes 120.0f.
                if (!TextUtils.isEmpty(mDraftDbBean.lockImgUrl)) {
                    mSelectedLockImgBean = new SelectImgBean();
                    mSelectedLockImgBean.imgUrl = mDraftDbBean.lockImgUrl;
                    mSelectedLockImgBean.rootImgUrl = mDraftDbBean.lockImgUrl;
                    mSelectedLockImgBean.clipOffsetX = Float.parseFloat(mDraftDbBean.lockImgX);
                    mSelectedLockImgBean.clipOffsetY = Float.parseFloat(mDraftDbBean.lockImgY);
                    mSelectedLockImgBean.clipRectW = Float.parseFloat(mDraftDbBean.lockImgW);
                    mSelectedLockImgBean.clipRectH = Float.parseFloat(mDraftDbBean.lockImgH);
                }

                // For drafts the ratio is recomputed from the first image instead of the intent,
                // e.g. width 1200 and height 900 give about 1.33.
                if (mData.size() > 0) {
                    mImgRatioWH = mData.get(0).width * 1.0f / mData.get(0).height;
                }
            }
        }

        // Leaving when nothing was loaded also keeps the later mData.get(0) calls in getPoi and
        // completeDraft from running on an empty list.
        if (mData.size() == 0) {
            ToastManager.showShort(this, "数据为空, 无法跳转");
            finish();
            return;
        }

        // A new post gets an empty draft bean here so that setPoiItem and completeDraft can write
        // into it.
        if (mDraftDbBean == null) {
            mDraftDbBean = new DraftDbBean();
        }

        findViewById(R.id.back).setOnClickListener(this);
        mEtDesc = (HkEditText) findViewById(R.id.et_desc);
        String desc = getIntent().getStringExtra(KEY_INTENT_DESC);
        if (!TextUtils.isEmpty(desc)) {
            mEtDesc.setText(desc);
        }
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.ll_locationlayout).setOnClickListener(this);
        findViewById(R.id.lockscreen_item).setOnClickListener(this);
        findViewById(R.id.rule_info_img).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 5 dp left gap before the first image only; every other item gets zero offsets.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(DisplayUtil.dip2px(UploadImgActivity.this, 5), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        // The adapter receives mData itself, not a copy, which is why later changes to mData are
        // followed by notify calls on it.
        mAdapter = new UploadImgAdapter(this, mData, mImgRatioWH);
        mRecyclerView.setAdapter(mAdapter);

        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mIvImageView = (ImageView) findViewById(R.id.iv_location);
        mRecyclerViewLocation = (RecyclerView) findViewById(R.id.recycleview_location);
        LinearLayoutManager mLayoutManagerLocation = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewLocation.setLayoutManager(mLayoutManagerLocation);
        mRecyclerViewLocation.setHasFixedSize(true);
        mRecyclerViewLocation.setItemAnimator(new DefaultItemAnimator());
        // The nearby-POI strip starts empty and is filled asynchronously by getPoi.
        mAdapterLocation = new UploadImgAdapterLocation(this, null, mLocationData);
        mRecyclerViewLocation.setAdapter(mAdapterLocation);

        // The long-press overlay is built once and reused: showOperationLayout attaches it to the
        // window decor view and hideOperaionLayout removes it. A tap on its own background or on
        // cancel closes it.
        mOperationDlgView = new CVUploadOpLayout(this);
        mOperationDlgView.setId(R.id.cv_upload_oplayout);
        mOperationDlgView.setOnClickListener(this);
        mOperationDlgView.findViewById(R.id.tv_cancel_u).setOnClickListener(this);
        mOperationDlgView.findViewById(R.id.tv_delete).setOnClickListener(this);
        mOperationDlgView.findViewById(R.id.tv_edit).setOnClickListener(this);

        mLockSmallPicLy = findViewById(R.id.lockimg_ly);
        mLockRightArrow = findViewById(R.id.lock_right_arrow);
        mImgDelteLockPic = (ImageView) mLockSmallPicLy.findViewById(R.id.iv_delelte_lock);
        mImgDelteLockPic.setOnClickListener(this);
        mLockSmallPic = (ImageView) mLockSmallPicLy.findViewById(R.id.iv_lockscreen);

        // Nearby places are fetched automatically only when the draft has no address yet and
        // coarse location is already granted; no permission prompt is shown at this point.
        if (TextUtils.isEmpty(mDraftDbBean.addr)) {
            // 有可能存草稿箱，再进来， 此时就不获取地址
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // 权限已经获取
                try {
                    getPoi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With a saved address, a null argument leaves the bean unchanged and only refreshes
            // the location label from it.
            setPoiItem(null);
        }

        // Only afterTextChanged does anything: it marks the form as changed.
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mChanged = true;
            }
        });

        mAdapter.setOnLongItemClickListener(this);
        mAdapter.setOnAddItemClickListener(this);

        // Both search layouts attach to the same description field, so @person and topic
        // suggestions act on the same text.
        mAtPersonLayout.setEditTextView(mEtDesc);
        mTopicSearchLayout.setEditTextView(mEtDesc);

        // Restores the thumbnail of a lock image recovered from the draft.
        if (mSelectedLockImgBean != null && !TextUtils.isEmpty(mSelectedLockImgBean.rootImgUrl)) {
            showLockPic(mSelectedLockImgBean.rootImgUrl);
        }

        // 去除选择图片，滤镜页面
        EventBus.getDefault().post(new EventFinishSelectImgActivity());
        EventBus.getDefault().post(new EventFinishFilterActivity());
    }

    /**
     * A non-empty path loads the thumbnail at 50 x 82 with a 400 ms fade-in, shows the
     * small-picture row and hides the arrow. An empty string clears mSelectedLockImgBean and
     * restores the arrow, which is how the lock image gets removed.
     */
    private void showLockPic(String lick) {
        if (mLockSmallPicLy == null || mLockRightArrow == null) {
            return;
        }
        if (!TextUtils.isEmpty(lick)) {
            Glide.with(this).load(lick).into(new SimpleTarget<GlideDrawable>(50, 82) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    AlphaAnimation aa = new AlphaAnimation(0, 1);
                    aa.setDuration(400);
                    mLockSmallPic.startAnimation(aa);
                    mLockSmallPic.setImageDrawable(resource);
                }
            });
            mLockSmallPicLy.setVisibility(View.VISIBLE);
            mLockRightArrow.setVisibility(View.GONE);
        } else {
            mSelectedLockImgBean = null;
            mLockSmallPicLy.setVisibility(View.GONE);
            mLockRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the draft's comma-separated imageIds and looks up each child row by id, keeping the
     * id order; rows that no longer exist are skipped, e.g. "a,b,c" with b missing yields two
     * images. Any exception is caught and the images gathered so far are returned.
     */
    public ArrayList<SelectImgBean> getDraftImages() {
        ArrayList<SelectImgBean> data = new ArrayList<>();
        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(UploadImgActivity.this);

        try {
            Dao dao = helper.getDaoQuickly(DraftDbChildBean.class);
            String[] imgArray = mDraftDbBean.imageIds.split(",");
            for (int i = 0; i < imgArray.length; i++) {
                DraftDbChildBean child = (DraftDbChildBean) dao.queryForId(imgArray[i]);
                if (child != null) {
                    SelectImgBean imgBean = new SelectImgBean();
                    imgBean.imgId = child.imgId;
                    imgBean.imgUrl = child.fileUrl;
                    imgBean.width = child.fileW;
                    imgBean.height = child.fileH;
                    imgBean.filterType = child.filterType;
                    imgBean.address = child.shootaddr;
                    imgBean.shootXY = child.shootXY;
                    imgBean.cameraInfo = child.cameraInfo;
                    imgBean.exposure = child.exposure;
                    imgBean.focalLength = child.focalLength;
                    imgBean.dateTime = child.shootTime;

                    imgBean.rootImgUrl = child.rootImgUrl;
                    imgBean.rootWidth = child.rootWidth;
                    imgBean.rootHeight = child.rootHeight;

                    data.add(imgBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Picks the search centre from the first image that has shoot coordinates, converted from GPS,
     * or else from the app's last known position, and searches within 5000 m. When neither is
     * available nothing is searched and the strip stays as it is.
     */
    public void getPoi() {
        if (mLocationData.size() > 0) {
            mRecyclerViewLocation.setVisibility(View.VISIBLE);
            mRecyclerViewLocation.scrollToPosition(0);
        } else {
            PoiSearch.SearchBound mSearchBound = null;
            SelectImgBean imgBean = null;
            // If no image has shootXY, the loop leaves imgBean at the last image, whose empty
            // shootXY then selects the fallback branch; onCreate ensures the list is not empty.
            for (int i = 0; i < mData.size(); i++) {
                imgBean = mData.get(i);
                if (!TextUtils.isEmpty(imgBean.shootXY)) {
                    break;
                }
            }

            if (TextUtils.isEmpty(imgBean.shootXY)) {
                if (!TextUtils.isEmpty(App.sLongitude) && !TextUtils.isEmpty(App.sLatitude)) {
                    mSearchBound = new PoiSearch.SearchBound(
                            new LatLonPoint(Double.valueOf(App.sLatitude), Double.valueOf(App.sLongitude)), 5000);
                }
            } else {
                // shootXY is read latitude first (arr[0] goes into LatLng's latitude slot), while
                // mLocation below is written longitude first, so the order flips between the two
                // strings.
                String[] arr = imgBean.shootXY.split(",");
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new LatLng(Double.valueOf(arr[0]), Double.valueOf(arr[1])));
                LatLng sourceLatLng = converter.convert();
                mSearchBound = new PoiSearch.SearchBound(
                        new LatLonPoint(sourceLatLng.latitude, sourceLatLng.longitude), 5000, true); // 拍摄位置附近的poi
            }

            if (mSearchBound != null) {
                mLocation = mSearchBound.getCenter().getLongitude() + "," + mSearchBound.getCenter().getLatitude();
                // Searches with an empty keyword, page 1 and a 5000 m radius around mLocation.
                // Results are appended and shown unless the activity is already destroyed, and the
                // other callbacks are empty, so a failed search leaves the strip unchanged.
                new SearchPoiModel().getPois(this, "", 1, mLocation, null, 5000, new onDataResponseListener<List<HkPoiItem>>() {
                            @Override
                            public void onDataSucess(List<HkPoiItem> data) {
                                if (isDestory()) {
                                    return;
                                }

                                mRecyclerViewLocation.setVisibility(View.VISIBLE);
                                mLocationData.addAll(data);
                                mAdapterLocation.notifyDataSetChanged();
                            }

                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onNetError() {
                            }

                            @Override
                            public void onDataEmpty() {
                            }

                            @Override
                            public void onDataFailed(String errMsg) {
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the settings screen: on Android M and later, the location flow continues
        // only if the permission is now granted; older versions go straight to the search screen.
        if (requestCode == CODE_PERMISSION_LOCATION) {
            // 跳到设置打开定位权限回来结果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // 用户已经允许该权限
                    runAfterLocationPermission();
                }
            } else {
                startLocationActivity();
            }
        } else if (requestCode == CODE_ACTIVITY_LOCATION && resultCode == RESULT_OK) {
            // poi返回结果
            if (data != null) {
                HkPoiItem poiItem = data.getParcelableExtra("poi");
                setPoiItem(poiItem);

                if (poiItem == null) {
                    getPoi();
                }
            }
        } else if (requestCode == CODE_ACTIVITY_LOCK_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                mSelectedLockImgBean = data.getParcelableExtra("extras_selected_bean_result");
                showLockPic(mSelectedLockImgBean.rootImgUrl);
            }
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            if (data != null) {
                SelectImgBean singlebean = data.getParcelableExtra("singlebean");
                SelectImgBean changed = mData.get(mSeletedPositon);
                changed.gpuFilterType = singlebean.gpuFilterType;
                mAdapter.notifyContentItemChanged(mSeletedPositon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps on the same view are ignored, so a double tap cannot, for example,
        // start the upload service twice.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Sends the long-pressed image and the ratio to FilterActivity under request 301, then
            // closes the overlay with an animation.
            case R.id.tv_edit: {
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("singlebean", mSelectedImgBean);
                intent.putExtra("ratio", mImgRatioWH);
                startActivityForResult(intent, 301);
                startActivityAnim();
                hideOperaionLayout(true);
            }
            break;
            // Deleting is refused when only one image is left; the overlay closes without
            // animation in both cases.
            case R.id.tv_delete:
                if (mData.size() > 1) {
                    showDeleteDlg();
                } else {
                    ToastManager.showCenter(this, "至少有一张图片");
                }
                hideOperaionLayout(false);
                break;
            case R.id.iv_delelte_lock:
                showLockPic("");
                break;
            case R.id.ll_locationlayout:
                checkLocationPermission();
                break;
            // The clip screen opens only when checkLockPicValid finds a large enough image; it
            // then gets the whole list and the index that check chose.
            case R.id.lockscreen_item:
                if (checkLockPicValid()) {
                    Intent intent = new Intent(this, ClipLockImgActivity.class);
                    intent.putExtra("extra_list_imgs", mData);
                    intent.putExtra("extra_list_select_pos_img", mClipLockImgSelectedPos);
                    startActivityForResult(intent, CODE_ACTIVITY_LOCK_PIC);
                    startActivityAnim();
                } else {
                    showLockSpreadDlg();
                }
                break;
            case R.id.rule_info_img: {
                Intent intent = new Intent(this, ActivityWebview.class);
                intent.putExtra("url", "https://promo-cdn.example/html/app_h5_promotes.html");
                intent.putExtra("title", getResources().getString(R.string.clip_lock_spread_title));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
            }
            break;

            // 以下是长按时弹出的dialog事件
            case R.id.cv_upload_oplayout:
            case R.id.tv_cancel_u:
                hideOperaionLayout(true);
                break;
            // Publish: completeDraft runs first, so the lock image appended below never becomes
            // the cover taken from mData.get(0). The service publishes the UploadBean built below.
            case R.id.tv_next:
                // A null argument keeps the draft's existing imageIds and refreshes everything
                // else from the screen.
                completeDraft(null);
                Intent intent = new Intent(this, UploadImgService.class);
                // 这时处理锁屏图， 把他加到图片集合中， 给后台
                if (mSelectedLockImgBean != null) {
                    mSelectedLockImgBean.imgUrl = mSelectedLockImgBean.rootImgUrl; // lockpic在发微博时从rootImgUrl中取
                    mSelectedLockImgBean.type = 1;
                    mData.add(mSelectedLockImgBean);
                }

                intent.putExtra(UploadImgActivity.KEY_INTENT_DRAFT, mDraftDbBean);
                UploadBean uploadBean = new UploadBean();
                uploadBean.draftId = mDraftDbBean.draftId;
                uploadBean.desc = mDraftDbBean.desc;
                // imgList is mData itself, including any lock image just appended.
                uploadBean.imgList = mData;
                uploadBean.extraKeyWord = new ArrayList<>(mAtPersonLayout.getAtPersonList());
                uploadBean.extraKeyWord.addAll(mTopicSearchLayout.getAtPersonList());
                uploadBean.latlong = mDraftDbBean.lanlon;
                uploadBean.addr = mDraftDbBean.addr;
                uploadBean.poiTitle = mDraftDbBean.poiTitle;
                uploadBean.country = mDraftDbBean.country;
                uploadBean.province = mDraftDbBean.province;
                uploadBean.city = mDraftDbBean.city;
                uploadBean.county = mDraftDbBean.county;
                intent.putExtra(UploadImgService.KEY_INTENT_UPLOADDATA, uploadBean);
                startService(intent);

                // 埋点
                UmengMaiDianManager.onEvent(this, "release_step4");
                for (int i = 0; i < mData.size(); i++) {
                    SelectImgBean bean = mData.get(i);
                    if (!GpuImageManager.isNormalType(bean.gpuFilterType)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("filterId", "" + bean.gpuFilterType.filterName);
                        map.put("filterName", bean.gpuFilterType.filterName);
                        UmengMaiDianManager.onEvent(this, "release_filter", map);
                    }
                }

                // Calls the base implementation directly, so this activity closes without the
                // save-draft dialog of the overridden onBackPressed.
                super.onBackPressed();
                break;
        }
    }

    /**
     * 只要有一张就满足
     */
    private boolean checkLockPicValid() {
        // Screen aspect as height over width, e.g. 2340 / 1080 is about 2.17. Scanning from the
        // last index to the first, every qualifying image gets isLockRule = 1, and
        // mClipLockImgSelectedPos ends at the smallest qualifying index.
        float lockRatio = (float) App.sScreenH / App.sScreenW;
        boolean valid = false;
        SelectImgBean imgBean;
        int imgW;
        int imgH;

        for (int i = mData.size() - 1; i >= 0; i--) {
            imgBean = mData.get(i);
            imgW = imgBean.rootWidth;
            imgH = imgBean.rootHeight;
            // For images rotated by 90 or 270 degrees, width and height swap so the check uses the
            // displayed orientation.
            if (imgBean.rootDegree == 90 || imgBean.rootDegree == 270) {
                imgW = imgBean.rootHeight;
                imgH = imgBean.rootWidth;
            }

            LogHelper.d("uploadimg", "imgW = " + imgW + ", imgH = " + imgH + ", degree = " + imgBean.degree);

            // Screens at or below 2.11111111 take the height-bound branch of checkCanLock; taller
            // screens take the width-bound branch.
            if (checkCanLock(lockRatio, 2.11111111f, imgW, imgH)) {
                imgBean.isLockRule = 1;
                mClipLockImgSelectedPos = i;
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Narrower screens fix the height at 3040 and scale the width, e.g. ratio 2.0 gives 1520, so
     * the image must exceed 1520 x 3040. Taller screens fix the width at 1440 and scale the
     * height, e.g. ratio 2.17 gives about 3120. Both comparisons are strict, so an image of
     * exactly the bound size fails.
     */
    private boolean checkCanLock(float screenRatio, float lockRatio, int imgW, int imgH) {
        boolean isLockImg = false;
        int standardW = LOCK_MIN_W;
        int standardH = LOCK_MIN_H;

        if (screenRatio <= lockRatio) {
            int imgScreenH = standardH;
            int imgScreenW = (int) (standardH / screenRatio);

            if (imgH > imgScreenH && imgW > imgScreenW) {
                isLockImg = true;
            }
        } else {
            int imgScreenW = standardW;
            int imgScreenH = (int) (standardW * screenRatio);

            if (imgH > imgScreenH && imgW > imgScreenW) {
                isLockImg = true;
            }
        }

        return isLockImg;
    }

    /**
     * The confirm button opens the same rules page as the info icon; declining does nothing.
     */
    private void showLockSpreadDlg() {
        DialogUtils.dialog(UploadImgActivity.this, "提示", "你的作品尚不满足锁屏推广需求", null, "查看规则", "暂不推广", new DialogUtils.OnClickListener() {
            @Override
            public void Yes() {
                Intent intent = new Intent(UploadImgActivity.this, ActivityWebview.class);
                intent.putExtra("url", "https://promo-cdn.example/html/app_h5_promotes.html");
                intent.putExtra("title", getResources().getString(R.string.clip_lock_spread_title));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
            }

            @Override
            public void No() {
            }
        });
    }

    /**
     * Shown when the long-pressed image is also the lock image's source. Confirming removes the
     * image and clears the lock image together, but keeps at least one image.
     */
    private void showDeleteImgAndLockDlg() {
        DialogUtils.dialog(UploadImgActivity.this, "提示", "是否同步删除锁屏推广图？", null, "是", "否", new DialogUtils.OnClickListener() {
            @Override
            public void Yes() {
                if (mSelectedImgBean != null) {
                    if (mData.size() > 1) {
                        // The index has to be taken before the remove call, because indexOf
                        // returns -1 once the item is gone.
                        mAdapter.notifyContentItemRemoved(mData.indexOf(mSelectedImgBean));
                        mData.remove(mSelectedImgBean);
                        showLockPic("");
                    } else {
                        ToastManager.showCenter(UploadImgActivity.this, "至少有一张图片");
                    }
                }
            }

            @Override
            public void No() {
            }
        });
    }

    /**
     * Does nothing if the overlay is not attached, so it can be called whether or not the overlay
     * is showing.
     */
    public void hideOperaionLayout(boolean animation) {
        if (mOperationDlgView.getParent() == null) {
            return;
        }

        if (animation) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
            mOperationDlgView.startAnimation(anim);
            ((ViewGroup) getWindow().getDecorView()).removeView(mOperationDlgView);
        } else {
            ((ViewGroup) getWindow().getDecorView()).removeView(mOperationDlgView);
        }
    }

    public void showOperationLayout() {
        mOperationDlgView.setVisibility(View.VISIBLE);

        // The overlay is detached from any current parent first, because Android's addView throws
        // for a view that already has a parent.
        if (mOperationDlgView.getParent() != null) {
            ((ViewGroup) mOperationDlgView.getParent()).removeView(mOperationDlgView);
        }
        ((ViewGroup) getWindow().getDecorView()).addView(mOperationDlgView);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        mOperationDlgView.startAnimation(anim);
    }

    private void completeDraft(String imgIds) {
        if (mDraftDbBean == null) {
            mDraftDbBean = new DraftDbBean();
        }

        mDraftDbBean.draftId = mDraftId;
        mDraftDbBean.desc = mEtDesc.getText().toString();
        if (!TextUtils.isEmpty(imgIds)) {
            mDraftDbBean.imageIds = imgIds;
        }

        SelectImgBean imgBean = mData.get(0);
        mDraftDbBean.coverUrl = imgBean.imgUrl;
        mDraftDbBean.coverH = imgBean.height;
        mDraftDbBean.coverW = imgBean.width;
        mDraftDbBean.filterType = imgBean.filterType;
        mDraftDbBean.gpufiltertype = imgBean.gpuFilterType == null ? "" : imgBean.gpuFilterType.filterConfig;
        mDraftDbBean.shootaddr = imgBean.address;
        mDraftDbBean.shootXY = imgBean.shootXY;
        mDraftDbBean.cameraInfo = imgBean.cameraInfo;
        mDraftDbBean.exposure = imgBean.exposure;
        mDraftDbBean.focalLength = imgBean.focalLength;
        mDraftDbBean.shootTime = imgBean.dateTime;
        mDraftDbBean.createTime = System.currentTimeMillis();

        // The @person list and the topics are serialised together; onCreate splits them by type.
        List<AtPersonKeyWord> keyWords = new ArrayList<>(mAtPersonLayout.getAtPersonList());
        keyWords.addAll(mTopicSearchLayout.getAtPersonList());
        String atPersonKeyWord = JsonUtil.toJson(keyWords);
        mDraftDbBean.contentExtraJson = atPersonKeyWord;

        if (mSelectedLockImgBean != null) {
            mDraftDbBean.lockImgUrl = mSelectedLockImgBean.rootImgUrl;
            mDraftDbBean.lockImgX = String.valueOf(Math.round(mSelectedLockImgBean.clipOffsetX));
            mDraftDbBean.lockImgY = String.valueOf(Math.round(mSelectedLockImgBean.clipOffsetY));
            mDraftDbBean.lockImgW = String.valueOf(Math.round(mSelectedLockImgBean.clipRectW));
            mDraftDbBean.lockImgH = String.valueOf(Math.round(mSelectedLockImgBean.clipRectH));
        } else {
            // Blank lock fields mean no lock image; onCreate checks only lockImgUrl for emptiness
            // before parsing the others.
            mDraftDbBean.lockImgUrl = "";
            mDraftDbBean.lockImgX = "";
            mDraftDbBean.lockImgY = "";
            mDraftDbBean.lockImgW = "";
            mDraftDbBean.lockImgH = "";
        }
    }

    /**
     * Shows the loading layout, then runs batchSave inside one ORMLite transaction on an io
     * worker. Success and failure are both reported on the main handler with a toast and finish;
     * success also posts EventSaveDraftSuccess. The worker is unsubscribed once its single task
     * ends.
     */
    private void saveDraft() {
        showLoadingLayout();
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                TransactionManager transactionManager = new TransactionManager(MyDatabaseHelper.getInstance(UploadImgActivity.this).getConnectionSource());
                try {
                    transactionManager.callInTransaction(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            batchSave();
                            return true;
                        }
                    });

                    // UI calls and finish must run on the main thread, so they are posted from the
                    // io worker rather than called directly.
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();
                            ToastManager.showShort(UploadImgActivity.this, "已保存至草稿箱");

                            EventBus.getDefault().post(new EventSaveDraftSuccess());

                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();
                            ToastManager.showShort(UploadImgActivity.this, "存草稿失败");

                            finish();
                        }
                    });
                }

                worker.unsubscribe();
            }
        });
    }

    /**
     * Copies each image into the draft's own folder, writes or updates one child row per image,
     * joins their ids with commas, and then writes the draft row through completeDraft. It runs on
     * the io thread and rewrites imgUrl and imgId on the shared beans.
     */
    private void batchSave() throws Exception {
        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(UploadImgActivity.this);
        Dao dao = helper.getDaoQuickly(DraftDbBean.class);
        Dao dao2 = helper.getDaoQuickly(DraftDbChildBean.class);

        if (mDraftDbBean == null) {
            mDraftDbBean = new DraftDbBean();
        }
        // The draft id is generated only once, so saving again updates the same rows instead of
        // creating a new draft.
        if (TextUtils.isEmpty(mDraftId)) {
            mDraftId = DraftModel.generateDraftrId();
        }
        mDraftDbBean.draftId = mDraftId;

        File file = null;
        DraftDbChildBean child = null;
        File newFile = null;
        StringBuilder imgids = new StringBuilder();
        File parentDraft = UploadImgFileUtil.getDraftDir(this, mDraftDbBean.draftId);

        for (int i = 0; i < mData.size(); i++) {
            SelectImgBean imgBean = mData.get(i);
            child = new DraftDbChildBean();

            file = new File(imgBean.imgUrl);
            newFile = new File(parentDraft, file.getName());
            // An image that already lives in the draft folder, such as one from a reopened draft,
            // is not copied again.
            if (imgBean.imgUrl != null && !imgBean.imgUrl.equals(newFile.getAbsolutePath())) {
                // 拷贝文件
                if (TextUtils.isEmpty(imgBean.imgId)) {
                    // Images without an id get the current millisecond count with the index
                    // appended, e.g. 5000 and index 2 give "50002", so images within one save get
                    // distinct ids.
                    imgBean.imgId = String.valueOf(System.currentTimeMillis()) + i; // 图片会在草稿箱中存子表
                }
                // If the copy fails, imgUrl keeps its original path and the child row records that
                // path.
                if (FileUtil.copy(file, newFile)) {
                    imgBean.imgUrl = newFile.getAbsolutePath(); // 把imgUrl替换成新拷贝的， 以后就用新的
                }
            }

            child.imgId = imgBean.imgId;
            child.fileUrl = imgBean.imgUrl;
            child.fileW = imgBean.width;
            child.fileH = imgBean.height;
            child.filterType = imgBean.filterType;
            child.gpufiltertype = imgBean.gpuFilterType == null ? "" : imgBean.gpuFilterType.filterConfig;
            child.shootaddr = imgBean.address;
            child.shootXY = imgBean.shootXY;
            child.cameraInfo = imgBean.cameraInfo;
            child.exposure = imgBean.exposure;
            child.focalLength = imgBean.focalLength;
            child.shootTime = imgBean.dateTime;
            child.rootImgUrl = imgBean.rootImgUrl;
            child.rootWidth = imgBean.rootWidth;
            child.rootHeight = imgBean.rootHeight;
            dao2.createOrUpdate(child);

            LogHelper.d("uploadimg", "child after imgId = " + child.imgId);

            // No comma follows the last id, e.g. ids x, y, z give "x,y,z", matching the split in
            // getDraftImages.
            if (i != mData.size() - 1) {
                imgids.append(child.imgId);
                imgids.append(",");
            } else {
                imgids.append(child.imgId);
            }
        }

        // completeDraft runs only after every child row is written, so imageIds lists exactly the
        // images saved in this pass.
        completeDraft(imgids.toString());
        dao.createOrUpdate(mDraftDbBean);
    }

    /**
     * A non-null POI overwrites the draft's coordinates, address, title and region; null only
     * refreshes the display. The label shows the POI title in blue, or the add-location prompt in
     * grey when there is no title, and the nearby strip is hidden either way.
     */
    public void setPoiItem(HkPoiItem data) {
        if (data != null) {
            mChanged = true;

            mDraftDbBean.lanlon = data.latlong;
            mDraftDbBean.addr = data.address;
            mDraftDbBean.poiTitle = data.poiTitle;

            mDraftDbBean.province = data.province;
            mDraftDbBean.city = data.city;
            mDraftDbBean.county = data.county;
        }
        if (TextUtils.isEmpty(mDraftDbBean.poiTitle)) {
            mTvLocation.setText(R.string.addlocation);
            mTvLocation.setTextColor(0xff666666);
            mIvImageView.setImageResource(R.drawable.ic_location_hui);
            mRecyclerViewLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setText(mDraftDbBean.poiTitle);
            mTvLocation.setTextColor(0xff356693);
            mIvImageView.setImageResource(R.drawable.ic_location_blue);
            mRecyclerViewLocation.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built only on the first back press; later presses dismiss it when showing and
     * show it again otherwise. Save runs saveDraft, which finishes the activity when done, and
     * don't-save exits through the base implementation.
     */
    @Override
    public void onBackPressed() {
        if (mAlertDialog == null) {
            mAlertDialog = DialogUtils.dialog(UploadImgActivity.this, "提示", "即将退出编辑, 是否保存草稿", null, "保存", "不保存", new DialogUtils.OnClickListener() {
                @Override
                public void Yes() {
                    saveDraft();
                }

                @Override
                public void No() {
                    UploadImgActivity.super.onBackPressed();
                }
            });
        } else {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives images picked on the select screen opened by onAddItemClick. A null event or an
     * empty list is ignored; otherwise the images are appended on the main handler, and the strip
     * scrolls to the position equal to the content count, i.e. the end of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadAddData(EventUploadAddData event) {
        if (event == null) {
            return;
        }

        final ArrayList<SelectImgBean> imgData = event.imgData;

        if (imgData.size() > 0) {
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    mData.addAll(imgData);
                    mAdapter.notifyDataSetChanged();

                    final int count = mAdapter.getContentItemCount();
                    mRecyclerView.smoothScrollToPosition(count);
                }
            });
        }
    }

    /**
     * The search centre is passed only when nearby POIs were actually loaded, so the search screen
     * receives a centre that was really used.
     */
    public void startLocationActivity() {
        Intent intent = new Intent(this, SearchPoiActivity.class);
        if (mLocationData != null && mLocationData.size() > 0 && !TextUtils.isEmpty(mLocation)) { // 也可传拍摄位置
            intent.putExtra("poi_item_pic_loc", mLocation);
        }
        startActivityForResult(intent, CODE_ACTIVITY_LOCATION);
        startActivityAnim();
    }

    /**
     * Returns only the permissions not yet granted, in their input order, and an empty array when
     * all are granted.
     */
    public String[] getDenyPermission(String[] permissions) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(UploadImgActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result.add(permissions[i]);
            }
        }
        String[] res = new String[result.size()];
        result.toArray(res);
        return res;
    }

    /**
     * On Android M and later, missing permissions are requested and the answer arrives in
     * onRequestPermissionsResult; otherwise the search screen opens directly.
     */
    public void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] denyPermission = getDenyPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
            if (denyPermission != null && denyPermission.length > 0) {
                ActivityCompat.requestPermissions(UploadImgActivity.this, denyPermission, CODE_PERMISSION_LOCATION);
            } else {
                startLocationActivity();
            }
        } else {
            startLocationActivity();
        }
    }

    /**
     * Location goes ahead only when every requested permission is granted. An empty result array,
     * as when the request is interrupted, does nothing, and any denial posts the go-to-settings
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_PERMISSION_LOCATION:
                if (grantResults.length > 0) {
                    boolean granted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                        }
                    }
                    if (granted) {
                        runAfterLocationPermission(); // 获取了权限
                    } else {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                askToOpenLocationPermissions();
                            }
                        });
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Starts a one-shot high-accuracy location request with address lookup. The first callback
     * stops and destroys the client. On success the position and region go into App's static
     * fields and the default SharedPreferences before the search screen opens; an error is only
     * logged.
     */
    public void runAfterLocationPermission() {
        final AMapLocationClient mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        App.sLatitude = "" + aMapLocation.getLatitude();
                        App.sLongitude = "" + aMapLocation.getLongitude();
                        App.sCountry = aMapLocation.getCountry();
                        App.sProvince = aMapLocation.getProvince();
                        App.sCity = aMapLocation.getCity();
                        App.sStreet = aMapLocation.getStreet();
                        LogHelper.d("uploadimg", "getLocation = " + App.sLatitude + ", " + App.sLongitude + ", mAddress = " + aMapLocation.getAddress());

                        // Writes six keys, one apply per key, so later launches can read back the
                        // last known position.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UploadImgActivity.this);
                        sp.edit().putString("loc_latitude", App.sLatitude).apply();
                        sp.edit().putString("loc_longitude", App.sLongitude).apply();
                        sp.edit().putString("loc_contry", App.sCountry).apply();
                        sp.edit().putString("loc_province", App.sProvince).apply();
                        sp.edit().putString("loc_city", App.sCity).apply();
                        sp.edit().putString("loc_street", App.sStreet).apply();

                        startLocationActivity();
                    } else {
                        LogHelper.e("uploadimg", "getLocation Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式，
        mLocationOption.setOnceLocation(true);// 设置为仅获取一次
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Explains that no nearby place can be chosen without location permission. The confirm button
     * opens this app's settings page under CODE_PERMISSION_LOCATION, so onActivityResult rechecks
     * the permission on return.
     */
    private void askToOpenLocationPermissions() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_asksdpermission, null);
        ((TextView) view.findViewById(R.id.tv_desc)).setText("没有授予定位权限, 无法选择附近的位置, 请去设置授予权限");

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle("提示").setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, CODE_PERMISSION_LOCATION);
                            startActivityAnim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * If the pressed image comes from the same source as the lock image (same rootImgUrl), the
     * combined delete dialog replaces the overlay. The keyboard is hidden either way so it does
     * not cover the dialog or overlay.
     */
    @Override
    public void onLongItemClick(SelectImgBean selectImgBean, int position) {
        mSeletedPositon = position;
        mSelectedImgBean = selectImgBean;
        if (mSelectedLockImgBean != null && mSelectedImgBean.rootImgUrl.equals(mSelectedLockImgBean.rootImgUrl)) {
            showDeleteImgAndLockDlg();
        } else {
            showOperationLayout();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtDesc.getWindowToken(), 0);
        }
    }

    /**
     * The one-image minimum is checked in onClick before this dialog opens; confirming removes the
     * long-pressed image, taking its index before removal.
     */
    private void showDeleteDlg() {
        DialogUtils.dialog(UploadImgActivity.this, "提示", "是否确定删除？", null, "是", "否", new DialogUtils.OnClickListener() {
            @Override
            public void Yes() {
                if (mSelectedImgBean != null) {
                    mAdapter.notifyContentItemRemoved(mData.indexOf(mSelectedImgBean));
                    mData.remove(mSelectedImgBean);
                }
            }

            @Override
            public void No() {
            }
        });
    }

    /**
     * Opens the select screen with the current list and ratio using plain startActivity; the new
     * images return through EventUploadAddData instead of an activity result.
     */
    @Override
    public void onAddItemClick() {
        Intent intent = new Intent(this, SelectImgActivity.class);
        intent.putExtra("home", false);
        intent.putExtra(KEY_ADD_NEW_PIC, mData);
        intent.putExtra("ratio", mImgRatioWH);
        startActivity(intent);
        startActivityAnim();
    }

    /**
     * Focuses the description field before asking the input method to show the keyboard for it.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mEtDesc.requestFocus();
            imm.showSoftInput(mEtDesc, 0);
        }
    }

    /**
     * Returns the input method's own answer, and false when no input method service is available.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(mEtDesc.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing pairs onPageStart here with onPageEnd in onPause, using the page name held
        // by the base activity.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }
}
