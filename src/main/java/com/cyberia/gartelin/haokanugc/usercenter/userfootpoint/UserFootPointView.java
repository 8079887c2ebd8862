/*
 * Shows a user's photo footprints as markers on an AMap map inside the personal center page.
 * Footprints are fetched page by page and converted into DotInfo entries in dotList, each parsed
 * from a "lat,lon" string. They are then turned into hidden markers in markerMap and markerList,
 * and redrawn either as clustered markers or as one image marker per dot. The map's zoom decides
 * which form is drawn: below SCALEZOOON the MapTogetherManager clusters, at or above it each dot
 * gets its own thumbnail. EventBus events drive the rest, including layout changes, recentring,
 * login, upload and delete, so init must run before any of them and onDestory must be called to
 * unregister.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.GpsUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FootPoint;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.message_v2.MessageGroupListBigImageFlowView;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.AppBarStateChangeListener;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.EventAutoMoveToCurrent;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.EventScaleMap;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFootPointView extends BaseCustomView {

    public final String TAG = "userFootPointView";

    /**
     * Created in init from mMapView, so every method that touches it assumes init has already run.
     */
    public AMap aMap;
    public TextureMapView mMapView;

    /**
     * Set by each network or location callback's onBegin and cleared on every outcome, so camera
     * moves don't start a second page load while one is in flight.
     */
    public boolean mIsLoading;
    /**
     * Turns false once a page returns fewer than pageSize images or comes back empty, which stops
     * further paging from camera moves.
     */
    public boolean mHasMore = true;
    /**
     * Starts true and turns false once the first page is empty or every dot has been deleted; it
     * decides whether markers show thumbnails or the upload placeholder.
     */
    public boolean mIsHavePosts = true;
    /**
     * Becomes true the first time a non-zero screen centre is applied, after which setCenterPoint
     * stops re-applying it.
     */
    public boolean mAlreadyLocationPoint;

    public String mUid;
    public BaseActivity mActivity;
    /**
     * The dots shown on the map; when the user has no posts it holds one placeholder dot with id
     * "1" at the default coordinates.
     */
    public List<DotInfo> dotList = new ArrayList<>();
    /**
     * Hidden markers keyed by dot id, rebuilt by loadMarker and handed to MapTogetherManager for
     * clustering; a repeated dot id keeps only the last marker.
     */
    public Map<String, Marker> markerMap = new ConcurrentHashMap<>();
    /**
     * Marker options built in step with markerMap, used by showAllMarkers to add all dots at once.
     */
    public ArrayList<MarkerOptions> markerList = new ArrayList<>();

    public MapTogetherManager mapTogetherManager;
    public boolean mIsShowAllMarkers;
    /**
     * Set by setMapLevel after the first automatic zoom-out; until then camera moves keep
     * scheduling setMapLevel and never load further pages.
     */
    public boolean mIsAlreadyLoadAllMarkers;
    public boolean mIsSelf;
    public int authorId;
    public int currentUid;
    public int count;
    /**
     * Bumped before each map clear so thumbnail callbacks started for an earlier rebuild can tell
     * they are stale and skip adding a marker.
     */
    private int mMarkerGeneration;

    public PersonalCenterPage personalCenterPage;
    public View rootView;
    /**
     * Screen point reported by EventScaleMap that the map treats as its centre; zero means not yet
     * known.
     */
    public int mapCenterX;
    public int mapCenterY;
    /**
     * Starting zoom for the map, and also the first baseline used by isChangeZoom.
     */
    public static float ORGZOON = 12;
    /**
     * Zoom threshold: below 15 the markers are clustered, at 15 or above each dot is drawn on its
     * own.
     */
    public static float SCALEZOOON = 15;

    /**
     * Marker titles are what the click listener reads to tell a photo dot, the upload placeholder
     * and a cluster apart.
     */
    public static final String MARKER_TITLE_NORMAL = "normal";
    public static final String MARKER_TITLE_UPLOAD = "upload";
    public static final String MARKER_TITLE_TOGE = "toge";

    public static final int MARKER_NORMA = 1;    //普通点
    public static final int MARKER_TOGE = 2;     //聚合点
    public static final int MARKER_CHANGE = 3;  //正在变化中
    /**
     * Static, so the clustered or normal state is shared by every instance of this view; onResume
     * uses it to choose how to redraw.
     */
    public static int markerStatus = 1;   //点的状态有两种

    /**
     * Fallback position for dots with unparsable coordinates and for the placeholder dot; replaced
     * by the device location once a fix succeeds.
     */
    public double defaultLat = 39.90960456049752; // 默认坐标
    public double defaultLon = 116.3972282409668;

    public UserFootPointView(@NonNull Context context) {
        this(context, null);
    }

    public UserFootPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFootPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view so that init can find R.id.mapview and R.id.rootview.
        LayoutInflater.from(context).inflate(R.layout.user_foot_point_layout, this, true);
    }

    /**
     * Scans the whole list and reports whether any dot already carries this group id; used so
     * repeated pages don't add the same group twice.
     */
    private boolean alreadyHaveThis(int groupid) {
        boolean flag = false;
        for (int i = 0; i < dotList.size(); i++) {
            DotInfo bean = dotList.get(i);
            int groupId = bean.getGroupId();
            if (groupId == groupid) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Parses a coordinate and rounds it to three decimals, e.g. "39.9096" gives 39909.6, rounds to
     * 39910 and returns 39.91. Empty or unparsable text yields the default value.
     */
    public double convertToDouble(String s, double defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        long result;
        try {
            result = Math.round(Double.parseDouble(s) * 1000);
        } catch (Exception e) {
            return defaultValue;
        }
        return result / 1000.0;
    }

    public boolean mLoadFirstPageSuccess;

    /**
     * Replaces the dots with one placeholder at the current default position, then redraws; it
     * does nothing until init has created mapTogetherManager.
     */
    private void loadEmptyMarker() {
        if (dotList != null && mapTogetherManager != null) {
            dotList.clear();
            DotInfo bean = new DotInfo();
            bean.setDotId("1");
            bean.setDotLon(defaultLon);
            bean.setDotLat(defaultLat);
            dotList.add(bean);
            mapTogetherManager.setHasPost(mIsHavePosts);
            mapTogetherManager.setmIsSelf(mIsSelf);
            loadMarker();
            updateMapMarkers();
        }
    }

    //正常加载数据
    private void loadLimitDataList() {
        // Requests page pageIndex of size pageSize for authorId as seen by currentUid; each
        // successful non-empty page advances pageIndex by one.
        LogHelper.d(TAG, "pageIndex;" + pageIndex);
        UserFootPointModel.getFootPointLimitList(mActivity, currentUid, authorId, pageIndex, pageSize, new onDataResponseListener<ResponseBody_FootPoint>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataFailed(String msg) {
                mIsLoading = false;
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                showNoMoreDataView();
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
            }

            @Override
            public void onDataSucess(ResponseBody_FootPoint response) {
                mIsLoading = false;
                if (response != null && response.result != null) {
                    List<FootPointBean> resultList = response.result;
                    if (resultList.size() > 0) {
                        // The first page replaces any earlier dots, so a reload after login or an
                        // upload starts from a clean list.
                        if (pageIndex == 1) {
                            dotList.clear();
                            markerMap.clear();
                        }
                        for (int i = 0; i < resultList.size(); i++) {
                            DotInfo bean = new DotInfo();
                            FootPointBean footPointBean = resultList.get(i);
                            bean.setImageUrl(footPointBean.imageUrl);
                            bean.setGroupId(footPointBean.groupId);
                            bean.setDotId(String.valueOf(footPointBean.groupId));
                            bean.setCreateTime(footPointBean.createTime);
                            String lanlon = footPointBean.lanlon;
                            String shootXY = footPointBean.shootXY;
                            String[] split = new String[0];
                            LogHelper.d("test", "test string length:" + split.length);
                            // The dot's position comes from lanlon unless it is empty or exactly
                            // "0,0", in which case shootXY is used; with neither, the split stays
                            // empty and the item is skipped.
                            if (!TextUtils.isEmpty(lanlon) && !"0,0".equals(lanlon)) {
                                split = lanlon.split(",");
                            } else if (!TextUtils.isEmpty(shootXY)) {
                                split = shootXY.split(",");
                            }
                            LogHelper.d("test", "test string length split :" + split.length);
                            if (split != null && split.length > 1) {
                                // The first value is taken as latitude and the second as
                                // longitude, each falling back to the default coordinate when it
                                // cannot be parsed.
                                String lat = split[0];
                                String lon = split[1];
                                double dotlat = convertToDouble(lat, defaultLat);
                                bean.setDotLat(dotlat);
                                double dotlng = convertToDouble(lon, defaultLon);
                                bean.setDotLon(dotlng);

                                if (!alreadyHaveThis(footPointBean.groupId)) {
                                    dotList.add(bean);
                                }
                            }
                        }
                        LogHelper.d("userFoot", "result.size():" + resultList.size());
                        LogHelper.d("userFoot", "dotList.size():" + dotList.size());
                        int imageCount = response.imageCount;
                        // A short page means the last page, e.g. imageCount 7 with pageSize 10
                        // clears mHasMore, so camera moves stop asking for more.
                        if (imageCount < pageSize) {
                            mHasMore = false;
                        }
                        // Markers are rebuilt from the full dotList, not only the new page,
                        // because loadMarker clears markerMap and markerList first.
                        loadMarker();
                        if (dotList.size() > 0) {
                            mIsHavePosts = true;
                        }

                        // Only the first page, or a state with no posts, shows every marker at
                        // once; later pages wait for the next camera-driven redraw.
                        if (pageIndex == 1 || !mIsHavePosts) {
                            if (dotList.size() > 0) {
                                showAllMarkers();
                            } else {
                                if (pageIndex == 1) {
                                    updateMapMarkers();
                                }
                            }
                        }

                        pageIndex++;

                    } else {
                        // An empty result list or a null response ends paging; on page 1 it also
                        // switches to the placeholder dot.
                        showNoMoreDataView();
                    }
                } else {
                    showNoMoreDataView();
                }
            }
        });

    }

    /**
     * Clears both marker collections before rebuilding so markers from removed dots don't linger
     * in the clustering input.
     */
    private void loadMarker() {
        markerMap.clear();
        markerList.clear();
        loadMarker(dotList);
    }

    /**
     * Each marker is added to the map invisible and fully transparent, carrying its DotInfo as the
     * attached object. The anchor is at the bottom centre, so the marker's tip sits on the
     * coordinate.
     */
    private void loadMarker(List<DotInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DotInfo dotInfo = list.get(i);
            MarkerOptions moption = new MarkerOptions();
            moption.anchor(0.5f, 1.0f);
            moption.position(new LatLng(dotInfo.getDotLat(), dotInfo.getDotLon()));
            moption.title(MARKER_TITLE_NORMAL);
            markerList.add(moption);

            Marker marker = aMap.addMarker(moption);
            marker.setObject(dotInfo);
            marker.setVisible(false);
            marker.setAlpha(0.0f);
            markerMap.put(dotInfo.getDotId(), marker);
        }
    }

    //显示全部的maker点
    private void showAllMarkers() {
        if (aMap == null) {
            return;
        }
        // Clears the map and re-adds every option from markerList; the true flag lets the map move
        // the camera to cover them.
        aMap.clear();
        LogHelper.d("setCenterPoint", " showAllMarkers !mHasMore aMap.getCameraPosition().zoom :" + aMap.getCameraPosition().zoom);
        aMap.addMarkers(markerList, true);
        mIsShowAllMarkers = true;
    }

    private void loadNewestDataList() {
        // Called after an upload to pull the newest footprints for authorId. The 20000L argument
        // is passed through to the request as is.
        UserFootPointModel.getFootPointNewestList(mActivity, currentUid, authorId, 20000L, new onDataResponseListener<ResponseBody_FootPoint>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataFailed(String msg) {
                mIsLoading = false;
            }

            // No posts at all: mark the user as having none and show the placeholder dot at the
            // default position.
            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                mIsHavePosts = false;
                dotList.clear();
                DotInfo bean = new DotInfo();
                bean.setDotId("1");
                bean.setDotLon(defaultLon);
                bean.setDotLat(defaultLat);
                dotList.add(bean);
                mapTogetherManager.setHasPost(false);
                mapTogetherManager.setmIsSelf(mIsSelf);
                loadMarker();
                updateMapMarkers();
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
            }

            @Override
            public void onDataSucess(ResponseBody_FootPoint response) {
                mIsLoading = false;
                // The list is rebuilt here without the duplicate check, since the page-1 load
                // started at the end clears it again anyway.
                dotList.clear();
                mHasMore = true;
                List<FootPointBean> resultList = response.result;
                if (resultList != null) {
                    if (resultList != null && resultList.size() > 0) {
                        mIsHavePosts = true;
                        for (int i = 0; i < resultList.size(); i++) {
                            DotInfo bean = new DotInfo();
                            FootPointBean footPointBean = resultList.get(i);
                            bean.setImageUrl(footPointBean.imageUrl);
                            bean.setGroupId(footPointBean.groupId);
                            bean.setDotId(String.valueOf(footPointBean.groupId));
                            bean.setCreateTime(footPointBean.createTime);
                            String lanlon = footPointBean.lanlon;
                            String shootXY = footPointBean.shootXY;
                            String[] split = new String[0];
                            LogHelper.d("test", "test string lanlon :" + lanlon);
                            LogHelper.d("test", "test string shootXYon :" + shootXY);
                            if (!TextUtils.isEmpty(lanlon) && !"0,0".equals(lanlon)) {
                                split = lanlon.split(",");
                            } else if (!TextUtils.isEmpty(shootXY)) {
                                split = shootXY.split(",");
                            }
                            if (split != null && split.length > 1) {
                                String lat = split[0];
                                String lon = split[1];
                                double dotlat = convertToDouble(lat, defaultLat);
                                bean.setDotLat(dotlat);
                                double dotlng = convertToDouble(lon, defaultLon);
                                LogHelper.d("test", " loadNewestDataList test string convertToDouble(lat, defaultLat) :" + convertToDouble(lat, defaultLat));
                                LogHelper.d("test", " loadNewestDataList test string convertToDouble(lon, defaultLon) :" + convertToDouble(lon, defaultLon));

                                bean.setDotLon(dotlng);
                                dotList.add(bean);
                            }
                        }

                        mapTogetherManager.setHasPost(mIsHavePosts);
                        mapTogetherManager.setmIsSelf(mIsSelf);
                        // Moves the camera to the first returned dot while keeping the current
                        // zoom.
                        if (dotList.size() > 0) {
                            LatLng latlng = new LatLng(dotList.get(0).getDotLat(), dotList.get(0).getDotLon());
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, aMap.getCameraPosition().zoom));
                        }
                        loadMarker();
                        // Forces the clustered state before redrawing, so a later switch to normal
                        // markers happens when the zoom reaches SCALEZOOON.
                        markerStatus = MARKER_TOGE;
                        updateMapMarkers();
                        // Every outcome restarts paging from page 1, which replaces dotList with
                        // the paged data once that request succeeds.
                        pageIndex = 1;
                        loadLimitDataList();


                    } else {
                        pageIndex = 1;
                        loadLimitDataList();

                    }
                } else {
                    pageIndex = 1;
                    loadLimitDataList();

                }
            }
        });

    }

    /**
     * Marks paging finished. Only when the very first page is empty does it switch to the no-posts
     * placeholder; a later empty page keeps the dots already loaded.
     */
    private void showNoMoreDataView() {
        mHasMore = false;
        if (pageIndex == 1) {
            mIsHavePosts = false;
            dotList.clear();
            DotInfo bean = new DotInfo();
            bean.setDotId("1");
            bean.setDotLon(defaultLon);
            bean.setDotLat(defaultLat);
            dotList.add(bean);
            mapTogetherManager.setHasPost(false);
            mapTogetherManager.setmIsSelf(mIsSelf);
            loadMarker();
            updateMapMarkers();
        }
    }

    /**
     * Must run before any event or lifecycle callback, since it sets mActivity, aMap and
     * mapTogetherManager that every other method relies on. A non-numeric uid makes
     * Integer.valueOf throw.
     */
    public void init(BaseActivity activity, PersonalCenterPage ps, String uid, Bundle savedInstanceState) {
        this.mActivity = activity;
        this.personalCenterPage = ps;
        mUid = uid;
        String currentUID = HkAccount.getInstance().mUID;
        // The view counts as the user's own when it is hosted in MainActivity or the shown uid
        // matches the logged-in account.
        mIsSelf = mActivity instanceof MainActivity || mUid.equals(currentUID);
        if (!TextUtils.isEmpty(mUid)) {
            authorId = Integer.valueOf(mUid);
        }
        if (!TextUtils.isEmpty(currentUID)) {
            currentUid = Integer.valueOf(currentUID);
        }

        // Registered here and unregistered in onDestory; the @Subscribe methods below only fire
        // between those calls.
        EventBus.getDefault().register(this);

        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Location is only fetched when the permission is already granted; asking for it is left
        // to checkLocationPermission.
        if (!ReqPermissionHelper.getInstance().needReq(mActivity, permission)) {
            GpsUtil.location(mActivity.getApplicationContext(), new GpsUtil.MyLocationListener() {

                @Override
                public void locationSuccess() {
                    mIsLoading = false;
                    // The fresh fix becomes the fallback position, and the user's own empty map is
                    // moved to it.
                    defaultLat = Double.valueOf(App.sLatitude);
                    defaultLon = Double.valueOf(App.sLongitude);
                    if (mIsSelf && !mIsHavePosts) {
                        loadEmptyMarker();
                        setCurrentPoint();
                    }
                }

                @Override
                public void locationFailed(String typeError) {
                    mIsLoading = false;
                }
            });
        }


        mMapView = (TextureMapView) findViewById(R.id.mapview);
        rootView = findViewById(R.id.rootview);
        // Runs once after the first layout, hides the second child of the map view's inner
        // container, and then removes itself so it doesn't run again.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup viewgroup = (ViewGroup) mMapView.getChildAt(0);
                if (viewgroup != null) {
                    if (viewgroup.getChildAt(1) != null) {
                        viewgroup.getChildAt(1).setVisibility(View.GONE);
                    }
                }
                mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // The map view's onCreate has to run before getMap, and its lifecycle calls are forwarded
        // in onResume, onPause, onDestory and onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(ORGZOON));
        }

        // Rotation and tilt are turned off so the map stays flat and north-up.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        mapTogetherManager = new MapTogetherManager(mActivity, aMap);

        mapCustomStyleSettings();

        aMap.setOnCameraChangeListener(mOnCameraChangeListener);

        // Starts paging from page 1 only after the map, the clustering manager and the camera
        // listener are ready, because the response callback draws markers right away.
        loadLimitDataList();
    }

    //移动到当前定位点
    public void setCurrentPoint() {
        if (dotList == null || dotList.size() <= 0) {
            setMapPointCenter(mapCenterX, mapCenterY);
            LatLng latLng = new LatLng(defaultLat, defaultLon);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
            return;
        }

        double locationLat;
        double locationLon;
        if (TextUtils.isEmpty(App.sLatitude)) {
            locationLat = defaultLat;
        } else {
            locationLat = Double.valueOf(App.sLatitude);
        }
        if (TextUtils.isEmpty(App.sLongitude)) {
            locationLon = defaultLon;
        } else {
            locationLon = Double.valueOf(App.sLongitude);
        }
        LatLng latLng = new LatLng(locationLat, locationLon);
        setMapPointCenter(mapCenterX, mapCenterY);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
    }

    /**
     * Asks for coarse and fine location through ReqPermissionHelper and passes it the values 301
     * and 102. When granted it gets a fix, swaps in a placeholder at that spot if there are no
     * posts, and recentres; a denial only logs.
     */
    private void checkLocationPermission() {
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        ReqPermissionHelper.getInstance().reqPermission(mActivity, permission, 301, 102, true, MultiLang.getString("locationSettingsTips", R.string.locationSettingsTips), MultiLang.getString("openSettings", R.string.openSettings),
                new ReqPermissionHelper.AfterPerListener() {

                    @Override
                    public void onResult(String[] permissions, List<String> perList, List<String> denyPerList) {
                        if (perList != null && perList.size() > 0) {  //有权限
                            mIsLoading = true;
                            LogHelper.d("commpleteRegister", "给 权限");
                            GpsUtil.location(mActivity.getApplicationContext(), new GpsUtil.MyLocationListener() {

                                @Override
                                public void locationSuccess() {
                                    mIsLoading = false;
                                    defaultLat = Double.valueOf(App.sLatitude);
                                    defaultLon = Double.valueOf(App.sLongitude);
                                    if (!mIsHavePosts) {
                                        dotList.clear();
                                        DotInfo bean = new DotInfo();
                                        bean.setDotId("1");
                                        bean.setDotLon(defaultLon);
                                        bean.setDotLat(defaultLat);
                                        dotList.add(bean);
                                        mapTogetherManager.setHasPost(false);
                                        mapTogetherManager.setmIsSelf(mIsSelf);
                                        loadMarker();
                                        updateMapMarkers();
                                    }
                                    setCurrentPoint();
                                }

                                @Override
                                public void locationFailed(String typeError) {
                                    mIsLoading = false;
                                    ToastManager.showShort(mActivity, MultiLang.getString("locationFailed", R.string.locationFailed));
                                }
                            });
                        } else {
                            //拒绝权限
                            LogHelper.d("commpleteRegister", "拒绝权限");
                        }
                    }
                });
    }

    /**
     * A zero coordinate means the centre hasn't been reported yet, so nothing is applied. Once a
     * real point is set, mAlreadyLocationPoint records it.
     */
    private void setMapPointCenter(int pointX, int pointY) {
        if (pointX == 0 || pointY == 0) {
            return;
        }
        aMap.setPointToCenter(pointX, pointY);
        mAlreadyLocationPoint = true;
    }

    /**
     * Builds the marker's view from map_marker_layout and adds the marker to the map. With posts,
     * the marker is added only once the dot's thumbnail has loaded, and only if no rebuild
     * happened meanwhile. Without posts, the own view gets an upload placeholder marker and
     * another user's view gets none.
     */
    private void setIconToOptions(MarkerOptions options, DotInfo dotInfo) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.map_marker_layout, null);
        final View footPointView = rootView.findViewById(R.id.foot_point_layout);
        final View defaultView = rootView.findViewById(R.id.default_foot_point_layout);
        if (mIsHavePosts) {
            footPointView.setVisibility(View.VISIBLE);
            defaultView.setVisibility(View.GONE);

            final ImageView imageView = (ImageView) footPointView.findViewById(R.id.iv_marker_point);
            TextView textView = (TextView) footPointView.findViewById(R.id.amu_text);
            textView.setText("1");

            Activity activity = mActivity;
            // A finishing activity gets no image request and therefore no marker.
            if (activity.isFinishing()) {
                return;
            }
            // Captures the rebuild count at request time; onResourceReady compares it so a late
            // image can't add a marker to a map that was cleared since.
            final int generation = mMarkerGeneration;
            Glide.with(mActivity.getApplicationContext()).load(dotInfo.getImageUrl())
                    .placeholder(R.drawable.icon_usercenter_footpoint_default).error(R.drawable.icon_usercenter_footpoint_default).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().transform(new GlideRoundTransform(mActivity, 3, true))
                    .into(new SimpleTarget<Drawable>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (generation != mMarkerGeneration) {
                                return;
                            }
                            imageView.setImageDrawable(resource);
                            // The icon is snapshotted from the inflated view only after the image
                            // is set, so the marker shows the loaded thumbnail.
                            options.icon(BitmapDescriptorFactory.fromView(rootView));
                            aMap.addMarker(options).setObject(dotInfo);
                        }
                    });

        } else {
            footPointView.setVisibility(View.GONE);
            if (mIsSelf) {
                defaultView.setVisibility(View.VISIBLE);
                // Retitling marks this as the upload placeholder, which the click listener sends
                // to the publish or login flow.
                options.title(MARKER_TITLE_UPLOAD);
                options.icon(BitmapDescriptorFactory.fromView(rootView));
                aMap.addMarker(options).setObject(dotInfo);
            } else {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    public void setScaleViewLayout() {

    }

    /**
     * Reacts to the app bar's state. Expanded sizes the map root to the reported map height plus
     * the bar height plus 20dp, with a bottom margin of the bar height, and reloads the map.
     * Collapsed makes it full screen with no margin.
     */
    @Subscribe
    public void setCenterPoint(EventScaleMap bean) {
        if (bean == null) {
            return;
        }
        {
            // The centre is always stored so onResume and setCurrentPoint can re-apply it later,
            // even when it isn't applied here.
            mapCenterX = bean.getCenterX();
            mapCenterY = bean.getCenterY();
            LatLng markerLatLng = aMap.getCameraPosition().target;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rootView.getLayoutParams());
            if (bean.getState() == AppBarStateChangeListener.State.EXPANDED) {
                LogHelper.d("setCenterPoint", "EXPANDED height:" + bean.getHeight());
                int mapviewheight = bean.getMapviewHeight();
                params.width = App.sScreenW;
                params.height = mapviewheight + bean.getHeight() + DisplayUtil.dip2px(mActivity, 20);
                params.bottomMargin = bean.getHeight();

                rootView.setLayoutParams(params);
                aMap.reloadMap();
            } else if (bean.getState() == AppBarStateChangeListener.State.COLLAPSED) {
                LogHelper.d("setCenterPoint", "COLLAPSED height:" + bean.getHeight());
                bean.getMapviewHeight();
                params.width = App.sScreenW;
                params.height = App.sScreenH;
                params.bottomMargin = 0;
                rootView.setLayoutParams(params);
            } else {
                LogHelper.d("setCenterPoint", "IDLE height:" + bean.getMapviewHeight());
                bean.getMapviewHeight();
            }

            // The reported centre is applied only until one non-zero centre has been set.
            if (!mAlreadyLocationPoint) {
                setMapPointCenter(bean.getCenterX(), bean.getCenterY());
            }
        }
    }

    /**
     * The auto-recentre request either asks for location permission first or recentres straight
     * away when it is already granted.
     */
    @Subscribe
    public void setCurrentPoint(EventAutoMoveToCurrent bean) {
        if (aMap == null) {
            return;
        }
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (ReqPermissionHelper.getInstance().needReq(mActivity, permission)) {
            checkLocationPermission();
        } else {
            setCurrentPoint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        LogHelper.d("setCenterPoint", "onResume");
        LogHelper.d("setCenterPoint", "onResume markerStatus:" + markerStatus);
        // After resuming, the normal state rebuilds every thumbnail marker; any other state
        // rebuilds the hidden markers and lets updateMapMarkers pick the form by zoom.
        if (markerStatus == MARKER_NORMA) {
            updateNormalMarkers();
        } else {
            loadMarker();
            updateMapMarkers();
        }
        setMapPointCenter(mapCenterX, mapCenterY);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Pairs with the register call in init so the destroyed view stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }


    /**
     * Only the user's own view reloads on login. It resets paging and sets both the author and
     * viewer ids to the logged-in uid before fetching page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessful(EventLoginSuccess bean) {
        if (bean != null && mIsSelf) {
            mHasMore = true;
            pageIndex = 1;
            mIsHavePosts = true;
            mIsLoading = false;
            String currentUid = HkAccount.getInstance().mUID;
            if (!TextUtils.isEmpty(currentUid)) {
                authorId = Integer.valueOf(currentUid);
                this.currentUid = Integer.valueOf(currentUid);
            }
            loadLimitDataList();
            // Redraws from the current dotList at once; the page-1 response then replaces those
            // dots when it arrives.
            updateMapMarkers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSuccess(EventUploadImgSuccess bean) {
        LogHelper.d("userFoot", "EventUploadImgSuccess");
        loadNewestDataList();

    }

    /**
     * Removes every dot whose id equals the deleted group id, since dot ids are group ids as
     * strings. If none remain it falls back to the placeholder, then redraws and moves to the
     * first remaining dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteImageSuccess(EventDeleteImg bean) {
        LogHelper.d("userFoot", "deleteImageSuccess:" + bean.mGroupId);
        if (bean != null) {
            List<DotInfo> deletList = new ArrayList<>();
            String groupId = bean.mGroupId;
            int len = dotList.size();
            for (int i = 0; i < len; i++) {
                DotInfo dotInfo = dotList.get(i);
                String dotId = dotInfo.getDotId();
                LogHelper.d("userFoot ", "deleteImageSuccess groupId1:" + dotId);
                if (groupId.equals(dotId)) {
                    LogHelper.d("userFoot ", "deleteImageSuccess2222222:" + dotId + ",size()" + dotList.size());
                    deletList.add(dotList.get(i));
                }
            }
            dotList.removeAll(deletList);
            // With every dot deleted the map shows the no-posts placeholder, so dotList.get(0)
            // below always has an element.
            if (dotList.size() <= 0) {
                mIsHavePosts = false;
                dotList.clear();

                DotInfo defaultDot = new DotInfo();
                defaultDot.setDotId("1");
                defaultDot.setDotLon(defaultLon);
                defaultDot.setDotLat(defaultLat);
                dotList.add(defaultDot);
                mapTogetherManager.setHasPost(false);
                mapTogetherManager.setmIsSelf(mIsSelf);
            }
            loadMarker();
            updateMapMarkers();
            LatLng latlng = new LatLng(dotList.get(0).getDotLat(), dotList.get(0).getDotLon());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, aMap.getCameraPosition().zoom));
        }

    }

    /**
     * Runs after each camera move ends and drives paging, marker redraws and the one-time
     * automatic zoom-out.
     */
    public AMap.OnCameraChangeListener mOnCameraChangeListener = new AMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            LogHelper.d("setCenterPoint", "onCameraChangeFinish :" + aMap.getCameraPosition().zoom);
            LogHelper.d("setCenterPoint", "onCameraChangeFinish :" + mHasMore);
            // Further pages load only after setMapLevel has done its first zoom-out, while more
            // pages remain and no request is running.
            if (mHasMore && !mIsLoading) {
                if (mIsAlreadyLoadAllMarkers) {
                    LogHelper.d("userFoot", "onCameraChangeFinish : loadLimitData");
                    loadLimitDataList();
                }

            }

            // Because of short-circuiting, isChangeZoom runs, and moves its baseline, only when
            // paging is finished. The markers redraw on every move while pages remain, and
            // afterwards only when the zoom shifted by more than 0.5.
            if (mHasMore || isChangeZoom(aMap.getCameraPosition().zoom)) {
                updateMapMarkers();
            }
            // Until the first automatic zoom-out has run, each finished move with posts schedules
            // setMapLevel 500 ms later on the main handler.
            if (!mIsAlreadyLoadAllMarkers && mIsHavePosts) {
                App.sMainHanlder.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setMapLevel();
                    }
                }, 500);
            }

        }
    };
    /**
     * Baseline zoom for isChangeZoom, updated on each call to it.
     */
    public float zoomScale = ORGZOON;
    public int pageIndex = 1;
    public int pageSize = 10;

    // 是否缩放比例发生变化>0.5
    private boolean isChangeZoom(float zoom) {
        float f = Math.abs(zoomScale - zoom);
        LogHelper.d(TAG, "isChangeZoom:" + f);
        LogHelper.d(TAG, "isChangeZoom zomm:" + zoom);
        zoomScale = zoom;
        return f > 0.5f;
    }

    /**
     * Zooms out once after posts first appear, then lets paging start. At exactly zoom 3 it sorts
     * the dots in DotInfo's natural order and centres on the first one. Otherwise zoom 18 goes to
     * 6, zoom 12 goes to 6, zoom 7 steps out by one level, and 5 or less stays as it is.
     */
    private void setMapLevel() {
        LogHelper.d("setCenterPoint", " setMapLevel  aMap.getCameraPosition().zoom before :" + aMap.getCameraPosition().zoom);
        if (!mIsHavePosts) {
            return;
        }
        mIsAlreadyLoadAllMarkers = true;
        float zoomLevel = aMap.getCameraPosition().zoom;
        if (aMap.getCameraPosition().zoom == 3) {
            if (dotList.size() > 0) {
                Collections.sort(dotList);
                LatLng latlng = new LatLng(dotList.get(0).getDotLat(), dotList.get(0).getDotLon());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, aMap.getCameraPosition().zoom));
            }
        } else {
            if (zoomLevel > 15) {
                aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel / 3));
            } else if (zoomLevel > 8) {
                aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel / 2));
            } else if (zoomLevel > 5) {
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            }

        }
        LogHelper.d("setCenterPoint", " setMapLevel  aMap.getCameraPosition().zoom after :" + aMap.getCameraPosition().zoom);
    }

    /**
     * Straight-line distance in metres between two points, computed by AMapUtils.
     */
    public float getRealDistance(LatLng start, LatLng end) {
        return AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * Reattached after every redraw. Quick repeat taps are ignored, and returning true tells the
     * map the tap was handled.
     */
    private void setMarkerClickListener() {
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                if (!CommonUtil.isQuickClick(mMapView)) {
                    String title = marker.getOptions().getTitle();
                    LogHelper.d(TAG, "title:" + title);
                    // A single photo dot opens the image flow at its group id.
                    if (MARKER_TITLE_NORMAL.equals(title)) {
                        DotInfo bean = (DotInfo) marker.getObject();
                        MessageGroupListBigImageFlowView mylayout = new MessageGroupListBigImageFlowView(mActivity);
                        personalCenterPage.startNavigatorView(mylayout);
                        mylayout.openAt(mActivity, 0, bean.getGroupId() + "");
                    } else if (MARKER_TITLE_UPLOAD.equals(title)) {
                        // The upload placeholder goes to the login guide when there is no token,
                        // to the publish screen when the validate flag is "1", and to the
                        // authentication check otherwise.
                        if (!TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                            if ("1".equals(HkAccount.getInstance().getValidateFlag())) {
                                PublishSelectActivity.startTargetActivity(mActivity, null, null);
                            } else {
                                Intent intent = new Intent(mActivity, AuthenCheckActivity.class);
                                mActivity.startActivity(intent);
                            }

                        } else {
                            Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                            mActivity.startActivity(intent);
                        }
                    } else {
                        // Any other title is treated as a cluster. Its dots are sorted and their
                        // group ids joined with commas, e.g. 12, 40 and 57 become "12,40,57",
                        // which opens the image flow for all of them.
                        TogDotInfo bean = (TogDotInfo) marker.getObject();
                        StringBuilder sb = new StringBuilder();
                        List<DotInfo> list = bean.getmDotInfoList();
                        Collections.sort(list);
                        for (int i = 0; i < list.size(); i++) {
                            DotInfo info = list.get(i);
                            if (i != 0) {
                                sb.append(",");
                            }
                            sb.append("" + info.getGroupId());
                        }
                        LogHelper.d("listCollection", "groupId: " + sb.toString());
                        MessageGroupListBigImageFlowView mylayout = new MessageGroupListBigImageFlowView(mActivity);
                        personalCenterPage.startNavigatorView(mylayout);
                        mylayout.openAt(mActivity, 0, sb.toString());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Picks clustered or per-dot drawing by zoom. Below SCALEZOOON it always re-clusters; at or
     * above it, it rebuilds the per-dot markers only when leaving the clustered state, so repeated
     * calls at high zoom keep the existing markers.
     */
    private synchronized void updateMapMarkers() {

        if (dotList == null || dotList.size() <= 0) {
            return;
        }
        LogHelper.d(TAG, "地图级别:" + aMap.getCameraPosition().zoom);
        LogHelper.d(TAG, "dotlist:" + dotList.size());
        LogHelper.d(TAG, "markMap Size:" + markerMap.size());
        LogHelper.d(TAG, "markMap hasMore:" + mHasMore);


        if (aMap.getCameraPosition().zoom < SCALEZOOON) {
            //自聚合
            markerStatus = MARKER_TOGE;
            updateTogMarkers();
        } else {
            if (markerStatus == MARKER_TOGE) {
                markerStatus = MARKER_NORMA;
                updateNormalMarkers();
            }
        }
        System.gc();
    }

    /**
     * Clears the map and queues one marker per dot, centred on its coordinate. Each marker appears
     * asynchronously through setIconToOptions.
     */
    private void updateNormalMarkers() {
        mMarkerGeneration++;
        aMap.clear();
        if (dotList == null || dotList.size() == 0) {
            return;
        }

        for (int i = 0; i < dotList.size(); i++) {
            DotInfo dotInfo = dotList.get(i);
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f);
            options.position(new LatLng(dotInfo.getDotLat(), dotInfo.getDotLon()));
            options.title(MARKER_TITLE_NORMAL);
            setIconToOptions(options, dotInfo);
        }
        setMarkerClickListener();
    }

    /**
     * Clears the map and lets MapTogetherManager build clustered markers from markerMap, using the
     * current own-view and has-posts flags.
     */
    private void updateTogMarkers() {
        if (aMap == null) {
            return;
        }
        mMarkerGeneration++;
        aMap.clear();
        mapTogetherManager.setmIsSelf(mIsSelf);
        mapTogetherManager.setHasPost(mIsHavePosts);
        mapTogetherManager.onMapLoadedUpdateMarker(markerMap);
        setMarkerClickListener();
    }

    //自定义地图样式
    private void mapCustomStyleSettings() {
        if (aMap == null) {
            return;
        }
        InputStream inputStream = null;
        InputStream extraStream = null;
        byte[] buffer = null;
        byte[] extraBuffer = null;
        try {
            inputStream = mActivity.getAssets().open("amap/style.data");
            int lenght = inputStream.available();
            buffer = new byte[lenght];
            inputStream.read(buffer);

            extraStream = mActivity.getAssets().open("amap/style_extra.data");
            int extraLenth = extraStream.available();
            extraBuffer = new byte[extraLenth];
            extraStream.read(extraBuffer);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (extraStream != null) {
                    extraStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The style id is paired with the asset data read above; both are passed to
        // setCustomMapStyle together.
        CustomMapStyleOptions options = new CustomMapStyleOptions();
        options.setEnable(true)
                .setStyleId("b0e17ce8a0cc738a7a281c2a30504e5d")
                .setStyleData(buffer).setStyleExtraData(extraBuffer);
        aMap.setCustomMapStyle(options);
    }

}
