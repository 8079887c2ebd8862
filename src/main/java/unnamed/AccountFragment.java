package unnamed;

import android.os.Bundle;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;

/** The person tab: the personal centre of the user given by the "userId" argument (the signed-in user). */
public class AccountFragment extends BaseTabFragment {

    @Override
    protected BaseCustomView createRootView(BaseActivity activity) {
        return new PersonalCenterPage(activity);
    }

    @Override
    protected void initRootView(BaseActivity activity, BaseCustomView root) {
        Bundle args = getArguments();
        String userId = args == null ? null : args.getString("userId");
        ((PersonalCenterPage) root).init(activity, userId, args);
    }
}
