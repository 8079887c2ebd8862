/*
 * Configures itself as a RecyclerView that lays out suggested people in a three-column vertical
 * grid through HomePageDefaultPersonAdapter. It hands its own mData list to the adapter, so
 * initData replaces rows by refilling that shared list and notifying. refreshFollows forwards to
 * the adapter to repaint the follow buttons.
 */
package com.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.gartelin.haokanugc.basedetailpage.BasePersonBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageDefaultPersonView extends RecyclerView {

    private List<BasePersonBean> mData = new ArrayList<>();
    private HomePageDefaultPersonAdapter mAdapter;
    private Context mContext;
    private RecyclerView mRecyclerView;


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

        // Span代表每个Item横向跨度,参照public interface SpanSizeLookup;
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // Tells RecyclerView that changes to the items never change this view's own size.
        mRecyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//default
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new HomePageDefaultPersonAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Refills the shared list rather than replacing the reference, because the adapter keeps that
     * same list; a null datas fails in addAll.
     */
    public void initData(List<BasePersonBean> datas) {
        mData.clear();
        mData.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public void refreshFollows() {
        if (mAdapter != null) {
            mAdapter.refreshFollows();
        }
    }
}
