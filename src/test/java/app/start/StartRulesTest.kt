package app.start

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.deeplink.DeeplinkRequest
import app.push.FallbackRegisterCallback
import app.push.PushConfig
import app.push.PushFunction
import app.push.PushManager
import app.push.VendorChannelConfig
import com.hk.dordarex.deeplink.DeeplinkActivity
import com.hk.dordarex.deeplink.DeeplinkSource
import com.hk.dordarex.launch.LaunchChain
import com.hk.dordarex.launch.LaunchContext
import com.hk.dordarex.launch.LaunchInterceptor
import com.hk.dordarex.push.NotificationLinkResolver
import com.hk.dordarex.view.activity.MainTab
import kotlinx.coroutines.runBlocking
import app.deeplink.DeeplinkHandler as LinkDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules the start, deep links and push rest on. */
@RunWith(RobolectricTestRunner::class)
class StartRulesTest {

    companion object {
        @org.junit.BeforeClass
        @JvmStatic
        fun server() {
            // The app reads its API address at its first start in this process.
            apiserver.SharedServer.get()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theLaunchChainRunsInOrderAndAFalseStopsIt() = runBlocking {
        val ran = mutableListOf<String>()
        fun step(name: String, goOn: Boolean) = object : LaunchInterceptor {
            override suspend fun intercept(chain: LaunchChain): Boolean {
                ran += name
                return if (goOn) chain.proceed() else false
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val context = LaunchContext(activity, pendingUri = null)

        assertTrue(LaunchChain(arrayListOf(step("a", true), step("b", true)), context, 0).proceed())
        assertEquals(listOf("a", "b"), ran)

        ran.clear()
        assertFalse(LaunchChain(arrayListOf(step("a", false), step("b", true)), context, 0).proceed())
        assertEquals(listOf("a"), ran)
    }

    @Test
    fun pushPayloadsBecomeAppLinksOnlyForKnownLinkTypes() {
        assertEquals(
            "hkapp://dordarex/wallpaper_detail?albumId=7&commentId=3",
            NotificationLinkResolver.resolveLink("""{"linkType":1,"albumId":7,"targetId":3}""").toString()
        )
        // No target id: the parameter is left out.
        assertEquals(
            "hkapp://dordarex/wallpaper_detail?albumId=7",
            NotificationLinkResolver.resolveLink("""{"linkType":1,"albumId":7}""").toString()
        )
        assertEquals("hkapp://dordarex/profile_vip_subscribe", NotificationLinkResolver.resolveLink("""{"linkType":6,"albumId":0}""").toString())
        assertNull(NotificationLinkResolver.resolveLink("""{"linkType":9,"albumId":1}"""))
        assertNull(NotificationLinkResolver.resolveLink("not json"))
    }

    @Test
    fun tabsAreFoundByTheirKeys() {
        assertEquals(MainTab.REWARDS, MainTab.fromName("rewards"))
        // The saved tab may be missing: the default tab then.
        assertEquals(MainTab.WALLPAPER, MainTab.fromName(null))
        assertEquals(MainTab.PROFILE, MainTab.find(MainTab.DEFAULT, "profile"))
        assertTrue(runCatching { MainTab.fromValue("nope") }.isFailure)
    }

    @Test
    fun aNotificationClickOpensDeeplinkActivityWithThePushExtras() {
        val intent = PushFunction<android.content.Context, Map<String, String>, Intent>(1)
            .invoke(app, mapOf("info" to "{}", "task" to "7"))
        assertEquals(DeeplinkActivity::class.java.name, intent.component!!.className)
        assertEquals("7", intent.getStringExtra("task"))
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun aFailedPushRegistrationIsRetriedAfter30SecondsAndASuccessEndsTheRetries() {
        val manager = PushManager().apply {
            context = app
            config = PushConfig(channel = "test", vendorConfig = VendorChannelConfig())
        }
        val callback = FallbackRegisterCallback(manager, app)
        callback.onFailure("-1", "offline")
        assertEquals(1, manager.failureCount)

        // The retry registers again after 30 s; the stand-in's registration then succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(1, manager.failureCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, manager.failureCount)
    }

    @Test
    fun linksOfOtherSchemesAreNotRouted() {
        AppLauncher().installProviders()
        // DeeplinkHandler logs and drops a link that is not hkapp://dordarex/...: nothing starts.
        LinkDispatcher.handle(app, DeeplinkRequest(Uri.parse("https://example.com/about_us"), DeeplinkSource.BANNER))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
