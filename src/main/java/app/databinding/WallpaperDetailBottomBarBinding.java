/*
 * Declares the data-binding contract for the wallpaper detail bottom bar
 * (layout_wallpaper_detail_bottom_bar). It exposes a subscribe button, a write-review image button
 * and their container. It also has five bindable variables: button text, subscribed state, review
 * visibility and two click actions. Each variable has a public field and an abstract setter;
 * WallpaperDetailBottomBarBindingImpl stores the value, marks it dirty and requests a rebind.
 * Inflation goes through the data-binding runtime with this layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.DetailActions;
import com.cyberia.gartelin.R;

public abstract class WallpaperDetailBottomBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton subscribeButton;

  @NonNull
  public final ImageView writeReviewButton;

  @NonNull
  public final LinearLayout actionButtons;

  /**
   * The implementation reads these fields during a rebind or when a click arrives; writing them
   * directly skips the dirty bit and the rebind request.
   */
  public String subscribeBtnText;

  /**
   * Declared as Runnable while the setters take DetailActions; the implementation stores the
   * setter argument here and calls run() on it when the button is clicked.
   */
  public Runnable onWriteReviewClick;

  public Boolean writeReviewVisible;

  public Boolean subscribed;

  public Runnable onSubscribeClick;

  public WallpaperDetailBottomBarBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatButton subscribeButton, ImageView writeReviewButton,
      LinearLayout actionButtons) {
    // Zero observable fields: the variables are plain values, so the implementation's
    // onFieldChange has nothing to handle.
    super(_bindingComponent, _root, 0);
    this.subscribeButton = subscribeButton;
    this.writeReviewButton = writeReviewButton;
    this.actionButtons = actionButtons;
  }

  public abstract void setSubscribeBtnText(@Nullable String subscribeBtnText);

  public abstract void setOnWriteReviewClick(@Nullable DetailActions onWriteReviewClick);

  public abstract void setWriteReviewVisible(@Nullable Boolean writeReviewVisible);

  public abstract void setSubscribed(@Nullable Boolean subscribed);

  public abstract void setOnSubscribeClick(@Nullable DetailActions onSubscribeClick);

  @NonNull
  public static WallpaperDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing no binding component here and in the other factories means the runtime builds the
    // binding without one.
    return (WallpaperDetailBottomBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_detail_bottom_bar, root, attachToRoot, null);
  }

  @NonNull
  public static WallpaperDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return (WallpaperDetailBottomBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_detail_bottom_bar, null, false, null);
  }

  public static WallpaperDetailBottomBarBinding bind(@NonNull View view) {
    return (WallpaperDetailBottomBarBinding)ViewDataBinding.bind(null, view, R.layout.layout_wallpaper_detail_bottom_bar);
  }
}
