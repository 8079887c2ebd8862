package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;

/**
 * A person's page (argument "userId") as a fragment: a view container whose root is the
 * PersonalCenterPage; views opened from the page stack in the container, and back pops them.
 */
public class PersonalCenterFragment extends Fragment {
    private BaseViewContainer mContainer;
    private PersonalCenterPage mPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) requireActivity();
        mContainer = new BaseViewContainer(activity);
        mPage = new PersonalCenterPage(activity);
        mContainer.addView(mPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.setRootView(mPage);
        activity.setBaseViewContainer(mContainer);
        String userId = getArguments() == null ? null : getArguments().getString("userId");
        mPage.init(activity, userId, savedInstanceState);
        mPage.onViewReady();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContainer != null) {
            mContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mContainer != null) {
            mContainer.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mContainer != null) {
            mContainer.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPage != null) {
            mPage.saveState(outState);
        }
    }

    /** @return true when the page used the back press (a view above it was closed). */
    public boolean handleBackPress() {
        return mContainer != null && mContainer.onBackPressed();
    }
}
