/*
 * Registers the "/score_ledger" fragment route, backed by ScoreLedgerFragment in the detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.welfare.score.ScoreLedgerFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[score_ledger] 路由组实现类。
 */
public final class Router$$Group$$score_ledger implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "score_ledger" is the group name under which the
        // root index lists this class.
        atlas.put("/score_ledger", new RouteMeta(RouteType.FRAGMENT, "/score_ledger", "score_ledger", ScoreLedgerFragment.class, PaneRole.Detail, ""));
    }
}
