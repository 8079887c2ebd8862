/*
 * Turns server task definitions into local watch tables and reports the tasks the client
 * completes. loadTasks fetches the list from WelfareRepository, publishes it on tasksFlow and
 * rebuilds the tracker's page and ad tables. Page events from FragmentPageVisibilityTracker reach
 * updatePageVisibility, which rebuilds the same page key from a snapshot and reports either on
 * open or after enough dwell time has accumulated. Ad events arrive through completeTasksByKey.
 * Every report passes the tracker's dedup before completeTasksCoroutine is launched on the
 * main-thread scope. Events that arrive before loadTasks has filled the tables find no watcher and
 * are dropped, and each reload resets dwell progress and completion marks.
 */
package com.hk.dordarex.task

import android.net.Uri
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.hk.dordarex.welfare.WelfareRepository

/**
 * 任务管理器单例。
 *
 * - 页面可见时触发 [updatePageVisibility(VISIBLE)]，仅在无 pending 快照时才快照（多 Fragment 叠加不会重复采样）
 * - 页面不可见时触发 [updatePageVisibility(INVISIBLE)]，恢复 pending 并结算停留时长 + 上报
 *
 * 这样即使页面从 A → B → C 切换，pending 始终对应“当前可见页面”，不会对 B/C 结算。
 */
object TaskManager {
    /** 刷新状态标记 */
    private var refreshing = false

    /** Set once HkApplication has registered [PageVisibilityTracker]. */
    var callbacksRegistered = false

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope. Main.immediate runs a
     * launch inline when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val tasksState = MutableStateFlow<List<TaskItem>>(emptyList())
    val tasksFlow: StateFlow<List<TaskItem>> = tasksState.asStateFlow()

    /**
     * The callback only launches the upload, so reportCompleted returns without waiting for it to
     * finish.
     */
    internal val completionTracker =
        TaskCompletionTracker(onCompleted = { ids -> completeTasksInternal(ids) })

    // ---- 任务匹配与上报 ----

    // 在协程中上报已完成的任务
    private fun completeTasksInternal(ids: List<Int>) {
        scope.launch { completeTasksCoroutine(ids) }
    }

    /**
     * 按“ad 规则 key”一次性完成某个 ad 任务（注意：一个 ad 任务可能对应多个 taskId）。
     *
     * 这里会遍历 adTasks[adTaskKey] 收集所有关联的 taskId，再交给 [TaskCompletionTracker]
     * 走去重(completedIds) + 上报 流程。
     */
    fun completeTasksByKey(adTaskKey: String) {
        // An unknown or unregistered key gives an empty list, which reportCompleted drops. One key
        // can hold several task ids, and all of them are reported together.
        val ids = completionTracker.adTasks[adTaskKey]?.map { it.taskId } ?: emptyList()
        completionTracker.reportCompleted(ids)
    }

    /**
     * 接收当前可见页面快照并刷新停留计时状态。
     *
     * 状态流转（以 taskId 为粒度维护计时/上报）：
     *
     * - VISIBLE：
     *   - duration<=0：认为“打开即完成”，仅上报一次（用 openReported 去重，避免回退重复触发）。
     *   - duration>0：记录 visibleSinceMs 作为停留起点；稍后 INVISIBLE 再结算。
     * - INVISIBLE：
     *   - duration<=0：与 VISIBLE 相同，未上报过时上报一次（用 openReported 去重）。
     *   - duration>0：将本次可见区间累计到 accumulatedMs，并在达到阈值时上报完成。
     */
    fun updatePageVisibility(snapshot: TaskPageSnapshot, visibility: PageVisibility) {
        // This is null for /ad routes and for pages that lack a required parameter, and the event
        // is then ignored.
        val canonical = buildCanonicalPage(snapshot)
        // applyDurationThreshold = false matches the key that loadTasks registers page tasks
        // under, so the snapshot and the task resolve to the same entry.
        val pageKey =
            canonical?.let { PageLinkParser.buildPageKey(it.path, it.params, applyDurationThreshold = false) }
                ?: return
        val watchers = completionTracker.pageTasks[pageKey] ?: return

        watchers.forEach { cfg: TaskCompletionTracker.WatchConfig ->
            when (visibility) {
                PageVisibility.VISIBLE -> {
                    // A durationSec of 0 means the task completes on open. openReported stops a
                    // revisit from reporting again until the next loadTasks clears dwellStates.
                    if (cfg.durationSec <= 0) {
                        val state = completionTracker.dwellStateFor(cfg.taskId)
                        if (state.openReported) return@forEach
                        state.openReported = true
                        completionTracker.reportCompleted(listOf(cfg.taskId))
                    } else {
                        val state = completionTracker.dwellStateFor(cfg.taskId)
                        // Each VISIBLE restarts the interval, and the time is credited only at the
                        // next INVISIBLE.
                        state.visibleSinceMs = SystemClock.elapsedRealtime()
                    }
                }
                PageVisibility.INVISIBLE -> {
                    // If the VISIBLE event found no watcher, for example because loadTasks
                    // finished while the page was already showing, the open-complete still fires
                    // here.
                    if (cfg.durationSec <= 0) {
                        val state = completionTracker.dwellStateFor(cfg.taskId)
                        if (state.openReported) return@forEach
                        state.openReported = true
                        completionTracker.reportCompleted(listOf(cfg.taskId))
                    } else {
                        val state = completionTracker.dwellStateFor(cfg.taskId)
                        // No start time means the page has not been seen as visible since the last
                        // settle or since loadTasks reset the state, so nothing is credited.
                        val since = state.visibleSinceMs ?: return@forEach
                        // elapsedRealtime is monotonic and keeps counting through deep sleep, so
                        // changes to the wall clock do not affect the dwell time.
                        val delta = SystemClock.elapsedRealtime() - since
                        state.accumulatedMs += delta
                        state.visibleSinceMs = null
                        // Example: durationSec 30 gives a threshold of 30000 ms. Stays of 12 s and
                        // 20 s add up to 32000 ms, and the task is reported on the second
                        // INVISIBLE. Later stays report again, and completedIds filters out the
                        // repeats.
                        if (state.accumulatedMs >= cfg.durationSec * 1000L) {
                            completionTracker.reportCompleted(listOf(cfg.taskId))
                        }
                    }
                }
            }
        }
    }

    private fun buildCanonicalPage(snapshot: TaskPageSnapshot): PageLinkParser.CanonicalPage? {
        // The route is normalized the same way as task uris in loadTasks, so "main" and "/main"
        // give the same key.
        val path = UrlPathUtils.normalizePath(snapshot.routePath)

        // Ad screens never count as page tasks. Ad completion goes through completeTasksByKey.
        if (path == "/ad") {
            return null
        }

        // A LinkedHashMap keeps the parameters in insertion order when they are passed to
        // buildPageKey.
        val params = LinkedHashMap<String, String>()
        when (path) {
            "/webview" -> {
                // extra_url is used only when url is absent. A url that is present but blank trims
                // to an empty string, and the method then returns null without falling back.
                val url = snapshot.query["url"]?.trim() ?: snapshot.query["extra_url"]?.trim()
                if (url.isNullOrEmpty()) return null
                params["url"] = url
            }
            "/main" -> {
                // A missing tab defaults to wallpaper, so /main without a tab is treated as the
                // wallpaper tab.
                params["tab"] = snapshot.query["tab"]?.trim() ?: "wallpaper"
            }
            "/wallpaper_detail" -> {
                val albumId = snapshot.query["albumId"]?.trim()
                if (albumId.isNullOrEmpty()) return null
                params["albumId"] = albumId
            }
            else -> {
                // Other routes copy every non-blank parameter, trimmed, except those listed in
                // PageLinkParser.reservedParams.
                snapshot.query.forEach { (key, value) ->
                    if (key !in PageLinkParser.reservedParams && !value.isNullOrBlank()) {
                        params[key] = value.trim()
                    }
                }
            }
        }
        return PageLinkParser.CanonicalPage(path, params)
    }

    // ---- 跨页面叠加刷新 ----

    /**
     * 拉取任务列表并刷新跟踪表。
     */
    fun refreshTasks() {
        scope.launch {
            // runCatching swallows any failure. WelfareRepository.loadTasks is the first step, so
            // a failed fetch leaves tasksFlow and the tracker tables unchanged.
            runCatching {
                loadTasks()
            }.onSuccess { list ->
                // 数据已在 loadTasks 中更新到 tasksState
            }
        }
    }

    // ---- 内部实现 ----

    suspend fun loadTasks(): List<TaskItem> {
        val list = WelfareRepository.loadTasks()
        tasksState.value = list

        // 刷新跟踪表，准备新的任务事件关联。
        completionTracker.pageTasks.clear()
        // Clearing completedIds and dwellStates discards unfinished dwell time. It also lets a
        // task that was already reported locally report again if the server still lists it as
        // incomplete.
        completionTracker.adTasks.clear()
        completionTracker.dwellStates.clear()
        completionTracker.completedIds.clear()

        // Only tasks that are not yet completed and are flagged for client reporting get watchers.
        val relevantTasks = list.filter { !it.completed && it.needClientReport }
        relevantTasks.forEach { t ->
            val uri = Uri.parse(t.uri)
            val path = UrlPathUtils.normalizePath(uri.path)

            val key: String? = if (path == "/ad") {
                // 广告任务需要 adType+source，且 slots 与 adSlotId 只能二选一：
                // 1) adType+source+scenarioId+slots
                // 2) adType+source+scenarioId+adSlotId
                // 两者同时出现或都缺失时统一判定为非法并拒绝接入。
                val adType = uri.getQueryParameter("adType")?.trim()?.takeIf { it.isNotEmpty() }
                val source = uri.getQueryParameter("source")?.trim()?.takeIf { it.isNotEmpty() }
                // scenarioId may be empty, but adType and source must be present and non-blank.
                val scenarioId = uri.getQueryParameter("scenarioId")?.trim().orEmpty()
                val adSlotId = uri.getQueryParameter("adSlotId")?.trim()?.takeIf { it.isNotEmpty() }
                val slots = uri.getQueryParameter("slots")?.trim()?.takeIf { it.isNotEmpty() }
                // Example: slots=a,b gives the tail "slots=a,b" and adSlotId=7 gives "adSlotId=7".
                // A task that has both, or neither, is rejected.
                val tail = when {
                    // invalid rule combination
                    adSlotId != null && slots != null -> null
                    // rule 1
                    slots != null -> "slots=$slots"
                    // rule 2
                    adSlotId != null -> "adSlotId=$adSlotId"
                    // invalid rule combination
                    else -> null
                }
                if (adType == null || source == null || tail == null) {
                    null
                } else {
                    AdTrackingKeys.buildAdKey(
                        adType = adType,
                        source = source,
                        scenarioId = scenarioId,
                        posKey = tail,
                    )
                }
            } else {
                // This key, built with applyDurationThreshold = true, only decides whether the
                // task is registered and becomes taskKey. The table key is built again below
                // without the threshold.
                parsePageUri(uri)?.let { page ->
                    PageLinkParser.buildPageKey(page.path, page.params, applyDurationThreshold = true)
                }
            }

            if (key == null) return@forEach

            val isAd = path == "/ad"
            // A missing, non-numeric or negative durationSec becomes 0, which means complete on
            // open for page tasks. Ad tasks store the value but do not use it here.
            val durationSec = uri.getQueryParameter("durationSec")?.toIntOrNull()?.takeIf { it >= 0 }
                ?: 0

            val cfg = TaskCompletionTracker.WatchConfig(
                taskId = t.taskId,
                taskKey = key,
                durationSec = durationSec,
                isAdTask = isAd,
            )
            if (isAd) {
                // Several tasks may share one key, and each is appended to that key's list.
                completionTracker.adTasks.getOrPut(key) { mutableListOf() }.add(cfg)
            } else {
                val pageKey = parsePageUri(uri)?.let { page ->
                    PageLinkParser.buildPageKey(page.path, page.params, applyDurationThreshold = false)
                } ?: return@forEach
                // This key is built with the same flag that updatePageVisibility uses, so lookups
                // from snapshots land here.
                completionTracker.pageTasks.getOrPut(pageKey) { mutableListOf() }.add(cfg)
            }
        }

        return list
    }

    /**
     * 解析 task 的 uri 字符串，使用统一解析器处理 / 链接。
     */
    private fun parsePageUri(uri: Uri): PageLinkParser.CanonicalPage? =
        PageLinkParser.parsePageUri(uri)
}

/**
 * 页面可见性跟踪器辅助类。
 *
 * 每页面的 Fragment 只需要调用 [onVisibilityChanged] 即可，
 * 不需要知道任何业务细节（ pageKey / durationSec / taskId ）。
 *
 * 使用方式（在 Fragment 的 onViewCreated 中）：
 *
 * ```kotlin
 * var _visibilityTracker: FragmentPageVisibilityTracker? = FragmentPageVisibilityTracker({
 *     TaskPageSnapshot(
 *         routePath = "/webview",
 *         query = mapOf("url" to "https://example.com"),
 *     )
 * })
 *
 * override fun onResume() {
 *     super.onResume()
 *     _visibilityTracker?.onVisibilityChanged(true)
 * }
 *
 * override fun onPause() {
 *     super.onPause()
 *     _visibilityTracker?.onVisibilityChanged(false)
 * }
 *
 * override fun onDestroyView() {
 *     _visibilityTracker?.onVisibilityChanged(false)
 *     _visibilityTracker = null
 *     super.onDestroyView()
 * }
 * ```
 */
class FragmentPageVisibilityTracker(private val snapshotProvider: () -> TaskPageSnapshot?) {
    /**
     * The field is non-null while a VISIBLE has been sent without its INVISIBLE. Repeated visible
     * calls are then no-ops, and the INVISIBLE is paired with the same snapshot.
     */
    private var lastSnapshot: TaskPageSnapshot? = null

    fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (lastSnapshot == null) {
                // A null snapshot sends nothing, and the next visible call tries again.
                snapshotProvider()?.let { snapshot ->
                    lastSnapshot = snapshot
                    TaskManager.updatePageVisibility(snapshot, PageVisibility.VISIBLE)
                }
            }
        } else {
            // onPause followed by onDestroyView sends only one INVISIBLE, because the first call
            // clears lastSnapshot.
            lastSnapshot?.let { snapshot ->
                lastSnapshot = null
                TaskManager.updatePageVisibility(snapshot, PageVisibility.INVISIBLE)
            }
        }
    }
}
