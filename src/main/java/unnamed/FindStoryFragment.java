package unnamed;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.find_v2.FindView;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

/** The find tab: the find page with its channels (tags) and their posts. */
public class FindStoryFragment extends BaseTabFragment {

    @Override
    protected BaseCustomView createRootView(BaseActivity activity) {
        return new FindView(activity);
    }

    @Override
    protected void initRootView(BaseActivity activity, BaseCustomView root) {
        ((FindView) root).initViews((MainActivity) activity);
    }

    public FindView getFindView() {
        return (FindView) rootView;
    }

    /** A tap on the find tab while it is shown reloads the shown channel. */
    public void onTabRefresh() {
        if (rootView != null) {
            rootView.onViewReady();
        }
    }
}
