/*
 * Binds sheet_wallpaper_service_detect, a vertical LinearLayout with three action texts for
 * contacting service, restarting the service and deferring. bind checks for five children in
 * order, the three actions plus tvDesc and tvTitle, and stops at the first missing one with a
 * NullPointerException that names it. Only the root and the three actions are kept as fields.
 * inflate leaves attaching to the parent to its own addView call.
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

public final class SheetWallpaperServiceDetectBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView btnContactService;

  public final TextView btnLater;

  public final TextView btnRestartService;

  public SheetWallpaperServiceDetectBinding(LinearLayout rootView,
      TextView btnContactService, TextView btnLater,
      TextView btnRestartService) {
    this.rootView = rootView;
    this.btnContactService = btnContactService;
    this.btnLater = btnLater;
    this.btnRestartService = btnRestartService;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetWallpaperServiceDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetWallpaperServiceDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sheet_wallpaper_service_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetWallpaperServiceDetectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is recorded before each search so the error path below can name the view that was
      // not found.
      id = R.id.btnContactService;
      TextView btnContactService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnContactService == null) {
        break missingId;
      }

      id = R.id.btnLater;
      TextView btnLater = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnRestartService;
      TextView btnRestartService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRestartService == null) {
        break missingId;
      }

      // tvDesc and tvTitle must be present for bind to succeed, but they are not handed to the
      // constructor.
      id = R.id.tvDesc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SheetWallpaperServiceDetectBinding((LinearLayout) rootView, btnContactService,
          btnLater, btnRestartService);
    }
    // Reports the first missing id by resource name, for example btnLater if it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
