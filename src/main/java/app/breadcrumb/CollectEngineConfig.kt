package app.breadcrumb

/**
 * 采集引擎运行期配置。
 */
 data class CollectEngineConfig(

    /**
     * App 生命周期采集开关。
     */
    val enableAppLifecycle: Boolean = true,

)
