/*
 * Inflates and checks the view_page_status_empty layout. Its LinearLayout root must contain the
 * text view tv_page_status_empty_msg. bind throws with that id's name when the text view is
 * absent. Otherwise it returns a binding that exposes only the root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class ViewPageStatusEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ViewPageStatusEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageStatusEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageStatusEmptyBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_page_status_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageStatusEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A single required child. If it is absent, the break goes straight to the exception, with
      // id still holding this lookup's id.
      id = R.id.tv_page_status_empty_msg;
      TextView tvEmptyMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMsg == null) {
        break missingId;
      }

      return new ViewPageStatusEmptyBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
