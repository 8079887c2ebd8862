/*
 * Registers the "/profile_vip_subscribe" action route, handled by OpenProfileVipSubscribeAction
 * with the fullscreen pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.OpenProfileVipSubscribeAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[profile_vip_subscribe] 路由组实现类。
 */
public final class Router$$Group$$profile_vip_subscribe implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "profile_vip_subscribe" matches this class's key
        // in the root index.
        atlas.put("/profile_vip_subscribe", new RouteMeta(RouteType.ACTION, "/profile_vip_subscribe", "profile_vip_subscribe", OpenProfileVipSubscribeAction.class, PaneRole.Fullscreen, ""));
    }
}
