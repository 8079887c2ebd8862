package com.hk.dordarex.task

// ---- 公开 API ----
//
// 调用方只需要：
//
// 1. `TaskManager.updatePageVisibility(snapshot, PageVisibility.VISIBLE)` 页面可见时
// 2. `TaskManager.updatePageVisibility(snapshot, PageVisibility.INVISIBLE)` 页面不可见时
//
/**
 * 单个页面任务的快照（路由 + 参数）。
 *
 * @param routePath 页面路由，如 "/main"、"/webview"、"/wallpaper_detail"
 * @param query    页面参数，由调用方传入。
 */
data class TaskPageSnapshot(
    val routePath: String,
    val query: Map<String, String?> = emptyMap(),
)
