package androidx.room.support

import app.sqlite2.SqlDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * SqlDatabase.attachedDbs 的属性引用。
 */
internal class g_2(p0: Class<*>, p1: String, p2: String) : PropertyReference1Impl(p0, p1, p2, 0) {
    /**
     * 读取 SqlDatabase.attachedDbs。
     *
     * @param p1 SqlDatabase 实例
     * @return 附加的数据库列表
     */
    override fun get(p1: Any?): Any? {
        // Fails with ClassCastException when p1 is not a SqlDatabase.
        return (p1 as SqlDatabase).getAttachedDbs()
    }

    /**
     * A single shared instance. The strings name the property and its getter's JVM signature,
     * which returns java.util.List.
     */
    companion object {
        @JvmField
        val b = g_2(SqlDatabase::class.java, "attachedDbs", "getAttachedDbs()Ljava/util/List;")
    }
}
