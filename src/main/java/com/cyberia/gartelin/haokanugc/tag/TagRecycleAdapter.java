/*
 * Grid adapter for tag pages, built on the shared image-flow adapter. One constructor keeps the
 * parent's item width, while the other divides the screen width by a given column count. Footer
 * view type 1 gives a loading footer and type 2 gives a localized no-more-items footer; any other
 * type falls back to the parent's footer.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleAdapter;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;

import java.util.ArrayList;

import androidx.annotation.NonNull;

public class TagRecycleAdapter extends BaseImgRecycleAdapter {
    public BaseImgRecycleView mPage;


    public TagRecycleAdapter(@NonNull BaseActivity activity, BaseImgRecycleView page, @NonNull ArrayList<DetailPageBean> itemList) {
        super(activity, page, itemList);
    }

    /** The same grid with the given number of square items per row. */
    public TagRecycleAdapter(@NonNull BaseActivity activity, BaseImgRecycleView page, @NonNull ArrayList<DetailPageBean> itemList, int columns) {
        super(activity, page, itemList);
        // A total of 2 dp is subtracted before dividing, e.g. a 1080 px screen at density 3 gives
        // (1080-6)/3 = 358 px per item; columns must be non-zero.
        mItemW = (App.sScreenW - DisplayUtil.dip2px(activity, 2.0F)) / columns;
    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent,int viewType) {
        // Footer type 1 is the loading row.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View cardView = inflater.inflate(R.layout.cv_tag_footer_loading, parent, false);
            return new DefaultHFRecyclerAdapter.DefaultViewHolder(cardView);

        } else if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View cardView = inflater.inflate(R.layout.cv_tag_footer_no_more, parent, false);
            TextView textView = cardView.findViewById(R.id.footer_item_hint);
            textView.setText(MultiLang.getString("noMoreLine",R.string.noMoreLine));
            return new DefaultHFRecyclerAdapter.DefaultViewHolder(cardView);

        }
        // Any other footer type is handled by the parent adapter.
        return super.onCreateFooterItemViewHolder(parent,viewType);
    }
}
