package u1;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.hk.ui.widget.PageStatusView;

/**
 * Views of activity_creator_detail kept by CreatorDetailActivity: the back button, the page
 * status view and the creator's content list.
 */
public final class CreatorDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final PageStatusView pageStatusView;

  @NonNull
  public final RecyclerView rvCreatorContent;

  public CreatorDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack, @NonNull PageStatusView pageStatusView, @NonNull RecyclerView rvCreatorContent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.pageStatusView = pageStatusView;
    this.rvCreatorContent = rvCreatorContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
