package com.cyberia.gartelin.http.bean;

/**
 * One page of the find page's wallpapers (the same shape as a page of posts).
 */
public class FindViewPageWallpaperListBean extends DetailPageListBean {
}
