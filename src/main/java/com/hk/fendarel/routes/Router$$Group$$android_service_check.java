/*
 * Registers the "/android_service_check" action route, handled by AndroidServiceCheckAction with
 * the fullscreen pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.AndroidServiceCheckAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[android_service_check] 路由组实现类。
 */
public final class Router$$Group$$android_service_check implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and the group name "android_service_check" is the one
        // the root index registers this class under.
        atlas.put("/android_service_check", new RouteMeta(RouteType.ACTION, "/android_service_check", "android_service_check", AndroidServiceCheckAction.class, PaneRole.Fullscreen, ""));
    }
}
