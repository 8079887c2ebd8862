/*
 * One two-argument function object with two unrelated behaviors, chosen by kind. With kind 0 it
 * moves a pager to the position of a clicked tab. With any other kind it writes each
 * CoroutineContext element into an array at a shared, advancing index. It always returns Unit, and
 * arguments of the wrong type fail with ClassCastException.
 */
package app.ui2

import androidx.viewpager2.widget.ViewPager2
import app.wallpaper.album.WallpaperTab
import com.hk.dordarex.view.widget.CategoryTabView
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class BranchedFunction(
    private val target: Any?,
    private val kind: Int,
    private val extra: Any?,
) : (Any?, Any?) -> Any? {

    // 合并的两个 lambda：kind 为 0 时把 ViewPager 切到所点的 Tab，否则按顺序收集 CoroutineContext 元素。
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val view = target as CategoryTabView
                val pager = extra as ViewPager2
                val tab = first as WallpaperTab
                val index = second as Int
                // The pager moves only while attached is false and the index differs.
                // PageChangeListener sets attached while it selects a tab, so a tab change caused
                // by the pager does not move the pager again.
                if (!view.attached && pager.currentItem != index) pager.setCurrentItem(index, true)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val elements = target as Array<CoroutineContext?>
                val index = extra as Ref.IntRef
                // The first argument is only cast to Unit and is otherwise unused.
                first as Unit
                val element = second as CoroutineContext.Element
                // The post-increment writes at the current index and then advances it: starting
                // from 0, three elements land at 0, 1 and 2, and the counter ends at 3. The array
                // must have room, or the write throws.
                elements[index.element++] = element
            }
        }
        return Unit
    }
}
