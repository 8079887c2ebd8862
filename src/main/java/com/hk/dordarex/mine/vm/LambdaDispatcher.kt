/*
 * Packs many unrelated one-argument functions into one callable, with the branch chosen by the
 * caseIndex fixed at construction. Each branch casts the untyped argument to the type it expects,
 * so a mismatched argument throws ClassCastException. The return type changes by branch: Unit,
 * Boolean, String, lists, row counts or statistics. Branches cover route arguments, push
 * registration, album image lists, map-entry formatting, binding error messages, hex bytes, SQLite
 * statements on the wallpaper tables, coroutine context lookups, preference migration setup and
 * wallpaper-type events.
 */
package com.hk.dordarex.mine.vm

import app.wallpaper.album.WallpaperAlbumDetails
import androidx.room.util.getTotalChangedRows
import app.base.ApplicationHolder
import com.hk.melberio.AccountRepository
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.dordarex.push.PushManager
import com.hk.fendarel.RouteRequest
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.hk.bravavia.data.database.WallpaperResourceDao
import app.event.SwitchWallpaperTypeChangedEvent
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import app.prefs.ActionHandler
import app.prefs2.MigrationRegistry
import app.push.MessageHandler
import app.push.PushRegistry
import app.push.PushManager as UmengPushProvider
import app.sqlite.SqliteConnection
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * 多个单参数 lambda 的合并实现，按 [caseIndex] 分派。
 */
class LambdaDispatcher(
    private val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(function: Any?): Any? = when (caseIndex) {
        0 -> {
            val it = function as RouteRequest
            it.withString("tab", "wallpaper")
            Unit
        }
        // Returns false only for a non-null path that starts with "detail:". For example,
        // "detail:42" gives false, while null or "home" gives true.
        1 -> {
            val path = function as String?
            when {
                path == null -> true
                path.startsWith("detail:") -> false
                else -> true
            }
        }
        // Stores the device token first and registers the message handler. It binds an alias only
        // when nonZeroIdString returns a non-null id for the persisted account, then calls
        // updateDeviceToken. The provider cast throws if PushRegistry holds a different provider
        // type.
        2 -> {
            val it = function as String

            PushManager.deviceToken = it
            // 注册消息处理器
            val pushAgent = (PushRegistry.provider as UmengPushProvider).agent
            pushAgent?.setMessageHandler(MessageHandler())

            // 已登录时进行别名绑定
            val userId = PushManager.nonZeroIdString(AccountRepository.localCache.getPersistedAccount()?.userId)
            if (userId != null) {
                (PushRegistry.provider as UmengPushProvider).bindAlias(ApplicationHolder.getApplication(), userId)
            }
            PushManager.updateDeviceToken()
            Unit
        }
        3 -> {
            val value = function as WallpaperAlbumDetails
            value.albumImages
        }
        4 -> {
            val page = function as WallpaperAlbumDetails
            // Puts the publicity images first, followed by the album images.
            page.publicityImages + page.albumImages
        }
        // Any key or value is formatted with toString, so a null key gives "null=…". Case 19
        // instead requires both to be Strings.
        5 -> {
            val it = function as Map.Entry<*, *>
            "${it.key}=${it.value}"
        }
        // True when the entry's value is an empty list. A value that is not a List throws. Case 7
        // behaves the same way.
        6 -> {
            val entry = function as Map.Entry<*, *>
            (entry.value as List<*>).isEmpty()
        }
        7 -> {
            val entry = function as Map.Entry<*, *>
            (entry.value as List<*>).isEmpty()
        }
        // Cases 8 and 9 only build error messages that name the simple class name; they do not
        // throw.
        8 -> {
            val current = function as Class<*>
            "${current.simpleName} 的 MVVM 基类泛型参数无法解析为 Class，请指定具体 Binding 或 override bindingClass"
        }
        9 -> {
            val javaClass = function as Class<*>
            "无法从 ${javaClass.simpleName} 解析 DataBinding 泛型。请继承 BaseVmActivity/BaseVmFragment 并指定泛型，" +
                "或使用中间层 abstract class Xxx : FeatureBaseVmFragment<FragmentXxxBinding>()，或 override bindingClass"
        }
        // Formats the byte as two lowercase hex digits, with negative bytes wrapped into 0–255.
        // For example, 10 gives "0a" and -1 gives "ff". Locale.ROOT keeps the output independent
        // of the device locale, unlike case 18.
        10 -> String.format(Locale.ROOT, "%02x", function as Byte)
        // Each DELETE branch runs its statement once and returns getTotalChangedRows for the
        // connection, which is the number of rows removed. The finally block closes the statement
        // even when step throws.
        11 -> {
            val connection = function as SqliteConnection
            val stmt = connection.prepare("DELETE FROM wallpaper_resource_variants")
            try {
                stmt.step()
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
        // Copies every staging row in ascending staging id order, passing NULL as the first column
        // in place of the staging id.
        12 -> {
            val connection = function as SqliteConnection
            val stmt = connection.prepare("""
        INSERT INTO wallpaper_resources 
        SELECT NULL, group_id, album_id, start_time, end_time, resource_type, is_valid, weight, extra
        FROM wallpaper_resources_staging
        ORDER BY id ASC
    """)
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
            Unit
        }
        13 -> {
            val connection = function as SqliteConnection
            val stmt = connection.prepare("DELETE FROM wallpaper_resources_staging")
            try {
                stmt.step()
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
        14 -> {
            val connection = function as SqliteConnection
            val stmt = connection.prepare("""
        INSERT INTO wallpaper_resource_variants
        SELECT NULL, group_id, width, height, res_url, path, md5, file_size, download_time
        FROM wallpaper_resource_variants_staging
        ORDER BY id ASC
    """)
            try {
                stmt.step()
            } finally {
                stmt.close()
            }
            Unit
        }
        15 -> {
            val connection = function as SqliteConnection
            val stmt = connection.prepare("DELETE FROM wallpaper_resource_variants_staging")
            try {
                stmt.step()
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
        16 -> {
            val connection = function as SqliteConnection
            val stmt = connection.prepare("DELETE FROM wallpaper_resources")
            try {
                stmt.step()
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
        // Reads four counts in one step: all resources, valid ones, images and videos. Each count
        // is read as a Long and narrowed to Int. It returns null only when step yields no row.
        17 -> {
            val connection = function as SqliteConnection
            val sql = """
        SELECT 
            val1 as total,
            val2 as valid,
            val3 as images,
            val4 as videos
        FROM (
            SELECT 
                (SELECT COUNT(*) FROM wallpaper_resources) as val1,
                (SELECT COUNT(*) FROM wallpaper_resources WHERE is_valid = 1) as val2,
                (SELECT COUNT(*) FROM wallpaper_resources WHERE resource_type = 'image') as val3,
                (SELECT COUNT(*) FROM wallpaper_resources WHERE resource_type = 'video') as val4
        )
    """
            val stmt = connection.prepare(sql)
            try {
                if (stmt.step()) {
                    WallpaperResourceDao.ResourceStats(
                        total  = stmt.getLong(0).toInt(),
                        valid  = stmt.getLong(1).toInt(),
                        images = stmt.getLong(2).toInt(),
                        videos = stmt.getLong(3).toInt()
                    )
                } else {
                    null
                }
            } finally {
                stmt.close()
            }
        }
        18 -> String.format("%02x", function as Byte)
        19 -> {
            val entry = function as Map.Entry<*, *>
            "${entry.key as String}=${entry.value as String}"
        }
        20 -> {
            val current = function as Class<*>
            // True when the class is BindingBottomSheetDialogFragment or one of its subclasses.
            BindingBottomSheetDialogFragment::class.java.isAssignableFrom(current)
        }
        21 -> {
            val sequence = function as Sequence<*>
            sequence.iterator()
        }
        22 -> {
            val it = function as IndexedValue<*>
            it.value
        }
        23 -> {
            val it = function as Any?
            it == null
        }
        24 -> {
            throw NullPointerException()
        }
        // Cases 25 and 26 pick a context element by type with a safe cast, returning null when the
        // element is a different kind.
        25 -> {
            val it = function as CoroutineContext.Element
            it as? kotlinx.coroutines.CoroutineExceptionHandler
        }
        26 -> {
            val it = function as CoroutineContext.Element
            it as? Job
        }
        27 -> {
            val any = function as Any?
            any
        }
        // Sets the registry version to 1 and registers ActionHandler(4) under key 0, replacing any
        // handler already under that key.
        28 -> {
            val oldSpMigrationRegistry = function as MigrationRegistry
            oldSpMigrationRegistry.version = 1
            oldSpMigrationRegistry.migrations.put(0, ActionHandler(4))
            Unit
        }
        else -> {
            function as SwitchWallpaperType

            function.name
            EventBus.getDefault()
                .post(SwitchWallpaperTypeChangedEvent(function))
        }
    }

}
