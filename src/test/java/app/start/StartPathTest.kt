package app.start

import app.prefs.AppSettings
import com.cyberia.gartelin.R
import com.hk.dordarex.splash.SplashActivity
import com.hk.dordarex.subscribe.view.fragment.WallpaperFragment
import com.hk.dordarex.view.activity.MainActivity
import com.hk.dordarex.view.activity.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start: launcher, splash with the privacy agreement, main screen with its tabs. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun launcherGoesToMainScreenOnceThePrivacyAgreementIsAccepted() {
        val launcher = AppLauncher().installProviders()
        launcher.start(launcher.launcherIntent()).also { assertTrue(it is SplashActivity) }
        launcher.run(2000)
        // The splash waits for the agreement.
        assertTrue(launcher.top() is SplashActivity)
        assertNotNull(launcher.shownDialog())

        assertTrue(launcher.clickInDialog("accept"))
        launcher.run(3000)

        val main = launcher.top() as MainActivity
        assertTrue(AppSettings.hasAgreedPrivacy)
        // The wallpaper tab is shown first; the tab buttons' container is there.
        val tab = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer)
        assertTrue(tab is WallpaperFragment)
        assertEquals(MainTab.WALLPAPER.tag, tab!!.tag)
        assertNotNull(main.findViewById<android.view.View>(R.id.mainNavView))
    }
}
