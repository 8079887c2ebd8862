/*
 * Describes one ad display: its host activity, optional placement and session id.
 */
package com.hk.valmedex.base

import app.ads3.AdPlacement
import androidx.appcompat.app.AppCompatActivity

/**
 * 广告上下文信息
 */
interface AdContext {

    val activity: AppCompatActivity

    val config: AdPlacement?

    val sessionId: String

}
