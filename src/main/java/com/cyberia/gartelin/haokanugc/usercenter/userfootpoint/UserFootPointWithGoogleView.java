/*
 * Shows a user's photo footprints as clustered thumbnail markers on a Google MapView inside the
 * personal center page. init registers for EventBus events and starts the map asynchronously. Once
 * the map is ready, startSetMap wires a ClusterManager to the ImageDotRender and pages footprints
 * from UserFootPointModel, turning each record's comma-separated coordinate string into an
 * ImageDot that goes both into mImageDotList and into the cluster manager. Upload, delete, login,
 * locate and scale events reload, prune or move the map, and a generation counter lets a
 * newest-list reload discard responses from an older paging chain. Marker taps open a big-image
 * flow for photos, or send the default logo to login, verification or publishing. The host must
 * call init once, then forward onSaveInstanceState, onResume, onPause and onDestory so the MapView
 * and the EventBus registration stay in step.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.glide.GlideRoundTransform;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.GpsUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FootPoint;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.message_v2.MessageGroupListBigImageFlowView;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.AppBarStateChangeListener;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.EventAutoMoveToCurrent;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.EventScaleMap;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;
import com.cyberia.gartelin.haokanugc.usercenter.userfootpoint.bean.ImageDot;
import com.cyberia.gartelin.haokanugc.usercenter.userfootpoint.bean.ImageDotType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own cluster and cluster-item click and info-window listener for ImageDot items;
 * startSetMap registers this instance for all four callbacks.
 */
public class UserFootPointWithGoogleView extends BaseCustomView implements ClusterManager.OnClusterClickListener<ImageDot>,
        ClusterManager.OnClusterInfoWindowClickListener<ImageDot>, ClusterManager.OnClusterItemClickListener<ImageDot>,
        ClusterManager.OnClusterItemInfoWindowClickListener<ImageDot> {
    private String TAG = "UserFootPointWithGoogleView";
    private View mRootView;
    /**
     * Set true in each request's onBegin and back to false in its result callbacks.
     */
    private boolean mIsLoading;
    /**
     * False once page 1 yields no posts or every dot has been deleted; set true again whenever
     * dots arrive.
     */
    private boolean mIsHavePosts = true;
    /**
     * True when viewing one's own footprints; it decides whether the default logo marker is shown
     * and whether a login event reloads the data.
     */
    private boolean mIsSelf;
    public static float ORGZOON =  10.0f;

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap mGoogleMap;
    /**
     * Created in startSetMap; every dot placed on the map is added here as well as to
     * mImageDotList.
     */
    private ClusterManager<ImageDot> mClusterManager;
    private MapView mMapView;
    /**
     * Key under which the MapView's own state is nested inside the host's saved-state Bundle.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Restored MapView state taken from savedInstanceState, or null on a fresh start; handed to
     * MapView.onCreate.
     */
    Bundle mapViewBundle = null;

    /**
     * Fallback map center, also used when a coordinate fails to parse; replaced by the device
     * location when a GPS fix succeeds.
     */
    private double defaultLat =  39.90960456049752;
    private double defaultLon =  116.3972282409668;
    private BaseActivity mActivity;
    private String mUid;
    /**
     * Host page used to push the big-image flow when a marker is tapped.
     */
    private PersonalCenterPage personalCenterPage;
    private Random mRandom = new Random(1984);

    /**
     * Next page to request; every reload path resets it to 1, and each non-empty page increments
     * it.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * Cleared when a page returns fewer images than pageSize or no data, which stops the recursive
     * paging chain.
     */
    private boolean mHasMore = true;
    // Bumped when paging restarts; responses from an older paging chain are ignored.
    private int mLoadGeneration;
    /**
     * Numeric ids sent with each request: the profile owner and the signed-in viewer. They stay 0
     * when the uid strings are empty.
     */
    private int authorId;
    private int currentUid;
    /**
     * Dots placed on the map, in load order; the camera centers on the dot at index 0.
     */
    private List<ImageDot> mImageDotList = new ArrayList<>();
    private ImageDotRender mImageDotRender;
    private int mapCenterX = 0;
    private int mapCenterY = 0;

    public UserFootPointWithGoogleView(Context context) {
        this(context, null);
    }

    public UserFootPointWithGoogleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFootPointWithGoogleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the map layout into this view itself; the MapView is not looked up until init.
        LayoutInflater.from(context).inflate(R.layout.user_foot_point_with_google_layout, this, true);
    }



    /**
     * Must run once after construction and before the lifecycle forwards. It stores the page
     * context, works out ownership and the numeric ids, restores MapView state and starts async
     * map creation. uid must be non-null, and non-empty uid strings must be numeric, or
     * Integer.valueOf throws NumberFormatException.
     */
    public void init(BaseActivity activity, PersonalCenterPage personalCenterPage, String uid, Bundle savedInstanceState) {
        mActivity = activity;
        mUid = uid;
        this.personalCenterPage = personalCenterPage;
        mUid = uid;
        String curUid = HkAccount.getInstance().mUID;
        // Any page hosted by MainActivity counts as self, whatever the uid.
        mIsSelf = (mActivity instanceof MainActivity) || (mUid.equals(curUid));

        if(!TextUtils.isEmpty(mUid)){
            authorId = Integer.valueOf(mUid);
        }
        if(!TextUtils.isEmpty(curUid)){
            currentUid = Integer.valueOf(curUid);
        }

        // Pairs with onSaveInstanceState, which nests the MapView state under MAPVIEW_BUNDLE_KEY.
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }

        LogHelper.d(TAG, "init");
        LogHelper.d(TAG, "init mapViewBundle==null:" + (mapViewBundle == null));
        LogHelper.d(TAG, "init onCreateBundle==null:" + (savedInstanceState == null));
        String[] perArr = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        // needReq returns true while the location permissions still need requesting, so the GPS
        // lookup below runs only when they are already granted.
        boolean hasPermission = ReqPermissionHelper.getInstance().needReq(mActivity, perArr);
        if (!hasPermission){
            // The fix arrives asynchronously. The initial camera uses it only if it lands before
            // onMapReady; otherwise it affects only later fallbacks and the logo position.
            GpsUtil.location(mActivity.getApplicationContext(), new GpsUtil.MyLocationListener() {
                @Override
                public void locationSuccess() {
                    defaultLat = Double.valueOf(App.sLatitude);
                    defaultLon = Double.valueOf(App.sLongitude);
                }
                @Override
                public void locationFailed(String errMsg) {
                }
            });
        }

        // Must be matched by the unregister in onDestory; greenrobot EventBus throws if the same
        // subscriber registers twice, so init cannot be repeated without an unregister in between.
        EventBus.getDefault().register(this);
        mMapView = (MapView)findViewById(R.id.map_view);
        mRootView = findViewById(R.id.root_view);
        // MapView needs onCreate before getMapAsync and before the forwarded onResume or onPause
        // calls.
        mMapView.onCreate(mapViewBundle);
        mMapView.getMapAsync(mOnMapReadyCallback);
    }

    /**
     * Runs once the GoogleMap exists; everything that needs the map, including the cluster manager
     * and the first data load, starts from here.
     */
    private OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;
            mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
            LogHelper.d(TAG, "onMapReady:");

            // A missing raw resource is caught and logged, which leaves the default map style; a
            // false return from setMapStyle for an unparsable style is only logged.
            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                mActivity, R.raw.google_style_json));
                LogHelper.d(TAG, "onMapReady setMapStyle Successful:" + success);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Centers on the fallback coordinates at the map's current zoom before any data
            // arrives.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(defaultLat, defaultLon)));

            // These listeners do nothing; startSetMap replaces the idle listener with the cluster
            // manager.
            mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                }
            });

            mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                }
            });
            mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int i) {
                }
            });
            mGoogleMap.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
                @Override
                public void onCameraMoveCanceled() {
                }
            });
            // Uses the older change listener, which is a separate slot from the idle listener the
            // cluster manager takes over.
            mGoogleMap.setOnCameraChangeListener(mOnCameraChangeListener);

            // Must come after mGoogleMap is set, because the ClusterManager and the renderer are
            // built on it.
            startSetMap();
        }
    };

    private GoogleMap.OnCameraIdleListener mOnCameraIdleListener =new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            LogHelper.d(TAG, "onCameraIdle");

        }
    };

    /**
     * Set after showAllMarkers starts a fit-to-bounds animation; the camera change listener
     * consumes it once.
     */
    private boolean showAllMarkers = false;

    /**
     * If the camera reports exactly zoom 2.0 while the flag is set, the listener recenters on the
     * first dot and keeps the zoom. For example, dots spread across continents may only fit at
     * zoom 2.0, and the view then jumps to mImageDotList.get(0). The flag is cleared first, so
     * this happens once per fit.
     */
    private GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            LogHelper.d(TAG, "onCameraChange：" + " currentLevel:" + mGoogleMap.getCameraPosition().zoom);
            if(mGoogleMap.getCameraPosition().zoom == 2.0f && showAllMarkers){
                showAllMarkers = false;
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mImageDotList.get(0).getPosition()));
            }
        }
    };

    /**
     * Builds a fresh ClusterManager on the ready map and routes camera-idle, marker-click and
     * info-window events through it. The library reclusters on camera idle and passes clicks to
     * the listeners set here. The renderer is created after the manager because its constructor
     * reads mClusterManager.
     */
    private void startSetMap() {
        mClusterManager = new ClusterManager<>(mActivity, mGoogleMap);
        if (mImageDotRender == null) {
            mImageDotRender = new ImageDotRender();
        }
        mClusterManager.setRenderer(mImageDotRender);
        mGoogleMap.setOnCameraIdleListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        mGoogleMap.setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        // The first page is requested only once the cluster manager exists, because the response
        // handler adds items to it.
        loadLimitDataList();
    }

    /**
     * Requests page pageIndex of pageSize footprints. On success it turns them into dots, adds
     * them to the cluster manager and calls itself for the next page until mHasMore is false. Each
     * call captures mLoadGeneration, so a chain started before a newest-list reload drops its
     * responses. onDataFailed and onNetError only clear mIsLoading, which ends the chain.
     */
    private void loadLimitDataList(){
        LogHelper.d(TAG,"pageIndex;" + pageIndex);
        final int generation = mLoadGeneration;
        UserFootPointModel.getFootPointLimitList(mActivity, currentUid, authorId, pageIndex, pageSize, new onDataResponseListener<ResponseBody_FootPoint>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(ResponseBody_FootPoint responseBody) {
                mIsLoading = false;
                // A newer reload has bumped the generation, so this response belongs to an
                // abandoned chain and must not touch the list or the map.
                if (generation != mLoadGeneration) {
                    return;
                }
                if (responseBody == null || responseBody.result == null) {
                    showNoMoreDataView();
                } else {
                    List<FootPointBean> dataList = responseBody.result;
                    if (dataList == null || dataList.size() <= 0) {
                        showNoMoreDataView();
                    } else {
                        List<ImageDot> markerList = new ArrayList<>();
                        // Page 1 starts a new set: the old dots are dropped from both the list and
                        // the cluster manager, and re-clustering removes their markers.
                        if(pageIndex == 1){
                            mImageDotList.clear();
                            mClusterManager.clearItems();
                            mClusterManager.cluster();
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            FootPointBean footPointBean = dataList.get(i);
                            // Each dot starts as an IMAGE type carrying the record's group id,
                            // creation time and image url.
                            ImageDot imageDot = new ImageDot(footPointBean.groupId);
                            imageDot.setCreateTime(footPointBean.createTime);
                            imageDot.setGroupId(footPointBean.groupId);
                            imageDot.setImageUrl(footPointBean.imageUrl);
                            imageDot.setImageDotType(ImageDotType.IMAGE);
                            String lanlonStr = footPointBean.lanlon;
                            String shootXY = footPointBean.shootXY;
                            // The empty default means a record with no usable coordinate string
                            // gets no position and is skipped below.
                            String[] lanlons = {};
                            LogHelper.d("test","test string lanlon :" + lanlonStr);
                            LogHelper.d("test","test string shootXYon :" + shootXY);

                            // The lanlon field wins unless it is empty or exactly "0,0"; then
                            // shootXY is used. For example, lanlon "0,0" with shootXY
                            // "116.40,39.91" splits shootXY into two parts.
                            if (!TextUtils.isEmpty(lanlonStr) && !"0,0".equals(lanlonStr)) {
                                lanlons =  lanlonStr.split(",");
                            }  else if (!TextUtils.isEmpty(shootXY) ){
                                lanlons =  shootXY.split(",");
                            }
                            // At least two comma parts are required; a single value yields no
                            // position, and the record is dropped.
                            if( lanlons != null && lanlons.length > 1){
                                String lon = lanlons[0];
                                String lat = lanlons[1];
                                // convertToDouble rounds each part to three decimals; an
                                // unparsable part falls back to the default coordinate passed with
                                // it.
                                imageDot.setLatLng(new LatLng(convertToDouble(lon, defaultLat), convertToDouble(lat, defaultLon)));
                                LogHelper.d("test"," loadNewestDataList test string convertToDouble(lat, defaultLat) :" + convertToDouble(lon, defaultLat));
                                LogHelper.d("test"," loadNewestDataList test string convertToDouble(lon, defaultLon) :" + convertToDouble(lat, defaultLon));
                                // Skips records already on the map, as judged by ImageDot
                                // equality, so overlapping pages do not add duplicate markers.
                                if (!mImageDotList.contains(imageDot)) {
                                    mImageDotList.add(imageDot);
                                    markerList.add(imageDot);
                                }
                            }
                        }
                        // Only this page's new dots are added; re-clustering then draws them.
                        mClusterManager.addItems(markerList);
                        mClusterManager.cluster();
                        LogHelper.d("userFoot", "result.size():" + dataList.size());

                        // A short page ends paging: with pageSize 10 and imageCount 7, this is the
                        // last request.
                        if(responseBody.imageCount < pageSize){
                            mHasMore = false;
                        }
                        if(mImageDotList.size() > 0){
                            mIsHavePosts = true;
                        }

                        // In practice only page 1 moves the camera, because a non-empty list has
                        // already set mIsHavePosts to true.
                        if (pageIndex == 1 || mIsHavePosts == false) {
                            if (mImageDotList.size() > 0) {
                                // Pans to the first dot; showAllMarkers then replaces that with a
                                // fit-to-bounds animation over every loaded dot.
                                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mImageDotList.get(0).getLatLng()));
                                showAllMarkers(mImageDotList);
                            }
                        }
                        // Advanced before the recursive call so the next request asks for the
                        // following page.
                        pageIndex ++ ;
                        if (mHasMore) {
                            loadLimitDataList();
                        }
                    }
                }

            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                if (generation != mLoadGeneration) {
                    return;
                }
                // An empty response ends paging, and on page 1 it may also place the default logo.
                showNoMoreDataView();
            }

            @Override
            public void onDataFailed(String msg) {
                mIsLoading = false;

            }

            @Override
            public void onNetError() {
                mIsLoading = false;
            }
        });
    }

    /**
     * Fits the camera around all given dots with 100 px padding. LatLngBounds.Builder.build throws
     * on an empty list, so callers pass a non-empty one. newLatLngBounds also throws before the
     * map has been laid out, and the catch absorbs that. The zoom read right after starting the
     * animation is the zoom from before the animation.
     */
    private void showAllMarkers(List<ImageDot> markerList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ImageDot imageDot : markerList) {
            builder.include(imageDot.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        // Skips the fit while the MapView is hidden.
        if (mMapView != null && mMapView.getVisibility() == View.VISIBLE) {
            try {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
                float currentLevel = mGoogleMap.getCameraPosition().zoom;
                LogHelper.d(TAG, "showAllMarkers zoom:" + currentLevel);
                // Arms the one-shot recenter in mOnCameraChangeListener.
                showAllMarkers = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d(TAG, "showAllMarkers :" + e.toString());
            }
        }
    }

    /**
     * Called when there is no data to show. It always stops paging. On page 1 it marks that there
     * are no posts and clears the cluster manager, and for the user's own footprints it adds one
     * LOGO dot at the fallback coordinates with the default footprint drawable.
     */
    private void showNoMoreDataView() {
        mHasMore = false;
        if (pageIndex == 1) {
            mIsHavePosts = false;
            if (mClusterManager != null) {
                mClusterManager.clearItems();
            }
            // The logo dot uses id 0; the contains check below skips adding it when an equal dot
            // is already listed.
            ImageDot logo = new ImageDot(0);
            logo.setImageDotType(ImageDotType.LOGO);
            logo.setLatLng(new LatLng(defaultLat, defaultLon));
            logo.setDrawableId(R.drawable.icon_usercenter_footpoint_default);
            if (!mImageDotList.contains(logo)) {
                // Other users' maps stop here with no marker at all.
                if (!mIsSelf) {
                    return;
                }
                mImageDotList.add(logo);
                mClusterManager.addItem(logo);
                mClusterManager.cluster();

            }
        }
    }

    /**
     * Parses a coordinate string and rounds it to three decimal places, returning defVale for
     * empty, null or unparsable input. For example, "116.39722" gives 116397.22 thousandths,
     * Math.round makes that 116397, and the result is 116.397; "abc" returns defVale.
     */
    public double convertToDouble(String str, double defVale ){
        if(TextUtils.isEmpty(str)){
            return  defVale;
        }
        try {
            double value = Double.parseDouble(str);
            long thousandths = Math.round(value * 1000);  //保留三位小数点
            return (double) thousandths / 1000;
        } catch (Exception e) {
            return defVale;
        }

    }

    /**
     * Runs on the main thread through EventBus whenever an upload succeeds, whatever the event
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSuccess(EventUploadImgSuccess eventUploadImgSuccess){
        LogHelper.d("userFoot", "EventUploadImgSuccess");
        if (eventUploadImgSuccess != null && eventUploadImgSuccess.mTask != null){
            UploadBean uploadBean = eventUploadImgSuccess.mTask.mUploadBean;

        }
        // Resets to page 1 and starts both loads. A successful newest load restarts paging and
        // supersedes the chain started here.
        pageIndex = 1;
        mHasMore = true;
        loadLimitDataList();
        loadNewestDataList();
    }

    /**
     * Fetches the newest footprints in one request and rebuilds the dot list from them, then
     * restarts paging at page 1 so the older pages fill in behind. On success it increments
     * mLoadGeneration first, which makes any paging chain already in flight ignore its remaining
     * responses.
     */
    private void loadNewestDataList(){
        UserFootPointModel.getFootPointNewestList(mActivity, currentUid, authorId, 20000, new  onDataResponseListener<ResponseBody_FootPoint>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(ResponseBody_FootPoint responseBody) {
                mIsLoading = false;
                // Invalidates paging requests started before this response, including the one from
                // uploadImageSuccess.
                mLoadGeneration++;
                mHasMore = true;
                // The list is emptied here, but the cluster manager keeps its items until the next
                // page-1 response clears them.
                mImageDotList.clear();
                // A null result still restarts paging, so the map is filled from the paged
                // endpoint alone.
                if (responseBody.result == null) {
                    pageIndex = 1;
                    loadLimitDataList();
                } else {

                    List<FootPointBean> dataList = responseBody.result;
                    // Dots are parsed with the same lanlon and shootXY rules as in
                    // loadLimitDataList.
                    if (dataList != null && dataList.size() > 0) {
                        List<ImageDot> markerList = new ArrayList<>();
                        mIsHavePosts = true;
                        for (int i = 0; i < dataList.size(); i++) {
                            FootPointBean footPointBean = dataList.get(i);
                            ImageDot imageDot = new ImageDot(footPointBean.groupId);
                            imageDot.setCreateTime(footPointBean.createTime);
                            imageDot.setGroupId(footPointBean.groupId);
                            imageDot.setImageUrl(footPointBean.imageUrl);
                            imageDot.setImageDotType(ImageDotType.IMAGE);

                            String lanlonStr = footPointBean.lanlon;
                            String shootXY = footPointBean.shootXY;
                            String[] lanlons = {};
                            LogHelper.d("test","test string lanlon :" + lanlonStr);
                            LogHelper.d("test","test string shootXYon :" + shootXY);

                            if (!TextUtils.isEmpty(lanlonStr) && !"0,0".equals(lanlonStr)) {
                                lanlons =  lanlonStr.split(",");
                            }  else if (!TextUtils.isEmpty(shootXY) ){
                                lanlons =  shootXY.split(",");
                            }

                            if(lanlons != null && lanlons.length > 1){
                                String lon = lanlons[0];
                                String lat = lanlons[1];
                                imageDot.setLatLng(new LatLng(convertToDouble(lon, defaultLat), convertToDouble(lat, defaultLon)));
                                LogHelper.d("test"," loadNewestDataList test string convertToDouble(lat, defaultLat) :" + convertToDouble(lon, defaultLat));
                                LogHelper.d("test"," loadNewestDataList test string convertToDouble(lon, defaultLon) :" + convertToDouble(lat, defaultLon));
                                if (!mImageDotList.contains(imageDot)) {
                                    mImageDotList.add(imageDot);
                                    markerList.add(imageDot);
                                }
                            }
                        }
                        mClusterManager.addItems(markerList);
                        mClusterManager.cluster();
                        if (mImageDotList.size() > 0) {
                            // Recenters on the newest dot and keeps the current zoom.
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mImageDotList.get(0).getPosition(), mGoogleMap.getCameraPosition().zoom));
                        }
                        // Paging restarts under the new generation; its page-1 response clears and
                        // refills the list and the cluster manager.
                        pageIndex = 1;
                        loadLimitDataList();
                    } else {
                        pageIndex = 1;
                        loadLimitDataList();
                    }
                }
            }

            @Override
            public void onDataEmpty() {
                // An empty newest list goes straight to the no-data state without starting a
                // paging chain.
                showNoMoreDataView();
            }

            @Override
            public void onDataFailed(String msg) {
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
            }
        });
    }

    /**
     * Removes every dot whose group id, as a string, equals the deleted group id, then reclusters.
     * If nothing is left, it resets to page 1 and shows the no-data state, which adds the logo dot
     * only on the user's own map. Otherwise it pans to the first remaining dot at the current
     * zoom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteImageSuccess(EventDeleteImg eventDeleteImg){
        LogHelper.d("userFoot", "deleteImageSuccess:" + eventDeleteImg.mGroupId);
        if(eventDeleteImg != null){
            ArrayList<ImageDot> deletedList = new ArrayList<>();
            ImageDot removeItem = null;
            String groupId = eventDeleteImg.mGroupId;
            int listSize = mImageDotList.size();
            for (int i = 0; i < listSize; i++) {
                // Group ids are compared as strings because the event carries a String id; for
                // example, group id 42 becomes "42".
                String groupId1 = "" + mImageDotList.get(i).getGroupId();
                LogHelper.d("userFoot ", "deleteImageSuccess groupId1:" + groupId1);
                if (groupId.equals(groupId1)) {
                    LogHelper.d("userFoot ", "deleteImageSuccess2222222:" + groupId1 + ",size()" + mImageDotList.size());
                    deletedList.add(mImageDotList.get(i));
                    removeItem = mImageDotList.get(i);
                }
            }
            // Removing after the loop avoids changing the list while it is being indexed.
            mImageDotList.removeAll(deletedList);
            if(removeItem != null){
                mClusterManager.removeItem(removeItem);
                mClusterManager.cluster();
            }
            if(mImageDotList.size() <= 0){
                mIsHavePosts = false;
                mImageDotList.clear();
                pageIndex = 1;
                // With pageIndex reset to 1, this takes the page-1 branch that can add the logo.
                showNoMoreDataView();
            }
            // The list stays empty when no default marker is added for other users
            if (mImageDotList.size() > 0) {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mImageDotList.get(0).getPosition(), mGoogleMap.getCameraPosition().zoom));
            }
        }

    }

    /**
     * After a login on the user's own footprint page, this switches both the author id and the
     * viewer id to the logged-in account and reloads from page 1; other users' pages ignore the
     * event. A non-numeric uid string makes Integer.valueOf throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessful(EventLoginSuccess eventLoginSuccess){
        if(eventLoginSuccess != null && mIsSelf){
            mHasMore = true;
            pageIndex = 1;
            mIsHavePosts = true;
            mIsLoading = false;
            String authorIdStr = HkAccount.getInstance().mUID;
            if(!TextUtils.isEmpty(authorIdStr)){
                authorId = Integer.valueOf(authorIdStr);
                currentUid = authorId;
            }
            // The ids are updated first so this request is made for the new account.
            loadLimitDataList();
        }
    }

    /**
     * Moves the camera to the device location on request, and does nothing until the map is ready.
     * Without location permission it asks first and moves only after a successful fix. It uses the
     * default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void setCurrentPoint(EventAutoMoveToCurrent currentLanlon) {
        if(mGoogleMap == null){
            return ;
        }
        String[] perArr = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        boolean hasPermission = ReqPermissionHelper.getInstance().needReq(mActivity, perArr);
        // needReq returning true means the permissions still have to be requested.
        if (hasPermission){
            checkLocationPermission();
        }else{ //已经有定位权限了
            setCurrentPoint();
        }
    }


    /**
     * Records the scaled center from an app bar scale event. Once the map is ready, it reads the
     * camera target and fills in root layout parameters for the expanded or collapsed state:
     * expanded takes the event's map view height, collapsed takes the full screen size with no
     * bottom margin. It runs on the posting thread.
     */
    @Subscribe
    public void setCenterPoint(EventScaleMap eventScaleMap){
        if(eventScaleMap == null){
            return;
        }
        mapCenterX = eventScaleMap.getCenterX();
        mapCenterY = eventScaleMap.getCenterY();
        if (mGoogleMap == null){
            return;
        }
        LatLng lastLatLng = mGoogleMap.getCameraPosition().target;
        // Copies the root view's current params; the width and height set below change only this
        // copy.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mRootView.getLayoutParams());
        if(eventScaleMap.getState() == AppBarStateChangeListener.State.EXPANDED){
            LogHelper.d("setCenterPoint", "EXPANDED height:" + eventScaleMap.getHeight());
            int scaleHeight = eventScaleMap.getMapviewHeight();
            layoutParams.width = App.sScreenW;
            layoutParams.height = scaleHeight + eventScaleMap.getHeight() + DisplayUtil.dip2px(mActivity, 20);
            layoutParams.height = scaleHeight;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for ( ImageDot imageDot : mImageDotList) {
                builder.include(imageDot.getPosition());
            }
            // build is called only for a non-empty list, because LatLngBounds.Builder.build throws
            // when no point has been included.
            if (!mImageDotList.isEmpty()) builder.build();

        }else if(eventScaleMap.getState() == AppBarStateChangeListener.State.COLLAPSED){
            LogHelper.d("setCenterPoint", "COLLAPSED height:" + eventScaleMap.getHeight());
            eventScaleMap.getMapviewHeight();
            layoutParams.width = App.sScreenW;
            layoutParams.height = App.sScreenH;
            layoutParams.bottomMargin = 0;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for ( ImageDot imageDot : mImageDotList) {
                builder.include(imageDot.getPosition());
            }
            if (!mImageDotList.isEmpty()) builder.build();
        }else{
            LogHelper.d("setCenterPoint", "IDLE height:" + eventScaleMap.getMapviewHeight());
        }
    }

    /**
     * Requests both location permissions through ReqPermissionHelper with a settings prompt. When
     * at least one is granted, it fetches a GPS fix and moves the camera there; a failed fix
     * clears mIsLoading and shows a toast. A denial is only logged.
     */
    private void checkLocationPermission() {
        String[] perArr = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        ReqPermissionHelper.getInstance().reqPermission(mActivity, perArr, 301, 102,
                true,getResources().getString(R.string.location_settings_tips),getResources().getString(R.string.open_settings), new ReqPermissionHelper.AfterPerListener() {
            @Override
            public void onResult(String[] currentPer, List<String> aPerList, List<String> rPerList) {
                if (aPerList != null && aPerList.size() > 0){//有获取到 有权限
                    mIsLoading = true;
                    LogHelper.d("commpleteRegister", "给 权限");
                    GpsUtil.location(mActivity.getApplicationContext(), new GpsUtil.MyLocationListener() {
                        @Override
                        public void locationSuccess() {
                            // Reads the fix from App.sLatitude and App.sLongitude; copying it into
                            // the defaults means setCurrentPoint uses it whichever branch it
                            // takes.
                            defaultLat = Double.valueOf(App.sLatitude);
                            defaultLon = Double.valueOf(App.sLongitude);
                            setCurrentPoint();
                        }
                        @Override
                        public void locationFailed(String errMsg) {
                            mIsLoading = false;
                            ToastManager.showShort(mActivity,mActivity.getResources().getString(R.string.location_failed));
                        }
                    });
                }else{//没有给 权限
                    if (rPerList != null){
                        boolean hasNoRemind = rPerList.size() > 0;
                    }
                    LogHelper.d("commpleteRegister", "拒绝权限");
                }

            }
        });
    }

    /**
     * Pans to a location and keeps the current zoom. With dots loaded, it uses App.sLatitude and
     * App.sLongitude, falling back per value to the defaults when a string is empty; with no dots,
     * it uses the defaults. It needs a ready map because it calls mGoogleMap directly. A non-empty
     * but non-numeric coordinate string makes Double.valueOf throw.
     */
    public void setCurrentPoint(){
        LatLng latLng = null;
        if(mImageDotList != null && mImageDotList.size() > 0){
            double lat = TextUtils.isEmpty(App.sLatitude)? defaultLat :  Double.valueOf(App.sLatitude);
            double lon = TextUtils.isEmpty(App.sLongitude)? defaultLon :  Double.valueOf(App.sLongitude);
            latLng =  new LatLng(lat, lon);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getCameraPosition().zoom));

        }else{
            latLng = new LatLng(defaultLat, defaultLon);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getCameraPosition().zoom));
        }

    }

    private LatLng position() {
        return new LatLng(random(51.6723432, 51.38494009999999), random(0.148271, -0.3514683));
    }

    private double random(double min, double max) {
        return mRandom.nextDouble() * (max - min) + min;
    }

    /**
     * Info-window taps on single markers are ignored.
     */
    @Override
    public void onClusterItemInfoWindowClick(ImageDot item) {

    }

    /**
     * Handles a tap on a single marker. A photo dot opens the big-image flow for its group id. The
     * logo dot sends a signed-out user to login, an unverified user to verification, and anyone
     * else to publishing. Returning true consumes the tap, so the map skips its default marker
     * behavior of centering and opening an info window.
     */
    @Override
    public boolean onClusterItemClick(ImageDot item) {
        if(item.getImageDotType() == ImageDotType.IMAGE){
            MessageGroupListBigImageFlowView bigImageFlowView = new MessageGroupListBigImageFlowView(mActivity);
            personalCenterPage.startNavigatorView(bigImageFlowView);
            bigImageFlowView.openAt(mActivity, 0, item.getGroupId() + "");
        }else if( item.getImageDotType() == ImageDotType.LOGO){
            //跳转
            if(TextUtils.isEmpty( HkAccount.getInstance().mToken)){
                Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                mActivity.startActivity(intent);
            } else {
                Intent intent = null;
                // Only a validate flag of exactly "1" counts as verified; null or any other value
                // goes to AuthenCheckActivity.
                if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                    intent = new Intent(mActivity, AuthenCheckActivity.class);
                } else {
                    intent = new Intent(mActivity, PublishSelectActivity.class);
                }
                mActivity.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Info-window taps on clusters are ignored.
     */
    @Override
    public void onClusterInfoWindowClick(Cluster<ImageDot> cluster) {

    }

    /**
     * Handles a tap on a grouped marker. The items are copied and sorted by ImageDot's natural
     * order, and the first item's type decides the action. For photos, all group ids are joined
     * with commas, so ids 12, 34 and 56 give "12,34,56", and the big-image flow opens at index 0.
     * For the logo, the same login, verification and publish routing as a single-marker tap
     * applies. Returns true to consume the tap.
     */
    @Override
    public boolean onClusterClick(Cluster<ImageDot> cluster) {
        String firstName = cluster.getItems().iterator().next().name;
        List<ImageDot> listCluster = new ArrayList<>();
        for(ImageDot markerItem: cluster.getItems()){
            listCluster.add(markerItem);
        }
        Collections.sort(listCluster);

        StringBuilder groupId = new StringBuilder();
        if(listCluster.size() > 0) {
            ImageDot itemFirst = listCluster.get(0);
            if(itemFirst.getImageDotType() == ImageDotType.IMAGE){
                for(int i = 0;i < listCluster.size(); i ++){
                    ImageDot item = listCluster.get(i);
                    if(i != 0){
                        groupId.append(",");
                    }
                    groupId.append("" + item.getGroupId());
                }
                LogHelper.d(TAG, "groupId: " + groupId.toString());
                MessageGroupListBigImageFlowView bigImageFlowView = new MessageGroupListBigImageFlowView(mActivity);
                personalCenterPage.startNavigatorView(bigImageFlowView);
                bigImageFlowView.openAt(mActivity, 0, groupId.toString());
            }else if(itemFirst.getImageDotType() == ImageDotType.LOGO){
                //跳转

                if(TextUtils.isEmpty( HkAccount.getInstance().mToken)){
                    Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = null;
                    if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                        intent = new Intent(mActivity, AuthenCheckActivity.class);
                    } else {
                        intent = new Intent(mActivity, PublishSelectActivity.class);
                    }
                    mActivity.startActivity(intent);
                }
            }
        }
        return true;
    }

    /**
     * Draws markers with two IconGenerators, one for single dots and one for clusters. Each holds
     * one inflated layout whose ImageViews are reused for every marker. Each icon is a snapshot
     * that makeIcon takes right after the shared views are updated, so the view update and the
     * makeIcon call must stay together. Initial icons are placeholders; the real photo arrives
     * asynchronously through Glide and replaces the marker's icon.
     */
    private class ImageDotRender extends CustomClusterRenderer<ImageDot> {
        private final IconGenerator mIconGenerator = new IconGenerator(mActivity.getApplicationContext());
        private final IconGenerator mClusterIconGenerator = new IconGenerator(mActivity.getApplicationContext());
        private ImageView mClusterImageView;
        private ImageView mClusterImageViewBg;

        private ImageView mImageView;
        private ImageView mImageViewBg;
        private final int mDimension;
        /**
         * Shared background for both generators, so that only the inflated layout shows and not
         * the default bubble.
         */
        private final Drawable TRANSPARENT_DRAWABLE =  new ColorDrawable(Color.TRANSPARENT);


        public ImageDotRender() {
            // Reads mActivity, mGoogleMap and mClusterManager from the outer view, so it can only
            // be built after startSetMap has created the manager.
            super(mActivity, mGoogleMap, mClusterManager);
            View clusterMultiRoot = mActivity.getLayoutInflater().inflate(R.layout.map_marker_layout, null);
            mClusterIconGenerator.setContentView(clusterMultiRoot);
            mClusterIconGenerator.setBackground(TRANSPARENT_DRAWABLE);
            mClusterImageView = (ImageView) clusterMultiRoot.findViewById(R.id.iv_marker_point);
            mClusterImageViewBg = (ImageView) clusterMultiRoot.findViewById(R.id.bg);


            mImageView = new ImageView(mActivity);
            View multiMarkerItem = mActivity.getLayoutInflater().inflate(R.layout.map_marker_item_layout, null);
            mDimension = DisplayUtil.dip2px(mActivity, 36);
            mImageView = (ImageView) multiMarkerItem.findViewById(R.id.iv_marker_item_point);
            mImageViewBg = (ImageView) multiMarkerItem.findViewById(R.id.maker_item_bg);
            mIconGenerator.setContentView(multiMarkerItem);
            mIconGenerator.setBackground(TRANSPARENT_DRAWABLE);
        }

        /**
         * Gives a new single marker whatever the shared item views currently show;
         * onClusterItemRendered then swaps in the real image.
         */
        @Override
        protected void onBeforeClusterItemRendered(ImageDot item, MarkerOptions markerOptions) {
            LogHelper.d(TAG, "onBeforeClusterItemRendered");
            final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon());
            markerOptions.icon(markerDescriptor).title("" + item.getGroupId());

        }

        @Override
        protected void onClusterItemUpdated(ImageDot item, Marker marker) {
            LogHelper.d(TAG, "onClusterItemUpdated");
        }

        private BitmapDescriptor getItemIcon(ImageDot imageDot){
            if(imageDot.getImageDotType() == ImageDotType.IMAGE){
                Glide.with(mActivity.getApplicationContext())
                        .asBitmap()
                        .load(imageDot.getImageUrl())
                        .placeholder(R.drawable.icon_usercenter_footpoint_default)
                        .error(R.drawable.icon_usercenter_footpoint_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .transform(new GlideRoundTransform(mActivity, 3, true))
                        .into(mImageView);
                mImageViewBg.setVisibility(VISIBLE);
                return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon());
            }else{
                mImageView.setImageResource(imageDot.getDrawableId());
                mImageViewBg.setVisibility(GONE);
                return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon());
            }
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<ImageDot> cluster, MarkerOptions markerOptions) {
            // Initial cluster icon: the item count is passed as text to makeIcon (for example "5"
            // for five dots), drawn over whatever image the shared cluster view last held.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
        }

        @Override
        protected void onClusterUpdated(Cluster<ImageDot> cluster, Marker marker) {
        }

        private BitmapDescriptor getClusterIcon(Cluster<ImageDot> cluster, ImageDot firstDot){
            if(firstDot.getImageDotType() == ImageDotType.IMAGE){
                Glide.with(mActivity.getApplicationContext())
                        .asBitmap()
                        .load(firstDot.getImageUrl())
                        .placeholder(R.drawable.icon_usercenter_footpoint_default)
                        .error(R.drawable.icon_usercenter_footpoint_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .transform(new GlideRoundTransform(mActivity, 3, true))
                        .into(mClusterImageView);
                mClusterImageViewBg.setVisibility(VISIBLE);
                return BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize())));
            }else{
                mClusterImageView.setImageResource(firstDot.getDrawableId());
                mClusterImageViewBg.setVisibility(GONE);
                return BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize())));
            }
        }

        /**
         * After the cluster marker exists, picks the first item in natural order as the cover. A
         * photo cover loads through Glide into a SimpleTarget whose callback redraws the shared
         * cluster view and sets the new icon. A logo cover uses its drawable and hides the
         * background frame. Each new icon redraws the item count.
         */
        @Override
        protected void onClusterRendered(Cluster<ImageDot> cluster, Marker marker) {
            super.onClusterRendered(cluster, marker);
            List<ImageDot> listCluster = new ArrayList<>();
            for(ImageDot markerItem: cluster.getItems()){
                listCluster.add(markerItem);
            }
            Collections.sort(listCluster);
            if(listCluster.size() <= 0) return ;
            ImageDot imageDot = listCluster.get(0);

            // The tag holds the cover's group id and is set only once; icons are applied only
            // while the marker still carries a tag.
            if(marker.getTag() == null){
                marker.setTag("" + imageDot.getGroupId());
            }
           if(imageDot.getImageDotType() ==  ImageDotType.IMAGE){
               SimpleTarget<Drawable> simpleTarget
                       = new SimpleTarget<Drawable>() {
                   @Override
                   public void onResourceReady(Drawable resource,
                                               Transition<? super Drawable> transition) {
                       mClusterImageView.setImageDrawable(resource);
                       mClusterImageViewBg.setVisibility(VISIBLE);
                       BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize())));
                       if(marker.getTag() != null){
                           marker.setIcon(markerDescriptor);
                       }
                   }
               };
               // Exceptions thrown while starting the Glide request are logged, and the
               // placeholder icon from onBeforeClusterRendered stays.
               try{
                   Glide.with(mActivity.getApplicationContext())
                         .load(imageDot.getImageUrl())
                         .placeholder(R.drawable.icon_usercenter_footpoint_default)
                         .error(R.drawable.icon_usercenter_footpoint_default)
                         .diskCacheStrategy(DiskCacheStrategy.ALL)
                         .centerCrop()
                         .transform(new GlideRoundTransform(mActivity, 3, true))
                         .into(simpleTarget);
               }catch (Exception e){
                   e.printStackTrace();
               }
            }else if(imageDot.getImageDotType() ==  ImageDotType.LOGO){
               mClusterImageView.setImageResource(imageDot.getDrawableId());
               mClusterImageViewBg.setVisibility(GONE);
               final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize())));
               if (marker.getTag() != null)
                    marker.setIcon(markerDescriptor);
            }
        }

        /**
         * Works like onClusterRendered for a single dot: tags the marker with its group id, then
         * either loads the photo asynchronously or shows the logo drawable without the background
         * frame.
         */
        @Override
        protected void onClusterItemRendered(ImageDot item, Marker marker) {
            super.onClusterItemRendered(item, marker);

            if(marker.getTag() == null){
                marker.setTag("" + item.getGroupId());
            }

            if(item.getImageDotType() == ImageDotType.IMAGE){
                SimpleTarget<Drawable> simpleTarget
                        = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        // Runs when Glide delivers the image. Other markers may have used the
                        // shared view by then, so the icon is rebuilt here from the drawable just
                        // set.
                        mImageView.setImageDrawable(resource);
                        mImageViewBg.setVisibility(VISIBLE);
                        final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon());

                        if(marker.getTag() != null){
                            marker.setIcon(markerDescriptor);
                        }

                    }
                };
                Glide.with(mActivity.getApplicationContext())
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.icon_usercenter_footpoint_default)
                        .error(R.drawable.icon_usercenter_footpoint_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .transform(new GlideRoundTransform(mActivity, 3, true))
                        .into(simpleTarget);
            }else{
                mImageView.setImageResource(item.getDrawableId());
                mImageViewBg.setVisibility(GONE);
                final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon());
                if (marker.getTag() != null)
                    marker.setIcon(markerDescriptor);
            }
        }

        /**
         * A group of two or more dots draws as a cluster, and a lone dot draws as its own marker,
         * so both click handlers can be reached.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<ImageDot> cluster) {
            return cluster.getSize() > 1;
        }
    }


    /**
     * 一些地图页面生命周期的方法，都需要在 MapView 的对应方法里面调用
     */

    //保存地图当前的状态
    public void onSaveInstanceState(Bundle outState) {
        // Nests the MapView state in a Bundle under MAPVIEW_BUNDLE_KEY, creating and attaching
        // that Bundle if absent, so init can hand it back to MapView.onCreate on recreation.
        // Nothing is saved before init has found the MapView.
        if (outState == null){
            return;
        }

        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);

        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        if (mMapView == null){
            return;
        }
        mMapView.onSaveInstanceState(mapViewBundle);
    }

    private void updateCustomLoadedMarker(ImageDot marker) {
        int index = mImageDotList.indexOf(marker);
        if (index < 0) {
            return;
        }
        if(mImageDotList.contains(marker)){
            LogHelper.d(TAG, "mImageDotList.contains(clusterItem):");
            if(!mImageDotList.get(index).isAlreadyLoaded()){
                mClusterManager.removeItem(marker);
                mClusterManager.addItem(marker);
                mImageDotList.get(index).setAlreadyLoaded(true);
            }

        }
    }

    /**
     * Forwards resume to the MapView and reclusters so the markers reflect list changes made while
     * paused. Does nothing before init, and skips reclustering before the map is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView == null){
            return;
        }
        mMapView.onResume();
        if (mClusterManager == null){
            return;
        }
        mClusterManager.cluster();
    }

    /**
     * Forwards pause to the MapView once init has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView == null){
            return;
        }
        mMapView.onPause();
    }

    /**
     * Unregisters from EventBus, which must follow init's registration, and then destroys the
     * MapView if init has found it.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
        if (mMapView == null){
            return;
        }
        mMapView.onDestroy();
    }


}
