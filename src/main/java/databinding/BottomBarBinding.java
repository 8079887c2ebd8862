package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the bottom bar in activity_wallpaper_detail: the subscribe button and the write-review
 * icon.
 */
public final class BottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubscribe;

  @NonNull
  public final ImageView ivWriteReview;

  public BottomBarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnSubscribe, @NonNull ImageView ivWriteReview) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.ivWriteReview = ivWriteReview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
