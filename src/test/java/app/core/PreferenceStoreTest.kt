package app.core

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs.BooleanPrefGetter
import app.prefs.BooleanPrefWriter
import app.prefs2.PreferenceStore
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.mine.vm.LambdaDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The preference store behind AppSettings and the account/VIP stores: versioned migrations on
 * open, delegated properties over the key-value store.
 */
@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun theAppConfigMigrationTurnsTheStoredSceneNumberIntoItsName() {
        // Version 0 of "app_config" kept the scene as its number.
        prefs("cfg_migrate").edit().putInt("wallpaperScene", WallpaperApplyScene.ADD_CAROUSEL.value).commit()

        // AppSettings opens its store with this registry (version 1, migration 0 -> 1).
        PreferenceStore("cfg_migrate", LambdaDispatcher(28))

        assertEquals(WallpaperApplyScene.ADD_CAROUSEL.name, prefs("cfg_migrate").getString("wallpaperScene", null))
        assertEquals(1, prefs("cfg_migrate").getInt("__prefs_version", 0))
        // Opening again finds version 1 and leaves the value alone.
        PreferenceStore("cfg_migrate", LambdaDispatcher(28))
        assertEquals(WallpaperApplyScene.ADD_CAROUSEL.name, prefs("cfg_migrate").getString("wallpaperScene", null))
    }

    @Test
    fun aDowngradeOnlyLowersTheVersionAndAGapInTheChainFails() {
        prefs("cfg_down").edit().putInt("__prefs_version", 3).putString("kept", "x").commit()
        PreferenceStore("cfg_down", LambdaDispatcher(28))
        assertEquals(1, prefs("cfg_down").getInt("__prefs_version", 0))
        assertEquals("x", prefs("cfg_down").getString("kept", null))

        try {
            PreferenceStore("cfg_gap") { it.version = 2; it.migrations[0] = { snapshot -> snapshot }; Unit }
            fail("a missing migration 1 -> 2 must fail")
        } catch (e: IllegalStateException) {
            assertEquals("Missing migration 1 -> 2", e.message)
        }
        // The step that ran stays done.
        assertEquals(1, prefs("cfg_gap").getInt("__prefs_version", 0))
    }

    @Test
    fun aPropertyReadsItsDefaultWritesThroughAndSkipsEqualValues() {
        val store = PreferenceStore("cfg_props")
        val changes = mutableListOf<Boolean>()
        val holder = object {
            var agreed: Boolean by store.createPropertyDelegate(false, null, { changes.add(it) }, BooleanPrefGetter, BooleanPrefWriter)
        }
        assertFalse(holder.agreed)
        assertFalse(prefs("cfg_props").contains("agreed"))

        holder.agreed = true
        assertTrue(prefs("cfg_props").getBoolean("agreed", false))
        holder.agreed = true
        assertEquals(listOf(true), changes)

        // A store opened later reads the written value.
        val again = object {
            val agreed: Boolean by PreferenceStore("cfg_props").createPropertyDelegate(false, null, null, BooleanPrefGetter, BooleanPrefWriter)
        }
        assertTrue(again.agreed)
    }
}
