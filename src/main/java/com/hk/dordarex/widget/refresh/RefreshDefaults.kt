package com.hk.dordarex.widget.refresh

/**
 * 默认刷新配置
 */
object RefreshDefaults {
    /**
     * 创建默认刷新配置
     */
    val defaultConfig: () -> RefreshConfig = { RefreshConfig() }
}
