package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;

/**
 * A tab of the Java main screen (MainView's pager): a BaseViewContainer whose root is the tab's
 * content view, so the tab's views can open further views in it. The host activity's lifecycle
 * reaches the content through the fragment; back goes first to the views stacked in the tab.
 */
public abstract class BaseTabFragment extends Fragment {
    protected BaseViewContainer container;
    protected BaseCustomView rootView;

    /** Builds the tab's content view (not yet attached). */
    protected abstract BaseCustomView createRootView(BaseActivity activity);

    /** Sets the content view up once it is attached to the container. */
    protected abstract void initRootView(BaseActivity activity, BaseCustomView root);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) requireActivity();
        container = new BaseViewContainer(activity);
        rootView = createRootView(activity);
        container.setRootView(rootView);
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initRootView(activity, rootView);
        return container;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (container != null) {
            container.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (container != null) {
            container.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (container != null) {
            container.destroy();
        }
        super.onDestroyView();
    }

    /** @return true when a view stacked in this tab took the back press. */
    public boolean onBackPressed() {
        return container != null && isAdded() && container.onBackPressed();
    }

    public BaseViewContainer getContainer() {
        return container;
    }
}
