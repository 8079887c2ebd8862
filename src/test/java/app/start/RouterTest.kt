package app.start

import androidx.fragment.app.Fragment
import app.nav.NavOptions
import app.prefs.AppSettings
import app.route.RouteAnimBundles
import com.cyberia.gartelin.R
import com.hk.dordarex.view.activity.MainActivity
import com.hk.fendarel.AppRouter
import com.hk.fendarel.PaneRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app from its launcher with the privacy agreement accepted; it lands on the main screen. */
internal fun startedApp(): Pair<AppLauncher, MainActivity> {
    AppSettings.hasAgreedPrivacy = true
    val launcher = AppLauncher().installProviders()
    launcher.start(launcher.launcherIntent())
    launcher.run(4000)
    return launcher to launcher.top() as MainActivity
}

/** The router's panes, animations and back stack on the main screen. */
@RunWith(RobolectricTestRunner::class)
class RouterTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    private fun MainActivity.inPane(id: Int): Fragment? = supportFragmentManager.findFragmentById(id)

    @Test
    fun routesOpenInTheirPanesWithTheRouteAnimationsAndBackClosesTheNewestFirst() {
        val (launcher, main) = startedApp()
        val nav = main.getNavigator()

        AppRouter.build("/about_us").navigation(main)
        launcher.run(300)
        val detail = main.inPane(R.id.detailFragmentContainer)!!
        assertEquals("/about_us", detail.tag)
        // The router's default animations travel with the fragment for its exit.
        val anim = RouteAnimBundles.readAnim(detail.requireArguments())!!
        assertEquals(R.anim.route_page_enter, anim.enter)
        assertEquals(R.anim.route_page_pop_exit, anim.popExit)
        assertEquals("detail:/about_us", main.supportFragmentManager.let { it.getBackStackEntryAt(it.backStackEntryCount - 1).name })

        // The same route asked for the secondary pane opens over everything.
        AppRouter.build("/score_ledger").withOptions(NavOptions(paneRole = PaneRole.Fullscreen)).navigation(main)
        launcher.run(300)
        assertEquals("/score_ledger", main.inPane(R.id.secondaryFragmentContainer)?.tag)
        assertTrue(nav.context.stack.pops.size == 1 && nav.context.stack.pending.size == 1)

        main.onBackPressedDispatcher.onBackPressed()
        launcher.run(600)
        assertNull(main.inPane(R.id.secondaryFragmentContainer))
        assertEquals("/about_us", main.inPane(R.id.detailFragmentContainer)?.tag)

        main.onBackPressedDispatcher.onBackPressed()
        launcher.run(600)
        assertNull(main.inPane(R.id.detailFragmentContainer))
        assertTrue(nav.context.stack.pending.isEmpty())
        // With nothing left to close, back goes to the system again.
        assertFalse(nav.backCallback!!.isEnabled)

        // A path no route table knows opens nothing.
        assertNull(AppRouter.build("/no_such_page").navigation(main))
        launcher.run(200)
        assertNull(main.inPane(R.id.detailFragmentContainer))
    }
}
