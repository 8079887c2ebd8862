/*
 * Holds the views of item_wallpaper_detail_rating_header: the root LinearLayout, a rating card, a
 * StarScoreView and the score and review-count text views. inflate always inflates detached and
 * then calls bind. bind looks up each child by ID in turn and throws a NullPointerException naming
 * the first one it cannot find, so every child field of a returned binding is non-null.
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

import com.hk.ui.widget.StarScoreView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class ItemWallpaperDetailRatingHeaderBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout ratingCard;

  public final StarScoreView starScoreView;

  public final TextView tvReviewCount;

  public final TextView tvScore;

  public ItemWallpaperDetailRatingHeaderBinding(LinearLayout rootView,
      LinearLayout ratingCard, StarScoreView starScoreView,
      TextView tvReviewCount, TextView tvScore) {
    this.rootView = rootView;
    this.ratingCard = ratingCard;
    this.starScoreView = starScoreView;
    this.tvReviewCount = tvReviewCount;
    this.tvScore = tvScore;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperDetailRatingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperDetailRatingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching happens on the next line when asked. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_wallpaper_detail_rating_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperDetailRatingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: ratingCard, starScoreView, tvReviewCount, then tvScore. If
    // several are missing, only the earliest is reported.
    missingId: {
      id = R.id.ratingCard;
      LinearLayout ratingCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingCard == null) {
        break missingId;
      }

      id = R.id.starScoreView;
      StarScoreView starScoreView = (StarScoreView) ViewBindings.findChildViewById(rootView, id);
      if (starScoreView == null) {
        break missingId;
      }

      id = R.id.tvReviewCount;
      TextView tvReviewCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReviewCount == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new ItemWallpaperDetailRatingHeaderBinding((LinearLayout) rootView, ratingCard,
          starScoreView, tvReviewCount, tvScore);
    }
    // getResourceName turns the numeric id, still set to the failed lookup, into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
