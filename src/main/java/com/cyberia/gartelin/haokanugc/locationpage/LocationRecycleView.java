/*
 * A small-image grid of photos taken near one point. initWithActivity stores the point, the title
 * and the saved bundle before calling super.init, then casts the base's adapter to
 * LocationRecyclerAdapter, creates the LocationModel and requests the first page. Tapping an image
 * opens a LocationImgBigImageFlowView with the current list and paging state. A null item instead
 * calls GpsUtil.pullAll with the point and title. Pause and resume are forwarded to the adapter
 * and also send tracking events.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;

import com.cyberia.gartelin.foundation.util.GpsUtil;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocationRecycleView extends BaseImgRecycleView {

    private Bundle savedInstanceState;
    private String latLong, poiTitle;

    private LocationRecyclerAdapter flowPresenter;

    private LocationModel model;

    public LocationRecycleView(@NonNull Context context) {
        super(context);

    }


    public LocationRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getAliyunLogViewId() {
        return "26";
    }

    /**
     * flowPresenter is assigned only in initWithActivity, so destroy relies on that having run.
     */
    @Override
    public void destroy() {
        super.destroy();

        flowPresenter.onDestroy();
    }

    @Override
    public BaseImgRecycleAdapter createAdapter() {
        // Reads latLong and savedInstanceState, so these must already be stored when the base asks
        // for the adapter.
        return new LocationRecyclerAdapter(activity, this, dataList, latLong, savedInstanceState);
    }

    @Override
    public void loadData(boolean isClearCache) {
        // page is the base's current page. Results come back through this view's listener
        // callbacks.
        model.getLocationImageList(page, latLong, this);
    }

    @Override
    public void onItemClick(Object data) {
        if(data == null){
            GpsUtil.pullAll(activity, latLong, poiTitle);
        }else {

            DetailPageBean detailPageBean = (DetailPageBean) data;
            // indexOf depends on DetailPageBean equality. An item that is no longer in the list
            // gives -1, and nothing opens.
            int position = dataList.indexOf(detailPageBean);
            if (position >= 0) {
                LocationImgBigImageFlowView v = new LocationImgBigImageFlowView(activity);
                // Passing page and hasMore lets the big-image flow keep loading from the point
                // where the grid stopped.
                v.setupWithPoi(activity, dataList, position, latLong, poiTitle, page, hasMore );
                replaceInContainer(v);
            }
        }
    }


    public void initWithActivity(BaseActivity activity, @NonNull String latlong, String poiTitle, @NonNull Bundle savedInstanceState ) {

        latLong = latlong;
        this.poiTitle = poiTitle;
        this.savedInstanceState = savedInstanceState;

        setLogViewId(getAliyunLogViewId());
        super.init(activity);


        // This cast assumes the adapter the base holds is the one built by createAdapter.
        flowPresenter = (LocationRecyclerAdapter) adapter;

        model = new LocationModel(activity);

        requestData(true);
    }


    public void saveState(Bundle savedInstanceState) {

        flowPresenter.onSaveInstanceState(savedInstanceState);
    }



    @Override
    public void onPause() {
        super.onPause();

        // The pause event carries the base's endTime as the stay time.
        flowPresenter.onPause();

        new EventTrackLogBuilder()
                .action("10")
                .viewId(String.valueOf(getLogViewId()))
                .stayTime(endTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();

        flowPresenter.onResume();


        new EventTrackLogBuilder()
                .action("43")
                .viewId(String.valueOf(getLogViewId()))
                .sendLog();
    }
}
