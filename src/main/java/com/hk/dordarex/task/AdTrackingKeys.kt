/*
 * Builds pipe-delimited ad keys; null fields appear as the text null.
 */
package com.hk.dordarex.task

object AdTrackingKeys {
    fun buildAdKey(adType: String, source: String?, scenarioId: String?, posKey: String?): String {
        return "ad|adType=$adType|source=$source|scenarioId=$scenarioId|$posKey"
    }
}
