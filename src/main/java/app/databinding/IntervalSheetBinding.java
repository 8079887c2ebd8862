/*
 * Binds the interval sheet layout: a LinearLayout root with four TextView items and one nested
 * LinearLayout, all exposed as final fields. Both inflate overloads route through bind, which
 * resolves the five children in a fixed order. It stops at the first absent child and reports it
 * by resource name through a NullPointerException. No state is kept beyond the view references.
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

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class IntervalSheetBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView item15;

  public final TextView item24;

  public final TextView item30;

  public final TextView item60;

  public final LinearLayout itemScreen;

  public IntervalSheetBinding(LinearLayout rootView, TextView item15,
      TextView item24, TextView item30, TextView item60,
      LinearLayout itemScreen) {
    this.rootView = rootView;
    this.item15 = item15;
    this.item24 = item24;
    this.item30 = item30;
    this.item60 = item60;
    this.itemScreen = itemScreen;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and only when
    // requested; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sheet_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each null check breaks out of this block, skipping the return and falling through to the
    // throw with id set to the child that was missing.
    missingId: {
      id = R.id.item15;
      TextView item15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (item15 == null) {
        break missingId;
      }

      id = R.id.item24;
      TextView item24 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (item24 == null) {
        break missingId;
      }

      id = R.id.item30;
      TextView item30 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (item30 == null) {
        break missingId;
      }

      id = R.id.item60;
      TextView item60 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (item60 == null) {
        break missingId;
      }

      // itemScreen is the only child cast to LinearLayout; a view of another class under that ID
      // throws ClassCastException rather than the missing-view error.
      id = R.id.itemScreen;
      LinearLayout itemScreen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemScreen == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field of the new binding is
      // non-null.
      return new IntervalSheetBinding((LinearLayout) rootView, item15, item24, item30, item60,
          itemScreen);
    }
    // For example, if item24 is absent, id is R.id.item24 when the block is left, because the
    // assignments for item30 onward never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
