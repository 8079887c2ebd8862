package com.hk.dordarex.mine

import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.cyberia.gartelin.R
import com.hk.melberio.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job: one-key sign-in with the device's own number, through the ShanYan stand-in. */
@RunWith(RobolectricTestRunner::class)
class OneKeySignInTest : MineTestBase() {

    @Test
    fun signsInWithTheSimNumberInOneStep() {
        val phone = MineApp.newPhoneNumber()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setLine1Number(phone)

        val app = MineApp.startToMine()
        if (AccountRepository.hasBoundMobile()) app.signOut()
        app.click(app.view(app.top, "guestLoginView")).run(3000)

        // No phone sheet: the one-key page handed a token for the SIM's number.
        assertTrue(AccountRepository.hasBoundMobile())
        assertEquals("+86$phone", AccountRepository.localCache.getPersistedAccount()!!.mobile!!.getFullPhone())
        assertEquals(app.string(R.string.cw_login_success), app.lastToast)
        assertNotNull(MineApp.server.userByPhone("+86$phone"))
    }
}
