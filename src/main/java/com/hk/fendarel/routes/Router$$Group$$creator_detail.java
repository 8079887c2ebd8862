/*
 * Registers the "/creator_detail" fragment route, backed by CreatorDetailFragment in the detail
 * pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.creator.CreatorDetailFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[creator_detail] 路由组实现类。
 */
public final class Router$$Group$$creator_detail implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Only one path is added, so the group table and its single route share the name
        // "creator_detail".
        atlas.put("/creator_detail", new RouteMeta(RouteType.FRAGMENT, "/creator_detail", "creator_detail", CreatorDetailFragment.class, PaneRole.Detail, ""));
    }
}
