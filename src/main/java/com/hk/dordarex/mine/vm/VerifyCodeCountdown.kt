/*
 * Launches a countdown in the receiver scope. onTick gets 60 down to 1, one second apart, never 0.
 * onFinished runs one second after the tick for 1. Cancelling the returned Job stops both.
 */
package com.hk.dordarex.mine.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 发送验证码后的 60 秒倒计时模板：每秒把剩余秒数交给 [onTick]，
 * 倒计时归零后调用 [onFinished]。
 */
fun CoroutineScope.launchVerifyCodeCountdown(
    onTick: (seconds: Int) -> Unit,
    onFinished: () -> Unit,
): Job = launch {
    var seconds = 60
    while (seconds > 0) {
        onTick(seconds)
        delay(1000)
        seconds--
    }
    onFinished()
}
