package app.start

import app.prefs.AppSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Refusing the privacy agreement on the splash. */
@RunWith(RobolectricTestRunner::class)
class PrivacyRefusalTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun refusingClosesTheSplashOpensNothingAndStoresNoConsent() {
        val launcher = AppLauncher().installProviders()
        val splash = launcher.start(launcher.launcherIntent())
        launcher.run(2000)
        assertTrue(launcher.clickInDialog("reject"))
        launcher.run(500)

        assertTrue(splash.isFinishing || splash.isDestroyed)
        assertFalse(AppSettings.hasAgreedPrivacy)
        assertNull(launcher.lastStarted)
        assertNull(shadowOf(launcher.application).nextStartedActivity)
    }
}
