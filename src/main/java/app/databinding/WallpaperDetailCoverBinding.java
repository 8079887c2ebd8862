/*
 * Binds the wallpaper-detail cover item under a FrameLayout root. Its views include a background
 * image and scrim, a toolbar spacer, title, update and subscriber texts, an expandable
 * description, a pill row, and an author block with avatar, name and social button. bind resolves
 * each child in a fixed order and passes the found views to the constructor. The first absent ID
 * ends the lookup and is reported by resource name. Every field is final, so a binding keeps the
 * same views for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.creator.CreatorSocialButton;
import com.hk.ui.widget.ExpandableTextView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class WallpaperDetailCoverBinding implements ViewBinding {
  public final FrameLayout rootView;

  /**
   * A CreatorSocialButton widget rather than a plain button; bind requires the view under this ID
   * to be of that class.
   */
  public final CreatorSocialButton btnCreatorSocial;

  public final ExpandableTextView expandableDesc;

  public final ShapeableImageView ivAvatar;

  public final ImageView ivCoverBg;

  public final LinearLayout layoutAuthor;

  public final LinearLayout layoutPills;

  /**
   * Held as a plain View, so only View methods are available on it without a cast; the same holds
   * for vScrim.
   */
  public final View toolbarSpacer;

  public final TextView tvBy;

  public final TextView tvCreatorName;

  public final TextView tvSubs;

  public final TextView tvTitle;

  public final TextView tvUpdate;

  public final View vScrim;

  public WallpaperDetailCoverBinding(FrameLayout rootView,
      CreatorSocialButton btnCreatorSocial, ExpandableTextView expandableDesc,
      ShapeableImageView ivAvatar, ImageView ivCoverBg,
      LinearLayout layoutAuthor, LinearLayout layoutPills,
      View toolbarSpacer, TextView tvBy, TextView tvCreatorName,
      TextView tvSubs, TextView tvTitle, TextView tvUpdate,
      View vScrim) {
    this.rootView = rootView;
    this.btnCreatorSocial = btnCreatorSocial;
    this.expandableDesc = expandableDesc;
    this.ivAvatar = ivAvatar;
    this.ivCoverBg = ivCoverBg;
    this.layoutAuthor = layoutAuthor;
    this.layoutPills = layoutPills;
    this.toolbarSpacer = toolbarSpacer;
    this.tvBy = tvBy;
    this.tvCreatorName = tvCreatorName;
    this.tvSubs = tvSubs;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
    this.vScrim = vScrim;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperDetailCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperDetailCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_wallpaper_detail_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperDetailCoverBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in this order, so when several children are missing the exception names the
    // earliest one. For example, with tvBy and vScrim both absent, it names tvBy.
    missingId: {
      id = R.id.btnCreatorSocial;
      // A view of another class under this ID throws ClassCastException rather than the
      // missing-view error; the same applies to each typed cast below.
      CreatorSocialButton btnCreatorSocial = (CreatorSocialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreatorSocial == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expandableDesc;
      ExpandableTextView expandableDesc = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
      if (expandableDesc == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The avatar must be a ShapeableImageView, not just any ImageView, for this cast to pass.
      ShapeableImageView ivAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCoverBg;
      ImageView ivCoverBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBg == null) {
        break missingId;
      }

      id = R.id.layoutAuthor;
      LinearLayout layoutAuthor = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAuthor == null) {
        break missingId;
      }

      id = R.id.layoutPills;
      LinearLayout layoutPills = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPills == null) {
        break missingId;
      }

      id = R.id.toolbarSpacer;
      // No cast is applied here, so any view type under this ID is accepted; vScrim below is
      // handled the same way.
      View toolbarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpacer == null) {
        break missingId;
      }

      id = R.id.tvBy;
      TextView tvBy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBy == null) {
        break missingId;
      }

      id = R.id.tvCreatorName;
      TextView tvCreatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tvSubs;
      TextView tvSubs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubs == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      TextView tvUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.vScrim;
      View vScrim = ViewBindings.findChildViewById(rootView, id);
      if (vScrim == null) {
        break missingId;
      }

      // Reached only after all lookups succeed, so every field is non-null. The root must be a
      // FrameLayout for this cast.
      return new WallpaperDetailCoverBinding((FrameLayout) rootView, btnCreatorSocial,
          expandableDesc, ivAvatar, ivCoverBg, layoutAuthor, layoutPills, toolbarSpacer, tvBy,
          tvCreatorName, tvSubs, tvTitle, tvUpdate, vScrim);
    }
    // id holds the last lookup attempted, which is the one that returned null; getResourceName
    // gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
