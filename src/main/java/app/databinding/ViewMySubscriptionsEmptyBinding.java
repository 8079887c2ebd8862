/*
 * Binds the empty state of the subscriptions list and exposes only its LinearLayout root. bind
 * still requires a go-to-wallpaper text and an empty-message text to exist, throwing with the
 * first missing ID. It keeps neither of them, so callers that need those views look them up on the
 * root. Both inflate overloads inflate view_my_subscriptions_empty detached and route through
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMySubscriptionsEmptyBinding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  public final LinearLayout rootView;

  public ViewMySubscriptionsEmptyBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMySubscriptionsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and no container layout params are resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMySubscriptionsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's own root; a given parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.view_my_subscriptions_empty, parent, false);
    // A null parent here, with attachToParent true, makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMySubscriptionsEmptyBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing ID is reported.
    int id;
    // If btn_subscriptions_go_wallpaper is missing, the check stops there and the message text is
    // never looked up.
    missingId: {
      id = R.id.btn_subscriptions_go_wallpaper;
      TextView btnSubscriptionsGoWallpaper = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptionsGoWallpaper == null) {
        break missingId;
      }

      id = R.id.tv_page_status_empty_msg;
      TextView tvPageStatusEmptyMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPageStatusEmptyMsg == null) {
        break missingId;
      }

      // Only the root is stored; the two texts above serve as existence checks, and the root must
      // be a LinearLayout or this cast throws ClassCastException.
      return new ViewMySubscriptionsEmptyBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
