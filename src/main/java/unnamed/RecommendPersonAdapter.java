package unnamed;

import android.app.Activity;
import android.content.Intent;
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
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RecommendPersonTagResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.views.recommend.RecommendPersonView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The recommended people and tags (RecommendPersonView): avatar, name, reason, up to three of
 * their pictures, a follow button and a close button that drops the row (the view's unlikeItem).
 * targetType 2 is a tag (its page opens, the tag is followed); anything else is a user. The first
 * headerCount rows are empty header rows; a tap on the error footer retries.
 */
public class RecommendPersonAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private final Activity mContext;
    private final RecommendPersonView mView;
    private final List<RecommendPersonTagResultBean> mData;
    private int headerCount;

    public RecommendPersonAdapter(Activity context, RecommendPersonView view, List<RecommendPersonTagResultBean> data, int headerCount) {
        mContext = context;
        mView = view;
        mData = data;
        this.headerCount = headerCount;
    }

    /** A tap on the error footer runs retryAction. */
    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderItemCount() {
        return headerCount;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View empty = new View(mContext);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new DefaultViewHolder(empty);
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void showLoadingFooter() {
        setFooterLoading();
    }

    public void showNoContentFooter() {
        setFooterNoMore();
    }

    public void showFailedFooter() {
        setFooterError();
    }

    public void showNetErrorFooter() {
        setFooterError();
    }

    /** The follow buttons drawn again from the rows' follow states. */
    public void refreshFollowState() {
        notifyDataSetChanged();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_homepage_recommend_item, parent, false));
    }

    private class ItemHolder extends DefaultViewHolder implements View.OnClickListener {
        RecommendPersonTagResultBean mBean;
        final ImageView header;
        final TextView name;
        final TextView desc;
        final TextView follow;
        final ImageView[] images = new ImageView[3];
        final View noImage;

        ItemHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            follow = itemView.findViewById(R.id.follow);
            images[0] = itemView.findViewById(R.id.imageview1);
            images[1] = itemView.findViewById(R.id.imageview2);
            images[2] = itemView.findViewById(R.id.imageview3);
            noImage = itemView.findViewById(R.id.noimglayout);
            itemView.setOnClickListener(this);
            follow.setOnClickListener(this);
            itemView.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            Glide.with(mContext).load(mBean.targetUrl)
                    .apply(new RequestOptions().circleCrop().error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait))
                    .into(header);
            name.setText(mBean.targetName);
            desc.setText(mBean.recommReason);
            int count = mBean.groupList == null ? 0 : mBean.groupList.size();
            for (int i = 0; i < images.length; i++) {
                if (i < count) {
                    images[i].setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(mBean.groupList.get(i).url).into(images[i]);
                } else {
                    images[i].setVisibility(View.INVISIBLE);
                }
            }
            noImage.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            showFollowState();
        }

        void showFollowState() {
            boolean followed = mBean.isFollowed == 1;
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
            if (v.getId() == R.id.iv_close) {
                mView.unlikeItem(mBean);
            } else if (v.getId() == R.id.follow) {
                changeFollow(mBean, mBean.isFollowed != 1);
            } else if (mBean.targetType == 2) {
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.extraTagId, mBean.targetId);
                intent.putExtra(TagActivity.extraTagName, mBean.targetName);
                mContext.startActivity(intent);
            } else {
                PersonalCenterActivity.startPersonalCenter(mContext, mBean.targetId);
            }
        }

        private void changeFollow(final RecommendPersonTagResultBean bean, final boolean isAdd) {
            onDataResponseListener<BaseResultBody> answer = new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(BaseResultBody data) {
                    bean.isFollowed = isAdd ? 1 : 0;
                    if (bean == mBean) {
                        showFollowState();
                    }
                    EventBus.getDefault().post(bean.targetType == 2
                            ? new EventFollowTagChange(bean.targetId, isAdd)
                            : new EventFollowUserChange(bean.targetId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataFailed(String error) {
                    ToastUtil.show(mContext, error);
                }

                @Override
                public void onNetError() {
                    ToastUtil.show(mContext, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
                }
            };
            if (bean.targetType == 2) {
                TagModel.followTag(mContext, bean.targetId, isAdd, answer);
            } else {
                new UserFollowModel().followUser(mContext, bean.targetId, isAdd, answer);
            }
        }
    }
}
