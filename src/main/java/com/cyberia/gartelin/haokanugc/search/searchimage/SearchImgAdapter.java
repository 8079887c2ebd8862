/*
 * Adapter for the image search results grid, with one row layout for every item. Each row shows a
 * circular author avatar, a thumbnail sized to half the screen width and the image's aspect ratio,
 * the author's name and a collect button with a count. A collect tap without a login token opens
 * the login guide; otherwise the bean is changed at once, an EventCollectChange is posted, and a
 * like request goes through ModelLike, which puts the old state back on failure. Avatar and name
 * taps open the personal center, other taps ask SearchImgView to open the big image, and tracking
 * logs are sent for these actions.
 */
package com.cyberia.gartelin.haokanugc.search.searchimage;


import unnamed.UserManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

/**
 * 搜索图片结果页面的RecyclerView.Adapter.
 */
public class SearchImgAdapter extends DefaultHFRecyclerAdapter {

    public BaseActivity mContext;
    public List<DetailPageBean> mData = new ArrayList<>();

    public List<Item0ViewHolder> mHolders = new ArrayList<>();


    public RequestOptions requestOptions;

    public ModelLike modelLike;

    /**
     * Default 6 is replaced by the constructor argument; String.valueOf turns a null argument into
     * "null" in the collect log.
     */
    public Integer mViewId = 6;
    public String mFootString;

    public GlideCircleTransform mBorderTransform;

    /**
     * mView supplies the tracking view id and opens the big image.
     */
    public SearchImgView mView;

    public SearchImgAdapter(BaseActivity context, SearchImgView view,
                            List<DetailPageBean> data, SearchImgView searchImgView,
                            Integer viewId) {
        mContext = context;
        mData = data;

        mView = view;

        mSearchImgView = searchImgView;
        mBorderTransform = new GlideCircleTransform(mContext);
        requestOptions = new RequestOptions();
        requestOptions.transform(mBorderTransform)
                .placeholder(R.drawable.ic_defaultportrait).error(R.drawable.ic_defaultportrait);

        int w = App.sScreenW;
        int marginLR = DisplayUtil.dip2px(context, 40);
        // mItemW is half of the screen width minus 40dp of margins; for a 1080px screen where
        // dip2px gives 120, (1080 - 120) * 0.5 = 480.
        mItemW = (int) ((w - marginLR) * 0.5f);

        mViewId = viewId;
    }

    // 用于图片的宽、高都无法获得时的兜底显示
    public final int mItemW;//半屏宽，减去了item margin

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public SearchImgView mSearchImgView;

    /**
     * Clears every holder's in-flight flag and redraws its collect button from its bound bean; a
     * holder created but not yet rendered has no bean, and the exception setTvCollect then throws
     * is caught here and ends the loop.
     */
    public void refreshTvCollectState() {
        try {
            for (int i = 0; i < mHolders.size(); i++) {
                Item0ViewHolder holder = mHolders.get(i);
                holder.mIsCollecting = false;
                holder.setTvCollect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_searchimgview_item, parent, false);
        return new Item0ViewHolder(v);
    }

    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public ImageView mImageView;
        public TextView mTvName;
        public TextView mTvCollect;
        public ImageView mIvVideoSign;

        public DetailPageBean mBean;

        public boolean mIsCollecting;

        public Item0ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);

            mIvProtrait = (ImageView) v.findViewById(R.id.iv_protrait);
            mImageView = v.findViewById(R.id.imageview);
            mTvName = v.findViewById(R.id.tv_name);
            mTvCollect = v.findViewById(R.id.collect);
            mIvVideoSign = v.findViewById(R.id.iv_videosign);

            mIvProtrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvCollect.setOnClickListener(this);
            mImageView.setOnClickListener(this);

            // Registered so refreshTvCollectState can reach every holder, bound or not.
            mHolders.add(this);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.collect:
                        // No token means not logged in, so the tap opens the login guide instead
                        // of collecting.
                        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                            Intent intent = new Intent(mContext, LoginGuideActivity.class);
                            mContext.startActivity(intent);
                            mContext.startActivityAnim();
                        } else {
                        collect(v);
                    }

                    // Action "82" is logged for each collect tap, whether or not the user was sent
                    // to login.
                    new EventTrackLogBuilder().viewId(String.valueOf(mViewId))
                            .groupId(mBean.groupId).tagId(mBean.tagId)
                            .imgCount(mBean.childs.size())
                            .targetUserId(mBean.authorId)
                        .workType(mBean.getWorkType())
                        .action("82").sendLog();
                    break;
                case R.id.iv_protrait:
                case R.id.user_layout:
                case R.id.tv_name:
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.authorId);
                    mContext.startActivity(intent);
                    // Action "9" records opening the author's page, under the view's own tracking
                    // id rather than mViewId.
                    new EventTrackLogBuilder().viewId(mView.mAliyunLogViewId)
                            .action("9")
                            .groupId(mBean.groupId)
                            .imgCount(mBean.childs.size())
                            .toUserId(mBean.authorId)
                            .sendLog();
                    break;
                default:
                    // The thumbnail and the rest of the row fall through to here.
                    mView.openBigImage(mBean);
                    break;
            }
        }

        public void collect(View v) {
            // Exceptions from the bean, the event post or the request are caught and printed, so a
            // failure here does not end the click.
            try {
                // Only "1" counts as collected, as on the button. Any other value, including
                // null, makes this click collect.
                boolean isAdd = !"1".equals(mBean.isCollect);
                String groupId = mBean.groupId;
                // The bean and its old state are captured so the callbacks restore and log the
                // right item even if this holder is rebound meanwhile.
                final DetailPageBean bean = mBean;
                final String oldCollect = mBean.isCollect;
                final int oldNum = mBean.collectNum;
                if (isAdd) {
                    // Collecting with collectNum 5 gives 6 and "1"; uncollecting 0 stays at 0
                    // because of Math.max.
                    mBean.collectNum = mBean.collectNum + 1;
                    mBean.isCollect = "1";
                } else {
                    mBean.collectNum = Math.max(0, mBean.collectNum - 1);
                    mBean.isCollect = "0";
                }

                setTvCollect();
                EventCollectChange eventCollectChange = new EventCollectChange(mBean
                        .authorId, groupId, mBean.isCollect,
                        mBean.collectNum);
                EventBus.getDefault().post(eventCollectChange);

                // While a request is in flight the local state and event still toggle, but no
                // second request is sent; mIsCollecting is set once the request's onBegin runs.
                if (mIsCollecting) {
                    return;
                }
                if (modelLike == null) {
                    modelLike = new ModelLike(mContext);
                }
                modelLike.like(mContext, groupId, "0",
                        groupId, bean.authorId, isAdd, new onDataResponseListener<Object>() {
                            @Override
                            public void onBegin() {
                                mIsCollecting = true;
                            }

                            @Override
                            public void onDataEmpty() {
                                mIsCollecting = false;
                            }

                            @Override
                            public void onDataFailed(String error) {
                                mIsCollecting = false;
                                undoCollect(bean, oldCollect, oldNum);
                                ToastManager.showShort(mContext, error);
                            }

                            @Override
                            public void onDataSucess(Object obj) {
                                mIsCollecting = false;
                                UmengMaiDianManager.onEvent(mContext, "img_like");
                                // isAdd was fixed when the tap happened, so the log says "1" for
                                // collect and "-1" for uncollect even if later taps changed the
                                // bean.
                                if (isAdd) {
                                    new EventTrackLogBuilder().viewId(mView.mAliyunLogViewId)
                                            .action("1")
                                            .groupId(bean.groupId)
                                            .imgCount(bean.childs.size())
                                            .toUserId(bean.authorId)
                                            .sendLog();
                                } else {
                                    new EventTrackLogBuilder().viewId(mView.mAliyunLogViewId)
                                            .action("-1")
                                            .groupId(bean.groupId)
                                            .imgCount(bean.childs.size())
                                            .toUserId(bean.authorId)
                                            .sendLog();
                                }
                            }

                            @Override
                            public void onNetError() {
                                mIsCollecting = false;
                                undoCollect(bean, oldCollect, oldNum);
                                ToastManager.showNetErrorToast(mContext);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A refused request takes the tap back, here and on the other screens.
         */
        private void undoCollect(DetailPageBean bean, String isCollect, int collectNum) {
            bean.isCollect = isCollect;
            bean.collectNum = collectNum;
            // Redraws only if this holder still shows that bean; otherwise the restored values
            // appear on the next renderView.
            if (mBean == bean) {
                setTvCollect();
            }
            // The restored values are posted so other listeners drop the change they received from
            // the optimistic post.
            EventBus.getDefault().post(new EventCollectChange(bean.authorId, bean.groupId, isCollect, collectNum));
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // A non-zero mItemH wins; else the height keeps the image's ratio, e.g. mItemW 480 and
            // a 600x900 image give 480 * 900 / 600 = 720; else the cell is square.
            int h = mBean.mItemH;
            if (h == 0) {
                if (mBean.height != 0 && mBean.width != 0) {
                    h = (int) ((float) (mItemW * mBean.height) / mBean.width);
                } else {
                    h = mItemW;
                }
            }
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.height = h;
            mImageView.setLayoutParams(layoutParams);
            // type 9 shows the video sign over the thumbnail.
            if (mBean.type == 9) {
                mIvVideoSign.setVisibility(View.VISIBLE);
            } else {
                mIvVideoSign.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext)
                        .load(R.drawable.ic_defaultportrait).apply
                        (requestOptions).into(mIvProtrait);
            } else {
                Glide.with(mContext)
                        .load(mBean.authorUrl).apply(requestOptions).into(mIvProtrait);
            }
            // The thumbnail loads without requestOptions, so it gets neither the circle crop nor
            // the portrait placeholder.
            Glide.with(mContext).load(mBean.smallUrl).into(mImageView);
            mTvName.setText(mBean.authorName);
            setTvCollect();
        }


        public void setTvCollect() {
            if ("1".equals(mBean.isCollect)) {
                mTvCollect.setSelected(true);
            } else {
                mTvCollect.setSelected(false);
            }

            // A count of zero or below shows empty text rather than "0".
            if (mBean.collectNum > 0) {
                mTvCollect.setText("" + mBean.collectNum);
            } else {
                mTvCollect.setText("");
            }
        }
    }
}
