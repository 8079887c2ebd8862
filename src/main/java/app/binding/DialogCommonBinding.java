/*
 * Gives typed references to the views of the dialog_common layout, so callers reach them without
 * their own lookups. Either inflate overload creates the layout and hands its detached root to
 * bind. bind looks up each required child by id in a fixed order and builds the binding only when
 * all of them are found. Otherwise it throws, naming the first id that was missing. getRoot
 * returns the ConstraintLayout root, which can then be used as the dialog's content view.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

/**
 * 公共Dialog布局绑定类
 */
public final class DialogCommonBinding implements ViewBinding {

  public final ConstraintLayout rootView;
  @NonNull
  public final TextView cancelButton;
  public final TextView contentText;
  public final View horizontalDivider;
  public final TextView sureButton;
  public final TextView titleText;
  public final View verticalDivider;

  /**
   * Receives views that bind has already resolved. The mapping is id cancel to cancelButton,
   * content to contentText, hDivider to horizontalDivider, sure to sureButton, title to titleText
   * and vDivider to verticalDivider.
   */
  public DialogCommonBinding(
      ConstraintLayout rootView,
      @NonNull TextView cancelButton,
      TextView contentText,
      View horizontalDivider,
      TextView sureButton,
      TextView titleText,
      View verticalDivider
  ) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentText = contentText;
    this.horizontalDivider = horizontalDivider;
    this.sureButton = sureButton;

    this.titleText = titleText;
    this.verticalDivider = verticalDivider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // The parent is passed only so the root gets layout params from it. Passing false and adding
    // the root by hand means bind always runs on the same root, attached or not. If attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null the break leaves id on that view
    // and the code after the block reports exactly that id.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialogPanel;
      CardView dialogPanel = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (dialogPanel == null) {
        break missingId;
      }

      id = R.id.hDivider;
      View hDivider = ViewBindings.findChildViewById(rootView, id);
      if (hDivider == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new DialogCommonBinding((ConstraintLayout) rootView, cancel, content, hDivider, sure, title,
          vDivider);
    }
    // getResourceName returns the full package:type/entry name. If cancel was missing, for
    // example, the message ends with id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
