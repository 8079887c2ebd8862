package app.start

import android.content.Intent
import com.cyberia.gartelin.R
import com.hk.dordarex.deeplink.DeeplinkActivity
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A push message and a notification click through the Umeng push stand-in and app/push. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    @Test
    fun messagesArriveAndANotificationClickReachesDeeplinkActivityAndTheLinkedPage() {
        val (launcher, main) = startedApp()
        val agent = PushAgent.getInstance(launcher.application)
        // The start registered the device and handed the token on.
        assertNotNull(agent.registrationId)

        // A custom message is reported as arrived by the app's message handler.
        agent.deliverMessage(UMessage().apply {
            msg_id = "m-1"
            display_type = UMessage.DISPLAY_TYPE_CUSTOM
            extra = mapOf("info" to "{}")
        })
        launcher.run(100)
        assertTrue(UTrack.getInstance().trackedArrivals.any { it.msg_id == "m-1" })

        val message = UMessage().apply {
            after_open = UMessage.NOTIFICATION_GO_CUSTOM
            extra = mapOf("info" to """{"linkType":1,"albumId":7,"targetId":3}""")
        }
        agent.clickNotification(message)
        launcher.run(100)
        // ClickHandler builds the DeeplinkActivity intent with the push extras.
        val relay = launcher.started.last { it.component?.className == DeeplinkActivity::class.java.name }
        assertEquals(message.extra!!["info"], relay.getStringExtra("info"))

        launcher.run(1000)
        // The relay resolved the link and handed it to the running main screen.
        assertTrue(launcher.top() === main)
        val detail = main.supportFragmentManager.findFragmentById(R.id.detailFragmentContainer)
        assertEquals("/wallpaper_detail", detail?.tag)
    }
}
