package com.hk.dordarex.welfare

import android.net.Uri
import app.ads.AdCreator
import app.ads3.AdEvent
import app.ads3.AdPlacement
import app.ads3.AdRequest
import app.ads3.AdSlot
import app.ads3.AdSlotConfig
import androidx.appcompat.app.AppCompatActivity
import belrarex.AdCreatorImpl
import com.hk.fendarel.RouteRequest
import com.hk.dordarex.router.actions.ShowAdAction
import com.hk.dordarex.task.PageLinkParser
import com.hk.dordarex.task.TaskCompletionTracker
import com.hk.dordarex.task.TaskItem
import interceptor.AdCreateInterceptor
import interceptor.AdInterceptorChain
import interceptor.AdShowInterceptor
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import welfare.ui.WelfareTaskMapper

/** The rules the welfare jobs rest on: task page keys, completion reports, task order, ad links, ad strategy. */
@RunWith(RobolectricTestRunner::class)
class WelfareRulesTest {

    @Test
    fun taskLinksBecomePageKeys() {
        // Ad links and links missing their required parameter are no page tasks.
        assertNull(PageLinkParser.parsePageUri(Uri.parse("hkapp://dordarex/ad?adType=30")))
        assertNull(PageLinkParser.parsePageUri(Uri.parse("hkapp://dordarex/webview")))
        assertNull(PageLinkParser.parsePageUri(Uri.parse("hkapp://dordarex/wallpaper_detail")))

        // A negative duration counts as 0; the key sorts its parameters and drops the duration
        // unless it is asked to keep it.
        val page = PageLinkParser.parsePageUri(Uri.parse("hkapp://dordarex/webview?url=https://a.example/x&durationSec=-5"))!!
        assertEquals("/webview", page.path)
        assertEquals("0", page.params["durationSec"])
        assertEquals("page|path=/webview|url=https://a.example/x", PageLinkParser.buildPageKey(page.path, page.params, false))
        assertEquals("page|path=/webview|durationSec=0|url=https://a.example/x", PageLinkParser.buildPageKey(page.path, page.params, true))

        // /main without a tab is the wallpaper tab.
        val main = PageLinkParser.parsePageUri(Uri.parse("hkapp://dordarex/main"))!!
        assertEquals("wallpaper", main.params["tab"])
    }

    @Test
    fun completionIsReportedOnceAndOnlyForWatchedTasks() {
        val reported = mutableListOf<List<Int>>()
        val tracker = TaskCompletionTracker { reported += it }
        tracker.pageTasks["page|path=/webview|url=u"] = mutableListOf(
            TaskCompletionTracker.WatchConfig(6, "k", 0, false)
        )

        tracker.reportCompleted(listOf(6, 9))
        tracker.reportCompleted(listOf(6))

        assertEquals(listOf(listOf(6)), reported)
        assertTrue(6 in tracker.completedIds)
    }

    @Test
    fun openTasksComeBeforeDoneOnes() {
        fun task(id: Int, done: Boolean) = TaskItem(id, done, false, "t$id", "", "", "+1", "hkapp://dordarex/main")
        val ui = WelfareTaskMapper.toUiTasks(listOf(task(1, true), task(2, false), task(3, true), task(4, false)))

        assertEquals(listOf(2, 4, 1, 3), ui.map { it.id })
        // A blank button text falls back to the default call to action.
        assertEquals("去完成", ui[0].actionText)
    }

    @Test
    fun adLinksNeedTypeSourceAndSlots() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fun show(link: String) = ShowAdAction().handle(
            RouteRequest("/ad", Uri.parse(link)).apply { context = activity }
        )

        // No slot, no source, or a task-list ad (adType 20) with one slot: refused.
        assertFalse(show("hkapp://dordarex/ad?adType=30&source=60"))
        assertFalse(show("hkapp://dordarex/ad?adType=30&adSlotId=s"))
        assertFalse(show("hkapp://dordarex/ad?adType=20&source=60&adSlotId=s"))
        // slots wins over adSlotId; it must hold one or two type:id entries.
        assertFalse(show("hkapp://dordarex/ad?adType=30&source=60&adSlotId=s&slots=x"))
        assertTrue(show("hkapp://dordarex/ad?adType=20&source=60&slots=20:a,20:b"))
        assertTrue(show("hkapp://dordarex/ad?adType=30&source=60&scenarioId=task&adSlotId=s"))
    }

    @Test
    fun adWithoutAStrategyForItsSourceFails() = runBlocking {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val placement = AdPlacement(AdSlotConfig.SingleSlot(AdSlot(30, "slot")), 99, 30)
        val request = AdRequest(activity, "scenario", "session", placement)
        val chain = AdInterceptorChain(
            listOf(AdCreateInterceptor(AdCreatorImpl()), AdShowInterceptor(AdCreator())),
            request,
        )

        val events = chain.proceed().toList()

        assertEquals(1, events.size)
        val failed = events[0] as AdEvent.FailedEvent
        assertEquals("session", failed.sessionId)
        assertEquals(2, failed.code)
    }
}
