package com.hk.dordarex.mine

import android.widget.TextView
import com.cyberia.gartelin.R
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.mine.fragment.AboutUsFragment
import com.hk.dordarex.webview.CloudWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs: the about page and the FAQ page, from the mine tab. */
@RunWith(RobolectricTestRunner::class)
class AboutFaqTest : MineTestBase() {

    @Test
    fun aboutPageShowsTheVersionAndFaqOpensTheFaqPage() {
        val app = MineApp.startToMine()
        app.click(app.view(app.top, "sectionItem1")).run(1500)
        val about = app.fragment(AboutUsFragment::class.java).requireView()
        val version = app.top.packageManager.getPackageInfo(app.top.packageName, 0).versionName!!
        assertEquals(app.string(R.string.cw_about_version, version), (app.find(about, "tvFirstItem") as TextView).text.toString())
        assertEquals(app.string(R.string.cw_about_description), (app.find(about, "tvSecondItem") as TextView).text.toString())

        app.click(app.view(app.top, "sectionItem4")).run(2000)
        val faq = app.fragment(CloudWebViewFragment::class.java)
        assertEquals(EnvSelector.env.getUrl(EnvKey.H5_FAQ_URL), faq.requireArguments().getString("url"))
    }
}
