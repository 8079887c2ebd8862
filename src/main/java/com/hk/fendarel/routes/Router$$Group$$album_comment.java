/*
 * Registers the "/album_comment" action route, handled by AlbumCommentAction with the fullscreen
 * pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.AlbumCommentAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[album_comment] 路由组实现类。
 */
public final class Router$$Group$$album_comment implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key and the path argument are the same string, and "album_comment" is the group name
        // the root index maps to this class.
        atlas.put("/album_comment", new RouteMeta(RouteType.ACTION, "/album_comment", "album_comment", AlbumCommentAction.class, PaneRole.Fullscreen, ""));
    }
}
