package app.start

import android.content.Intent
import android.net.Uri
import app.prefs.AppSettings
import com.cyberia.gartelin.R
import com.hk.dordarex.deeplink.DeeplinkActivity
import com.hk.dordarex.splash.SplashActivity
import com.hk.dordarex.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** hkapp://dordarex/<route> links through DeeplinkActivity. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Before
    fun agreed() {
        AppSettings.hasAgreedPrivacy = true
    }

    @Test
    fun coldStartGoesThroughTheSplashToTheRouteAndTheRunningMainScreenOpensTheNextOne() {
        val cold = Uri.parse("hkapp://dordarex/about_us")
        val launcher = AppLauncher().installProviders()
        val relay = launcher.start(Intent(Intent.ACTION_VIEW, cold))
        assertTrue(relay is DeeplinkActivity)
        launcher.run(100)
        // Cold start: the relay hands the link to the splash and closes.
        assertTrue(relay.isDestroyed)
        assertTrue(launcher.top() is SplashActivity)
        assertEquals(cold, launcher.top()!!.intent.data)

        launcher.run(4000)
        val main = launcher.top() as MainActivity
        assertEquals("/about_us", main.supportFragmentManager.findFragmentById(R.id.detailFragmentContainer)?.tag)

        // Warm: the running MainActivity gets the next link through onNewIntent.
        launcher.start(Intent(Intent.ACTION_VIEW, Uri.parse("hkapp://dordarex/score_ledger")))
        launcher.run(500)
        assertTrue(launcher.top() === main)
        assertEquals("/score_ledger", main.supportFragmentManager.findFragmentById(R.id.detailFragmentContainer)?.tag)
    }
}
