/*
 * Grid of a tag's images that loads pages through TagModel.getTagImgList, acting as its own
 * listener. setupTag stores the tag id, name and type and then calls init; type 3 picks a
 * TagRecycleAdapter built with an extra argument of 2. When onItemClick receives an item, the grid
 * is replaced by a TagImgBigImageFlowView that gets the current list, position, page and more-data
 * flag. After each successful load it times the request from onBegin and, inside a TagActivity,
 * posts an EventTagDataBack.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleAdapter;
import unnamed.Logger;
import unnamed.Refreshable;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagRecycleView extends BaseImgRecycleView implements onItemClickListener , Refreshable {

    private String tagId;
    private String tagName;
    /**
     * Defaults to 3 until setupTag sets the caller's type.
     */
    private int type = 3;
    private long loadStartTime = 0;

    public TagRecycleView(@NonNull Context context) {
        this(context,null);
    }

    public TagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseImgRecycleAdapter createAdapter() {
        if (type == 3) {
            return new TagRecycleAdapter(activity, this, dataList, 2);
        } else {
            return new TagRecycleAdapter(activity, this, dataList);
        }
    }

    // 第一次、刷新、加载更多
    @Override
    public void loadData(boolean clearData) {
        TagModel model = new TagModel(getContext());
        // clearData is not read here; the inherited page field alone selects which page is
        // requested.
        model.getTagImgList(tagId, page, tagName, type, this);
    }

    @Override
    public void onItemClick(Object data) {
        DetailPageBean bean = (DetailPageBean) data;
        // indexOf relies on equals; an item not found in dataList opens nothing.
        int index = dataList.indexOf(bean);
        if (index >= 0) {
            TagImgBigImageFlowView bigImageFlowView = new TagImgBigImageFlowView(activity);
            bigImageFlowView.bindTagData(activity, dataList, index, bean, tagId, tagName, type, page, hasMore);
            replaceInContainer(bigImageFlowView);
        }
    }

    @Override
    public void onDataSucess(List<DetailPageBean> data) {
        super.onDataSucess(data);
        long elapsedMillis = System.currentTimeMillis() - loadStartTime;
        BigDecimal totalMillTime = new BigDecimal(elapsedMillis);
        BigDecimal thousand = new BigDecimal(1000);
        // Milliseconds to seconds with two decimals, an exact half rounding down: 1235 ms gives
        // 1.23, 1236 ms gives 1.24.
        BigDecimal elapsedSeconds = totalMillTime.divide(thousand, 2, RoundingMode.HALF_DOWN);
        String usedTime = elapsedSeconds.toString();
        if (type == 2) {
            Logger.info("onDataSucess_type_new------------", "-----------------used time:" + usedTime);
        }
        if (activity instanceof TagActivity) {
            EventBus.getDefault().post(new EventTagDataBack());
        }
    }

    public void setupTag(BaseActivity baseActivity, String tagid, String tagname, int type) {
        this.tagId = tagid;
        this.tagName = tagname;
        // Fields are set before init because createAdapter and loadData read type, tagId and
        // tagName.
        this.type = type;
        init(baseActivity);
    }

    @Override
    public void onBegin() {
        super.onBegin();
        // getTagImgList calls onBegin just before sending, so this marks the request start used by
        // onDataSucess.
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
