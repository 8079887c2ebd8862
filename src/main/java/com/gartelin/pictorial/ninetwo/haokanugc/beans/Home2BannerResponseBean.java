package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The home page's banner reply: its banners.
 */
public class Home2BannerResponseBean extends BaseResultBody {
    public List<Home2BannerBean> result;
}
