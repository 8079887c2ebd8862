/*
 * Hosts the wallpaper upload flow: it reads the origin code from the launching intent, registers
 * the view container and starts the select view with that code, which later travels to the clip
 * and release views. The status and navigation bars are black with light icons.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;

public class UploadWallpaperActivity extends BaseActivity {
    /**
     * Intent extra key for the origin code; when the extra is missing, onCreate reads 0, not
     * DEFAULT_WHERE_FROM.
     */
    public static String WHERE_FROM_EXTRA = "where_from";
    public static int DEFAULT_WHERE_FROM = 2;
    /** Opened from the upload tile at the top of the home feed. */
    public static int WHERE_FROM_HOME_TOP_WALLPAPER = 1;


    private int whereFrom = 0;
    @Override
    public void initStatusBar() {
        super.initStatusBar();

        ImmersionBar.with(this)
                .statusBarColor(R.color.hei)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.hei)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadwallpaper);
        this.whereFrom = getIntent().getIntExtra(WHERE_FROM_EXTRA, 0);
        // The container is registered before initViews so it is already in place when the select
        // view later replaces itself with the clip view.
        this.setBaseViewContainer((BaseViewContainer) this.findViewById(R.id.container));
        SelectWallpaperView selectView = (SelectWallpaperView) this.findViewById(R.id.selectwallpaperview);
        selectView.initViews(this, this.whereFrom);
    }

}
