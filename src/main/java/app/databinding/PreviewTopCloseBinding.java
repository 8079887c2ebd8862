package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyberia.gartelin.R;

/**
 * The layout's root is itself the close button, so there are no child lookups.
 */
public final class PreviewTopCloseBinding implements k0.b_2 {
  public final ImageButton rootView;

  public PreviewTopCloseBinding(ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @b.o0_2
  public static PreviewTopCloseBinding inflate(@b.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @b.o0_2
  public static PreviewTopCloseBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_preview_top_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @b.o0_2
  public static PreviewTopCloseBinding bind(@b.o0_2 View rootView) {
    // An explicit null check gives an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageButton throws ClassCastException here.
    ImageButton closeButton = (ImageButton) rootView;

    return new PreviewTopCloseBinding(closeButton);
  }
}
