package unnamed;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperView;

/** The wallpaper tab: the user's wallpapers and the lock-screen / live wallpaper settings. */
public class WallpaperSettingFragment extends BaseTabFragment {

    @Override
    protected BaseCustomView createRootView(BaseActivity activity) {
        return new MainWallPaperView(activity);
    }

    @Override
    protected void initRootView(BaseActivity activity, BaseCustomView root) {
        ((MainWallPaperView) root).initView(activity);
    }
}
