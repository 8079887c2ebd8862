package androidx.room

import android.preference.PreferenceManager
import app.base.ApplicationHolder
import com.hk.melberio.AccountApi
import com.hk.quademex.utils.GsonProvider
import network.api.RetrofitHolder

/**
 * Merged lambda implementation (no argument), dispatched on [branch].
 *
 * @property branch branch number
 */
class MergedSupplier(@JvmField val branch: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (branch) {
            // The account service on the app's Retrofit instance.
            3 -> RetrofitHolder.retrofit.create(AccountApi::class.java)
            // A pane removal that was skipped needs nothing more.
            5 -> Unit
            // The photo carousel setting changed: the wallpaper service syncs again.
            14 -> {
                app.config.notifyRemoteSyncBroadcast()
                Unit
            }
            // The default preferences, where the wallpaper service also keeps its state.
            15 -> PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getApplication())
            // The app's shared Gson for the network interceptors.
            18, 19 -> GsonProvider.gson
            else -> Unit
        }
    }
}
