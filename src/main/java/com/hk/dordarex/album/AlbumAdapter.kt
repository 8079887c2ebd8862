/*
 * Renders the album screen as one RecyclerView list of sealed AlbumItem rows: photos, an add cell,
 * and single rows for empty, loading, error, tips, hero, tutorial and section header states.
 * getItemViewType maps each item to a view type constant, onCreateViewHolder inflates the matching
 * binding, and bindItem fills it and sets debounced, trail-wrapped click listeners that forward to
 * the constructor callbacks. Photo rows read selection state through selectionModeProvider and
 * selectionChecker on each bind. A photo click passes its index among photo rows only, not its
 * adapter position, to previewAction through ItemClickListener. Hero, tutorial and section header
 * text comes from uiState, so it should be set before those rows bind.
 */
package com.hk.dordarex.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.databinding.AlbumAddItemBinding
import app.databinding.AlbumEmptyBinding
import app.databinding.AlbumErrorBinding
import app.databinding.AlbumLoadingItemBinding
import app.databinding.AlbumPhotoItemBinding
import app.databinding.AlbumSectionHeaderBinding
import app.databinding.ItemAlbumTipsBinding
import app.databinding.LayoutAlbumHeroBinding
import app.databinding.LayoutAlbumTutorialBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewSharedElementContainer
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import com.hk.ui.DiffAdapter

/**
 * 我的壁纸列表适配器
 */
class AlbumAdapter(
  val previewAction: (
    container: PreviewSharedElementContainer,
    model: WallpaperAlbumImage,
    position: Int
  ) -> Unit,
  val onAddClick: () -> Unit,
  val onEmptyClick: () -> Unit,
  val onErrorRetryClick: () -> Unit,
  val onHeroClick: () -> Unit,
  val onSectionClick: () -> Unit,
  private val selectionModeProvider: () -> Boolean,
  private val selectionChecker: (Int) -> Boolean,
  val onTutorialClick: () -> Unit,
) : DiffAdapter<AlbumAdapter.AlbumItem, ViewHolder>(diffCallback = AlbumDiffCallbacks.diffCallback) {

  /**
   * Set on attach and cleared on detach, so any reader must handle null while the adapter is not
   * attached.
   */
  internal var recyclerView: RecyclerView? = null

  /** UI 状态 */
  var uiState: AlbumUiState = AlbumUiState(false, true, "", "", "", false)

  /**
   * The when is exhaustive over the sealed interface, so adding an AlbumItem subtype does not
   * compile until it gets a view type here.
   */
  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is AlbumItem.PhotoItem -> PhotoViewHolder.viewType
      AlbumItem.AddItem -> AddViewHolder.viewType
      AlbumItem.EmptyItem -> EmptyViewHolder.viewType
      AlbumItem.TipsItem -> TipsViewHolder.viewType
      AlbumItem.LoadingItem -> LoadingViewHolder.viewType
      AlbumItem.ErrorItem -> ErrorViewHolder.viewType
      AlbumItem.HeroItem -> HeroViewHolder.viewType
      AlbumItem.TutorialItem -> TutorialViewHolder.viewType
      AlbumItem.SectionHeaderItem -> SectionHeaderViewHolder.viewType
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
  }

  /**
   * Only PhotoItem carries data. The other rows are data objects, so each kind exists as a single
   * instance and two of the same kind are always equal.
   */
  sealed interface AlbumItem {
    data class PhotoItem(val data: WallpaperAlbumImage) : AlbumItem {
      override fun toString(): String = "Photo(data=$data)"
    }
    data object AddItem : AlbumItem {
      override fun toString(): String = "Add"
    }
    data object EmptyItem : AlbumItem {
      override fun toString(): String = "Empty"
    }
    data object TipsItem : AlbumItem {
      override fun toString(): String = "Tips"
    }
    data object LoadingItem : AlbumItem {
      override fun toString(): String = "Loading"
    }
    data object ErrorItem : AlbumItem {
      override fun toString(): String = "ERROR"
    }
    data object HeroItem : AlbumItem {
      override fun toString(): String = "Hero"
    }
    data object TutorialItem : AlbumItem {
      override fun toString(): String = "Tutorial"
    }

    data object SectionHeaderItem : AlbumItem {
      override fun toString(): String = "SectionHeader"
    }
  }

  /**
   * Any view type without a branch, including the tips constant 4, falls through to a
   * TipsViewHolder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      PhotoViewHolder.viewType -> PhotoViewHolder(
        AlbumPhotoItemBinding.inflate(inflater, parent, false)
      )

      AddViewHolder.viewType -> AddViewHolder(
        AlbumAddItemBinding.inflate(inflater, parent, false)
      )

      EmptyViewHolder.viewType -> EmptyViewHolder(
        AlbumEmptyBinding.inflate(inflater, parent, false)
      )

      // Loading and tips holders keep only the root view because bindItem sets nothing on them.
      LoadingViewHolder.viewType -> LoadingViewHolder(
        AlbumLoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
      )

      ErrorViewHolder.viewType -> ErrorViewHolder(
        AlbumErrorBinding.inflate(inflater, parent, false)
      )

      HeroViewHolder.viewType -> HeroViewHolder(
        LayoutAlbumHeroBinding.inflate(inflater, parent, false)
      )

      TutorialViewHolder.viewType -> TutorialViewHolder(
        LayoutAlbumTutorialBinding.inflate(inflater, parent, false)
      )

      SectionHeaderViewHolder.viewType -> SectionHeaderViewHolder(
        AlbumSectionHeaderBinding.inflate(inflater, parent, false)
      )

      else -> TipsViewHolder(
        ItemAlbumTipsBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
      )
    }
  }

  /**
   * Each branch casts the holder to the class created for that item's view type, so
   * getItemViewType and onCreateViewHolder must stay in step or a ClassCastException is thrown
   * here. Listeners are set on every bind so that a recycled holder calls back for its new item.
   */
  override fun bindItem(holder: ViewHolder, item: AlbumItem, position: Int) {
    when (item) {
      is AlbumItem.PhotoItem -> {
        val photoHolder = holder as PhotoViewHolder
        val model = item.data
        // The photo index as of bind time, used as a fallback when a click arrives while the
        // holder has no adapter position.
        val photoPosition = calculatePhotoPosition(position)
        val photoBinding = photoHolder.binding
        val imageView = photoBinding.previewImage
        val checkImageView = photoBinding.checkIcon
        imageView.loadImage(
          model.imageUrl,
          thumbnailUrl = model.smallUrl,
        )
        // The transition name is keyed on imageId, the same id the diff callback uses to tell
        // photos apart.
        photoBinding.sharedContainer.bindTransitionName(model.imageId)
        // 多选状态：通过 selected 状态切换前景和勾选
        val selected = selectionChecker(model.imageId)
        val selectionMode = selectionModeProvider()
        checkImageView.isVisible = selectionMode
        checkImageView.isSelected = selected
        // The check icon shows only in selection mode, and the foreground is selected only when
        // selection mode is on and this id is selected, so stale selected ids outside selection
        // mode show nothing.
        photoBinding.selectionForeground.isSelected = selected && selectionMode
        // The listener is set again on every bind because holders are recycled. It works out the
        // photo position from the holder's current position when clicked.
        ClickDebounceUtils.hookSetOnClickListener(
          photoBinding.rootView,
          ApmClickTrail.wrap(View.OnClickListener { v ->
            val current = photoHolder.bindingAdapterPosition
            // Example: with rows Hero, SectionHeader, Photo, Photo, a click on the holder at
            // adapter position 3 gives photo index 1.
            val clickPhotoPosition =
              if (current == RecyclerView.NO_POSITION) photoPosition else calculatePhotoPosition(current)
            // A new listener is built for each click and invoked at once, so it carries the
            // position computed for this click.
            ItemClickListener(
              this, photoHolder, model, clickPhotoPosition
            ).onClick(v)
          })
        )
      }

      // The whole add cell is clickable, while the empty and error rows react only on their
      // buttons.
      AlbumItem.AddItem -> ClickDebounceUtils.hookSetOnClickListener(
        (holder as AddViewHolder).binding.rootView,
        ApmClickTrail.wrap(View.OnClickListener { onAddClick() })
      )

      AlbumItem.EmptyItem -> ClickDebounceUtils.hookSetOnClickListener(
        (holder as EmptyViewHolder).binding.btnEmptyUpload,
        ApmClickTrail.wrap(View.OnClickListener { onEmptyClick() })
      )

      // Tips and loading rows have nothing to bind, so the cast only checks the holder type.
      AlbumItem.TipsItem -> {
        holder as TipsViewHolder
      }

      AlbumItem.LoadingItem -> {
        holder as LoadingViewHolder
      }

      AlbumItem.ErrorItem -> ClickDebounceUtils.hookSetOnClickListener(
        (holder as ErrorViewHolder).binding.btnRetry,
        ApmClickTrail.wrap(View.OnClickListener { onErrorRetryClick() })
      )

      AlbumItem.HeroItem -> (holder as HeroViewHolder).binding.let { hBinding ->
        hBinding.btnHeroUpload.text = uiState.heroUploadLabel
        ClickDebounceUtils.hookSetOnClickListener(
          hBinding.btnHeroUpload,
          ApmClickTrail.wrap(View.OnClickListener { onHeroClick() })
        )
      }

      AlbumItem.TutorialItem -> (holder as TutorialViewHolder).binding.let { tBinding ->
        tBinding.subtitleText.text = uiState.tutorialSubtitle
        ClickDebounceUtils.hookSetOnClickListener(
          tBinding.root,
          ApmClickTrail.wrap(View.OnClickListener { onTutorialClick() })
        )
      }

      AlbumItem.SectionHeaderItem -> (holder as SectionHeaderViewHolder).binding.let { sBinding ->
        sBinding.tvManage.text = uiState.manageLabel
        ClickDebounceUtils.hookSetOnClickListener(
          sBinding.tvManage,
          ApmClickTrail.wrap(View.OnClickListener { onSectionClick() })
        )
      }
    }
  }

  /** 查找指定 imageId 的照片项在列表中的位置 */
  fun findPhotoPosition(imageId: Int): Int {
    // This is a linear scan that returns the adapter position of the first photo with this id, not
    // its photo index. It returns -1 when no photo matches, including on an empty list.
    for (i in 0 until itemCount) {
      val item = getItem(i)
      if (item is AlbumItem.PhotoItem && item.data.imageId == imageId) return i
    }
    return -1
  }

  /** Whether the row at [position] gets no spacing: every row but the photo and add cells. */
  fun isBottomPadding(position: Int): Boolean {
    val item = getItem(position)
    return item !is AlbumItem.PhotoItem && item != AlbumItem.AddItem
  }

  /** 计算照片项在 photo 列表中的位置（用于预览集合） */
  private fun calculatePhotoPosition(adapterPosition: Int): Int {
    // Counts photo rows from 0 through adapterPosition inclusive, starting at -1, which gives the
    // zero-based index among photos. For example, rows Tutorial, Photo, Add, Photo at position 3
    // count two photos, so the result is 1. If no photo lies at or before the position, the count
    // stays at -1 and 0 is returned.
    var photoPosition = -1
    for (index in 0..adapterPosition) {
      if (getItem(index) is AlbumItem.PhotoItem) {
        photoPosition++
      }
    }
    return if (photoPosition < 0) 0 else photoPosition
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    // Clears the reference only when detaching from the same RecyclerView it holds, so detaching
    // from another one leaves the current reference in place.
    if (this.recyclerView === recyclerView) {
      this.recyclerView = null
    }
    super.onDetachedFromRecyclerView(recyclerView)
  }

  /**
   * Each holder exposes its view type through a companion constant, which getItemViewType returns
   * and onCreateViewHolder matches on.
   */
  class PhotoViewHolder(val binding: AlbumPhotoItemBinding) :
    RecyclerView.ViewHolder(binding.rootView) {
    companion object {
      const val viewType = VIEW_TYPE_PHOTO
    }
  }

  class AddViewHolder(val binding: AlbumAddItemBinding) :
    RecyclerView.ViewHolder(binding.rootView) {
    companion object {
      const val viewType = VIEW_TYPE_ADD
    }
  }

  class EmptyViewHolder(val binding: AlbumEmptyBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
      const val viewType = VIEW_TYPE_EMPTY
    }
  }

  class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
      const val viewType = VIEW_TYPE_LOADING
    }
  }

  class TipsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
      const val viewType = VIEW_TYPE_TIPS
    }
  }

  class ErrorViewHolder(val binding: AlbumErrorBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
      const val viewType = VIEW_TYPE_ERROR
    }
  }

  class HeroViewHolder(val binding: LayoutAlbumHeroBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
      const val viewType = VIEW_TYPE_HERO
    }
  }

  class TutorialViewHolder(val binding: LayoutAlbumTutorialBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
      const val viewType = VIEW_TYPE_TUTORIAL
    }
  }

  class SectionHeaderViewHolder(val binding: AlbumSectionHeaderBinding) :
    RecyclerView.ViewHolder(binding.rootLayout) {
    companion object {
      const val viewType = VIEW_TYPE_SECTION_HEADER
    }
  }

  /**
   * The values must stay distinct, since two equal values would send both item kinds to whichever
   * onCreateViewHolder branch comes first.
   */
  private companion object {
    const val VIEW_TYPE_PHOTO = 1
    const val VIEW_TYPE_ADD = 2
    const val VIEW_TYPE_EMPTY = 3
    const val VIEW_TYPE_TIPS = 4
    const val VIEW_TYPE_LOADING = 5
    const val VIEW_TYPE_ERROR = 6
    const val VIEW_TYPE_HERO = 7
    const val VIEW_TYPE_TUTORIAL = 8
    const val VIEW_TYPE_SECTION_HEADER = 9
  }
}
