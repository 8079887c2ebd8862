/*
 * Adapter for the location grid. When a lat/long is given, it puts one map header row ahead of the
 * image cells from BaseImgRecycleAdapter. The header holder builds a 2D AMap map centred on that
 * point with a marker, with zoom buttons and zoom gestures turned off. It reports a tap on its
 * click overlay as an item click with null data. The map view's lifecycle is driven from outside
 * through onResume, onPause, onSaveInstanceState and onDestroy.
 */
package com.gartelin.haokanugc.locationpage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleAdapter;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.ArrayList;

public class LocationRecyclerAdapter extends BaseImgRecycleAdapter {
    private String mLatlong;
    private Bundle mSavedInstanceState;
    /**
     * Only the map view of the most recently created header holder is kept, so lifecycle calls
     * reach that one alone.
     */
    MapView mMapView;

    public LocationRecyclerAdapter(@NonNull BaseActivity activity, @NonNull ArrayList<DetailPageBean> data, @NonNull String latLong, @NonNull Bundle savedInstanceState) {
        super(activity, data);
        mLatlong = latLong;
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    protected int getHeaderItemCount() {
        // One header row when the lat/long string is non-empty, and none when it is null or empty.
        return !TextUtils.isEmpty(mLatlong) ? 1 : 0;
    }

    @Override
    protected DefaultHFRecyclerAdapter.DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_locationpage_mapitem, parent, false);
        return new ItemMapViewHolder(view);
    }

    class ItemMapViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public ItemMapViewHolder(View itemView) {
            super(itemView);

            mMapView = itemView.findViewById(R.id.mapview);
            // The map view receives onCreate with the stored Bundle, or null on a first launch,
            // before getMap is used.
            mMapView.onCreate(mSavedInstanceState);
            AMap aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);//手势

            // The string must be "lat,lon". For example, "31.2,121.5" gives LatLng(31.2, 121.5). A
            // string without a comma, or with a part that is not a number, throws while the holder
            // is being built.
            String[] lat = mLatlong.split(",");
            LatLng latLng = new LatLng(Double.valueOf(lat[0]), Double.valueOf(lat[1]));
            // Zoom level 14 is applied first, then the camera moves to the point, as two separate
            // camera updates.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.icon_location_redbig));
            aMap.addMarker(new MarkerOptions().icon(icon).position(latLng));

            // Clicks are taken by a separate overlay view rather than by the map.
            itemView.findViewById(R.id.clickview).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The null data tells LocationRecycleView.onItemClick that the map was tapped, not an
            // image.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(null);
        }

        @Override
        public void renderView(int position) {

        }
    }

    public void onResume() {
        // Each of these lifecycle calls does nothing while no header holder has been created, for
        // example when the lat/long is empty.
        if (mMapView != null)
            mMapView.onResume();
    }

    public void onPause() {
        if (mMapView != null)
            mMapView.onPause();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        if (mMapView != null)
            mMapView.onDestroy();
    }
}
