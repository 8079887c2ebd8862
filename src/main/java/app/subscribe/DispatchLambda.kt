package app.subscribe

import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.w0_2
import kotlinx.coroutines.internal.s0_2
import kotlinx.coroutines.u2_2
import kotlinx.coroutines.w_2

/**
 * 双参数回调的统一分发入口。
 *
 * @param kind Lambda 类型编号，决定分发到哪个 handler 分支
 * @param owner 拥有者对象，根据 kind 类型自动转型
 */
internal class DispatchLambda(
    private val kind: Int, private val owner: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Kinds 0 to 2 are item clicks returning Unit. Any other kind is a fold step: owner is a w0_2,
     * first is the running count, second is a context element.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val result = Unit
        val handler = owner
        when (kind) {
            0 -> {
                val viewHolder = handler as AlbumRowViewHolder
                val itemView = first as View
                val index = second as Int
                val item = viewHolder.selectedItem
                // A tap before an item is bound is ignored.
                if (item != null) {
                    viewHolder.onAlbumImagePreviewClick.invoke(item, itemView, index)
                }
                return result
            }
            1 -> {
                val subscribeHolder = handler as SubscribeViewHolder
                val itemView = first as View
                val index = second as Int
                val item = subscribeHolder.selectedItem
                if (item != null) {
                    subscribeHolder.onAlbumImagePreviewClick.invoke(item, itemView, index)
                }
                return result
            }
            2 -> {
                val card = handler as SubscriptionCardHolder
                val view = first as View
                // Checks only that the index is an Int; it is not passed on.
                second as Int
                val item = card.boundItem
                if (item != null) {
                    card.onCardClick.invoke(item)
                }
                return result
            }
        }
        // 校验发射所在协程与收集协程上下文一致
        val safeCollector = handler as w0_2<*>
        val count = first as Int
        val element = second as CoroutineContext.Element
        val key = element.key
        val collectElement = safeCollector.b[key]
        // A Job is matched by ancestry, not identity.
        if (key === Job.Key) {
            val collectJob = collectElement as Job?
            var current: Job? = element as Job
            while (true) {
                if (current == null) break
                if (current === collectJob || current !is s0_2<*>) break
                // Climbs parents while the job is an s0_2, stopping at collectJob or the first job
                // that is not one.
                current = (u2_2.b.get(current) as w_2?)?.parent
            }
            if (current !== collectJob) {
                throw IllegalStateException(
                    ("Flow invariant is violated:\n\t\t" +
                            "Emission from another coroutine is detected.\n\t\t" +
                            "Child of " + current + ", expected child of " + collectJob + ".\n\t\t"
                            + "FlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\t"
                            + "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString()
                )
            }
            // The Job adds one only when the collector has a Job, e.g. count 2 becomes 3.
            return if (collectJob != null) count + 1 else count
        }
        // Other keys: the same instance adds one, e.g. 2 becomes 3; any other instance gives
        // Int.MIN_VALUE.
        val resultValue = if (element !== collectElement) Int.MIN_VALUE else count + 1
        return resultValue
    }

}
