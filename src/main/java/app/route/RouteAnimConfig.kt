package app.route

import app.nav.RouteAnimations
import com.cyberia.gartelin.R

/**
 * 路由默认动画配置
 */
object RouteAnimConfig {

    /**
     * 默认动画：底部滑入 + 底部滑出
     */
    val defaultAnim: RouteAnimations = RouteAnimations(
        enter = R.anim.activity_bottom_in,
        exit = R.anim.none,
        popEnter = R.anim.none,
        popExit = R.anim.activity_bottom_out
    )

}
