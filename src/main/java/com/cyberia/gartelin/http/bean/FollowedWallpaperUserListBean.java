package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * Users whose wallpapers are followed in the wallpaper settings.
 */
public class FollowedWallpaperUserListBean extends BaseResultBody {
    private List<BasePersonBean> result;

    public List<BasePersonBean> getResult() {
        return result;
    }

    public void setResult(List<BasePersonBean> result) {
        this.result = result;
    }
}
