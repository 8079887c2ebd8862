/*
 * Registers the "/wallpaper_search" fragment route, backed by WallpaperSearchFragment in the
 * detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.subscribe.view.fragment.WallpaperSearchFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[wallpaper_search] 路由组实现类。
 */
public final class Router$$Group$$wallpaper_search implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "wallpaper_search" matches the name under which
        // the root index lists this class.
        atlas.put("/wallpaper_search", new RouteMeta(RouteType.FRAGMENT, "/wallpaper_search", "wallpaper_search", WallpaperSearchFragment.class, PaneRole.Detail, ""));
    }
}
