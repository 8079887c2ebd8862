/*
 * Reads the channel pid and name from the app's manifest metadata, falling back to "200" and
 * "official" when a key is missing.
 */
package app.prefs

import android.content.Context
import android.content.pm.PackageManager
import com.hk.quademex.utils.getBundleString

fun Context.loadChannelInfo(): ChannelInfo {
    val bundle = packageManager
        .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
    val pid = bundle.getBundleString("hk.channel.pid") ?: "200"
    val name = bundle.getBundleString("hk.channel.name") ?: "official"
    return ChannelInfo(pid = pid, name = name)
}
