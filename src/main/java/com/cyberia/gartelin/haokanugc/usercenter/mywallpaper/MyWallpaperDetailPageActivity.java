/*
 * Full-screen activity that hosts MyWallpaperDetailPageView. Depending on the for-release flag, it
 * feeds the view either a release event or a list of wallpapers, both taken from the
 * PageDataHolder singleton; paging extras come from the intent.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mywallpaper;

import android.os.Bundle;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;

import java.util.ArrayList;

import unnamed.PageDataHolder;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperBegin;

public class MyWallpaperDetailPageActivity extends BaseActivity {
    private MyWallpaperDetailPageView detailPageView;
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_HAS_MORE = "hasmore";
    public static final String EXTRA_FOR_RELEASE = "forrelease";

    @Override
    public void initStatusBar() {

        // reset clears any earlier bar settings before the navigation bar is hidden and the status
        // bar is made transparent.
        ImmersionBar.with(this)
                .reset()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .transparentStatusBar()
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mywallpaperdetailpage);
        setBaseViewContainer(findViewById(R.id.container));

        detailPageView = findViewById(R.id.detailpage);

        // With this flag, the caller must have stored a EventReleaseWallpaperBegin as PageDataHolder's
        // extra data; the cast fails otherwise.
        if (getIntent().getBooleanExtra(EXTRA_FOR_RELEASE, false)) {
            EventReleaseWallpaperBegin v = (EventReleaseWallpaperBegin) PageDataHolder.getInstance().getExtraData();
            detailPageView.loadReleasedWallpaper(this, v);
        }else {
            // When extras are missing, index and page default to 0 and hasMore defaults to true; a
            // null uid is later replaced by the current user's id inside setWallpapers.
            String uid = getIntent().getStringExtra(EXTRA_UID);
            int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
            int page = getIntent().getIntExtra(EXTRA_PAGE, 0);
            boolean hasMore = getIntent().getBooleanExtra(EXTRA_HAS_MORE, true);
            // The wallpaper list is passed through the holder singleton rather than the intent; an
            // empty or null list makes the view load from scratch.
            ArrayList<WallpaperItemInfo> wallpaperitems = PageDataHolder.getInstance().getDataList();
            detailPageView.setWallpapers(this,wallpaperitems,index,uid,page,hasMore);
        }
    }


}
