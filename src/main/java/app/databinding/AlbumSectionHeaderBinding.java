/*
 * Wraps an inflated album section header: bind checks that the views it needs are present and
 * returns an object holding the root ConstraintLayout and the tvManage text view. The inflate
 * overloads build the layout and then pass it through bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class AlbumSectionHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView tvManage;

    public AlbumSectionHeaderBinding(ConstraintLayout constraintLayout, TextView textView) {
        this.rootLayout = constraintLayout;
        this.tvManage = textView;
    }

    @NonNull
    public static AlbumSectionHeaderBinding bind(@NonNull View view) {
        // Both children are required, but only tvManage is stored; tvPhotoTitle is checked for
        // presence and then dropped. tvManage is looked up first, so when both are missing the
        // exception names tvManage.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvManage);
        if (textView != null) {
            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvPhotoTitle)) != null) {
                return new AlbumSectionHeaderBinding((ConstraintLayout) view, textView);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvPhotoTitle)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvManage)));
    }

    @NonNull
    public static AlbumSectionHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AlbumSectionHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attach false even when a parent is given, so the parent only supplies
        // layout params; attaching is done by hand below, and a true flag with a null parent fails
        // at addView.
        View inflate = layoutInflater.inflate(R.layout.item_album_section_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
