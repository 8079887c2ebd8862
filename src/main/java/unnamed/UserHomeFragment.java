package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFollowersActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A user's home page (argument "userId"): the author's avatar, name, sign and follow and fans
 * counts (each opening its list) from PersonCenterModel.getUserInfo, on the user's own page the
 * settings and publish entries, above the grid of the author's posts (opened in the story view of
 * fromType 1).
 */
public class UserHomeFragment extends Fragment {
    private static final String KEY_FROM_SELF = "user_home_from_self";

    public boolean fromSelf;
    public String userId;
    public PostListFragment.PostGridView postsView;

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fromSelf = savedInstanceState.getBoolean(KEY_FROM_SELF, fromSelf);
        }
        SharedCache.cachedInstance = this;
        Base92Activity activity = (Base92Activity) requireActivity();
        userId = getArguments() == null ? null : getArguments().getString("userId");
        View root = inflater.inflate(R.layout.fragment_user_home, container, false);
        final ImageView avatar = root.findViewById(R.id.iv_avatar);
        final TextView name = root.findViewById(R.id.tv_nickname);
        final TextView sign = root.findViewById(R.id.tv_sign);
        final TextView follows = root.findViewById(R.id.tv_follow_num);
        final TextView fans = root.findViewById(R.id.tv_fans_num);
        root.findViewById(R.id.follow).setOnClickListener(v -> startActivity(new Intent(activity, MyFollowersActivity.class).putExtra(MyFollowersActivity.UID_EXTRA, userId)));
        root.findViewById(R.id.fans).setOnClickListener(v -> startActivity(new Intent(activity, MyFansActivity.class).putExtra(MyFansActivity.UID_EXTRA, userId)));
        if (!TextUtils.isEmpty(userId) && userId.equals(UserManager.getInstance().userId)) {
            root.findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
            root.findViewById(R.id.btn_setting).setOnClickListener(v -> startActivity(new Intent(activity, SettingActivity.class)));
            root.findViewById(R.id.add_wallpaper).setVisibility(View.VISIBLE);
            root.findViewById(R.id.add_wallpaper).setOnClickListener(v -> PublishSelectActivity.start(activity, null, null));
        }
        postsView = new PostListFragment.PostGridView(activity);
        postsView.userId = userId;
        postsView.workListType = 2;
        postsView.fromType = 1;
        postsView.initWithActivity(activity);
        ((FrameLayout) root.findViewById(R.id.fl_posts)).addView(postsView);
        EventBus.getDefault().register(this);

        PersonCenterModel.getUserInfo(activity, userId, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo info) {
                if (!isAdded()) {
                    return;
                }
                name.setText(info.authorName);
                sign.setText(info.authorSign);
                follows.setText(String.valueOf(info.followsCount));
                fans.setText(String.valueOf(info.fansCount));
                Glide.with(UserHomeFragment.this).load(info.authorUrl).into(avatar);
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String msg) {
            }

            @Override
            public void onNetError() {
            }
        });
        return root;
    }

    /** @return true when the page used the back press itself; the page stacks nothing, so never. */
    public boolean handleBackPressed() {
        return false;
    }

    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess client) {
        postsView.onEnterPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (postsView != null) {
            postsView.onShow();
        }
    }

    @Override
    public void onPause() {
        if (postsView != null) {
            postsView.onHide();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (postsView != null) {
            postsView.onRelease();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FROM_SELF, fromSelf);
    }
}
