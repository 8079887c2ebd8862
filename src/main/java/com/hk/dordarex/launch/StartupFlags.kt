/*
 * Holds process-wide startup flags; AppStartupInitializer sets initialized so that its setup runs
 * once per process.
 */
package com.hk.dordarex.launch

/**
 * 启动阶段全局标记。
 */
internal object StartupFlags {

    /** 本次进程是否已执行过启动初始化 */
    var initialized: Boolean = false

    var ready: Boolean = false
}
