/*
 * Fills a group-name index for the router by mapping each of 26 group names to its route-table
 * class. It stores Class objects, not instances, so this call builds no path table; a caller can
 * create one by name and call its loadInto to get that group's routes. Each name here is that
 * group's single path without the leading slash, for example "faq" for "/faq".
 */
package com.hk.fendarel.routes;

import com.hk.fendarel.facade.RouteGroupIndex;
import com.hk.fendarel.facade.RoutePathTable;

import java.util.Map;

/**
 * Root 路由映射入口：按组名登记各路由组实现类。
 */
public final class Router$$Root$$dordarex implements RouteGroupIndex {
    /**
     * This adds to the caller's map without clearing it, and an existing entry under the same name
     * is replaced; no two names below repeat.
     */
    @Override
    public void loadInto(Map<String, Class<? extends RoutePathTable>> atlas) {
        // The entries run alphabetically, and a new group's class must be added here too, since a
        // table that is not listed cannot be found by name through this index.
        atlas.put("about_us", Router$$Group$$about_us.class);
        atlas.put("account_management", Router$$Group$$account_management.class);
        atlas.put("ad", Router$$Group$$ad.class);
        atlas.put("album_comment", Router$$Group$$album_comment.class);
        atlas.put("album_preview", Router$$Group$$album_preview.class);
        atlas.put("android_service_check", Router$$Group$$android_service_check.class);
        atlas.put("bind_phone", Router$$Group$$bind_phone.class);
        atlas.put("change_password", Router$$Group$$change_password.class);
        atlas.put("creator_detail", Router$$Group$$creator_detail.class);
        atlas.put("edit_nickname", Router$$Group$$edit_nickname.class);
        atlas.put("external_browser", Router$$Group$$external_browser.class);
        atlas.put("faq", Router$$Group$$faq.class);
        atlas.put("guide", Router$$Group$$guide.class);
        atlas.put("history_wallpapers", Router$$Group$$history_wallpapers.class);
        atlas.put("main", Router$$Group$$main.class);
        atlas.put("my_carousel", Router$$Group$$my_carousel.class);
        atlas.put("my_subscriptions", Router$$Group$$my_subscriptions.class);
        atlas.put("notify_settings", Router$$Group$$notify_settings.class);
        atlas.put("profile_vip_subscribe", Router$$Group$$profile_vip_subscribe.class);
        atlas.put("score_ledger", Router$$Group$$score_ledger.class);
        atlas.put("tutorial_center", Router$$Group$$tutorial_center.class);
        atlas.put("wallpaper_detail", Router$$Group$$wallpaper_detail.class);
        atlas.put("wallpaper_home", Router$$Group$$wallpaper_home.class);
        atlas.put("wallpaper_preview", Router$$Group$$wallpaper_preview.class);
        atlas.put("wallpaper_search", Router$$Group$$wallpaper_search.class);
        atlas.put("webview", Router$$Group$$webview.class);
    }
}
