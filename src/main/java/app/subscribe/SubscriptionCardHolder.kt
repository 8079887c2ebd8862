/*
 * Binds one subscription album card: title, label, creator info, a subscribe button, and a
 * horizontal strip of album images. All click handling comes from the caller as lambdas; the
 * holder only forwards the album it is bound to. The image adapter is created once per holder and
 * reads boundItem when an image is clicked. For that reason, bind must set boundItem before any
 * image click can reach the preview callback.
 */
package app.subscribe

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemHomeSubscriptionBinding
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.creator.CreatorSocialButton
import com.hk.dordarex.subscribe.view.adapter.AlbumAdapter
import com.hk.quademex.utils.loadImage
import com.hk.quademex.utils.setTextOrHide
import com.hk.ui.ItemViewHolder

class SubscriptionCardHolder(
    val binding: ItemHomeSubscriptionBinding,
    private val onSubscribeClick: (WallpaperAlbumDetails) -> Unit,
    val onCardClick: (WallpaperAlbumDetails) -> Unit,
    private val onAlbumImagePreviewClick: (WallpaperAlbumDetails, View, Int) -> Unit,
    private val subscriptionImages: (WallpaperAlbumDetails) -> List<WallpaperAlbumImage>,
) : ItemViewHolder<WallpaperAlbumDetails>(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }

    // 存储当前绑定的订阅数据
    var boundItem: WallpaperAlbumDetails? = null

    /**
     * The adapter outlives each bind, so its click lambda reads boundItem at click time instead of
     * capturing an album. Clicks that arrive before the first bind are dropped.
     */
    private val adapter: AlbumAdapter = AlbumAdapter { view, position ->
        boundItem?.let { item ->
            onAlbumImagePreviewClick.invoke(item, view, position)
        }
    }

    init {
        // 初始化 RecyclerView：横向布局
        binding.rv.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        binding.rv.adapter = adapter
        // 添加间距
        binding.rv.addItemDecoration(SpacingDecoration(this))
    }

    /**
     * Runs for every album shown in this holder; each listener is replaced on every bind and
     * captures the current album, so a recycled card never acts on an old one.
     */
    fun bind(item: WallpaperAlbumDetails) {
        // 绑定当前数据
        boundItem = item
        // 订阅卡片类型：标题 + 标签 + 图片列表
        binding.tvTitle.setTextOrHide(item.albumName)
        binding.tvCount.text = item.getLabelText() // 显示标签

        // 创作者信息
        binding.btnCreatorSocial.bind(item.social, CreatorSocialButton.Appearance.DEFAULT)
        binding.tvCreatorName.setTextOrHide(item.createUserName)
        binding.ivCreatorAvatar.loadImage(item.createUserUrl)

        // 卡片点击事件
        binding.root.setOnClickListener { onCardClick.invoke(item) }

        binding.btnSetWallpaper.text = item.getActionText()

        // 按钮点击事件
        binding.btnSetWallpaper.setOnClickListener { onSubscribeClick.invoke(item) }

        // 动态设置按钮样式
        if (item.isSubscribed()) {
            // Each branch sets both text colour and tint, so no styling from the previously bound
            // album stays on a recycled button.
            binding.btnSetWallpaper.setTextColor(Color.parseColor("#1a1a1b"))
            binding.btnSetWallpaper.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#e2e8f0"))
        } else {
            // Clearing the tint removes the subscribed-state tint a recycled holder may still
            // carry.
            binding.btnSetWallpaper.backgroundTintList = null
            binding.btnSetWallpaper.setTextColor(Color.parseColor("#FFFFFF"))
        }

        // 将图片URL列表绑定到适配器
        adapter.setItems(subscriptionImages.invoke(item))
    }

}
