package navigation.pane

import androidx.fragment.app.Fragment
import app.nav.RouteAnimations
import app.nav.RouteMeta

/**
 * 动画桥接工具：把 [RouteAnimations] 应用到 [androidx.fragment.app.FragmentTransaction]。
 */

/** 将 [anim] 应用于 [this] 事务；anim 为空/null 时不设置转场动画。 */
internal fun androidx.fragment.app.FragmentTransaction.applyCustomAnimations(anim: RouteAnimations?) {
    // An empty RouteAnimations is treated like null, so the transaction keeps its default
    // animations.
    val target = anim?.takeIf { !it.isEmpty } ?: return
    setCustomAnimations(target.enter, target.exit, target.popEnter, target.popExit)
}

/**
 * 通过无参构造反射实例化路由元信息指向的 [Fragment]。
 *
 * 失败时返回 null。
 */
fun instantiateFragment(meta: RouteMeta): Fragment? {
    // Any failure yields null: a destination that is not a Fragment, a missing no-arg constructor,
    // or a throwing constructor.
    return runCatching {
        val fragment = meta.destination.asSubclass(Fragment::class.java)
            .getDeclaredConstructor().newInstance()
        fragment
    }.getOrNull()
}
