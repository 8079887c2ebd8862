/*
 * Shows one wallpaper album. onCreate builds the view binding by hand, wires debounced click
 * listeners, creates the ContentAdapter and launches LoadDetailCoroutine through loadAlbumDetail.
 * bindAlbumDetail stores the AlbumDetail in data, picks a cover image and turns comments into
 * review rows with relative time text. It then pushes header, image, optional benefits, stats and
 * review rows to the adapter through ListUpdater. Album events arrive from the event bus between
 * onCreate and onDestroy; they are merged into data, and a subscription to a subscribe-type album
 * adds a banner on top of the page.
 */
package com.hk.dordarex.subscribe.view.activity

import album.AlbumDetail
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.AppContext
import banner.BannerClickListener
import banner.BannerHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.base.BaseActivity
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.IntentReceiver
import com.hk.dordarex.preview.ItemCallback
import com.hk.dordarex.preview.PreviewCallback
import com.hk.dordarex.subscribe.view.adapter.ContentAdapter
import com.hk.dordarex.subscribe.view.adapter.ContentItems
import com.hk.dordarex.subscribe.view.adapter.ContentItems.BenefitsItem
import com.hk.dordarex.subscribe.view.adapter.ContentItems.BenefitsItem.BenefitEntry
import com.hk.dordarex.subscribe.view.adapter.ContentItems.HeaderItem
import com.hk.dordarex.subscribe.view.adapter.ContentItems.ImageListItem
import com.hk.dordarex.subscribe.view.adapter.ContentItems.ReviewItem
import com.hk.dordarex.subscribe.view.adapter.ContentItems.StatsItem
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.DialogUtils
import com.hk.quademex.utils.ImageLoader
import com.hk.quademex.utils.ViewUtils
import com.hk.ui.LoadingDialog
import com.hk.ui.widget.PageStatusView
import com.cyberia.gartelin.R
import databinding.ActivityBinding
import databinding.BottomBarBinding
import eventbus.EventBusHelper
import events.AlbumEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import recycler.ListUpdater
import java.lang.ref.WeakReference
import java.util.Locale

class WallpaperDetailActivity : BaseActivity(), PreviewCallback {

    /**
     * Set only by bindAlbumDetail and handleAlbumEvent; updateSubscribeState reads it unchecked,
     * so it must not run before the first bind.
     */
    lateinit var data: AlbumDetail
    var topicId: Int = 0

    lateinit var binding: ActivityBinding
    lateinit var contentAdapter: ContentAdapter
    /**
     * Filtered view of data.images built in bindAlbumDetail; empty until the first bind.
     */
    var albumImages: List<WallpaperAlbumImage> = emptyList()

    /**
     * Created on first use by showMessageDialog and reused for later messages; onDestroy dismisses
     * it and clears the reference.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Created on first access; onCreate reads it once and casts the value to Number to get the
     * ContentAdapter's first argument.
     */
    val topicIdLazy = lazy(ActivityCallback(this, 1))

    /**
     * Its value must implement IntentReceiver, because onActivityReenter casts it before
     * forwarding the result intent.
     */
    val reenterHandlerLazy = lazy(ActivityCallback(this, 2))

    fun showMessageDialog(message: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        val dialog = loadingDialog
        if (dialog != null) {
            dialog.setMessage(message)
            DialogUtils.show(dialog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumEvent(event: AlbumEvent) {
        // Registration happens in onCreate while data is set only on bind, so events arriving
        // before the first bind are dropped.
        if (!::data.isInitialized) return
        val updated = data.update(event)
        // Compared by identity, so the page is rebound only when data.update returns a different
        // instance, not merely an equal one.
        if (updated !== data) {
            data = updated
            bindAlbumDetail(updated)
        }

        // A successful subscription to this album shows a banner on top of the page
        if (event.id == data.id && event.isSubscribed && data.type == AlbumType.SUBSCRIBE) {
            val root = binding.root
            val tips = event.updateTip
            // Any holder state is dismissed before a new banner is built and its reference
            // replaced below.
            BannerHolder.dismiss()
            val context = root.context
            val inflater = LayoutInflater.from(context)
            // Inflated with attachToRoot false so the card can be filled and tracked before
            // addView attaches it to the activity root.
            val view = inflater
                .inflate(R.layout.view_subscription_success_banner, root, false)
            // The close icon, message and title must exist in the banner layout; a missing one
            // throws with its resource name. The title is only checked, never kept.
            val closeView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close)
                )
            val messageView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_message)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_message)
                )
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title)
                )
            // The banner layout's root must be a MaterialCardView, otherwise this cast throws
            // ClassCastException.
            val card = view as MaterialCardView
            messageView.text = tips

            // Only a weak reference is kept, so the holder does not keep the card, and through its
            // context the activity, alive.
            BannerHolder.bannerRef = WeakReference(card)
            root.addView(card)
            ViewUtils.applyDefaultStyle(card)

            val animator = AnimatorInflater.loadAnimator(context, R.animator.banner_in) as AnimatorSet
            animator.setTarget(card)
            animator.start()

            // BannerHolder.dismissTask is posted to run 6000 ms after the banner appears; the
            // close icon and the card get separate BannerClickListener instances, told apart by 0
            // and 1.
            BannerHolder.handler.postDelayed(BannerHolder.dismissTask, 6000L)
            ClickDebounceUtils.hookSetOnClickListener(closeView, BannerClickListener(0))
            ClickDebounceUtils.hookSetOnClickListener(card, BannerClickListener(1))
        }
    }

    override fun onBackNavigate(): Boolean {
        finish()
        return true
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // After the superclass call, the returned intent is forwarded to the object behind
        // reenterHandlerLazy, created on this first use if not yet read.
        super.onActivityReenter(resultCode, data)
        (reenterHandlerLazy.value as IntentReceiver).receive(data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Bound to this activity as lifecycle owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = BackPressedCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = layoutInflater
        // Views are looked up by id rather than through a generated binding; each required id
        // missing from the layout throws NullPointerException naming it.
        val rootView = inflater.inflate(R.layout.activity_wallpaper_detail, null, false)
        ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.appBarLayout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.appBarLayout)
            )
        val bottomBar = ViewBindings.findChildViewById<View>(rootView, R.id.bottomBar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.bottomBar)
            )
        val button = ViewBindings.findChildViewById<AppCompatButton>(bottomBar, R.id.btnSubscribe)
            ?: throw NullPointerException(
                "Missing required view with ID: " + bottomBar.resources.getResourceName(R.id.btnSubscribe)
            )
        val ivWriteReview = ViewBindings.findChildViewById<ImageView>(bottomBar, R.id.ivWriteReview)
            ?: throw NullPointerException(
                "Missing required view with ID: " + bottomBar.resources.getResourceName(R.id.ivWriteReview)
            )
        // layoutActionButtons, tvPrice and appBarLayout are checked for presence only and are not
        // stored in either binding.
        ViewBindings.findChildViewById<LinearLayout>(bottomBar, R.id.layoutActionButtons)
            ?: throw NullPointerException(
                "Missing required view with ID: " + bottomBar.resources.getResourceName(R.id.layoutActionButtons)
            )
        val bottomLayout = bottomBar as LinearLayout
        ViewBindings.findChildViewById<TextView>(bottomBar, R.id.tvPrice)
            ?: throw NullPointerException(
                "Missing required view with ID: " + bottomBar.resources.getResourceName(R.id.tvPrice)
            )
        val bottomBarBinding = BottomBarBinding(bottomLayout, button, ivWriteReview)
        val btnBack = ViewBindings.findChildViewById<ImageView>(rootView, R.id.btnBack)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnBack)
            )
        val ivCover = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivCover)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.ivCover)
            )
        val pageStatusView = ViewBindings.findChildViewById<PageStatusView>(rootView, R.id.pageStatusView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.pageStatusView)
            )
        val rvDetail = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rvDetail)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.rvDetail)
            )
        // The layout root must be a FrameLayout; the banner code later adds views to this same
        // root.
        val root = rootView as FrameLayout
        binding = ActivityBinding(root, bottomBarBinding, btnBack, ivCover, pageStatusView, rvDetail)
        setContentView(root)
        topicId = intent.getIntExtra("topic_id", 0)

        // Each target gets its own ClickListener tag (back 1, subscribe 0, write review 2), and
        // every click passes through ClickDebounceUtils.
        ClickDebounceUtils.hookSetOnClickListener(binding.btnBack, ClickListener(this, 1))
        ClickDebounceUtils.hookSetOnClickListener(binding.bottomBar.btnSubscribe, ClickListener(this, 0))
        ClickDebounceUtils.hookSetOnClickListener(binding.bottomBar.ivWriteReview, ClickListener(this, 2))
        ViewUtils.applyDefaultStyle(binding.btnBack)

        // Building the adapter forces topicIdLazy here, before any rows exist.
        contentAdapter = ContentAdapter(
            (topicIdLazy.value as Number).toInt(),
            ItemCallbacks(this, 1),
            ItemCallbacks(this, 0),
        )
        binding.rvDetail.layoutManager = LinearLayoutManager(this)
        binding.rvDetail.adapter = contentAdapter
        // An empty list is submitted first so the recycler has a defined empty state until
        // bindAlbumDetail supplies rows.
        ListUpdater.update(contentAdapter, emptyList<ContentItems>())

        binding.pageStatusView.setOnRetryClickListener(ActivityCallback(this, 0))

        // Results from review fragments are matched by these request keys; the listeners are tied
        // to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            "wallpaper_review_request",
            this,
            ReviewResultListener(this, 0),
        )

        supportFragmentManager.setFragmentResultListener(
            "wallpaper_review_delete_request",
            this,
            ReviewResultListener(this, 1),
        )

        loadAlbumDetail(false)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        // The dialog is dismissed before the reference is cleared, and unregistering stops further
        // events reaching a destroyed page.
        dismissLoadingDialog()
        loadingDialog = null
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Both PreviewCallback methods hand the position to contentAdapter, so positions refer to the
     * adapter's current item list.
     */
    override fun onContentAction(position: Int, callback: ItemCallback): Boolean {
        return contentAdapter.onContentAction(position, callback)
    }

    override fun getContentView(position: Int): View {
        return contentAdapter.getContentView(position)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    fun dismissLoadingDialog() {
        val dialog = loadingDialog
        if (dialog != null) {
            DialogUtils.dismiss(dialog)
        }
    }

    /**
     * The button's selected state and text follow data, and the write-review icon is shown only
     * while subscribed.
     */
    fun updateSubscribeState() {
        val subscribed = data.isSubscribed()
        binding.bottomBar.btnSubscribe.isSelected = subscribed
        binding.bottomBar.btnSubscribe.text = data.buttonText()

        if (subscribed) {
            binding.bottomBar.ivWriteReview.visibility = View.VISIBLE
        } else {
            binding.bottomBar.ivWriteReview.visibility = View.GONE
        }
    }

    fun bindAlbumDetail(detail: AlbumDetail) {
        // Assigned first because updateSubscribeState at the end reads data.
        data = detail
        val coverUrl = detail.coverUrl
        val ratingValue = detail.rating

        // Keep only images that have a thumbnail or a full-size url
        albumImages = detail.images.filter { image ->
            var url = image.thumbUrl
            if (url.isBlank()) {
                url = image.url
            }
            !url.isBlank()
        }

        // A non-blank coverUrl wins; otherwise the first filtered image is used, thumbnail before
        // full url. With no filtered images both lookups give an empty url.
        if (!coverUrl.isBlank()) {
            ImageLoader.load(binding.ivCover, coverUrl, null, null, 894)
        } else {
            val fallbackImage = albumImages.firstOrNull()
            var imageUrl = fallbackImage?.thumbUrl ?: ""
            if (imageUrl.isBlank()) {
                imageUrl = albumImages.firstOrNull()?.url ?: ""
            }
            ImageLoader.load(binding.ivCover, imageUrl, null, null, 894)
        }

        val type = detail.type
        // A rating string that does not parse becomes 0f for the bar, while ratingText below still
        // shows the raw string.
        val ratingFloat: Float = ratingValue.toFloatOrNull() ?: 0f
        val items = detail.comments.map { comment ->
            var nickname = comment.nickname
            if (nickname.isBlank()) {
                nickname = getString(R.string.cw_anonymous_user)
            }
            val resources: Resources = AppContext.get().resources
            val createTime = comment.createTime
            val now = System.currentTimeMillis()
            val diffMs = now - createTime
            val totalSeconds = diffMs / 1000
            val totalMinutes = diffMs / 60000
            val totalHours = diffMs / 3600000
            val totalDays = diffMs / 86400000
            val totalWeeks = totalDays / 7
            val totalMonths = totalDays / 30
            // Buckets use whole units truncated by integer division. Example: 90 minutes is
            // 5,400,000 ms, so totalMinutes 90 and totalHours 1 give the hours text with 1. 36
            // hours gives totalDays 1 and the yesterday text; 10 days gives weeks 1; 40 days gives
            // months 1. A future createTime makes diffMs negative and shows as just now.
            val richText = if (diffMs < 0L) {
                resources.getString(R.string.cw_time_just_now)
            } else if (totalSeconds < 60L) {
                resources.getString(R.string.cw_time_just_now)
            } else if (totalMinutes < 60L) {
                resources.getString(R.string.cw_time_minutes_ago, totalMinutes)
            } else if (totalHours < 24L) {
                resources.getString(R.string.cw_time_hours_ago, totalHours)
            } else if (totalDays == 1L) {
                resources.getString(R.string.cw_time_yesterday)
            } else if (totalDays < 7L) {
                resources.getString(R.string.cw_time_days_ago, totalDays)
            } else if (totalDays < 30L) {
                resources.getString(R.string.cw_time_weeks_ago, totalWeeks)
            } else if (totalMonths < 12L) {
                resources.getString(R.string.cw_time_months_ago, totalMonths)
            } else {
                resources.getString(R.string.cw_time_months_ago, totalMonths)
            }
            // Ratings outside 0..5 are clamped, so 7 becomes 5 and -1 becomes 0.
            val ratingInt = comment.rating.coerceIn(0, 5)
            ReviewItem(
                commentId = comment.id,
                likeCount = comment.likeCount,
                nickname = nickname,
                timeText = richText,
                ratingInt = ratingInt,
                content = comment.content,
                avatarUrl = comment.avatarUrl,
                liked = comment.liked,
            ) as ContentItems
        }

        val contentItems = mutableListOf<ContentItems>()
        val title = detail.title
        val subtitle: String
        // Subscribe albums show a subscriber count; other types show the raw image count, which
        // includes images dropped from albumImages.
        if (type == AlbumType.SUBSCRIBE) {
            val subscribeCount = detail.subscribeCount
            // The limit is inclusive: exactly 10000 prints as 10000.
            val countText = if (subscribeCount <= 10000) {
                subscribeCount.toString()
            } else {
                // Counts above ten thousand are shown in units of ten thousand
                val tenThousands = subscribeCount / 10000.0
                // One decimal, then trailing zeros and the dot are trimmed: 12345 gives 1.2345,
                // printed 1.2; 20000 gives 2.0, trimmed to 2. Locale.US keeps the dot as
                // separator.
                val formatted = String.format(Locale.US, "%.1f", tenThousands)
                    .trimEnd('0')
                    .trimEnd('.')
                AppContext.get().getString(R.string.cw_subscribe_count_wan, formatted)
            }
            subtitle = "${countText}人订阅"
        } else {
            subtitle = "${detail.images.size}张壁纸"
        }
        val description = if (type == AlbumType.SUBSCRIBE) detail.tagline else ""
        // Row order is fixed: header, images, benefits for subscribe albums only, stats, then
        // reviews.
        contentItems.add(HeaderItem(title, subtitle, description, detail.author))
        contentItems.add(ImageListItem(albumImages))
        if (type == AlbumType.SUBSCRIBE) {
            // The four benefit rows come from string resources, not from the detail.
            val benefits = listOf(
                BenefitEntry(
                    getString(R.string.cw_benefit_auto_wallpaper_title),
                    getString(R.string.cw_benefit_auto_wallpaper_desc),
                ),
                BenefitEntry(
                    getString(R.string.cw_benefit_hd_title),
                    getString(R.string.cw_benefit_hd_desc),
                ),
                BenefitEntry(
                    getString(R.string.cw_benefit_widget_title),
                    getString(R.string.cw_benefit_widget_desc),
                ),
                BenefitEntry(
                    getString(R.string.cw_benefit_early_title),
                    getString(R.string.cw_benefit_early_desc),
                ),
            )
            contentItems.add(BenefitsItem(benefits))
        }
        val ratingText: String =
            if (ratingValue.isBlank()) "0.0" else ratingValue
        val downloadCount = detail.downloadCount
        // The bar value is only capped from above, at 5.
        val ratingBar = ratingFloat.coerceAtMost(5f)
        contentItems.add(StatsItem(ratingText, downloadCount, ratingBar))
        contentItems.addAll(items)
        // A copy of the list goes to ListUpdater; then the bottom bar state is refreshed, the
        // status view hidden and the bottom bar shown, 0 being View.VISIBLE.
        ListUpdater.update(contentAdapter, contentItems.toList())
        updateSubscribeState()
        binding.pageStatusView.hide()
        binding.bottomBar.layout.visibility = 0
    }

    fun loadAlbumDetail(refresh: Boolean) {
        // Runs in lifecycleScope, so the load is cancelled when the activity is destroyed; refresh
        // is passed through to LoadDetailCoroutine.
        lifecycleScope.launch(block = LoadDetailCoroutine(this, null, refresh))
    }

    companion object Launcher {
        /**
         * Writes the same "topic_id" extra that onCreate reads, where a missing extra yields 0.
         */
        fun createIntent(context: Context, topicId: Int): Intent {
            val intent = Intent(context, WallpaperDetailActivity::class.java)
            intent.putExtra("topic_id", topicId)
            return intent
        }
    }
}
