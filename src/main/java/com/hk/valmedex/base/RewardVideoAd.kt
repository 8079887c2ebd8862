package com.hk.valmedex.base

import app.ads3.AdPlacement
import androidx.appcompat.app.AppCompatActivity

/**
 * 激励视频广告
 * @param activity 当前 Activity
 * @param config 广告配置
 * @param scenarioId 调用场景
 * @param sessionId 广告会话Id
 */
data class RewardVideoAd(
    override val activity: AppCompatActivity,
    override val config: AdPlacement?,
    val scenarioId: String,
    override val sessionId: String,
) : AdContext
