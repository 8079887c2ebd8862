/*
 * Binds one comment row of the wallpaper detail layout. Its ConstraintLayout root holds an avatar,
 * a meta container, name, date, content, reply and delete texts, and a divider view. Both inflate
 * overloads produce a detached root and pass it to bind. bind looks up eight children, throwing
 * with the resource name of the first one missing, then builds the binding from seven of them. The
 * llCommentMetaRight container must be present but is not kept as a field, so code that needs it
 * has to look it up on the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWallpaperDetailCommentBinding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  public final ConstraintLayout rootView;

  public final ShapeableImageView avatarImage;

  public final TextView contentText;

  public final TextView dateText;

  public final TextView deleteText;

  public final TextView nameText;

  public final TextView replyText;

  /**
   * Typed as plain View, so any view class can carry the vDivider ID without a cast failing.
   */
  public final View divider;

  public ItemWallpaperDetailCommentBinding(ConstraintLayout rootView,
      ShapeableImageView avatarImage, TextView contentText,
      TextView dateText, TextView deleteText,
      TextView nameText, TextView replyText, View divider) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.contentText = contentText;
    this.dateText = dateText;
    this.deleteText = deleteText;
    this.nameText = nameText;
    this.replyText = replyText;
    this.divider = divider;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout attributes are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the row's own root reaches bind; a given parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.item_wallpaper_detail_comment, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperDetailCommentBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing ID is reported.
    int id;
    // Lookups run in this order, and the first null breaks out with id naming that view.
    missingId: {
      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Required to exist, but dropped after the check; it is not passed to the constructor.
      id = R.id.llCommentMetaRight;
      LinearLayout llCommentMetaRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCommentMetaRight == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReply;
      TextView tvReply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // No cast here, matching the View type of the divider field.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Arguments follow lookup order with llCommentMetaRight left out. The root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new ItemWallpaperDetailCommentBinding((ConstraintLayout) rootView, ivAvatar, tvContent,
          tvDate, tvDelete, tvName, tvReply, vDivider);
    }
    // Converts the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
