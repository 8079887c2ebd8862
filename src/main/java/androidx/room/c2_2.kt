package androidx.room

import app.onekey.OneKeyManager

/**
 * 合并的 lambda 实现,按 [a] 分派到各分支。
 *
 * @property a 分支编号
 */
class c2_2(@JvmField val a: Int) : (Any?) -> Any? {

    /**
     * Each branch casts its argument to the type its own caller supplies.
     */
    override fun invoke(it: Any?): Any? {
        when (a) {
            // 一键登录 SDK 初始化结果：成功时预取本机号码信息，OneKeyManager 缓存结果供 requireLogin 判断。
            27 -> { if (it as Boolean) OneKeyManager.prefetchPhoneInfo(); return Unit }
            else -> throw IllegalArgumentException("c2_2 has no branch $a")
        }
    }
}
