/*
 * Registers the "/faq" action route, handled by OpenFaqAction with the fullscreen pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.OpenFaqAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[faq] 路由组实现类。
 */
public final class Router$$Group$$faq implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "faq" is this class's key in the root index.
        atlas.put("/faq", new RouteMeta(RouteType.ACTION, "/faq", "faq", OpenFaqAction.class, PaneRole.Fullscreen, ""));
    }
}
