package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.hk.ui.widget.PageStatusView;

/**
 * Views of activity_wallpaper_detail, looked up by WallpaperDetailActivity: the bottom bar, the
 * back button, the cover, the page status view and the detail list.
 */
public final class ActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final PageStatusView pageStatusView;

  @NonNull
  public final RecyclerView rvDetail;

  public ActivityBinding(@NonNull FrameLayout rootView, @NonNull BottomBarBinding bottomBar, @NonNull ImageView btnBack, @NonNull ImageView ivCover, @NonNull PageStatusView pageStatusView, @NonNull RecyclerView rvDetail) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.ivCover = ivCover;
    this.pageStatusView = pageStatusView;
    this.rvDetail = rvDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
