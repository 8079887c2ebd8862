package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.home.PicRecycleView;
import com.gartelin.pictorial.view.StoryRefreshAndLoadBaseView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding of the story page's layout cv_story_view (StoryView). */
public final class CvStoryViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final PicRecycleView mStoryRecycler;
  @NonNull
  public final SmartRefreshLayout refreshLayout;
  @NonNull
  public final PicRecycleView mVerticalRecycler;
  @NonNull
  public final View refreshMask;
  @NonNull
  public final View loadMoreMask;
  @NonNull
  public final StoryRefreshAndLoadBaseView storyRefreshView;
  @NonNull
  public final StoryRefreshAndLoadBaseView storyLoadMoreView;
  @NonNull
  public final FrameLayout refreshContainer;
  @NonNull
  public final FrameLayout loadMoreContainer;
  @NonNull
  public final RelativeLayout titleBar;
  @NonNull
  public final ImageView menuView;
  @NonNull
  public final ImageView backView;
  @NonNull
  public final ImageView closeView;
  @NonNull
  public final FrameLayout floatLayout;
  @NonNull
  public final TextView addCommentText;
  @NonNull
  public final FrameLayout loadingLayout;

  private CvStoryViewBinding(@NonNull RelativeLayout rootView, @NonNull PicRecycleView mStoryRecycler,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull PicRecycleView mVerticalRecycler,
      @NonNull View refreshMask, @NonNull View loadMoreMask,
      @NonNull StoryRefreshAndLoadBaseView storyRefreshView,
      @NonNull StoryRefreshAndLoadBaseView storyLoadMoreView, @NonNull FrameLayout refreshContainer,
      @NonNull FrameLayout loadMoreContainer, @NonNull RelativeLayout titleBar,
      @NonNull ImageView menuView, @NonNull ImageView backView, @NonNull ImageView closeView,
      @NonNull FrameLayout floatLayout, @NonNull TextView addCommentText,
      @NonNull FrameLayout loadingLayout) {
    this.rootView = rootView;
    this.mStoryRecycler = mStoryRecycler;
    this.refreshLayout = refreshLayout;
    this.mVerticalRecycler = mVerticalRecycler;
    this.refreshMask = refreshMask;
    this.loadMoreMask = loadMoreMask;
    this.storyRefreshView = storyRefreshView;
    this.storyLoadMoreView = storyLoadMoreView;
    this.refreshContainer = refreshContainer;
    this.loadMoreContainer = loadMoreContainer;
    this.titleBar = titleBar;
    this.menuView = menuView;
    this.backView = backView;
    this.closeView = closeView;
    this.floatLayout = floatLayout;
    this.addCommentText = addCommentText;
    this.loadingLayout = loadingLayout;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CvStoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvStoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cv_story_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvStoryViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mStoryRecycler;
      PicRecycleView mStoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mStoryRecycler == null) {
        break missingId;
      }
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.mVerticalRecycler;
      PicRecycleView mVerticalRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mVerticalRecycler == null) {
        break missingId;
      }
      id = R.id.refreshMask;
      View refreshMask = ViewBindings.findChildViewById(rootView, id);
      if (refreshMask == null) {
        break missingId;
      }
      id = R.id.loadMoreMask;
      View loadMoreMask = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreMask == null) {
        break missingId;
      }
      id = R.id.storyRefreshView;
      StoryRefreshAndLoadBaseView storyRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (storyRefreshView == null) {
        break missingId;
      }
      id = R.id.storyLoadMoreView;
      StoryRefreshAndLoadBaseView storyLoadMoreView = ViewBindings.findChildViewById(rootView, id);
      if (storyLoadMoreView == null) {
        break missingId;
      }
      id = R.id.refreshContainer;
      FrameLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }
      id = R.id.loadMoreContainer;
      FrameLayout loadMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreContainer == null) {
        break missingId;
      }
      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.menuView;
      ImageView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }
      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }
      id = R.id.floatLayout;
      FrameLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }
      id = R.id.addCommentText;
      TextView addCommentText = ViewBindings.findChildViewById(rootView, id);
      if (addCommentText == null) {
        break missingId;
      }
      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      return new CvStoryViewBinding((RelativeLayout) rootView, mStoryRecycler, refreshLayout,
          mVerticalRecycler, refreshMask, loadMoreMask, storyRefreshView, storyLoadMoreView,
          refreshContainer, loadMoreContainer, titleBar, menuView, backView, closeView, floatLayout,
          addCommentText, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
