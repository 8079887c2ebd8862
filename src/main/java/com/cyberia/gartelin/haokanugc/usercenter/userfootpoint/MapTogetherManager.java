/*
 * Groups map markers into clusters by screen distance and draws one marker per cluster on an AMap.
 * onMapLoadedUpdateMarker rebuilds the shared static togDotInfoMap: it projects each marker's
 * DotInfo to a screen point and joins it to the first cluster within CLUSTER_SIZE pixels, or
 * starts a new cluster. It then renders each cluster through addTogDotInfoToMap and getBitmapDes.
 * A cluster shows either a photo thumbnail with a count, loaded through Glide on the main handler,
 * or, when there are no posts, an upload prompt shown only on the user's own map. setHasPost and
 * setmIsSelf pick which of these is drawn, so set them before rebuilding.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.glide.GlideRoundTransform;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class MapTogetherManager {

    public static final String TAG = "userFoot";
    public Activity mContext;
    // 聚合的距离
    public int CLUSTER_SIZE = 100;
    /**
     * When true, clusters are drawn as thumbnails with a count; when false, getBitmapDes takes the
     * upload-prompt path.
     */
    public boolean mIsHavePosts = true;
    public boolean mIsSelf;
    /**
     * 聚合点集合
     */
    public static Map<String, TogDotInfo> togDotInfoMap;

    public MapTogetherManager(Activity context, AMap aMap) {
        mContext = context;
        this.aMap = aMap;
        // The map is static and is replaced on each construction, so every instance shares the map
        // created by the latest constructor.
        togDotInfoMap = new ConcurrentHashMap<>();
    }

    public AMap aMap;
    public boolean mIsHaveMore = true;
    public boolean setHaveMore = true;
    public void onDestory() {

    }
    /**
     * Guards the grouping and drawing pass in onMapLoadedUpdateMarker.
     */
    public Object lockObject = new Object();

    /**
     * Each call rebuilds the clusters from scratch against the current projection, so they reflect
     * the camera and zoom at call time. Every marker in the collection must carry a DotInfo
     * object. Earlier cluster markers are not removed here.
     */
    public void onMapLoadedUpdateMarker(Map<String, Marker> markerCollection) {

        //置空
        MapTogetherManager.togDotInfoMap.clear();

        synchronized ((lockObject)) {
            LogHelper.d(TAG, "开始循环遍历,执行网点聚合操作...");
            //遍历dot点进行聚合判断
            for (Map.Entry<String, Marker> data : markerCollection.entrySet()) {
                // Grouping is greedy and depends on order. A dot attaches to the first qualifying
                // cluster found, so the iteration order of markerCollection decides which dot
                // seeds each cluster.
                assignSingleCluster(data.getValue());
            }

            //绘制聚合网点
            if (togDotInfoMap != null && togDotInfoMap.size() > 0) {
                for (Map.Entry<String, TogDotInfo> entry : MapTogetherManager.togDotInfoMap.entrySet()) {
                    addTogDotInfoToMap(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private void addTogDotInfoToMap(String key, TogDotInfo togDotInfo) {
        if (togDotInfo == null) {
            return;
        }
        LatLng latLng = togDotInfo.getCenterLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchors at horizontal center and bottom edge, so the marker's tip sits on the cluster
        // center.
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.position(latLng);
        markerOptions.title("toge");
        getBitmapDes(markerOptions, key, togDotInfo);
    }

    private void assignSingleCluster(Marker cluster) {
        DotInfo dotInfo = (DotInfo) (cluster).getObject();
        LatLng latLng = new LatLng(dotInfo.getDotLat(), dotInfo.getDotLon());
        // Gives the pixel position under the current camera, which is why cluster distances are in
        // pixels rather than meters.
        Point p = aMap.getProjection().toScreenLocation(latLng);

        TogDotInfo togDotInfo = getCluster(p);
        if (togDotInfo != null) {
            togDotInfo.addClusterItem(cluster);
            togDotInfo.addDotInfoItem(dotInfo);
            int dotCount = togDotInfo.getDotCount();
            dotCount += 1;
            togDotInfo.setDotCount(dotCount);
        } else {
            // The new cluster takes this dot's screen point and position as its center.
            TogDotInfo temp = new TogDotInfo(p, latLng);

            temp.setDotCount(1);

            temp.addClusterItem(cluster);
            temp.addDotInfoItem(dotInfo);
            // The cluster is keyed by the id of its seeding dot, so a later seed with the same id
            // would overwrite the earlier entry.
            togDotInfoMap.put(dotInfo.getDotId(), temp);
        }
    }

    /**
     * 绘制覆盖物
     */
    private void getBitmapDes(MarkerOptions markerOptions, final String cKey, final TogDotInfo togDotInfo) {
        LogHelper.d(TAG, "绘制聚合点");
        try {
            // A fresh view is inflated per cluster because it is later rendered into that marker's
            // bitmap.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.map_marker_layout, null);
            final View togLayout = view.findViewById(R.id.foot_point_layout);
            final View uploadLayout = view.findViewById(R.id.default_foot_point_layout);
            if (mIsHavePosts) {
                LogHelper.d(TAG, "绘制聚合点 mIsHavePosts:"+mIsHavePosts);

                List<Marker> markerList = togDotInfo.getmClusterItems();
                if (markerList != null && markerList.size() > 0) {
                    LogHelper.d(TAG, "聚合点marksize>0");
                    DotInfo dotInfo;
                    List<DotInfo> sortList = this.getSortList(markerList);
                    LogHelper.d("test", "sortList;" + sortList.size());
                    if (sortList != null && sortList.size() > 0) {
                        // getSortList keeps the list order, so this is the DotInfo of the first
                        // marker added, the one that seeded the cluster.
                        dotInfo = sortList.get(0);
                    } else {
                        dotInfo = (DotInfo) (markerList.get(0)).getObject();
                    }

                    if(dotInfo == null){
                        return;
                    }
                    LogHelper.d(TAG, "绘制聚合网点 dotInfo == null:" + (dotInfo == null));
                    final String imageUrl = dotInfo.getImageUrl();

                    togLayout.setVisibility(View.VISIBLE);
                    uploadLayout.setVisibility(View.GONE);
                    final ImageView imageView = (ImageView) togLayout.findViewById(R.id.iv_marker_point);
                    TextView text = (TextView) togLayout.findViewById(R.id.amu_text);
                    //显示网点个数
                    text.setText("" + String.valueOf(togDotInfo.getDotCount()));
                    text.setGravity(Gravity.CENTER);

                    // The marker is added only in onResourceReady. It therefore appears after the
                    // image loads, and the load is skipped entirely if the activity is finishing.
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext.isFinishing()) {
                                return;
                            }
                            Glide.with(mContext.getApplicationContext()).load(imageUrl)
                                    .placeholder(R.drawable.icon_usercenter_footpoint_default)
                                    .error(R.drawable.icon_usercenter_footpoint_default)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .centerCrop().transform(new GlideRoundTransform(mContext, 3, true)).into(new SimpleTarget<Drawable>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                    imageView.setImageDrawable(resource);

                                    // fromView renders the inflated layout, now holding the loaded
                                    // image and the count, into the marker icon.
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(view));

                                    // Attaches the TogDotInfo to the new marker as its object, as
                                    // the upload branch also does.
                                    aMap.addMarker(markerOptions).setObject(togDotInfo);
                                    LogHelper.d(TAG, "展示聚合网点");
                                }
                            });
                        }
                    });
                }
            } else {
                LogHelper.d(TAG, "聚合点marksize<0");
                togLayout.setVisibility(View.GONE);
                // On another user's map with no posts, no marker is added for this cluster.
                if (mIsSelf) {
                    uploadLayout.setVisibility(View.VISIBLE);
                    // The title "upload" marks this marker apart from the "toge" cluster markers.
                    markerOptions.title("upload");
                    markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                    aMap.addMarker(markerOptions).setObject(togDotInfo);
                } else {
                    uploadLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any inflation or map error is printed and that cluster is left undrawn.
            e.printStackTrace();
        }
    }

    /**
     * 根据屏幕上的一个点获取可以依附的聚合点
     */
    private TogDotInfo getCluster(Point p) {
        // This is a linear scan over all clusters, so grouping n dots takes up to n times the
        // cluster count distance checks.
        for (Map.Entry<String, TogDotInfo> entry : MapTogetherManager.togDotInfoMap.entrySet()) {
            TogDotInfo temp = entry.getValue();
            Point ll = temp.getCenterPoint();
            double distance = getDistanceBetweenTwoPoints(p.x, p.y, ll.x, ll
                    .y);

            if (distance < CLUSTER_SIZE) {
                return temp;
            }
        }
        return null;
    }

    /**
     * 计算屏幕上两点间的距离
     *
     * @return 距离：单位为像素
     */
    private double getDistanceBetweenTwoPoints(double px1, double py1,
                                               double px2, double py2) {
        double dx = px1 - px2;
        double dy = py1 - py2;
        // Plain Euclidean distance; for example, dx 60 and dy 80 give 100.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns the markers' DotInfo objects in the same order without sorting, and an empty list
     * for null input.
     */
    private List<DotInfo> getSortList(List<Marker> markerList) {
        List<DotInfo> data = new ArrayList<>();
        if (markerList == null) {
            return data;
        }

        for (int i = 0; i < markerList.size(); i++) {
            DotInfo dotInfo = (DotInfo) markerList.get(i).getObject();
            data.add(dotInfo);
        }
        return data;
    }

    /**
     * Call this before onMapLoadedUpdateMarker, since getBitmapDes reads the flag while drawing.
     */
    public void setHasPost(boolean haspost) {
        this.mIsHavePosts = haspost;
    }

    /**
     * Only affects clusters drawn when mIsHavePosts is false, where it decides whether the upload
     * prompt is shown.
     */
    public void setmIsSelf(boolean mIsSelf) {
        this.mIsSelf = mIsSelf;
    }

}
