package com.hk.dordarex.navigation.host

/**
 * 宿主启动后的异步工作：跟随窗口状态变化更新 Tab 栏与导航容器，直到宿主销毁。
 */
suspend fun runHostStartup(coordinator: NavigationHostViewModel) {
    WindowLayoutObserver(coordinator).observeWindowLayout()
}
