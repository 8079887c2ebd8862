/*
 * Registers the "/edit_nickname" action route, handled by EditNicknameAction with the fullscreen
 * pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.EditNicknameAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[edit_nickname] 路由组实现类。
 */
public final class Router$$Group$$edit_nickname implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The action is passed as a Class object, so this call creates no instance of it, and the
        // key equals the path.
        atlas.put("/edit_nickname", new RouteMeta(RouteType.ACTION, "/edit_nickname", "edit_nickname", EditNicknameAction.class, PaneRole.Fullscreen, ""));
    }
}
