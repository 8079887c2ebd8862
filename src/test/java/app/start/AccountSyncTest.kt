package app.start

import android.accounts.AccountManager
import android.content.Intent
import com.drarivio.sync.service.AuthService
import com.drarivio.sync.service.SyncService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.test.core.app.ApplicationProvider
import android.app.Application

/** The account-sync services of com/drarivio/sync, declared and bound as the system does. */
@RunWith(RobolectricTestRunner::class)
class AccountSyncTest {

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
    fun theAuthenticatorAndTheSyncAdapterAreDeclaredAndBind() {
        AppLauncher().installProviders()
        val pm = app.packageManager
        val authenticators = pm.queryIntentServices(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName), 0)
        assertTrue(authenticators.any { it.serviceInfo.name == AuthService::class.java.name })
        val adapters = pm.queryIntentServices(Intent("android.content.SyncAdapter").setPackage(app.packageName), 0)
        assertTrue(adapters.any { it.serviceInfo.name == SyncService::class.java.name })

        val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
        assertNotNull(Robolectric.buildService(AuthService::class.java, bind).create().get().onBind(bind))
        val sync = Intent("android.content.SyncAdapter")
        assertNotNull(Robolectric.buildService(SyncService::class.java, sync).create().get().onBind(sync))
    }

    @Test
    fun theAuthenticatorAnswersOnlyItsOwnAction() {
        val other = Intent("some.other.action")
        assertNull(Robolectric.buildService(AuthService::class.java, other).create().get().onBind(other))
    }
}
