package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanRecomPerson;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;

import org.greenrobot.eventbus.EventBus;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;

/**
 * One row of recommended people (layout cv_recommendpage_item1): a horizontal strip of cards with
 * avatar, name, sign, a follow button and a close button that drops the card. The data comes from
 * the callback's getRecomPerson on each bind; when the last card is dropped the callback gets the
 * emptied bean (onDetailBean).
 */
public class PersonAdapter extends DefaultHFRecyclerAdapter.DefaultViewHolder {

    public interface PersonAdapterCallback {
        @Nullable
        DetailPageBeanRecomPerson getRecomPerson(int position);

        void onAttach(PersonAdapter that);

        void onDetailBean(DetailPageBean detailBean);

        String getReleatedUserId();
    }

    private final Base92Activity mContext;
    private final PersonAdapterCallback mCallback;
    private final CardAdapter mAdapter = new CardAdapter();
    private DetailPageBeanRecomPerson mBean;
    private UserFollowModel followModel;

    public PersonAdapter(Base92Activity context, ViewGroup parent, String viewId, PersonAdapterCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.cv_recommendpage_item1, parent, false));
        mContext = context;
        mCallback = callback;
        RecyclerView recyclerView = itemView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        callback.onAttach(this);
    }

    /** Shows the people of the callback's bean for position. */
    public void bind(int position) {
        renderView(position);
    }

    @Override
    public void renderView(int position) {
        mBean = mCallback.getRecomPerson(position);
        mAdapter.notifyDataSetChanged();
    }

    /** Redraws the cards (follow states changed elsewhere). */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    private class CardAdapter extends DefaultHFRecyclerAdapter {
        @Override
        public int getContentItemCount() {
            return mBean == null || mBean.type1List == null ? 0 : mBean.type1List.size();
        }

        @Override
        protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_recommendpage_item1_person, parent, false));
        }
    }

    private class CardHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        final ImageView portrait;
        final TextView name;
        final TextView info;
        final TextView follow;
        BasePersonBean person;
        boolean following;

        CardHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.iv_portrait);
            name = view.findViewById(R.id.tv_name);
            info = view.findViewById(R.id.tv_info);
            follow = view.findViewById(R.id.follow_to);
            portrait.setOnClickListener(this);
            name.setOnClickListener(this);
            follow.setOnClickListener(this);
            view.findViewById(R.id.iv_unlike).setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            person = mBean.type1List.get(position);
            name.setText(person.userName);
            info.setText(person.userSign);
            Glide.with(mContext).load(person.userUrl)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                    .into(portrait);
            renderFollow();
        }

        void renderFollow() {
            follow.setText(person.isFollowed == 0 || person.isFollowed == -1
                    ? LanguageUtil.getString("follow", R.string.follow)
                    : LanguageUtil.getString("followed", R.string.followed));
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v) || person == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_portrait || id == R.id.tv_name) {
                PersonalCenterActivity.startPersonalCenter(mContext, person.userId);
            } else if (id == R.id.iv_unlike) {
                int index = mBean.type1List.indexOf(person);
                if (index >= 0) {
                    mBean.type1List.remove(index);
                    mAdapter.notifyContentItemRemoved(index);
                }
                if (mBean.type1List.isEmpty()) {
                    mCallback.onDetailBean(mBean);
                }
            } else if (id == R.id.follow_to && !following) {
                final BasePersonBean target = person;
                final boolean isAdd = target.isFollowed == 0 || target.isFollowed == -1;
                if (followModel == null) {
                    followModel = new UserFollowModel();
                }
                followModel.followUser(mContext, target.userId, isAdd, new onDataResponseListener<BaseResultBody>() {
                    @Override
                    public void onBegin() {
                        following = true;
                    }

                    @Override
                    public void onDataSucess(BaseResultBody body) {
                        following = false;
                        target.isFollowed = isAdd ? 1 : 0;
                        if (target == person) {
                            renderFollow();
                        }
                        EventBus.getDefault().post(new EventFollowUserChange(target.userId, isAdd));
                    }

                    @Override
                    public void onDataEmpty() {
                        following = false;
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        following = false;
                        ToastUtil.showMessage(mContext, msg);
                    }

                    @Override
                    public void onNetError() {
                        following = false;
                        ToastUtil.showNetError(mContext);
                    }
                });
            }
        }
    }
}
