/*
 * Registers the "/about_us" fragment route, backed by AboutUsFragment in the detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.AboutUsFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[about_us] 路由组实现类。
 */
public final class Router$$Group$$about_us implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key repeats the path argument, and "about_us" matches the name the root index files
        // this class under.
        atlas.put("/about_us", new RouteMeta(RouteType.FRAGMENT, "/about_us", "about_us", AboutUsFragment.class, PaneRole.Detail, ""));
    }
}
