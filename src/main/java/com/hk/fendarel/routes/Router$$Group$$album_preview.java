/*
 * Registers the "/album_preview" fragment route, backed by AlbumPreviewFragment in the detail
 * pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.preview.AlbumPreviewFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[album_preview] 路由组实现类。
 */
public final class Router$$Group$$album_preview implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // As with any Map.put, this entry replaces any earlier value under "/album_preview" in the
        // given map.
        atlas.put("/album_preview", new RouteMeta(RouteType.FRAGMENT, "/album_preview", "album_preview", AlbumPreviewFragment.class, PaneRole.Detail, ""));
    }
}
