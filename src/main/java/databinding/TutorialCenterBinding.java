package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_tutorial_center kept by TutorialCenterActivity: the close and open-service
 * buttons and the three step lines.
 */
public final class TutorialCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnOpenService;

  @NonNull
  public final View lineView;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  public TutorialCenterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose, @NonNull TextView btnOpenService, @NonNull View lineView, @NonNull View vLine1, @NonNull View vLine2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOpenService = btnOpenService;
    this.lineView = lineView;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
