/*
 * Wraps the reward dialog layout in a view binding. inflate builds the view tree, and bind checks
 * that each required child exists and keeps typed references to the root and three of the
 * children. getRoot then hands that root back to the caller. Both inflate overloads end in bind,
 * so an instance only exists after the full check has passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyberia.gartelin.R;

public final class DialogWelfareTaskRewardBinding implements ViewBinding {

    public final TextView btnConfirm;

    public final FrameLayout iconContainer;

    public final ConstraintLayout rootView;

    public final TextView tvAmount;

    public DialogWelfareTaskRewardBinding(ConstraintLayout rootView, TextView btnConfirm, FrameLayout iconContainer, TextView tvAmount) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.iconContainer = iconContainer;
        this.tvAmount = tvAmount;
    }

    @NonNull
    public static DialogWelfareTaskRewardBinding bind(@NonNull View view) {
        int missingId;
        TextView btnConfirm = (TextView) ViewBindings.findChildViewById(view, R.id.btnConfirm);
        if (btnConfirm != null) {
            FrameLayout iconContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.iconContainer);
            if (iconContainer != null) {
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.ivCoin)) != null) {
                    TextView tvAmount = (TextView) ViewBindings.findChildViewById(view, R.id.tvAmount);
                    if (tvAmount != null) {
                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) != null) {
                            // The root itself must be a ConstraintLayout, or this cast throws a
                            // ClassCastException instead of the missing-view error.
                            return new DialogWelfareTaskRewardBinding((ConstraintLayout) view, btnConfirm, iconContainer, tvAmount);
                        }
                        missingId = R.id.tvTitle;
                    } else {
                        missingId = R.id.tvAmount;
                    }
                } else {
                    missingId = R.id.ivCoin;
                }
            } else {
                missingId = R.id.iconContainer;
            }
        } else {
            missingId = R.id.btnConfirm;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static DialogWelfareTaskRewardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogWelfareTaskRewardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attach set to false lets the inflater take the parent's layout
        // parameters without adding the view. The add happens below, where a null viewGroup with
        // attachToParent true throws.
        View inflate = layoutInflater.inflate(R.layout.dialog_welfare_task_reward, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
