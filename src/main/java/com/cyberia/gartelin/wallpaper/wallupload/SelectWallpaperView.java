/*
 * First step of the upload flow: it lists the device's image folders and shows the selected
 * folder's images in a three-column grid, with a fading panel for switching folders. initViews
 * must run first; it builds both lists and starts SelectImgModel.loadWallpaper, and on success the
 * first folder becomes selected. setFolder keeps a single folder flagged isSelected and copies its
 * images into imgList, the list shared with photoAdapter. openClipView builds a ClipWallpaperView
 * for a chosen image and swaps it into the container in place of this view, passing the origin
 * code along. hasActiveChild lets a back action close the open folder panel first.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectFolderAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectImgModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectFolderBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import androidx.annotation.Nullable;

public class SelectWallpaperView extends BaseCustomView implements View.OnClickListener {
    public UploadWallpaperActivity activity;
    public RecyclerView photoRecycler;
    public SelectWallpaperRecyAdapter photoAdapter;
    public GridLayoutManager gridManager;
    private RecyclerView folderRecycler;
    private SelectFolderAdapter folderAdapter;
    private TextView folderNameView;
    private ImageView arrowView;
    private View folderPanel;
    /**
     * Compared by reference in the folder click handler to skip reselecting the current folder.
     */
    private SelectFolderBean selectedFolder = null;
    private ArrayList<SelectFolderBean> folderList = new ArrayList<>();
    /**
     * Shared with photoAdapter and refilled in place by setFolder, so the list object must stay
     * the same.
     */
    public ArrayList<SelectImgBean> imgList = new ArrayList<>();
    private int whereFromState;


    public SelectWallpaperView(@NonNull Context context) {
        this(context, null);
    }

    public SelectWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.selectwallpaperview, this, true);
    }

    @Override
    public boolean hasActiveChild() {
        // Closes an open folder panel and returns true; returns false when the panel is already
        // hidden.
        if (this.folderPanel.getVisibility() == View.VISIBLE) {
            this.hideFolderPanel();
            return true;
        }

        return false;
    }

    public void initViews(UploadWallpaperActivity activity, int wallpaperState) {
        this.activity = activity;
        this.whereFromState = wallpaperState;
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.photoRecycler = findViewById(R.id.recycleview);
        this.photoRecycler.setHasFixedSize(true);
        this.gridManager = new GridLayoutManager(this.activity, 3);
        this.photoRecycler.setLayoutManager(gridManager);
        // Converted once here and captured by the decoration below, rather than converted again
        // for each cell.
        final int gapPx = DensityUtils.dip2px(this.activity, 1.0f);
        this.photoRecycler.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

                // Cells whose span index is 1 get a 1dp gap on the left and right as well as
                // below. All other cells get only the bottom gap.
                if(lp.getSpanIndex() == 1) {
                    outRect.set(gapPx, 0, gapPx, gapPx);
                } else {
                    outRect.set(0, 0, 0, gapPx);
                }
            }
        });
        // The adapter receives this view along with the shared image list.
        this.photoAdapter = new SelectWallpaperRecyAdapter(this, this.activity, imgList);
        photoRecycler.setAdapter(photoAdapter);

        this.folderNameView = this.findViewById(R.id.tv_foldername);
        this.folderNameView.setOnClickListener(this);
        this.arrowView = this.findViewById(R.id.iv_arrow);
        this.arrowView.setOnClickListener(this);
        this.folderPanel = findViewById(R.id.selectfolderlayout);
        this.folderPanel.setOnClickListener(this);
        this.folderRecycler = this.folderPanel.findViewById(R.id.foler_recy);
        LinearLayoutManager folderManager = new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);
        folderRecycler.setLayoutManager(folderManager);
        this.folderAdapter = new SelectFolderAdapter(this.activity, folderList);
        folderRecycler.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(new onItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                SelectFolderBean selectBean = (SelectFolderBean) data;
                // Picking the current folder again skips rebuilding the grid, but the panel closes
                // either way.
                if(selectBean != selectedFolder) {
                    setFolder(selectBean);
                }
                // Posting to the main handler delays the hide until after the click handling in
                // progress has finished.
                GarteLinApplication.mainHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        hideFolderPanel();
                    }
                });
            }
        });

        // Runs last, after both adapters exist, because its callback notifies them.
        this.loadFolders();
    }

    /**
     * Hands the image and the origin code to a new clip view that replaces this one in the
     * container.
     */
    public void openClipView(final SelectImgBean imgBean) {
        final ClipWallpaperView clipView = new ClipWallpaperView(this.activity);
        clipView.setup(this.activity, imgBean, this.whereFromState);
        this.replaceInContainer(clipView);
    }

    @Override
    public void onClick(View view) {
        if(ClickUtils.isFastClick(view)) {
            return;
        }

        switch(view.getId()) {
            case R.id.tv_foldername:
            case R.id.iv_arrow:
            // Tapping the folder name, the arrow or the panel background toggles the panel, so
            // tapping outside the list while it is open closes it.
            case R.id.selectfolderlayout:
                    if (folderPanel.getVisibility() != View.VISIBLE) {
                        showFolderPanel();
                    } else {
                        hideFolderPanel();
                    }

                break;
            case R.id.iv_back:
                if(activity != null) {
                    activity.onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies black bars with light icons each time this view resumes, since later screens
        // in the flow may apply other bar colours.
        ImmersionBar.with(this.activity)
                .statusBarColor(R.color.hei)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.hei)
                .fitsSystemWindows(true)
                .init();
    }

    private void showFolderPanel() {
        folderPanel.setVisibility(VISIBLE);
        Animation fadeInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.activity_fade_in);
        folderPanel.startAnimation(fadeInAnim);
    }

    private void hideFolderPanel() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.activity_fade_out);
        folderPanel.startAnimation(fadeOutAnim);
        folderPanel.setVisibility(View.GONE);
    }

    private void loadFolders() {

        SelectImgModel.loadWallpaper(this.activity, new onDataResponseListener<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ArrayList<SelectFolderBean> folderBeans) {

                // The loaded folders replace the old ones and the first becomes the selection,
                // which also fills the grid.
                folderList.clear();
                folderList.addAll(folderBeans);
                setFolder(folderList.get(0));
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataFailed(String reason) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataEmpty() {

            }
        });
    }

    private void setFolder(SelectFolderBean selectBean) {
        // All flags are cleared before one is set, so exactly one folder is highlighted even when
        // switching from another.
        for (SelectFolderBean folderBean : folderList) {
            folderBean.isSelected = false;
        }

        selectBean.isSelected = true;
        folderAdapter.notifyDataSetChanged();
        selectedFolder = selectBean;

        folderNameView.setText(selectBean.folderName);

        // The selected folder's images are copied into imgList rather than assigned, keeping the
        // list object the adapter holds.
        ArrayList<SelectImgBean> beans = selectedFolder.imgList;
        imgList.clear();
        imgList.addAll(beans);
        photoAdapter.notifyDataSetChanged();
    }
}
