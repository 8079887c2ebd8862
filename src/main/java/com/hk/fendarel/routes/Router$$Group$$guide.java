/*
 * Registers the "/guide" route as an activity, GuideActivity, with the detail pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.guide.activity.GuideActivity;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[guide] 路由组实现类。
 */
public final class Router$$Group$$guide implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This is one of two activity routes here, and like the fragment routes it uses
        // PaneRole.Detail, not Fullscreen.
        atlas.put("/guide", new RouteMeta(RouteType.ACTIVITY, "/guide", "guide", GuideActivity.class, PaneRole.Detail, ""));
    }
}
