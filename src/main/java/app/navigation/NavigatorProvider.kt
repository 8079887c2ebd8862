package app.navigation

import com.hk.dordarex.navigation.nav.NavController

/**
 * 导航控制器提供者。
 *
 * Activity 实现此接口，让 Fragment 可以通过 [FragmentNavigators.findNavigator] 获取导航控制器。
 */
interface NavigatorProvider {

    /**
     * 获取导航控制器。
     */
    fun getNavigator(): NavController
}
