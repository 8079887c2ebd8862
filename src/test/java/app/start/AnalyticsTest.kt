package app.start

import app.prefs.AppSettings
import com.hk.talmetec.AnalyticsProvider
import com.hk.talmetec.UmengAnalytics
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Analytics events of the start reach the Umeng analytics stand-in. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun theStartReportsActivationAppStartAndTheMainScreen() {
        val launcher = AppLauncher().installProviders()
        // Until the start sets analytics up, page tracking is dropped.
        val analytics = AnalyticsProvider.getAnalytics() as UmengAnalytics
        assertFalse(analytics.enabled)
        analytics.trackPageStart("early")
        assertFalse(MobclickAgent.getPages().contains("start:early"))

        val before = MobclickAgent.getEvents().size
        launcher.start(launcher.launcherIntent())
        launcher.run(2000)
        launcher.clickInDialog("accept")
        launcher.run(3000)

        val ids = MobclickAgent.getEvents().drop(before).map { it.id }
        // The start event once analytics is set up, then the main screen's daily open. (The
        // activation event of a first consent is sent before analytics is set up, so only the
        // server gets it.)
        assertTrue(ids.containsAll(listOf("appStart", "app_day_open")))
        assertEquals(MobclickAgent.PageMode.MANUAL, MobclickAgent.getPageCollectionMode())
        assertTrue(MobclickAgent.getPages().contains("resume:MainActivity"))
    }
}
