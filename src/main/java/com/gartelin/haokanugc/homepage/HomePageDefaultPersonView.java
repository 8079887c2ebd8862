/*
 * A RecyclerView that sets itself up as a three-column vertical grid with a white background,
 * showing a HomePageDefaultPersonAdapter over its own internal list; initData replaces that list's
 * contents and refreshFollows forwards to the adapter.
 */
package com.gartelin.haokanugc.homepage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * className: HomePageDefaultPersonView
 */
public class HomePageDefaultPersonView extends RecyclerView {
    private Context mContext;
    private RecyclerView mRecyclerView;

    private List<HomePersonBean> mData = new ArrayList<>();
    private HomePageDefaultPersonAdapter mAdapter;

    public HomePageDefaultPersonView(Context context) {
        this(context, null);
    }

    public HomePageDefaultPersonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageDefaultPersonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        mRecyclerView = this;
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setHasFixedSize(true);

        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter receives mData by reference, which is why initData refills this list instead
        // of assigning a new one.
        mAdapter = new HomePageDefaultPersonAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);
        this.setBackgroundColor(0xffffffff);
    }

    public void initData(List<HomePersonBean> data) {
        // Replaces the contents rather than the list object; empty data leaves only the adapter's
        // header row.
        mData.clear();
        mData.addAll(data);

        mAdapter.notifyDataSetChanged();
    }

    public void refreshFollows() {
        if (mAdapter != null) {
            mAdapter.refreshFollows();
        }
    }
}
