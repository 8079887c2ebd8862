/*
 * Binds the item_home_group_pic layout by id lookup, without data binding. inflate builds the view
 * tree, and bind locates six required children under the root and keeps them as fields. bind fails
 * fast, naming the first child it cannot find.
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

import com.hk.ui.widget.HorizontalInterceptRecyclerView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class HomeGroupPicBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final TextView btnSetWallpaper;

  /**
   * Looked up under R.id.rv and stored under this name.
   */
  public final HorizontalInterceptRecyclerView rvPics;

  public final TextView tvCount;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  public final TextView tvTypeTag;

  public HomeGroupPicBinding(ConstraintLayout rootView,
      TextView btnSetWallpaper, HorizontalInterceptRecyclerView rvPics,
      TextView tvCount, TextView tvSubtitle, TextView tvTitle,
      TextView tvTypeTag) {
    this.rootView = rootView;
    this.btnSetWallpaper = btnSetWallpaper;
    this.rvPics = rvPics;
    this.tvCount = tvCount;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTypeTag = tvTypeTag;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGroupPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGroupPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent supplies layout params, then adds the root by
    // hand when asked. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.item_home_group_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGroupPicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error while id still holds the
    // id that failed. For example, if tvCount is absent, id equals R.id.tvCount when the block
    // exits.
    missingId: {
      id = R.id.btnSetWallpaper;
      TextView btnSetWallpaper = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.rv;
      HorizontalInterceptRecyclerView rv = (HorizontalInterceptRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTypeTag;
      TextView tvTypeTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTag == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new HomeGroupPicBinding((ConstraintLayout) rootView, btnSetWallpaper, rv, tvCount,
          tvSubtitle, tvTitle, tvTypeTag);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
