package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseImgRecycleView;

/**
 * A user's posts of one kind (argument "userId") as the three-column grid: pages come from
 * MyImgModel.getPostList with the subclass's workListType, each page anchored on the last loaded
 * groupId; a tap opens the list in BigImageFlowActivity's story view for the subclass's fromType.
 */
public abstract class PostListFragment extends Fragment {
    public PostGridView gridView;

    /** workListType of MyImgModel.getPostList: 2 posts, 3 likes, 4 collections. */
    public abstract int getWorkListType();

    /** key_FromType of BigImageFlowActivity for the story view that goes on with this list. */
    public abstract int getFromType();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Base92Activity activity = (Base92Activity) requireActivity();
        gridView = new PostGridView(activity);
        gridView.userId = getArguments() == null ? null : getArguments().getString("userId");
        gridView.workListType = getWorkListType();
        gridView.fromType = getFromType();
        gridView.initWithActivity(activity);
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gridView != null) {
            gridView.onShow();
        }
    }

    @Override
    public void onPause() {
        if (gridView != null) {
            gridView.onHide();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (gridView != null) {
            gridView.onRelease();
        }
        super.onDestroyView();
    }

    public static class PostGridView extends BaseImgRecycleView {
        public String userId;
        public int workListType;
        public int fromType;

        public PostGridView(@NonNull Base92Activity context) {
            super(context);
        }

        @Override
        public void loadData(boolean init) {
            // Page 1 starts from anchor 0; later pages go on "down" from the last item's group.
            int anchorId = 0;
            if (pageIndex > 1 && details.size() > 0) {
                anchorId = Integer.parseInt(details.get(details.size() - 1).groupId);
            }
            MyImgModel.getPostList(activity, userId, anchorId, "down", workListType, this);
        }

        @Override
        public void onItemClick(Object item) {
            int index = details.indexOf((DetailPageBean) item);
            if (index < 0) {
                return;
            }
            BigImageFlowDataCache.put(fromType, details);
            Intent intent = new Intent(activity, BigImageFlowActivity.class);
            intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
            Bundle b = new Bundle();
            b.putInt(BigImageFlowActivity.INDEX_KEY, index);
            b.putString(BigImageFlowActivity.USER_ID_KEY, userId);
            b.putInt(BigImageFlowActivity.PAGE_NUM_KEY, pageIndex);
            b.putBoolean(BigImageFlowActivity.HAS_MORE_DATA_KEY, hasMore);
            b.putInt(BigImageFlowActivity.FROM_TYPE_KEY, fromType);
            intent.putExtra(BigImageFlowActivity.ARGS_KEY, b);
            activity.startActivity(intent);
        }
    }
}
