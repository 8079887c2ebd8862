/*
 * Registers the "/tutorial_center" fragment route, backed by TutorialCenterFragment in the detail
 * pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.tutorial.view.fragment.TutorialCenterFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[tutorial_center] 路由组实现类。
 */
public final class Router$$Group$$tutorial_center implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key and the path argument are the same string, and "tutorial_center" is the name the
        // root index maps to this class.
        atlas.put("/tutorial_center", new RouteMeta(RouteType.FRAGMENT, "/tutorial_center", "tutorial_center", TutorialCenterFragment.class, PaneRole.Detail, ""));
    }
}
