package app.navigation

import androidx.fragment.app.Fragment
import com.hk.dordarex.navigation.nav.NavController

/**
 * Fragment 导航控制器查找工具。
 *
 * Fragment 通过此方法获取所属 Activity 的 [NavController]。
 */
object FragmentNavigators {

    /**
     * 从 Fragment 查找导航控制器。
     *
     * @param fragment 需要获取导航控制器的 Fragment
     * @return 当前 Activity 的 [NavController]，如果 Activity 为空或未实现 [NavigatorProvider] 则返回 null
     */
    @JvmStatic
    fun findNavigator(fragment: Fragment): NavController? {
        // A detached fragment has a null activity, which fails this check, so null is returned
        // instead of throwing.
        val activity = fragment.activity
        if (activity is NavigatorProvider) {
            return activity.getNavigator()
        }
        return null
    }
}
