package androidx.room

import app.onekey.OneKeyManager

/**
 * 合并的 lambda 实现,按 [branch] 分派到各分支。
 *
 * @property branch 分支编号
 */
class OneKeyInitHandler(@JvmField val branch: Int) : (Any?) -> Any? {

    /**
     * Each branch casts its argument to the type its own caller supplies.
     */
    override fun invoke(it: Any?): Any? {
        when (branch) {
            // 一键登录 SDK 初始化结果：成功时预取本机号码信息，OneKeyManager 缓存结果供 requireLogin 判断。
            27 -> { if (it as Boolean) OneKeyManager.prefetchPhoneInfo(); return Unit }
            else -> throw IllegalArgumentException("OneKeyInitHandler has no branch $branch")
        }
    }
}
