/*
 * A paged image grid for one tag. setupTag stores the tag id, name and type and then initialises
 * the list; loadData asks TagModel for the current page, and onBegin and onDataSucess time each
 * request. After a successful load inside TagActivity it posts EventTagDataBack. Tapping an image
 * caches the loaded list and opens BigImageFlowActivity at that image, with enough paging state to
 * continue from there.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.cyberia.gartelin.haokanugc.tag.EventTagDataBack;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseImgRecycleView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import unnamed.DataListener;
import unnamed.ItemClickListener;
import unnamed.BigImageFlowDataCache;
import unnamed.DebugLog;
import unnamed.ImageGridAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;

public class TagRecycleView extends BaseImgRecycleView implements DataListener, ItemClickListener {
    /**
     * Defaults to 3; setupTag overwrites it, and it picks the adapter layout and is sent with
     * every list request.
     */
    public int tagType = 3;
    public String tagId;
    public String tagName;
    public long requestStartTime = 0;

    public TagRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public TagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ImageGridAdapter createAdapter() {
        ImageGridAdapter adapter;
        // Type 3 gets the adapter built with the extra argument 2; every other type uses the
        // default constructor.
        if (tagType == 3) {
            adapter = new ImageGridAdapter(activity, this, details, 2);
        } else {
            adapter = new ImageGridAdapter(activity, this, details);
        }
        return adapter;
    }

    @Override
    public void loadData(boolean mock) {
        // pageIndex comes from the base class, so each call asks for whatever page it currently
        // points at.
        TagModel.getTagImgList(activity, tagId, pageIndex, tagName, tagType, this);
    }

    @Override
    public void onDataSucess(List<DetailPageBean> list) {
        super.onDataSucess(list);

        // seconds elapsed since the request began
        String time = new BigDecimal(System.currentTimeMillis() - requestStartTime).divide(new BigDecimal(1000),2, RoundingMode.HALF_DOWN).toString();
        // HALF_DOWN rounds the elapsed time to two places, e.g. 1235 ms gives 1.23 and 1236 ms
        // gives 1.24; the time is only logged when tagType is 2.
        if (tagType == 2) {
            DebugLog.i("onDataSucess_type_new------------", "-----------------used time:" + time);
        }

        // TagView subscribes to EventTagDataBack and reveals its join button when it arrives.
        if (activity instanceof TagActivity) {
            EventBus.getDefault().post(new EventTagDataBack());
        }
    }

    /**
     * The fields are set before initWithActivity, so anything that runs from there already sees
     * this tag's id, name and type.
     */
    public void setupTag(Base92Activity activity, String tagId, String tagName, int tagType) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.tagType = tagType;
        initWithActivity(activity);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onBegin() {
        super.onBegin();
        // Stores the start time that onDataSucess subtracts to work out the request duration.
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void onItemClick(Object data) {
        DetailPageBean bean = (DetailPageBean) data;
        // indexOf compares with equals; a bean not in details gives -1 and the click is ignored.
        int position = details.indexOf(bean);
        if (position >= 0) {
            Intent intent = new Intent(activity, BigImageFlowActivity.class);
            intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
            Bundle args = new Bundle();
            // The whole list goes into BigImageFlowDataCache under 12, the same value sent as
            // key_FromType, rather than into the bundle.
            BigImageFlowDataCache.put(12, details);
            args.putInt("Key_Index", position);
            args.putString("Key_TagId", tagId);
            args.putString("Key_TagName", tagName);
            args.putInt("Key_TagType", tagType);
            args.putInt("Key_PageNum", pageIndex);
            args.putBoolean("Key_HasMoreData", hasMore);
            args.putInt("key_FromType", 12);
            intent.putExtra("Key_Args", args);

            activity.startActivity(intent);

        }
    }
}
