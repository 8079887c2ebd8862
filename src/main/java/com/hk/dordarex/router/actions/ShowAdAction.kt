/*
 * Parses route parameters into an ad placement and derives a task key from the slot parameters. It
 * then collects the ad event flow in the host activity's lifecycle scope. Each event goes to
 * handleEvent, which opens or closes the one loading dialog held in loadingDialog and, on a
 * rewarded dismissal, completes the tasks under that key. handle returns true once collection is
 * launched, so the ad's outcome only shows through events.
 */
package com.hk.dordarex.router.actions

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEvent
import app.ads3.AdPlacement
import app.ads3.AdShowRequest
import app.ads3.AdSlot
import app.ads3.AdSlotConfig
import app.router.RouteAlias
import com.hk.valmedex.Ads
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.task.AdTrackingKeys
import com.hk.dordarex.task.TaskManager
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showSafely
import com.hk.quademex.utils.showToast
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import routeparams.RouteParams
import routeparams.ShowAdParams
import kotlinx.coroutines.launch

/**
 * 展示广告的 Deeplink / Router 入口。
 *
 * 入参：
 * - adType、source（必填），scenarioId
 * - adSlotId（单槽位）或 slots（一个或两个槽位：type:id,type:id）
 *
 * 展示广告，并处理：
 * - LoadingEvent：显示“广告加载中”弹窗
 * - LoadedEvent：关闭弹窗
 * - DismissedEvent：关闭弹窗；rewarded=true 时完成对应 adTaskKey
 * - FailedEvent：关闭弹窗并提示失败
 * - CancelledEvent：关闭弹窗
 */
@RouteAlias
class ShowAdAction : RouteActionHandler {

    /**
     * Created on the first LoadingEvent and set back to null by every dismissLoading call, so a
     * later load builds a new dialog on the activity passed with that event.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun handle(request: RouteRequest): Boolean {
        val params = parseParams(request) ?: return false
        val placement = params.placement

        val adSlotId = RouteParams.get(request, "adSlotId")?.trim()?.takeIf { it.isNotEmpty() }
        val slots = RouteParams.get(request, "slots")?.trim()?.takeIf { it.isNotEmpty() }

        // slots takes precedence over adSlotId, as in parseParams; for example slots=1:a gives the
        // signature "slots=1:a". With neither present the route fails here, though parseParams
        // would already have returned null.
        val slotSignature = if (slots != null) "slots=$slots" else adSlotId?.let { "adSlotId=$it" }
        val adTaskKey = slotSignature?.let {
            AdTrackingKeys.buildAdKey(
                adType = placement.adType.toString().trim(),
                source = placement.source.toString().trim(),
                scenarioId = params.scenarioId.trim(),
                posKey = it,
            )
        } ?: return false

        val host = (request.context as? AppCompatActivity)
            ?: CurrentActivityTracker.currentAppCompatActivity()
            ?: return false

        // Collection runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed before the ad finishes.
        host.lifecycleScope.launch {
            Ads.show(AdShowRequest(host, placement, params.scenarioId)).collect { event ->
                handleEvent(event, host, adTaskKey)
            }
        }

        return true
    }

    private fun handleEvent(event: AdEvent, activity: AppCompatActivity, adTaskKey: String) {
        when (event) {
            is AdEvent.LoadingEvent -> {
                // Reusing an existing dialog keeps repeated loading events from opening a second
                // one.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(activity)
                }
                loadingDialog?.setMessage(activity.getString(R.string.welfare_ad_loading))
                loadingDialog?.showSafely()
            }

            is AdEvent.LoadedEvent -> {
                dismissLoading()
            }

            is AdEvent.DismissedEvent -> {
                dismissLoading()
                // Only a dismissal flagged as rewarded completes tasks; any other dismissal just
                // closes the dialog.
                if (event.rewarded) {
                    TaskManager.completeTasksByKey(adTaskKey)
                }
            }

            is AdEvent.FailedEvent -> {
                dismissLoading()
                showToast(R.string.welfare_ad_load_failed)
            }

            is AdEvent.CancelledEvent -> {
                dismissLoading()
            }

            // Show, click and reward-verify events need no handling here.
            else -> Unit
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    private fun parseParams(
        request: RouteRequest,
    ): ShowAdParams? {
        // adType and source must parse as integers; a missing or non-numeric value rejects the
        // whole route.
        val adType = RouteParams.get(request, "adType")?.toIntOrNull() ?: return null
        val source = RouteParams.get(request, "source")?.toIntOrNull() ?: return null
        val scenarioId = RouteParams.get(request, "scenarioId").orEmpty()

        val rawSlots = RouteParams.get(request, "slots")
        val resolvedSlotConfig = if (rawSlots != null && rawSlots.isNotBlank()) {
            // Entries are comma-separated type:id pairs, and malformed entries are dropped rather
            // than failing the parse. For example, "3:abc, x:def, 4:" keeps only AdSlot(3, "abc"),
            // which gives a SingleSlot.
            val slots = rawSlots.split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .mapNotNull { raw ->
                    // type:adId
                    val parts = raw.split(':')
                    if (parts.size != 2) return@mapNotNull null
                    val type = parts[0].toIntOrNull() ?: return@mapNotNull null
                    val id = parts[1]
                    if (id.isBlank()) null else AdSlot(type, id)
                }
            when {
                // Exactly one or two valid slots are accepted. Zero, or three or more, resolve to
                // null and end parsing.
                slots.size == 1 -> AdSlotConfig.SingleSlot(slots[0])
                slots.size == 2 -> AdSlotConfig.DualSlots(slots[0], slots[1])
                else -> null
            }
        } else {
            // Without slots, a single adSlotId is paired with the route's own adType as its slot
            // type, so this path can never produce DualSlots.
            val adSlotId = RouteParams.get(request, "adSlotId")
            if (adSlotId == null || adSlotId.isBlank()) null else AdSlotConfig.SingleSlot(
                AdSlot(
                    adType = adType,
                    adId = adSlotId,
                )
            )
        } ?: return null

        // 约束校验：任务列表广告（adType 20）必须为 DualSlots
        if (adType == 20 && resolvedSlotConfig !is AdSlotConfig.DualSlots) {
            return null
        }

        return ShowAdParams(
            placement = AdPlacement(resolvedSlotConfig, source, adType),
            scenarioId = scenarioId,
        )
    }
}
