/*
 * Registers the "/wallpaper_preview" fragment route, backed by WallpaperPreviewFragment in the
 * detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.preview.WallpaperPreviewFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[wallpaper_preview] 路由组实现类。
 */
public final class Router$$Group$$wallpaper_preview implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key and the path argument are identical, and "wallpaper_preview" is this class's key
        // in the root index.
        atlas.put("/wallpaper_preview", new RouteMeta(RouteType.FRAGMENT, "/wallpaper_preview", "wallpaper_preview", WallpaperPreviewFragment.class, PaneRole.Detail, ""));
    }
}
