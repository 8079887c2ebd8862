/*
 * Packs many small callbacks into one function object, where the kind fixed at construction picks
 * the branch that runs on each invoke. Some branches post EventBus events or write shared state.
 * One branch rewrites a migration snapshot in place. The others return a value: message text, a
 * strategy instance or a Boolean. Kinds outside 0 to 13 do nothing and return Unit.
 */
package app.prefs

import androidx.fragment.app.Fragment
import androidx.room.MergedSupplier
import app.event.DesktopBlurChangedEvent
import app.event.ValueChangedEvent
import app.event.VipInfoChangedEvent
import app.onekey.OneKeyManager
import app.prefs2.MigrationRegistry
import app.prefs2.MigrationSnapshot
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.vip.model.VipInfo
import com.hk.quademex.utils.runOnUiThread
import com.hk.bravavia.strategy.ScreenStateStrategy
import com.hk.bravavia.strategy.StaticTextStrategy
import org.greenrobot.eventbus.EventBus

class ActionHandler(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    /**
     * Each branch casts value to the type it expects, so passing the wrong type for a kind throws
     * ClassCastException; branches with no result return Unit.
     */
    override operator fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                runOnUiThread { MergedSupplier(14).invoke() }
                Unit
            }
            1 -> {
                EventBus.getDefault().post(DesktopBlurChangedEvent(value as Boolean))
                Unit
            }
            2 -> {
                // The cast only checks the type, because the posted event carries no data.
                value as VipInfo
                EventBus.getDefault().post(VipInfoChangedEvent)
                Unit
            }
            3 -> {
                EventBus.getDefault().post(ValueChangedEvent)
                Unit
            }
            4 -> {
                val snapshot = value as MigrationSnapshot
                val values = snapshot.values
                val scene = values["wallpaperScene"]
                if (scene != null) {
                    // Replaces the stored int scene with the enum's name.
                    val sceneValue = scene as? Int ?: 0
                    values["wallpaperScene"] = WallpaperApplyScene.fromValue(sceneValue).name
                    // Marks the key so the snapshot reports it as changed.
                    snapshot.changedKeys.add("wallpaperScene")
                }
                Unit
            }
            5 -> "${(value as Class<*>).simpleName} 的 Binding 基类泛型参数无法解析为 Class，请指定具体 Binding"
            6 -> "无法从 ${(value as Class<*>).simpleName} 解析 Binding 泛型，请继承 Binding 能力基类并指定泛型"
            7 -> StaticTextStrategy()
            8 -> ScreenStateStrategy()
            9 -> StaticTextStrategy()
            10 -> ScreenStateStrategy()
            11 -> {
                value as MigrationRegistry
                Unit
            }
            // Returns true while the fragment is not attached and false once it has been added.
            12 -> !(value as Fragment).isAdded
            // The one-key login pre-check result, kept for the next login request.
            13 -> {
                OneKeyManager.cachedSupported = value as Boolean
                Unit
            }
            else -> Unit
        }
    }
}
