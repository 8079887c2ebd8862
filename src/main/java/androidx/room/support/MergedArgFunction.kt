package androidx.room.support

import android.app.WallpaperColors
import app.bottomsheet.InputBottomSheetDialog
import app.navigation2.AdaptiveNavController
import app.sqlite2.SqlDatabase
import app.wallpaper.album.UploadReleaseProgress
import com.hk.melberio.AccountInfo
import com.hk.melberio.AccountStorage
import com.hk.dordarex.album.vm.AlbumGridController
import com.hk.dordarex.album.vm.AlbumStateCallback
import com.hk.dordarex.deeplink.DeeplinkActivity
import com.hk.dordarex.mine.MineFragment
import com.hk.dordarex.push.NotificationLinkResolver
import com.hk.dordarex.view.activity.MainActivity
import com.hk.dordarex.view.activity.MainTab
import com.hk.quademex.utils.runOnUiThread
import com.hk.valdetor.ImageUploadProgress
import com.hk.bravavia.service.MixedGlWallpaperService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import functions.ArgBiFunction
import functions.ArgFunction
import functions.VoidCallback

/**
 * 合并的 lambda 实现,按 [branch] 分派到各分支。
 *
 * @property branch 分支编号
 * @property captured 分支捕获的对象
 */
class MergedArgFunction(@JvmField val branch: Int, @JvmField val captured: Any?) : ArgFunction<Any?, Any?> {

    /**
     * Fixes the branch at 15 and keeps only mutex as captured. owner is not stored.
     */
    constructor(mutex: Mutex, owner: Any?) : this(15, mutex)

    /**
     * Each branch casts captured and it to the types its own caller supplies, so a mismatched pair
     * throws ClassCastException. Side-effect branches return Unit.
     */
    override fun invoke(it: Any?): Any? {
        when (branch) {
            0 -> { val args = captured as Array<Any?>; val db = it as SqlDatabase; db.execWithArgs(args); return Unit }
            1 -> { val storage = captured as AccountStorage; val info = it as AccountInfo?; storage.accountState.value = info; return Unit }
            // Only view types 1 and 2 yield false. Every other type yields true, and the type is
            // looked up twice per call.
            2 -> { val grid = captured as AlbumGridController; val position = it as Int; return (grid.adapter.getItemViewType(position) != 1) && (grid.adapter.getItemViewType(position) != 2) }
            3 -> { val callback = captured as AlbumStateCallback; val progress = it as ImageUploadProgress; callback.invoke(UploadReleaseProgress(progress.total, progress.completed, progress.successCount, progress.failedCount)); return Unit }
            7 -> { val activity = captured as MainActivity; val tab = it as MainTab; activity.showTab(tab); return Unit }
            8 -> { val dialog = captured as InputBottomSheetDialog; val text = it as String; dialog.dismiss(); return Unit }
            // If the element is the collection itself, a placeholder is printed instead, so
            // toString of a self-containing collection cannot recurse without end.
            9 -> { return if (it === captured) "(this Collection)" else it.toString() }
            // The same self-reference guard is applied to both key and value. A map holding itself
            // as a value prints "k=(this Map)".
            10 -> { val entry = it as Map.Entry<Any?, Any?>; return buildString { append(if (entry.key === captured) "(this Map)" else entry.key); append('='); append(if (entry.value === captured) "(this Map)" else entry.value) } }
            12 -> { val block = captured as VoidCallback; return block.invoke() }
            // The predicate receives index and value in that order. Its result is returned
            // unchanged.
            13 -> { val predicate = captured as ArgBiFunction<Any?, Any?, Boolean>; val indexed = it as IndexedValue<*>; return predicate.invoke(indexed.index, indexed.value) }
            // 第一个 null 元素返回 false,其余返回 true
            14 -> { val found = captured as Ref.BooleanRef; return if (!found.element && it == null) { found.element = true; false } else true }
            15 -> { val mutex = captured as Mutex; val cause = it as Throwable?; mutex.unlock(null); return Unit }
            16 -> { val activity = captured as DeeplinkActivity; val map = it as Map<*, *>; map.toString(); val info = map["info"] as String?; val resolveUri = info?.let { link -> NotificationLinkResolver.resolveLink(link) }; resolveUri.toString(); resolveUri?.let { uri -> activity.handleUri(uri) }; return Unit }
            // 以 compare-and-set 循环更新状态
            17 -> { val fragment = captured as MineFragment; val label = it as String; val state = fragment.viewModel.uiState; do { val value = state.value } while (!state.compareAndSet(value, value.copy(versionName = label))); return Unit }
            // Preview engines neither store the colors nor update the background. The update is
            // posted through runOnUiThread.
            18 -> { val engine = captured as MixedGlWallpaperService.MixedGlEngine; val wallpaperColors = it as WallpaperColors; if (!engine.isPreview) { engine.wallpaperColors = wallpaperColors; runOnUiThread { engine.updateWallpaperBackgroundColor() } }; return Unit }
            else -> { val controller = captured as AdaptiveNavController; val tab = it as MainTab; controller.selectTab(tab); return Unit }
        }
    }
}
