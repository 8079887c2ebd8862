/*
 * Registers the "/wallpaper_detail" fragment route, backed by WallpaperDetailFragment in the
 * detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[wallpaper_detail] 路由组实现类。
 */
public final class Router$$Group$$wallpaper_detail implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "wallpaper_detail" matches the name under which
        // the root index registers this class.
        atlas.put("/wallpaper_detail", new RouteMeta(RouteType.FRAGMENT, "/wallpaper_detail", "wallpaper_detail", WallpaperDetailFragment.class, PaneRole.Detail, ""));
    }
}
