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
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The tags a user follows (MyFollowersTagView): picture, name, number of pictures and a follow
 * button (userTagRelation 1 followed). A tap on the row opens the tag's page; the button follows
 * or unfollows the tag and posts EventFollowTagChange.
 */
public class TagFollowersAdapter extends DefaultHFRecyclerAdapter {
    private final Activity mContext;
    private final List<ResponseBody_MyTagFans.Tags> mData;

    public TagFollowersAdapter(Activity context, List<ResponseBody_MyTagFans.Tags> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void showFooterLoading() {
        setFooterLoading();
    }

    public void showFooterNoMore() {
        setFooterNoMore();
    }

    /** The follow buttons drawn again from the tags' follow states. */
    public void refreshFollowState() {
        notifyDataSetChanged();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_myfollowers_item, parent, false));
    }

    private class TagHolder extends DefaultViewHolder implements View.OnClickListener {
        ResponseBody_MyTagFans.Tags mBean;
        final ImageView mIvPortrait;
        final TextView mTvName;
        final TextView mTvDesc;
        final TextView mTvFollow;
        boolean mIsFollowing;

        TagHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvPortrait = itemView.findViewById(R.id.iv_protrait);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvFollow = itemView.findViewById(R.id.tv_follow);
            mTvFollow.setOnClickListener(this);
            itemView.findViewById(R.id.iv_protrait_level).setVisibility(View.GONE);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mIsFollowing = false;
            RequestOptions options = new RequestOptions().circleCrop()
                    .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
            if (TextUtils.isEmpty(mBean.tagUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(options).into(mIvPortrait);
            } else {
                Glide.with(mContext).load(mBean.tagUrl).apply(options).into(mIvPortrait);
            }
            mTvName.setText(mBean.tagName);
            mTvDesc.setText(mBean.imgCount + LanguageUtil.getString("photosCount", R.string.photosCount));
            showFollowState();
        }

        void showFollowState() {
            boolean followed = mBean.userTagRelation == 1;
            mTvFollow.setSelected(followed);
            mTvFollow.setTextColor(followed ? 0xFF999999 : 0xFFFFFFFF);
            mTvFollow.setText(followed
                    ? LanguageUtil.getString("attentionPaid", R.string.attentionPaid)
                    : LanguageUtil.getString("follow", R.string.follow));
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v) || mBean == null) {
                return;
            }
            if (v.getId() != R.id.tv_follow) {
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.extraTagId, mBean.tagId);
                intent.putExtra(TagActivity.extraTagName, mBean.tagName);
                intent.putExtra(TagActivity.extraTagImage, mBean.tagUrl);
                intent.putExtra(TagActivity.extraTagCount, mBean.imgCount);
                intent.putExtra(TagActivity.extraTagFollow, mBean.userTagRelation == 1);
                mContext.startActivity(intent);
                return;
            }
            if (mIsFollowing) {
                return;
            }
            final ResponseBody_MyTagFans.Tags bean = mBean;
            final boolean isAdd = bean.userTagRelation != 1;
            TagModel.followTag(mContext, bean.tagId, isAdd, new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onBegin() {
                    mIsFollowing = true;
                }

                @Override
                public void onDataSucess(BaseResultBody data) {
                    mIsFollowing = false;
                    bean.userTagRelation = isAdd ? 1 : 0;
                    if (bean == mBean) {
                        showFollowState();
                    }
                    EventBus.getDefault().post(new EventFollowTagChange(bean.tagId, isAdd));
                }

                @Override
                public void onDataEmpty() {
                    mIsFollowing = false;
                }

                @Override
                public void onDataFailed(String error) {
                    mIsFollowing = false;
                    ToastUtil.show(mContext, error);
                }

                @Override
                public void onNetError() {
                    mIsFollowing = false;
                    ToastUtil.show(mContext, LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
                }
            });
        }
    }
}
