/*
 * Supplies objects from a fragment. Mode 0 builds an EffectHandler wired to a mode-1 provider, and
 * any other mode returns the fragment's host activity.
 */
package viewmodel

import com.hk.brisarex.mvvm.CommonBaseVmFragment

class ActivityProvider(
    private val fragment: CommonBaseVmFragment<*>,
    private val mode: Int
) : () -> Any {
    // mode 为 0 时创建效果处理器，否则返回宿主 Activity
    override fun invoke(): Any {
        return when (mode) {
            0 -> EffectHandler(ActivityProvider(fragment, 1))
            else -> fragment.requireActivity()
        }
    }
}
