package androidx.room.support

import app.sqlite2.SqlDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * SqlDatabase.attachedDbs 的属性引用。
 */
internal class AttachedDbsReference(owner: Class<*>, name: String, signature: String) : PropertyReference1Impl(owner, name, signature, 0) {
    /**
     * 读取 SqlDatabase.attachedDbs。
     *
     * @param receiver SqlDatabase 实例
     * @return 附加的数据库列表
     */
    override fun get(receiver: Any?): Any? {
        // Fails with ClassCastException when receiver is not a SqlDatabase.
        return (receiver as SqlDatabase).getAttachedDbs()
    }

    /**
     * A single shared instance. The strings name the property and its getter's JVM signature,
     * which returns java.util.List.
     */
    companion object {
        @JvmField
        val instance = AttachedDbsReference(SqlDatabase::class.java, "attachedDbs", "getAttachedDbs()Ljava/util/List;")
    }
}
