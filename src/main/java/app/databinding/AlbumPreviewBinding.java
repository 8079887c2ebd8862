/*
 * Binds the album preview screen layout (activity_album_preview) to typed view references and an
 * AlbumPreviewViewModel through the data-binding runtime. All three static factories pass that
 * same layout resource to the runtime and cast the result to this abstract type, so the runtime
 * picks the concrete subclass from the layout id. The constructor does no lookups; it only stores
 * views that the concrete subclass has already located.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hk.dordarex.preview.vm.AlbumPreviewViewModel;
import com.cyberia.gartelin.R;

public abstract class AlbumPreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutBar;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final FrameLayout frameLeft;

  @NonNull
  public final FrameLayout frameRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ViewPager2 viewPager;

  public AlbumPreviewViewModel viewModel;

  public AlbumPreviewBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout layoutBar, LinearLayout layoutToolbar, FrameLayout frameLeft,
      FrameLayout frameRight, TextView tvTitle, TextView tvIndex, TextView tvCount,
      ViewPager2 viewPager) {
    // The third argument tells the base class how many observable fields the subclass tracks for
    // change callbacks; this screen declares one.
    super(_bindingComponent, _root, 1);
    this.layoutBar = layoutBar;
    this.layoutToolbar = layoutToolbar;
    this.frameLeft = frameLeft;
    this.frameRight = frameRight;
    this.tvTitle = tvTitle;
    this.tvIndex = tvIndex;
    this.tvCount = tvCount;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable AlbumPreviewViewModel viewModel);

  @NonNull
  public static AlbumPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root at most supplies
    // layout parameters. The trailing null means no DataBindingComponent is used.
    return (AlbumPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_album_preview, root, attachToRoot, null);
  }

  @NonNull
  public static AlbumPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no root and no attaching, so no parent layout
    // parameters apply.
    return (AlbumPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_album_preview, null, false, null);
  }

  public static AlbumPreviewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, again with a null binding component.
    return (AlbumPreviewBinding)ViewDataBinding.bind(null, view, R.layout.activity_album_preview);
  }
}
