/*
 * Plain view binding for one ledger row. It holds three text views, for the change amount, the
 * time and the title, under a ConstraintLayout root, and has no variables or expressions. inflate
 * creates the row and then hands it to bind. bind looks up each child by id and either returns the
 * binding or throws a NullPointerException naming the first id that was not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class ScoreLedgerItemBinding implements ViewBinding {

    /**
     * Root of the row, returned by getRoot.
     */
    public final ConstraintLayout rootView;

    public final TextView deltaText;

    public final TextView timeText;

    public final TextView titleText;

    public ScoreLedgerItemBinding(
            ConstraintLayout rootView,
            TextView deltaText,
            TextView timeText,
            TextView titleText) {
        this.rootView = rootView;
        this.deltaText = deltaText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ScoreLedgerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScoreLedgerItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always called with attach=false and the view is added afterwards, so
        // parent must be non-null whenever attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.item_score_ledger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScoreLedgerItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id that was missing. For
        // example, if tvDelta is found but tvTime is not, id is tvTime when the block exits and
        // the exception names tvTime.
        missingId:
        {
            id = R.id.tvDelta;
            TextView deltaText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDelta);
            if (deltaText == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTime);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so any other root type throws
            // ClassCastException here.
            return new ScoreLedgerItemBinding((ConstraintLayout) rootView, deltaText, timeText,
                    titleText);
        }
        // Turns the numeric id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
