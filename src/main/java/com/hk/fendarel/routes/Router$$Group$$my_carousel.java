/*
 * Registers the "/my_carousel" fragment route, backed by MyCarouselFragment in the detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.MyCarouselFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[my_carousel] 路由组实现类。
 */
public final class Router$$Group$$my_carousel implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map belongs to the caller, and this adds one entry, keyed by the path, while leaving
        // any others untouched.
        atlas.put("/my_carousel", new RouteMeta(RouteType.FRAGMENT, "/my_carousel", "my_carousel", MyCarouselFragment.class, PaneRole.Detail, ""));
    }
}
