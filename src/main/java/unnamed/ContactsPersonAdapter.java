package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.views.recommend.ContactsPersonView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The people found among the phone's contacts (ContactsPersonView): avatar, name, description and
 * a follow button; a tap opens the person's centre. A tap on the error footer retries.
 */
public class ContactsPersonAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private final Activity mContext;
    private final ContactsPersonView mView;
    private final List<BasePersonBean> mData;

    public ContactsPersonAdapter(Activity context, ContactsPersonView view, List<BasePersonBean> data) {
        mContext = context;
        mView = view;
        mData = data;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_recommendperson_contactview_item, parent, false));
    }

    private class ItemHolder extends DefaultViewHolder implements View.OnClickListener {
        BasePersonBean mBean;
        final ImageView portrait;
        final TextView name;
        final TextView desc;
        final TextView follow;
        boolean following;

        ItemHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.iv_protrait);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            follow = itemView.findViewById(R.id.tv_follow);
            itemView.setOnClickListener(this);
            follow.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            following = false;
            RequestOptions options = new RequestOptions().circleCrop()
                    .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
            Glide.with(mContext).load(TextUtils.isEmpty(mBean.userUrl) ? null : mBean.userUrl).apply(options).into(portrait);
            name.setText(mBean.userName);
            desc.setText(mBean.userSign);
            showFollowState();
        }

        void showFollowState() {
            boolean followed = mBean.isFollowed == 1 || mBean.isFollowed == 2;
            follow.setSelected(followed);
            follow.setText(followed
                    ? LanguageUtil.getString("attentionPaid", R.string.attentionPaid)
                    : LanguageUtil.getString("follow", R.string.follow));
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v) || mBean == null) {
                return;
            }
            if (v.getId() != R.id.tv_follow) {
                PersonalCenterActivity.startPersonalCenter(mContext, mBean.userId);
                return;
            }
            if (following) {
                return;
            }
            final BasePersonBean bean = mBean;
            final boolean isAdd = !(bean.isFollowed == 1 || bean.isFollowed == 2);
            new UserFollowModel().followUser(mContext, bean.userId, isAdd, new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onBegin() {
                    following = true;
                }

                @Override
                public void onDataSucess(BaseResultBody data) {
                    following = false;
                    bean.isFollowed = isAdd ? 1 : 0;
                    if (bean == mBean) {
                        showFollowState();
                    }
                    EventBus.getDefault().post(new EventFollowUserChange(bean.userId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                    following = false;
                }

                @Override
                public void onDataFailed(String error) {
                    following = false;
                    ToastUtil.show(mContext, error);
                }

                @Override
                public void onNetError() {
                    following = false;
                    ToastUtil.show(mContext, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
                }
            });
        }
    }
}
