/*
 * Extends the image-flow adapter with an optional map header that shows a location marker above
 * the inherited content list. The header exists only when the latitude,longitude string is
 * non-empty. Its holder creates the MapView, centres it at zoom 10 with zooming disabled, and
 * stores it in mMapView. The host then relays onResume, onPause, onSaveInstanceState and onDestroy
 * through the adapter, which passes them to the map once the map exists. A tap on the map reports
 * a click with a null item through mOnItemClickListener.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleAdapter;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;

import java.util.ArrayList;

import androidx.annotation.NonNull;

public class LocationRecyclerAdapter extends BaseImgRecycleAdapter {

	/**
	 * Comma-separated "latitude,longitude" pair; null or empty means no map header.
	 */
	public String mLatlong;
	/**
	 * Handed to MapView.onCreate when the header holder is built, so the map can restore its saved
	 * state.
	 */
	public Bundle mSavedInstanceState;
	/**
	 * Stays null until the header holder is created, which is why every lifecycle relay below
	 * checks it first.
	 */
	public MapView mMapView;

	public LocationRecyclerAdapter(@NonNull BaseActivity context, BaseImgRecycleView tracker, @NonNull ArrayList<DetailPageBean> data,@NonNull String latlong,@NonNull Bundle savedInstanceState) {
		super(context, tracker, data);
		mLatlong = latlong;
		mSavedInstanceState = savedInstanceState;
	}

	@Override
	public int getHeaderItemCount() {
		// For example, "31.23,121.47" gives one header row and "" gives none.
		return TextUtils.isEmpty(mLatlong)?0:1;
	}

	public void onDestroy(){
		if (mMapView != null)
			mMapView.onDestroy();
	}

	@Override
	public void onPause(){
		if (mMapView != null)
			mMapView.onPause();
	}

	@Override
	public void onResume(){
		if (mMapView != null)
			mMapView.onResume();
	}

	public void onSaveInstanceState(Bundle outState){
		if (mMapView != null)
			mMapView.onSaveInstanceState(outState);
	}

	@Override
	public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.cv_locationpage_mapitem, parent, false);
		ItemMapViewHolder itemViewHolder = new ItemMapViewHolder(view);
		return itemViewHolder;
	}


	public class ItemMapViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

		public ItemMapViewHolder(View convertView) {
			super(convertView);

			// Storing the map in the outer field is what lets the adapter's lifecycle relays reach
			// it. onCreate must run before getMap.
			mMapView =  convertView.findViewById(R.id.mapview);
			mMapView.onCreate(mSavedInstanceState);
			AMap aMap = mMapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setZoomGesturesEnabled(false);
			// "31.23,121.47" splits into latitude 31.23 and longitude 121.47. A value with no
			// comma, or with a non-numeric part, throws here while the header is being created.
			String[] split = mLatlong.split(",");
			LatLng latLng = new LatLng(Double.valueOf(split[0]), Double.valueOf(split[1]));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			BitmapDescriptor	mMaker = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_location_redbig));
			aMap.addMarker(new MarkerOptions()
					.icon(mMaker)
					.position(latLng)
			);

			// Only the overlay view with id clickview receives taps; the map itself has zoom
			// gestures turned off.
			convertView.findViewById(R.id.clickview).setOnClickListener(this);
		}

		@Override
		public void renderView(int dataPosition) {}

		@Override
		public void onClick(View v) {
			if(mOnItemClickListener !=null){
				// A null item tells the listener that the tap came from the map header rather than
				// a content item.
				mOnItemClickListener.onItemClick(null);
			}
		}
	}

}
