/*
 * Registers the "/change_password" fragment route, backed by ChangePasswordFragment in the detail
 * pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.ChangePasswordFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[change_password] 路由组实现类。
 */
public final class Router$$Group$$change_password implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path string is both the map key and the second argument, and the group name matches
        // this class's root-index key.
        atlas.put("/change_password", new RouteMeta(RouteType.FRAGMENT, "/change_password", "change_password", ChangePasswordFragment.class, PaneRole.Detail, ""));
    }
}
