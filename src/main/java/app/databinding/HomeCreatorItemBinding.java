/*
 * Holds direct references to the views of the home creator list item so callers avoid repeated
 * lookups. Callers either inflate the layout through an inflate overload, which hands the new root
 * to bind, or call bind on a view they already have. bind finds six child views by id and builds
 * the instance only when every one is present. The root must be a ConstraintLayout, since bind
 * casts it to one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.creator.CreatorSocialButton;
import com.hk.ui.widget.HorizontalInterceptRecyclerView;
import com.cyberia.gartelin.R;

public final class HomeCreatorItemBinding implements ViewBinding {
  public final CreatorSocialButton btnCreatorSocial;

  public final ShapeableImageView ivAvatar;

  /**
   * Looked up under the id rv, not under a name matching this field.
   */
  public final HorizontalInterceptRecyclerView recyclerView;

  public final TextView tvCount;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  public final ConstraintLayout root;

  public HomeCreatorItemBinding(ConstraintLayout root,
      CreatorSocialButton btnCreatorSocial, ShapeableImageView ivAvatar,
      HorizontalInterceptRecyclerView recyclerView, TextView tvCount,
      TextView tvSubtitle, TextView tvTitle) {
    this.root = root;
    this.btnCreatorSocial = btnCreatorSocial;
    this.ivAvatar = ivAvatar;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static HomeCreatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCreatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself afterwards, so parent only
    // supplies layout parameters here; when attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_home_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCreatorItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found; the return inside the block is reached only when all six lookups succeed.
    missingId: {
      id = R.id.btnCreatorSocial;
      CreatorSocialButton btnCreatorSocial = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatorSocial == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rv;
      HorizontalInterceptRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new HomeCreatorItemBinding((ConstraintLayout) rootView, btnCreatorSocial, ivAvatar,
          recyclerView, tvCount, tvSubtitle, tvTitle);
    }
    // Lookups run in field order, so only the first missing view is reported, and it is named by
    // its resource name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
