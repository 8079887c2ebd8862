/*
 * Binds the wallpaper-detail preview item to a view-all TextView, a
 * HorizontalInterceptRecyclerView and an included sunset-wish layout, all under a LinearLayout
 * root. bind resolves the children in order. For the include, it finds the included root and
 * passes it to that layout's own bind, so the field keeps a nested binding rather than a raw view.
 * The first missing ID ends binding with a NullPointerException that names it.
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

import com.hk.ui.widget.HorizontalInterceptRecyclerView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class ItemWallpaperDetailPreviewBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView btnViewAll;

  public final HorizontalInterceptRecyclerView rvPreview;

  public final LayoutWallpaperDetailSunsetWishBinding sunsetWish;

  public ItemWallpaperDetailPreviewBinding(LinearLayout rootView, TextView btnViewAll,
      HorizontalInterceptRecyclerView rvPreview,
      LayoutWallpaperDetailSunsetWishBinding sunsetWish) {
    this.rootView = rootView;
    this.btnViewAll = btnViewAll;
    this.rvPreview = rvPreview;
    this.sunsetWish = sunsetWish;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperDetailPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperDetailPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_wallpaper_detail_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperDetailPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btnViewAll;
      TextView btnViewAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.rvPreview;
      // The cast requires the view under rvPreview to be a HorizontalInterceptRecyclerView; a
      // plain RecyclerView there throws ClassCastException.
      HorizontalInterceptRecyclerView rvPreview = (HorizontalInterceptRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.sunsetWish;
      // The include is fetched as a plain View because its concrete type is decided by the
      // included layout, not this one.
      View sunsetWish = ViewBindings.findChildViewById(rootView, id);
      if (sunsetWish == null) {
        break missingId;
      }
      // If a child inside the included layout is missing, the exception comes from the nested
      // bind, before this method's remaining checks run.
      LayoutWallpaperDetailSunsetWishBinding binding_sunsetWish = LayoutWallpaperDetailSunsetWishBinding.bind(sunsetWish);

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemWallpaperDetailPreviewBinding((LinearLayout) rootView, btnViewAll, rvPreview,
          binding_sunsetWish);
    }
    // id names the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
