/*
 * Holds the debug flag and the activity simple names excluded from page tracking.
 */
package com.hk.talmetec

data class AnalyticsConfig(
    val debug: Boolean = false,
    val excludeActivities: Set<String> = emptySet(),
)
