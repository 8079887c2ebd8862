/*
 * Registers the "/bind_phone" fragment route, backed by BindPhoneFragment in the detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.mine.fragment.BindPhoneFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[bind_phone] 路由组实现类。
 */
public final class Router$$Group$$bind_phone implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // As in every table here, the last constructor argument is an empty string, and the key
        // matches the path argument.
        atlas.put("/bind_phone", new RouteMeta(RouteType.FRAGMENT, "/bind_phone", "bind_phone", BindPhoneFragment.class, PaneRole.Detail, ""));
    }
}
