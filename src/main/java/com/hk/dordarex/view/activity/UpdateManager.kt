package com.hk.dordarex.view.activity

import android.app.Activity

/**
 * 应用更新检查。应用没有自己的版本接口（更新由应用市场下发），所以这里不请求、不弹窗、不下载。
 */
object UpdateManager {
    fun checkUpdate(activity: Activity) {
    }
}
