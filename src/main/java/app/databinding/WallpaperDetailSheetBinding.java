/*
 * Binds the sheet_wallpaper_detail layout by id lookup. bind requires two children,
 * progressSetting and tvSubTitle, but keeps only tvSubTitle along with the LinearLayout root. A
 * missing child ends bind with an exception naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class WallpaperDetailSheetBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvSubTitle;

  public WallpaperDetailSheetBinding(LinearLayout rootView, TextView tvSubTitle) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperDetailSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperDetailSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply; the root is attached
    // afterwards only on request.
    View root = inflater.inflate(R.layout.sheet_wallpaper_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperDetailSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its name.
    int id;
    // If progressSetting is missing, id still equals R.id.progressSetting when the block exits,
    // and that name goes into the exception.
    missingId: {
      id = R.id.progressSetting;
      // Required to exist and to be a ProgressBar, though the binding does not keep it.
      ProgressBar progressSetting = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressSetting == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new WallpaperDetailSheetBinding((LinearLayout) rootView, tvSubTitle);
    }
    // Uses the full resource name of the id that failed, not a numeric id, in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
