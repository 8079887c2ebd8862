package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperItemInfo;

/**
 * Releasing a wallpaper returns a status code and the resulting wallpaperInfo.
 */
public class ResponseBody_ReleaseWallpaper extends BaseResultBody {

    /**
     * status : 9
     */
    public WallpaperItemInfo wallpaperInfo;
}
