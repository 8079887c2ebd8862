/*
 * Binds the section-title row layout to two TextViews, one for a count and one for a title, under
 * a ConstraintLayout root. Both inflate overloads end in bind. bind looks each child up by ID and
 * either returns a binding that holds all of them or throws an exception naming the first ID it
 * could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class CreatorSectionTitleBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvSectionCount;

  public final TextView tvSectionTitle;

  public CreatorSectionTitleBinding(ConstraintLayout rootView,
      TextView tvSectionCount, TextView tvSectionTitle) {
    this.rootView = rootView;
    this.tvSectionCount = tvSectionCount;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatorSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done separately. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_creator_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatorSectionTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // break missingId leaves this labelled block and skips the return, so control reaches the
    // throw below only when a lookup came back null.
    missingId: {
      id = R.id.tv_section_count;
      TextView tvSectionCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSectionCount == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new CreatorSectionTitleBinding((ConstraintLayout) rootView, tvSectionCount,
          tvSectionTitle);
    }
    // id still holds the lookup that failed; for example, if the title view is absent it is
    // R.id.tv_section_title, which getResourceName turns into its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
