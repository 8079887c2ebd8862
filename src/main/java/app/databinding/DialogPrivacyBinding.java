/*
 * Holds typed references to the privacy dialog layout: a LinearLayout root with accept and reject
 * buttons and a description text. Either inflate overload inflates the layout detached and hands
 * its root to bind, or a caller can pass an already inflated view to bind directly. bind looks up
 * each child by ID and either builds the binding or throws, naming the first child it could not
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPrivacyBinding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  public final LinearLayout rootView;

  /**
   * Found under the btnPrivacyAccept ID in bind. The field name and the ID name differ, so search
   * by ID when tracing layout changes.
   */
  public final AppCompatButton acceptButton;

  public final AppCompatButton rejectButton;

  public final TextView descText;

  public DialogPrivacyBinding(LinearLayout rootView,
      AppCompatButton acceptButton, AppCompatButton rejectButton,
      TextView descText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.rejectButton = rejectButton;
    this.descText = descText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container, and the
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root
    // rather than the parent, which bind needs; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing ID is reported.
    int id;
    // The labelled block lets each failed lookup break out with id still holding the ID just
    // searched, so the code after the block reports exactly that view.
    missingId: {
      id = R.id.btnPrivacyAccept;
      AppCompatButton btnPrivacyAccept = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyAccept == null) {
        break missingId;
      }

      id = R.id.btnPrivacyReject;
      AppCompatButton btnPrivacyReject = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyReject == null) {
        break missingId;
      }

      id = R.id.tvPrivacyDesc;
      TextView tvPrivacyDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyDesc == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPrivacyBinding((LinearLayout) rootView, btnPrivacyAccept, btnPrivacyReject,
          tvPrivacyDesc);
    }
    // getResourceName turns the numeric ID into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
