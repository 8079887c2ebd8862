package app.core

import android.view.View
import apiserver.ApiServer
import app.start.AppLauncher
import com.cyberia.gartelin.R
import com.hk.dordarex.view.activity.MainActivity
import com.hk.ui.widget.OverlayState
import com.hk.ui.widget.PageStatusView
import java.net.URL
import java.nio.file.Paths
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The page status of the main screen's first tab as the app runs it: content once the API answers,
 * the error page when the API cannot be reached, and its retry button loading the page again.
 * Runs with an API server of its own (this test class has a process of its own).
 */
@RunWith(RobolectricTestRunner::class)
class PageStatusOnMainScreenTest {

    companion object {
        private val data = Paths.get("stubs/server/example-data.json")
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start(data)
            System.setProperty("gartelin.api.url", server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private fun statusViewOf(main: MainActivity): PageStatusView {
        val tab = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer)!!
        return tab.requireView() as PageStatusView
    }

    @Test
    fun errorPageWhenTheApiIsDownAndRetryLoadsThePage() {
        val launcher = AppLauncher().installProviders()
        launcher.start(launcher.launcherIntent())
        launcher.run(2000)
        assertTrue(launcher.clickInDialog("accept"))
        launcher.run(3000)
        val first = launcher.top() as MainActivity
        assertEquals(PageStatusView.Status.CONTENT, statusViewOf(first).status)

        // The app is opened again while the API cannot be reached.
        val port = URL(server.baseUrl()).port
        server.stop()
        first.finish()
        launcher.run(500)
        launcher.start(launcher.launcherIntent())
        launcher.run(3000)
        val view = statusViewOf(launcher.top() as MainActivity)
        assertEquals(PageStatusView.Status.ERROR, view.status)
        val error = view.inner.views[OverlayState.ERROR]!!
        assertEquals(View.VISIBLE, error.visibility)

        // Back online, the retry button loads the page.
        server = ApiServer.start(data, port)
        assertTrue(error.findViewById<View>(R.id.btn_page_status_retry)!!.performClick())
        launcher.run(3000)
        assertEquals(PageStatusView.Status.CONTENT, view.status)
        assertEquals(View.GONE, error.visibility)
    }
}
