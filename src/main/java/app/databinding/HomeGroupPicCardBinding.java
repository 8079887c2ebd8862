/*
 * Binds a home-grid picture card (item_home_group_pic_card) using plain view binding rather than
 * the data-binding runtime. Its root is a PreviewSharedElementContainer that holds an image and a
 * play indicator. inflate always inflates detached, adds the view itself when asked, and then
 * passes it through bind. bind looks up each required child and either builds the object or throws
 * naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.preview.PreviewSharedElementContainer;
import com.cyberia.gartelin.R;

public final class HomeGroupPicCardBinding implements ViewBinding {
  @NonNull
  public final PreviewSharedElementContainer root;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ImageView playIndicator;

  /**
   * Refers to the same object as root, because bind passes the root view twice to the constructor.
   */
  @NonNull
  public final PreviewSharedElementContainer container;

  /**
   * Parameter order differs from field order: play indicator first, then image, then the root,
   * then the container.
   */
  public HomeGroupPicCardBinding(@NonNull ImageView playIndicator,
      @NonNull ShapeableImageView image, @NonNull PreviewSharedElementContainer rootView,
      @NonNull PreviewSharedElementContainer container) {
    this.root = rootView;
    this.image = image;
    this.playIndicator = playIndicator;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static HomeGroupPicCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGroupPicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout params; attaching is
    // done explicitly below, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_home_group_pic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGroupPicCardBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding that view's id. A card
    // lacking R.id.ivPlayIndicator therefore reports that name even though R.id.iv was found.
    missingId: {
      id = R.id.iv;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivPlayIndicator;
      ImageView playIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playIndicator == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root itself; a root of any other class
      // fails this cast with ClassCastException.
      PreviewSharedElementContainer container = (PreviewSharedElementContainer) rootView;

      return new HomeGroupPicCardBinding(playIndicator, image, container, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
