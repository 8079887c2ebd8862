package app.interop

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.CancellationSignal
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.s0_2
import androidx.media3.extractor.mp4.o_2
import androidx.media3.extractor.x
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.base.Function
import com.google.common.graph.a2_2
import com.google.common.graph.b1
import com.google.common.graph.f0_2
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.hk.dordarex.album.PersonalAlbumFragment
import com.hk.dordarex.mine.MineFragment
import com.hk.dordarex.mine.fragment.AccountManagementFragment
import com.hk.zenberix.PermissionFragment
import com.hk.bravavia.util.LaunchFailedReason
import com.hk.bravavia.util.LaunchResult
import com.hk.bravavia.util.WallpaperHelperFragment
import app.base.EdgeToEdgeActivity
import app.onekey.OneKeyUiConfig
import java.lang.reflect.Constructor
import java.util.Locale
import java.util.Objects
import okhttp3.Call
import okhttp3.EventListener

/** Shared implementation of several callbacks; [kind] selects which one runs. */
class CallbackAdapter(
    val kind: Int,
    val target: Any?,
) : ActivityResultCallback<Any?>, androidx.core.view.inputmethod.d_2.b_2, FragmentResultListener,
    CancellationSignal.OnCancelListener, ListenerSet.Event<Any?>, androidx.media3.extractor.e_2.d_2,
    Function<Any?, Any?>, h0.e_2.c_2, AccessibilityViewCommand, ObjectConstructor<Any?>, a7.g_2,
    OnApplyWindowInsetsListener, EventListener.Factory, ShanYanCustomInterface {

    /**
     * Fixes kind 4 and keeps the list as target; eventTime is not stored.
     */
    constructor(eventTime: androidx.media3.exoplayer.analytics.b_2.b_3, list: List<*>) : this(4, list)

    /**
     * target must be a Context. b and c are copied from the incoming configuration, while d and e
     * are always forced to true.
     */
    override fun a(configuration: h0.e_2.b_2): h0.e_2 {
        val context = target as Context
        val builder = h0.e_2.b_2.a_2(context)
        builder.b = configuration.b
        builder.c = configuration.c
        builder.d = true
        builder.e = true
        return androidx.sqlite.db.framework.f_2().a(builder.a())
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            // Kind 6 returns the input unchanged, only cast. Kind 9 delegates to b1.j. Every other
            // kind expects an f0_2 and throws if h returns null.
            6 -> input as o_2?
            9 -> (target as b1<Any?, Any?>).j(input)
            else -> {
                val endpoints = input as f0_2<*>
                Objects.requireNonNull((target as a2_2<Any?, Any?>).h(endpoints.a, endpoints.b))
            }
        }
    }

    override fun b(timeUs: Long): Long {
        val metadata = target as x
        // Multiplies before dividing so sub-second times keep precision, e.g. 2_500_000 µs with e
        // = 44_100 gives 110_250, passed with 0 and j - 1.
        return s0_2.k(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    /**
     * Kind 11 expects a Constructor target; every other kind expects a Class.
     */
    override fun construct(): Any? {
        return when (kind) {
            11 -> ConstructorConstructor.s(target as Constructor<*>)
            else -> ConstructorConstructor.e(target as Class<*>)
        }
    }

    /**
     * The same listener instance is returned for every call; the call itself is ignored.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    override fun invoke(listener: Any?) {
        listener as androidx.media3.exoplayer.analytics.b_2
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as PermissionFragment
                val grants = result as Map<String, Boolean>
                val tipView = fragment.tipView
                // The tip is removed only while it is still a child of the overlay.
                if (tipView != null && fragment.overlayContainer.indexOfChild(tipView) != -1) {
                    fragment.overlayContainer.removeView(fragment.tipView)
                    fragment.tipView = null
                }
                // An empty map counts as not granted and falls through to the denial path.
                if (grants.isNotEmpty() && grants.values.all { it }) {
                    val context = fragment.requireContext()
                    val permissions = fragment.permissions.toList()
                    // With no recorded permissions there is nothing to clear, so the fragment is
                    // only detached.
                    if (permissions.isEmpty()) {
                        fragment.parentFragmentManager.beginTransaction().remove(fragment)
                            .commitAllowingStateLoss()
                        return
                    }
                    // All granted: clear the recorded denial times
                    val editor = context.applicationContext
                        .getSharedPreferences("hk_permission_denied_cooldown", 0).edit()
                    for (permission in permissions) {
                        editor.remove("denied_at_$permission")
                    }
                    editor.apply()
                    fragment.parentFragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss()
                    return
                }
                // If no entry was false, for example an empty map, every requested permission is
                // treated as denied.
                var denied: Collection<String> = grants.filterValues { !it }.keys
                if (denied.isEmpty()) {
                    denied = fragment.permissions.toList()
                }
                if (denied.isNotEmpty()) {
                    denied.associateWith { fragment.shouldShowRequestPermissionRationale(it) }
                }
                // Timestamps are written only when cooldown is enabled; the keys match those
                // cleared after a full grant.
                if (fragment.cooldownEnabled) {
                    val context = fragment.requireContext()
                    if (denied.isNotEmpty()) {
                        val now = System.currentTimeMillis()
                        val editor = context.applicationContext
                            .getSharedPreferences("hk_permission_denied_cooldown", 0).edit()
                        for (permission in denied) {
                            editor.putLong("denied_at_$permission", now)
                        }
                        editor.apply()
                    }
                }
                // The fragment is removed on every path. commitAllowingStateLoss avoids a throw if
                // state was already saved.
                fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            13 -> {
                val fragment = target as PersonalAlbumFragment
                val uris = result as List<Uri>
                // An empty selection is ignored.
                if (uris.isNotEmpty()) {
                    fragment.viewModel.addPhotos(uris)
                }
            }
            16 -> {
                val fragment = target as WallpaperHelperFragment
                if (System.currentTimeMillis() - fragment.launchStartTime < 500L) {
                    val brand = Build.BRAND?.lowercase(Locale.ROOT) ?: ""
                    val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""
                    // Brand or manufacturer is checked first. Otherwise the system property
                    // decides, and any reflection failure counts as no match.
                    val isXiaomi = brand.contains("xiaomi") || brand.contains("redmi") ||
                        manufacturer.contains("xiaomi") || manufacturer.contains("redmi") ||
                        try {
                            // MIUI reports a non-empty version name
                            val version = Class.forName("android.os.SystemProperties")
                                .getMethod("get", String::class.java)
                                .invoke(null, "ro.miui.ui.version.name") as String
                            version.isNotEmpty()
                        } catch (_: Exception) {
                            false
                        }
                    if (isXiaomi) {
                        // An immediate return on Xiaomi devices means the launch was blocked
                        val onResult = fragment.onResult
                        if (onResult != null) {
                            onResult(LaunchResult(false, LaunchFailedReason.NO_PERMISSION))
                            // Cleared so the callback fires at most once.
                            fragment.onResult = null
                        }
                        fragment.parentFragmentManager.beginTransaction().remove(fragment)
                            .commitAllowingStateLoss()
                        return
                    }
                }
                // Slower results and non-matching devices only detach the fragment; onResult is
                // not called here.
                fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            else -> {
                val fragment = target as MineFragment
                val uri = result as Uri?
                if (uri != null) {
                    fragment.viewModel.onImagePicked(uri)
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (target as EdgeToEdgeActivity).applyInsets(view, insets)
        // Returning CONSUMED stops the same insets from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onCancel() {
        SpecialEffectsController.Operation.a(target as SpecialEffectsController.Operation)
    }

    /**
     * context and view are ignored.
     */
    override fun onClick(context: Context, view: View) {
        (target as OneKeyUiConfig).onCustomViewClick.invoke()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            // For kind 2 the target is a lambda receiving the key and the bundle.
            2 -> (target as (String, Bundle) -> Unit)(requestKey, result)
            else -> {
                val fragment = target as AccountManagementFragment
                // An absent key reads as false, so no refresh happens.
                if (result.getBoolean("result_ok")) {
                    fragment.viewModel.refresh()
                }
            }
        }
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // The value of c() is reported as whether the command was handled.
        return (target as BottomSheetDragHandleView).c()
    }
}
