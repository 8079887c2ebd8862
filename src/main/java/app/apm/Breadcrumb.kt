package app.apm

/** APM 自身用的轻量 breadcrumb 快照。 */
data class Breadcrumb(
    val timestampMs: Long,
    val tag: String?,
    val text: String,
)
