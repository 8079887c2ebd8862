/*
 * Binds the creator album card item layout: a CardView root holding three cover images, two
 * spacers, and count, tag and title texts. bind checks all eight children in order and fails on
 * the first one that is absent. Only the covers and the three texts are kept as fields; the two
 * Space views must exist but are not exposed. Both inflate overloads inflate
 * item_creator_album_card detached and route through bind, so every binding passes the same checks
 * however it is created.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCreatorAlbumCardBinding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  public final CardView rootView;

  /**
   * First of three cover slots, filled from the IDs ending in 1, 2 and 3 in that order.
   */
  public final ShapeableImageView albumCover1;

  public final ShapeableImageView albumCover2;

  public final ShapeableImageView albumCover3;

  public final TextView albumCount;

  public final TextView albumTag;

  public final TextView albumTitle;

  public ItemCreatorAlbumCardBinding(CardView rootView,
      ShapeableImageView albumCover1, ShapeableImageView albumCover2,
      ShapeableImageView albumCover3, TextView albumCount,
      TextView albumTag, TextView albumTitle) {
    this.rootView = rootView;
    this.albumCover1 = albumCover1;
    this.albumCover2 = albumCover2;
    this.albumCover3 = albumCover3;
    this.albumCount = albumCount;
    this.albumTag = albumTag;
    this.albumTitle = albumTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatorAlbumCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card's root layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatorAlbumCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the card itself. Passing a parent
    // with attachToParent false still gives the card layout params from that parent without adding
    // it.
    View root = inflater.inflate(R.layout.item_creator_album_card, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatorAlbumCardBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing ID is reported.
    int id;
    // For example, if iv_album_cover_2 is missing, the break leaves id at that ID, and the lookups
    // for cover 3, the spacers and the texts are never attempted.
    missingId: {
      id = R.id.iv_album_cover_1;
      ShapeableImageView ivAlbumCover1 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover1 == null) {
        break missingId;
      }

      id = R.id.iv_album_cover_2;
      ShapeableImageView ivAlbumCover2 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover2 == null) {
        break missingId;
      }

      id = R.id.iv_album_cover_3;
      ShapeableImageView ivAlbumCover3 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover3 == null) {
        break missingId;
      }

      // The spacers are looked up only to require that they exist; the constructor below takes no
      // Space arguments.
      id = R.id.space_1;
      Space space1 = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tv_album_count;
      TextView tvAlbumCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumCount == null) {
        break missingId;
      }

      id = R.id.tv_album_tag;
      TextView tvAlbumTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTag == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException. Arguments follow
      // lookup order with the two spacers left out.
      return new ItemCreatorAlbumCardBinding((CardView) rootView, ivAlbumCover1, ivAlbumCover2,
          ivAlbumCover3, tvAlbumCount, tvAlbumTag, tvAlbumTitle);
    }
    // The numeric ID of the first missing view is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
