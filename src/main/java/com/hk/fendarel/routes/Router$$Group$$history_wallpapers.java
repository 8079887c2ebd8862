/*
 * Registers the "/history_wallpapers" fragment route, backed by HistoryWallpapersFragment in the
 * detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.subscribe.view.fragment.HistoryWallpapersFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[history_wallpapers] 路由组实现类。
 */
public final class Router$$Group$$history_wallpapers implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "history_wallpapers" is the group name the root
        // index maps to this class.
        atlas.put("/history_wallpapers", new RouteMeta(RouteType.FRAGMENT, "/history_wallpapers", "history_wallpapers", HistoryWallpapersFragment.class, PaneRole.Detail, ""));
    }
}
