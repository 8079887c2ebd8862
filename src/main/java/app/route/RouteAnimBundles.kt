/*
 * Packs the four animation resource ids of a RouteAnimations into fixed Bundle keys and unpacks
 * them. Reading treats the enter key as the sign that animations were written.
 */
package app.route

import android.os.Bundle
import app.nav.RouteAnimations

/**
 * 路由动画参数打包/解包工具
 */
object RouteAnimBundles {
    /** 从 Bundle 解出统一动画对象；若未携带动画字段则返回 null。 */
    fun readAnim(bundle: Bundle): RouteAnimations? {
        // Only the enter key is checked; a missing exit or pop key reads as 0.
        if (!bundle.containsKey("dordarex.route_anim_enter")) return null
        return RouteAnimations(
            enter = bundle.getInt("dordarex.route_anim_enter"),
            exit = bundle.getInt("dordarex.route_anim_exit"),
            popEnter = bundle.getInt("dordarex.route_anim_pop_enter"),
            popExit = bundle.getInt("dordarex.route_anim_pop_exit")
        )
    }

    /** 把统一动画对象写回 Bundle；为空时不写入。 */
    fun writeAnim(bundle: Bundle, anim: RouteAnimations?) {
        // Null or empty animations leave the bundle untouched, so readAnim later returns null.
        if (anim == null || anim.isEmpty) return
        bundle.putInt("dordarex.route_anim_enter", anim.enter)
        bundle.putInt("dordarex.route_anim_exit", anim.exit)
        bundle.putInt("dordarex.route_anim_pop_enter", anim.popEnter)
        bundle.putInt("dordarex.route_anim_pop_exit", anim.popExit)
    }
}
