/*
 * Reply to publishing a wallpaper: a status code and a wallpaper item info object.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;

public class ResponseBody_ReleaseWallpaper {

    /**
     * status : 9
     */
    public int status;
    public WallpaperItemInfo wallpaperInfo;
}
