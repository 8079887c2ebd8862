package unnamed;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.homepage.HomePage;

/** The home tab: the home page with the feed of the people and tags the user follows. */
public class HomeFragment extends BaseTabFragment {

    @Override
    protected BaseCustomView createRootView(BaseActivity activity) {
        return new HomePage(activity);
    }

    @Override
    protected void initRootView(BaseActivity activity, BaseCustomView root) {
        ((HomePage) root).setup(activity);
    }

    public HomePage getHomePage() {
        return (HomePage) rootView;
    }

    /** A tap on the home tab while it is shown scrolls the feed back to the top and refreshes it. */
    public void onHomeTabReselected() {
        if (rootView != null) {
            ((HomePage) rootView).onTabReselected();
        }
    }
}
