/*
 * A full-screen horizontal pager that previews a list of UploadBean items. It is opened through
 * launch with the list and a start index, and lets the user delete the page on screen. A
 * PagerSnapHelper makes the list settle one item at a time. The scroll listener stores the first
 * visible position as currentPosition whenever scrolling is idle, and deleteCurrent removes that
 * index. Each delete posts an EventDeleteUploadBean on the default EventBus, and the screen closes
 * once the list is empty. The delete button's bottom margin depends on whether a navigation bar is
 * shown.
 */
package com.gartelin.pictorial.detainment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventDeleteUploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.NavigationBarUtils;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

public class SelectWallpaperPreviewActivity extends Base92Activity {

    public static String keyDataList = "key_data_list";
    public static String keyDataPosition = "key_data_position";

    public COUIRecyclerView previewRecycler;
    public LinearLayoutManager layoutManager;

    public List<UploadBean> dataList;
    /**
     * A value of -1 means no initial scroll. onCreate overwrites it with the intent extra, which
     * defaults to 0.
     */
    public int initialPosition = -1;
    /**
     * Set only in the scroll callbacks below, from the layout manager's first visible item.
     */
    public int currentPosition = 0;
    public WallpaperPreviewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wallpaper_preview);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        initialPosition = intent.getIntExtra(keyDataPosition, 0);

        dataList = new ArrayList<>();
        // The list is copied into a new ArrayList, so deletions here change only this copy. A
        // missing list leaves it empty.
        List passedList = (List) bundle.getSerializable(keyDataList);
        if (passedList != null) {
            dataList.addAll(passedList);
        }

        initViews();
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
    }

    public final void initViews() {
        previewRecycler = findViewById(R.id.ry_preview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        previewRecycler.setLayoutManager(layoutManager);

        previewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reading the position only when scrolling is idle records the page the snap
                // settled on, not the pages passed during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    Logger.d("SelectWallpaperPreviewActivity", " onScrollStateChanged currentIndex " + currentPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires with 0,0 after a layout that changes the visible range.
                // That catches the scrollToPosition jump, when there is no drag.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    Logger.d("SelectWallpaperPreviewActivity", " onScrolled currentIndex " + currentPosition);
                }
            }
        });

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(previewRecycler);

        adapter = new WallpaperPreviewAdapter(this, dataList, null);
        previewRecycler.setAdapter(adapter);
        // onCreate always assigns initialPosition from the extra, so this jump runs on every
        // create.
        if (initialPosition != -1) {
            previewRecycler.scrollToPosition(initialPosition);
        }

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackClicked(view));
        COUIRoundImageView deleteView = findViewById(R.id.iv_sketch_delete);
        deleteView.setOnClickListener(view -> onDeleteClicked(view));

        // 适配有无虚拟按键
        boolean gestureMode = NavigationBarUtils.isNavigationBarHidden();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) deleteView.getLayoutParams();

        // Gesture mode uses only the dp_30 margin; with a visible bar its height is added. If
        // dp_30 is 90 px and the bar is 126 px, the margin becomes 216 px.
        if (gestureMode) {
            layoutParams.setMargins(0, 0, 0, DisplayUtil.getDimenPx(this, R.dimen.dp_30));
        } else {
            int navigationBarHeight = new NavigationBarUtils(this).getNavigationBarHeight(this);
            layoutParams.setMargins(0, 0, 0, DisplayUtil.getDimenPx(this, R.dimen.dp_30) + navigationBarHeight);
        }
        deleteView.setLayoutParams(layoutParams);
        // The navigation bar is made transparent only when it is shown.
        if (!gestureMode) {
            int navigationBarColor = ContextCompat.getColor(this, R.color.transparent);
            getWindow().setNavigationBarColor(navigationBarColor);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onDeleteClicked(View view) {
        deleteCurrent();
    }

    public final void deleteCurrent() {
        try {
            // remove(int) throws for an index out of range, and that is caught and printed below.
            // The event carries the removed index and item. When the list empties, the screen
            // finishes without notifying the adapter. currentPosition stays the same index until
            // the next idle scroll updates it.
            UploadBean uploadBean = dataList.remove(currentPosition);
            if (uploadBean == null) {
                return;
            }
            EventBus.getDefault().post(new EventDeleteUploadBean(currentPosition, uploadBean));
            if (dataList.isEmpty()) {
                finish();
            } else {
                adapter.notifyItemRemoved(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Base92Activity activity, List<UploadBean> dataList, int position) {
        Intent intent = new Intent(activity, SelectWallpaperPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires dataList to be an ArrayList whose items are Parcelable.
        bundle.putParcelableArrayList(keyDataList, (ArrayList<? extends Parcelable>) dataList);
        intent.putExtra(keyDataPosition, position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
