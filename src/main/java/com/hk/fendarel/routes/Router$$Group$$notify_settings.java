/*
 * Registers the "/notify_settings" fragment route, backed by NotifySettingsFragment in the detail
 * pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.NotifySettingsFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[notify_settings] 路由组实现类。
 */
public final class Router$$Group$$notify_settings implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A second call replaces the entry with a new one under the same key, so repeated loading
        // leaves the map size unchanged.
        atlas.put("/notify_settings", new RouteMeta(RouteType.FRAGMENT, "/notify_settings", "notify_settings", NotifySettingsFragment.class, PaneRole.Detail, ""));
    }
}
