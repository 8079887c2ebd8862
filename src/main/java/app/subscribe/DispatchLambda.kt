/*
 * Adapts three holder types to a two-argument callback. kind chooses the holder cast, first is the
 * clicked View and second is the Int position. Kinds 0 and 1 pass the holder's selectedItem, view
 * and index to onAlbumImagePreviewClick. Kind 2 passes boundItem to onCardClick. A null item means
 * nothing is called, and each handled kind returns Unit.
 */
package app.subscribe

import android.view.View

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
     * Kinds 0 to 2 are item clicks returning Unit.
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
                second as Int
                val item = card.boundItem
                if (item != null) {
                    card.onCardClick.invoke(item)
                }
                return result
            }
        }
        // Only a kind outside 0 to 2 reaches here.
        throw IllegalArgumentException("DispatchLambda has no kind $kind")
    }

}
