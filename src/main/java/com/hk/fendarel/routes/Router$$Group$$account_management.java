/*
 * Registers the "/account_management" fragment route, backed by AccountManagementFragment in the
 * detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.AccountManagementFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[account_management] 路由组实现类。
 */
public final class Router$$Group$$account_management implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key equals the path argument, and "account_management" is the name the root
        // index registers this class under.
        atlas.put("/account_management", new RouteMeta(RouteType.FRAGMENT, "/account_management", "account_management", AccountManagementFragment.class, PaneRole.Detail, ""));
    }
}
