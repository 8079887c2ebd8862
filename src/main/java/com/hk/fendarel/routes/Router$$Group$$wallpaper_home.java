/*
 * Registers the "/wallpaper_home" action route, handled by OpenWallpaperHomeAction with the
 * fullscreen pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.OpenWallpaperHomeAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[wallpaper_home] 路由组实现类。
 */
public final class Router$$Group$$wallpaper_home implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "wallpaper_home" is the group name the root index
        // maps to this class.
        atlas.put("/wallpaper_home", new RouteMeta(RouteType.ACTION, "/wallpaper_home", "wallpaper_home", OpenWallpaperHomeAction.class, PaneRole.Fullscreen, ""));
    }
}
