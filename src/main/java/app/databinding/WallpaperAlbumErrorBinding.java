/*
 * Binds the album error view (view_wallpaper_album_error), which has a LinearLayout root, using
 * view binding. bind requires a retry control and an error-message text to exist under the root,
 * but it keeps only the root. Callers reach those children through the root view. inflate inflates
 * detached, attaches by hand when asked, and then validates through bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyberia.gartelin.R;

public final class WallpaperAlbumErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public WallpaperAlbumErrorBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WallpaperAlbumErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperAlbumErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_wallpaper_album_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperAlbumErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, retry first; if both are missing, the message names the retry id
    // because the block exits at the first miss.
    missingId: {
      id = R.id.btn_page_status_retry;
      TextView btnPageStatusRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnPageStatusRetry == null) {
        break missingId;
      }

      id = R.id.tv_page_status_error_msg;
      TextView tvPageStatusErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPageStatusErrorMsg == null) {
        break missingId;
      }

      // The two views found above are not stored; their lookups only make bind fail early when the
      // layout lacks them.
      return new WallpaperAlbumErrorBinding((LinearLayout) rootView);
    }
    // Reached only through a break, so id holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
