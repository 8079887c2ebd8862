/*
 * Builds the publish screen for a picked set of images or a single video. It sizes and shows a
 * preview of the first item, and lets the user write a description with @-mention and topic
 * helpers, pick or clear a place, and toggle posting to a SINA account. It then hands an
 * UploadBean to UploadTaskManager. init must run first: it looks up the views and then calls
 * refreshData, which fills mData and mUploadBean, finds the picture's location, may start a
 * pre-upload, and calls loadTags to fetch nearby places. onClick routes every control. The Next
 * button copies the description and chosen place into mUploadBean, starts the upload and finishes
 * the activity. Any pre-upload task not yet marked for publishing is aborted on refresh, on back
 * and on destroy.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartelin.part.share.UploadShareToView;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.haokanugc.maidian.ali.AliLogBuilder;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.pirvateletter.add.AddUserPage;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchtag.SearchTagLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.addtag.AddTagPage;
import com.cyberia.gartelin.haokanugc.uploadimg.uploadpreviewimg.UploadPreviewPage;
import com.cyberia.gartelin.haokanugc.uploadimg.videopreview.UploadPreviewVideo;
import com.cyberia.gartelin.haokanugc.uploadimg.videoselectcover.VideoSelectCoverPage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Custom page view that also acts as the click listener for all of its own controls, dispatching
 * on view id in onClick.
 */
public class UploadPage extends BaseCustomView implements View.OnClickListener{

    public static final int LOCK_MIN_W = 1440;
    public static final int LOCK_MIN_H = 3040;
    /**
     * Request code for the place search; onActivityResult matches it to read the returned "poi"
     * extra.
     */
    public static final int CODE_ACTIVITY_LOCATION = 100;
    public static final int CODE_ACTIVITY_ADDTAG = 102;
    public static final int CODE_ACTIVITY_ADDUSER = 103;
    /**
     * True when the first selected item has type 2. It picks the video or image path for sizing,
     * preview loading, clicks and logging.
     */
    private boolean mIsVideo;
    /**
     * Replaced wholesale by refreshData. Element 0 drives the preview, share view, cover and tag
     * icon, so callers must pass a non-empty list.
     */
    private ArrayList<SelectImgBean> mData = new ArrayList<>();
    private EditText mEtDesc;
    ImageView mIvImage;
    private AtPersonSearchLayout mAtPersonLayout;
    private SearchTagLayout mTopicSearchLayout;
    private View mLocationDetailLayout;
    private View mLocationEnterLayout;
    private RecyclerView mLocationRecyclerView;
    private TextView mLocationTitle;
    private TextView mLocationDesc;
    ImageView mIvCloseAddress;
    ImageView mIvAddAddress;
    TextView mTvAddress;
    /**
     * Reset in refreshData and then set from the first item with a non-empty shootXY, otherwise
     * left empty. It is passed to the place search and preferred by loadTags.
     */
    private String mImgLatlong;//access pic's longitude and latitude
    UploadActivity mActivity;
    private View mGoupSign;
    private View mVideoSign;
    /**
     * Shared with mAdapter as its backing list. loadTags replaces its content, and
     * setPoiItem(null) checks its size to decide whether to show the suggestion strip.
     */
    List<HkPoiItem> mLocationData = new ArrayList<>();
    private UploadImgAdapterLocation mAdapter;
    /**
     * Built up across refreshData (image list, video flag), setVideoCover (cover url) and the Next
     * click (description, place). The same instance goes to both the pre-upload and the final
     * upload.
     */
    public UploadBean mUploadBean = new UploadBean();
    /**
     * Place the user chose, or null when none. It is copied into mUploadBean only if it is
     * non-null at the moment Next is tapped.
     */
    private HkPoiItem mPoiItem;
    /**
     * Result of startPreUpload, set only when App.sSupportPreUpload is 1. Its task is aborted on
     * refresh, back and destroy unless isNeedPublish reports true.
     */
    private UploadTaskImageBean mPreUploadImageBean;
    private UploadShareToView mShareView;
    private ImageView mIvSinaToggle;
    private TextView mTvSinaName;
    /**
     * Set the first time showSoftInput finds an input manager; after that, onResume no longer
     * reopens the keyboard, so it opens automatically only once.
     */
    private boolean isAlreadyShowSoft;

    /**
     * Inflates the layout into this view but looks up no children. Every method that touches views
     * therefore depends on init having run.
     */
    public UploadPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_uploadpage, this, true);
    }
    public UploadPage(Context context) {
        this(context, null);
    }

    public UploadPage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Expects data to be non-empty, because data.get(0) is read for the share view and again
     * inside refreshData.
     */
    public void init(final UploadActivity activity, ArrayList<SelectImgBean> data, boolean isVideo) {
        mActivity = activity;
        // Keeps the keyboard hidden when the window first shows; onResume then opens it explicitly
        // through showSoftInput.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mTvAddress = findViewById(R.id.addtag);
        mIvCloseAddress = findViewById(R.id.iv_closeaddress);

        mLocationDetailLayout = findViewById(R.id.layout_location);
        mLocationTitle = mLocationDetailLayout.findViewById(R.id.tv_location_title);
        mLocationDesc = mLocationDetailLayout.findViewById(R.id.tv_location_desc);

        mLocationDetailLayout.findViewById(R.id.iv_closelocation).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        mLocationEnterLayout = findViewById(R.id.addlocation);
        mLocationEnterLayout.setOnClickListener(this);
        findViewById(R.id.lockscreen_item).setOnClickListener(this);
        findViewById(R.id.tv_info).setOnClickListener(this);
        findViewById(R.id.iv_delelte_lock).setOnClickListener(this);

        findViewById(R.id.adduser).setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mIvCloseAddress.setOnClickListener(this);

        mIvImage = findViewById(R.id.imageview);
        mIvImage.setOnClickListener(this);

        mGoupSign = findViewById(R.id.goup_sign_layout);
        mVideoSign = findViewById(R.id.videosign);
        mVideoSign.findViewById(R.id.tv_selectvideocover).setOnClickListener(this);

        mEtDesc = findViewById(R.id.et_desc);

        mAtPersonLayout = findViewById(R.id.atpersonlayout);
        mTopicSearchLayout = findViewById(R.id.topic_search_ly);
        // Both search helpers are bound to the same description field, so mention and topic
        // suggestions both react to what is typed there.
        mAtPersonLayout.bindEditText(mEtDesc, null);
        mTopicSearchLayout.bindEditText(mEtDesc, null);

        mLocationRecyclerView = findViewById(R.id.recycleview_tags);
        LinearLayoutManager manager1= new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mLocationRecyclerView.setLayoutManager(manager1);
        mLocationRecyclerView.setHasFixedSize(true);//使RecyclerView 保持 固定的大小, 这样会提高RecyclerView的性能
        mLocationRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the first place item gets a 15dp left inset, so the strip starts indented while the
        // remaining items sit flush against each other.
        mLocationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(DisplayUtil.dip2px(mActivity, 15), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // A tapped place goes to onTagClick, which selects it directly or opens the full search
        // when the item is null.
        mAdapter = new UploadImgAdapterLocation(mActivity, new UploadImgAdapterLocation.UploadImgAdapterListener() {
            @Override
            public void onItemClick(HkPoiItem item) {
                onTagClick(item);
            }
        }, mLocationData);
        mLocationRecyclerView.setAdapter(mAdapter);

        mShareView = findViewById(R.id.share_to_view);
        // The share view is bound to the first selected item only.
        mShareView.bindData(mActivity, data.get(0));

        // Must stay after the lookups above, because refreshData uses mIvImage, mVideoSign,
        // mGoupSign, mLocationRecyclerView and mAdapter.
        refreshData(activity, data);

        mIvSinaToggle = findViewById(R.id.iv_toggle);
        mTvSinaName = findViewById(R.id.sina_name);
        // The stored token decides the toggle's first state. Every outcome below sets the toggle's
        // click listener and writes RELEASE_SINA to match the selected state.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String sinaToken = prf.getString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "");
        String sinaName= prf.getString(PreferenceKey.INSTANCE.getSINA_NAME(), "");
        if(!TextUtils.isEmpty(sinaToken)){
            // Checks the stored token off the main thread and handles the result on the main
            // thread. A status of 0 shows the saved name and selects the toggle. An error or any
            // other status clears the name and unselects it. The token stays stored in either
            // case.
            HttpRetrofitManager.getInstance().getRetrofitService()
                    .checkSinaToken("https://api.weibo.com/oauth2/get_token_info", sinaToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SinaUtilModel.ReleaseResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mTvSinaName.setText("");
                            // The toggle gets its click listener only inside these result
                            // branches, so it stays unclickable until the check resolves.
                            mIvSinaToggle.setOnClickListener(UploadPage.this);
                            mIvSinaToggle.setSelected(false);
                            prf.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(),false).apply();
                        }

                        @Override
                        public void onNext(SinaUtilModel.ReleaseResult responseBody) {
                            // Only status 0 counts as a valid token.
                            if(responseBody.status == 0){
                                mTvSinaName.setText(sinaName);
                                mIvSinaToggle.setOnClickListener(UploadPage.this);
                                mIvSinaToggle.setSelected(true);
                                prf.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(),true).apply();
                            }else{
                                mTvSinaName.setText("");
                                mIvSinaToggle.setOnClickListener(UploadPage.this);
                                mIvSinaToggle.setSelected(false);
                                prf.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(),false).apply();
                            }
                        }
                    });
        } else {
            // With no stored token, the toggle is unselected straight away and no network call is
            // made.
            mTvSinaName.setText("");
            mIvSinaToggle.setOnClickListener(this);
            mIvSinaToggle.setSelected(false);
            prf.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(),false).apply();
        }


    }

    /**
     * Hides the suggestion strip first so that old results are not shown while a new search runs.
     */
    private void loadTags() {
        mLocationRecyclerView.setVisibility(GONE);
        // fall back to the device location without overwriting the picture's own location
        String latlong = mImgLatlong;
        // Uses the picture's own location when there is one; otherwise falls back to App.sLatitude
        // and App.sLongitude, joined as "lat,long", but only when both are set.
        if (TextUtils.isEmpty(latlong) &&
                !TextUtils.isEmpty(App.sLatitude) && !TextUtils.isEmpty(App.sLongitude)) {
            latlong = App.sLatitude + "," + App.sLongitude;
        }
        // With no location from either source, no search is made and the strip stays hidden.
        if (TextUtils.isEmpty(latlong)) {
            mLocationRecyclerView.setVisibility(GONE);
            return;
        }

        // Converts the "lat,long" string with SearchPoiModel.latlong2longlat before searching. The
        // search passes an empty keyword, page 1 and the value 3000.
        String location = SearchPoiModel.latlong2longlat(latlong, ",");
        SearchPoiModel searchPoiModel = new SearchPoiModel(mActivity);
        searchPoiModel.getPois("", 1, location, null, 3000, new onDataResponseListener<List<HkPoiItem>>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<HkPoiItem> dataBean) {
                // The reply can arrive after the page has stopped; it is then dropped without
                // touching any views.
                if (isStopped()) {
                    return;
                }
                mLocationRecyclerView.setVisibility(VISIBLE);
                // Clears before adding, so a repeated refresh replaces the list instead of
                // appending to it.
                mLocationData.clear();
                mLocationData.addAll(dataBean);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataEmpty() {
                // Empty, failed and network-error replies all hide the strip and leave
                // mLocationData as it was.
                mLocationRecyclerView.setVisibility(GONE);
            }

            @Override
            public void onDataFailed(String error) {
                mLocationRecyclerView.setVisibility(GONE);
            }

            @Override
            public void onNetError() {
                mLocationRecyclerView.setVisibility(GONE);
            }

        });
    }

    /**
     * Focuses the field before asking for the keyboard so the input method attaches to it. The
     * flag is set only when a manager was found.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mEtDesc.requestFocus();
            imm.showSoftInput(mEtDesc, 0);
            isAlreadyShowSoft = true;
        }
    }

    /**
     * Returns what hideSoftInputFromWindow reports, or false when no input manager is available.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(mEtDesc.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Clears stopped so loadTags replies are accepted again. Any earlier pre-upload that is not
     * marked for publishing is aborted before mData is replaced.
     */
    public void refreshData(UploadActivity activity, ArrayList<SelectImgBean> data) {
        stopped = false;
        mActivity = activity;
        if(mPreUploadImageBean != null){
            if(!mPreUploadImageBean.getUploadTask().isNeedPublish()){
                mPreUploadImageBean.getUploadTask().abortUpload();
            }
        }
        mData = data;
        if (mData.get(0).type == 2) {
            mIsVideo = true;
        } else {
            mIsVideo = false;
        }

        // CENTER_CROP fills the resized frame, cropping whatever part of the image does not fit
        // the target ratio.
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        SelectImgBean imgBean = mData.get(0);
        int w = 0;
        int h = 0;

        // A video uses its width and height; an image uses its clipped size. If either value is 0
        // or less, the layout size is left as it was.
        if(imgBean != null) {
            if(mIsVideo) {
                w = imgBean.width;
                h = imgBean.height;
            } else {
                w = imgBean.clipWidth;
                h = imgBean.clipHeight;
            }
        }

        if(w > 0 && h > 0) {
            ViewGroup.LayoutParams viewParams = mIvImage.getLayoutParams();
            ViewGroup.LayoutParams videoParams = mVideoSign.getLayoutParams();
            ViewGroup.LayoutParams groupParams = mGoupSign.getLayoutParams();

            // maxW is the screen width minus 16dp on each side; maxH is 225dp.
            int maxW = App.sScreenW - DisplayUtil.dip2px(mActivity, 16)*2;
            int maxH = DisplayUtil.dip2px(mActivity, 225);

            float roti = w *1.0f/h;
            LogHelper.d("uploadLoad", "roti:"+roti);

            // Wide images fill maxW; square ones become maxH by maxH; tall ones get height maxH
            // with the ratio held at no less than 0.8. With maxW=1000 and maxH=600: 1600x1200
            // gives ratio 1.33, so 1000x750. 1080x1920 gives ratio 0.5625, raised to 0.8, so
            // 480x600. A ratio of 0.9 gives 540x600.
            if (roti > 1){//图片宽
                h = (int) (maxW / roti);
                w = maxW;
            }else if(roti == 1){
                w = h = maxH;
            } else {  //图片高
                if (roti < 0.8f) {
                    roti = roti < 0.8f ? 0.8f : roti;
                    w = (int) (maxH * roti);
                    h = maxH;
                } else {
                    h = maxH;
                    w = (int) (maxH * roti);
                }
            }

            // The same size goes to the image, the video overlay and the group overlay so the
            // three line up.
            viewParams.width = w;
            viewParams.height = h;
            mIvImage.setLayoutParams(viewParams);

            videoParams.width = w;
            videoParams.height = h;
            mVideoSign.setLayoutParams(videoParams);

            groupParams.width = w;
            groupParams.height = h;
            mGoupSign.setLayoutParams(groupParams);
        }

        // A video loads imgUrl, its cover, as is. An image is decoded from clipImgUrl as an
        // ARGB_8888 bitmap, then run through the item's GPU filter, so the preview shows the
        // filtered result.
        if (mIsVideo) {
            mVideoSign.setVisibility(VISIBLE);
            Glide.with(mActivity.getApplicationContext())
                    .load(mData.get(0).imgUrl)
                    .into(mIvImage);
        } else {
            Glide.with(mActivity.getApplicationContext())
                    .asBitmap()
                    .load(mData.get(0).clipImgUrl)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, mData.get(0).getGpuFilterType());
                            mIvImage.setImageBitmap(bitmap);
                        }
                    });
            // The group marker shows only for more than one image. The video branch leaves its
            // visibility unchanged.
            if (mData.size() > 1) {
                mGoupSign.setVisibility(VISIBLE);
            } else {
                mGoupSign.setVisibility(GONE);
            }
        }
        // Reset first so an earlier selection's location cannot carry over; the loop then stops at
        // the first item with a non-empty shootXY.
        mImgLatlong = "";
        SelectImgBean imgMainBean = null;
        for (int i = 0; i < mData.size(); i++) {
            imgMainBean = mData.get(i);

            if (!TextUtils.isEmpty(imgMainBean.shootXY)) {
                mImgLatlong = imgMainBean.shootXY;
                break;
            }
        }
        LogHelper.d("times", "-------imgBean.shootXY =" + mImgLatlong);

        // The bean is updated before the pre-upload starts so the task sees the current list and
        // video flag.
        mUploadBean.imgList = mData;
        mUploadBean.isVideo = mIsVideo;
        if(App.sSupportPreUpload == 1){
            mPreUploadImageBean = UploadTaskManager.getInstance().startPreUpload(mActivity, mUploadBean);
        }
        // Runs last because loadTags reads the mImgLatlong value set just above.
        loadTags();
    }

    /**
     * Inserts the name plus a trailing space at the selection end. For example, "hi |" becomes "hi
     * name |", with any selected text kept.
     */
    public void addUserOrTag(String uname) {
        int index = mEtDesc.getSelectionEnd();
        mEtDesc.getText().insert(index, uname + " ");
    }

    @Override
    public void onClick(View v) {
        // isQuickClick drops rapid repeat taps before any branch runs.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.imageview:
                // A video preview shows only the first item; an image preview gets the whole list.
                if(mIsVideo){
                    UploadPreviewVideo uploadPreviewVideo = new UploadPreviewVideo(mActivity);
                    uploadPreviewVideo.init(mActivity, mData.get(0));
                    startNavigatorView(uploadPreviewVideo);
                }else{
                    UploadPreviewPage previewPage = new UploadPreviewPage(mActivity);
                    previewPage.init(mActivity, mData);
                    startNavigatorView(previewPage);
                }
                break;

            case R.id.back:
                // After aborting the unpublished pre-upload and hiding the keyboard, back is
                // posted 50 ms later on the main handler rather than run at once.
                if (mPreUploadImageBean != null && !mPreUploadImageBean.getUploadTask().isNeedPublish()) {
                    //如果没有开始上传, 那么废弃该任务
                    mPreUploadImageBean.getUploadTask().abortUpload();
                }
                hideSoftInput();
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 50);

                break;

            case R.id.tv_next:
                // The description and list are always copied. Place fields are copied only when a
                // place is chosen; otherwise the bean keeps whatever values it already holds.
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
                // The upload is handed off before the events are logged and the activity closes.
                UploadTaskManager.getInstance().startUpload(mActivity, mUploadBean);
                if (mIsVideo) {
                    UmengMaiDianManager.onEvent(mActivity, "release_video_4");
                    new AliLogBuilder().viewId("10").action("51").sendLog();
                } else {
                    UmengMaiDianManager.onEvent(mActivity, "release_img_3");
                    new AliLogBuilder().viewId("10").action("27").sendLog();
                    // Sends one filter log per image whose filter is not the normal one, tagged
                    // with that filter's filterId.
                    for (int i = 0; i < mData.size(); i++) {
                        SelectImgBean imgMainBean = mData.get(i);
                        if (!GpuImageManager.isNormalFilter(imgMainBean.getGpuFilterType())) {
                            new AliLogBuilder().action("36").filterId(imgMainBean.getGpuFilterType().filterId).sendLog();
                        }
                    }
                }

                // Closes the activity right after the hand-off; the upload itself is left to
                // UploadTaskManager.
                mActivity.finish();

                break;

            case R.id.addtag:
                AddTagPage addTagPage = new AddTagPage(mActivity);
                addTagPage.init(mActivity, this);
                //icon url 声明
                String iconUrl = TextUtils.isEmpty(mData.get(0).clipImgUrl) ? mData.get(0).imgUrl : mData.get(0).clipImgUrl;
                addTagPage.setDefaultTagUrl(iconUrl);
                startNavigatorView(addTagPage);
                break;

            case R.id.adduser:
                AddUserPage addUserPage = new AddUserPage(mActivity);
                addUserPage.attach(mActivity);
                // The add-user page is given this page through setUploadPage.
                addUserPage.setUploadPage(this);
                startNavigatorView(addUserPage);
                break;

            case R.id.addlocation:
                Intent intent = new Intent(mActivity, SearchPoiActivity.class);
                // Passes the picture's location to the place search when known; the chosen place
                // comes back through onActivityResult.
                if (!TextUtils.isEmpty(mImgLatlong)) {
                    //带入摄影地点
                    intent.putExtra("poi_item_pic_loc", mImgLatlong);
                }
                mActivity.startActivityForResult(intent, CODE_ACTIVITY_LOCATION);
                break;

            // Both close buttons fall through to the same case and clear the chosen place.
            case R.id.iv_closelocation:

            case R.id.iv_closeaddress:
                setPoiItem(null);
                break;
            case R.id.tv_selectvideocover:
                // The cover picker opens only for a video; for images the tap does nothing.
                if(mIsVideo){
                    VideoSelectCoverPage videoSelectCoverPage = new VideoSelectCoverPage(mActivity);
                    videoSelectCoverPage.init(mActivity, mData.get(0), this);
                    startNavigatorView(videoSelectCoverPage);
                }
                break;
            case R.id.tv_info:
                Intent intent2 = new Intent(mActivity, ActivityWebview.class);
                break;

            case R.id.iv_toggle:

                // Unselecting wipes the stored token and sets RELEASE_SINA to false, so the next
                // init starts with the toggle unselected and makes no token check.
                if (mIvSinaToggle.isSelected()) {
                    mIvSinaToggle.setSelected(false);
                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    prf.edit().putString(PreferenceKey.INSTANCE.getSINA_TOKEN(), "").apply();
                    prf.edit().putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(),false).apply();
                } else {
                    // Selecting starts the third-party login. Its callbacks post all UI work to
                    // the main handler, and only success selects the toggle, shows the name and
                    // sets RELEASE_SINA to true.
                    LoginHelper.getThirdPartInfo(mActivity, SHARE_MEDIA.SINA, new LoginHelper.onThirdPartInfoListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingLayout();
                                }
                            });
                            LogHelper.e("devtag", "shareToSina start");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllPromptLayout();
                                }
                            });
                            LogHelper.e("devtag", "shareToSina onError throwable = " + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllPromptLayout();
                                }
                            });
                            LogHelper.e("devtag", "shareToSina onCancel");
                        }

                        @Override
                        public void onSuccess(SHARE_MEDIA share_media, int i, final String name, String uid, String expires, int expiresIn, final String accessToken) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllPromptLayout();
                                    LogHelper.e("devtag", "shareToSina name = " + name);
                                    mIvSinaToggle.setSelected(true);
                                    mTvSinaName.setText(name);
                                }

                            });
                            PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                                    .putBoolean(PreferenceKey.INSTANCE.getRELEASE_SINA(), true).apply();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Asks for coarse and fine location. If at least one is granted, it opens the place search the
     * same way the add-location tap does and logs the grant; otherwise it logs the negative
     * action.
     */
    private void checkLocationPermission() {
        String[] permissionName = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        ReqPermissionHelper.getInstance().reqPermission(mActivity, permissionName, 101, 102, true, "您没有授予地理位置权限, 无法获取地点, 请去设置页授予相应权限后重试",
                "打开设置", new ReqPermissionHelper.AfterPerListener() {
                    @Override
                    public void onResult(String[] permissionName, List<String> grantedList, List<String> deniedList) {
                        if (grantedList != null && grantedList.size() > 0) {
                            Intent intent = new Intent(mActivity, SearchPoiActivity.class);
                            if (!TextUtils.isEmpty(mImgLatlong)) {
                                //带入摄影地点
                                intent.putExtra("poi_item_pic_loc", mImgLatlong);
                            }
                            mActivity.startActivityForResult(intent, CODE_ACTIVITY_LOCATION);
                            new AliLogBuilder().action("28").sendLog();
                        } else {
                            new AliLogBuilder().action("-28").sendLog();
                        }
                    }
                });
    }

    /**
     * Reacts only to the place request when it returns RESULT_OK with data. The "poi" extra is
     * passed to setPoiItem, so an absent extra clears the selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_ACTIVITY_LOCATION && resultCode == mActivity.RESULT_OK && data != null) {
            HkPoiItem poiItem = data.getParcelableExtra("poi");
            setPoiItem(poiItem);
        }
    }

    /**
     * A non-null item hides the entry button and suggestion strip, shows the detail panel and sets
     * its title. A null item restores the entry button, shows the strip only when suggestions
     * exist, and hides the detail panel.
     */
    public void setPoiItem(HkPoiItem item) {
        mPoiItem = item;
        if (item != null) {
            mLocationEnterLayout.setVisibility(GONE);
            mLocationRecyclerView.setVisibility(GONE);
            mLocationDetailLayout.setVisibility(VISIBLE);
            mLocationTitle.setText(item.poiTitle);
            if (TextUtils.isEmpty(item.city)) {
                mLocationDesc.setVisibility(GONE);
            } else {
                mLocationDesc.setVisibility(GONE);
                mLocationDesc.setText(item.city);
            }
        } else {
            mLocationEnterLayout.setVisibility(VISIBLE);
            if(mLocationData.size() > 0){
                mLocationRecyclerView.setVisibility(VISIBLE);
                mAdapter.notifyDataSetChanged();
            }else{
                mLocationRecyclerView.setVisibility(GONE);
            }
            mLocationDetailLayout.setVisibility(GONE);
        }
    }

    /**
     * A null item opens the full place search with the picture's location when known; any other
     * item is selected directly without leaving the page.
     */
    public void onTagClick(HkPoiItem item) {
        if(item == null){
            Intent intent = new Intent(mActivity, SearchPoiActivity.class);
            if (!TextUtils.isEmpty(mImgLatlong)) {
                //带入摄影地点
                intent.putExtra("poi_item_pic_loc", mImgLatlong);
            }
            mActivity.startActivityForResult(intent, CODE_ACTIVITY_LOCATION);
        }else{
            setPoiItem(item);
        }

    }

    /**
     * Logs the page start, then opens the keyboard only on the first resume, as isAlreadyShowSoft
     * guards.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(className);

        if (isAlreadyShowSoft) {
            return;
        }

        showSoftInput();
    }

    /**
     * Hides the keyboard on every pause and ends the page log started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        UmengMaiDianManager.onPageEnd(className);
    }

    /**
     * Replaces the first item's imgUrl, so later previews and the tag icon use the new cover.
     * coverVideoUrl is reset to empty. When pre-upload is supported, any existing task is aborted
     * regardless of its publish state, and a new one starts with the updated bean.
     */
    public void setVideoCover(String videoCoverUrl) {
        mData.get(0).imgUrl = videoCoverUrl;
        Glide.with(mActivity).load(videoCoverUrl).into(mIvImage);
        if(mUploadBean != null){
            mUploadBean.coverVideoUrl = "";
            if(App.sSupportPreUpload == 1 ){
                if(mPreUploadImageBean != null){
                    mPreUploadImageBean.getUploadTask().abortUpload();
                }
                mPreUploadImageBean = UploadTaskManager.getInstance().startPreUpload(mActivity, mUploadBean);
            }
        }
    }

    /**
     * Aborts an unpublished pre-upload and also removes it from UploadTaskManager before the base
     * class tears down.
     */
    @Override
    public void onDestory() {
        if (mPreUploadImageBean != null && !mPreUploadImageBean.getUploadTask().isNeedPublish()) {
            //如果没有开始上传, 那么废弃该任务
            mPreUploadImageBean.getUploadTask().abortUpload();
            UploadTaskManager.getInstance().removeTaskBean(mPreUploadImageBean.getUploadTask());
        }
        super.onDestory();
    }


}
