/*
 * Registers the "/my_subscriptions" fragment route, backed by MySubscriptionsFragment in the
 * detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.MySubscriptionsFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[my_subscriptions] 路由组实现类。
 */
public final class Router$$Group$$my_subscriptions implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key and the path argument match, and "my_subscriptions" is the name the root index
        // registers this class under.
        atlas.put("/my_subscriptions", new RouteMeta(RouteType.FRAGMENT, "/my_subscriptions", "my_subscriptions", MySubscriptionsFragment.class, PaneRole.Detail, ""));
    }
}
