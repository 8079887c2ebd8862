/*
 * A RecyclerView that sets itself up as a three-column vertical grid around a
 * HomePageDefaultPersonAdapter. The view and the adapter share one list instance. initData
 * replaces that list's contents in place and notifies, so the adapter sees the new people without
 * being replaced.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageDefaultPersonView extends RecyclerView {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private HomePageDefaultPersonAdapter mAdapter;
    private List<BasePersonBean> mData = new ArrayList<>();
    public HomePageDefaultPersonView(Context context) {
        this(context, null);
    }

    public HomePageDefaultPersonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageDefaultPersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRecyclerView = this;
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Passes mData itself, so the clear and addAll in initData reach the adapter through this
        // shared reference.
        mAdapter = new HomePageDefaultPersonAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);

        setBackgroundColor(0xFFFFFFFF);
    }

    public void initData(List<BasePersonBean> datas) {
        // Clearing and refilling, not reassigning, keeps the adapter's reference valid. An empty
        // list leaves only the header.
        mData.clear();
        mData.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Restyles follow buttons from bean state, for example after the beans were changed elsewhere,
     * without rebinding cells.
     */
    public void refreshFollows() {
        if(mAdapter != null)
            mAdapter.refreshFollows();
    }
}
