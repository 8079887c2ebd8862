/*
 * Binds image search results to cards that show the author's portrait and name, the image scaled
 * to a fixed width, and a collect button with a count. Taps on the portrait or name open the
 * author's page, the collect button toggles collection through ModelLike, and other taps go to
 * SearchImgView.clickItem. The data list is the caller's own list, held by reference. Every view
 * holder registers itself in mHolders, so refreshTvCollectState can reset and redraw all collect
 * buttons at once.
 */
package com.gartelin.haokanugc.search.searchimage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.commonmodel.ModelLike;
import com.gartelin.event.EventCollectChange;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchImgAdapter extends DefaultHFRecyclerAdapter {
    private List<DetailPageBean> mData = new ArrayList<>();
    private BaseActivity mContext;
    private SearchImgView mView;
    private SearchImgView mSearchImgView;
    private String mFootString;

    private GlideCircleTransform mBorderTransform;
    /**
     * Card width is half the screen width left after 40 dp. On a 1080 px screen at density 3, 40
     * dp is 120 px, so mItemW is (1080 - 120) * 0.5 = 480.
     */
    private final int mItemW;

    public SearchImgAdapter(final BaseActivity activity, SearchImgView searchImgView, List<DetailPageBean> data, SearchImgView view) {
        mContext = activity;
        mData = data;
        mView = searchImgView;
        mSearchImgView = view;
        mBorderTransform = new GlideCircleTransform(mContext);

        mItemW = (int) ((App.sScreenW - DisplayUtil.dip2px(activity, 40)) * 0.5f);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchimgview_item, parent, false);
        return new Item0ViewHolder(view);
    }

    /**
     * Each holder's constructor adds itself here; refreshTvCollectState walks the list.
     */
    List<Item0ViewHolder> mHolders = new ArrayList<>();

    /**
     * Clears the in-flight collect flag on every holder created so far and redraws its button from
     * its current bean. An exception stops the loop and is only printed.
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

    class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        /**
         * The bean last bound by renderView; clicks and collect act on it.
         */
        private DetailPageBean mBean;
        public ImageView mIvProtrait, mImageView;
        public TextView mTvName, mTvCollect;
        /**
         * Set in the collect request's onBegin and cleared by an empty, failed or network-error
         * reply or by refreshTvCollectState. While it is set, further collect taps are ignored.
         */
        public boolean mIsCollecting;

        public Item0ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mImageView = itemView.findViewById(R.id.imageview);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCollect = itemView.findViewById(R.id.collect);

            mIvProtrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvCollect.setOnClickListener(this);
            mImageView.setOnClickListener(this);

            mHolders.add(this);
        }

        @Override
        public void renderView(final int position) {
            mBean = mData.get(position);

            int itemH = mBean.mItemH;
            // A zero mItemH means the height is derived from the bean's own size, keeping its
            // aspect ratio at width mItemW. With mItemW 480 and a 1000 x 1500 image, itemH = 480 *
            // 1500 / 1000 = 720. If either dimension is 0, the image is square, 480 x 480.
            if (itemH == 0) {// 为0 说明需要压缩
                if (mBean.height == 0 || mBean.width == 0) {
                    itemH = mItemW;
                } else {
                    itemH = (int) ((float) (mItemW * mBean.height) / mBean.width);
                }
            }
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.height = itemH;
            mImageView.setLayoutParams(layoutParams);

            // With no author URL, the default portrait is loaded directly; otherwise it also
            // serves as placeholder and error image. Both go through the circle transform.
            if (TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.authorUrl).error(R.drawable.ic_defaultportrait).
                        placeholder(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            }
            Glide.with(mContext).load(mBean.smallUrl).into(mImageView);
            mTvName.setText(mBean.authorName);
            setTvCollect();
        }

        /**
         * Selected only when isCollect is "1". A count of 0 or less shows no text rather than "0".
         */
        public void setTvCollect() {
            if ("1".equals(mBean.isCollect)) {
                mTvCollect.setSelected(true);
            } else {
                mTvCollect.setSelected(false);
            }
            if (mBean.collectNum > 0) {
                mTvCollect.setText("" + mBean.collectNum);
            } else {
                mTvCollect.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Repeat taps caught by CommonUtil.isQuickClick are dropped.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.iv_portrait:
                case R.id.tv_name:
                // Opens the author's personal center with the author id as "uid", then sends a log
                // with action "9", the group id and the number of child images.
                case R.id.user_layout: {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.authorId);
                    mContext.startActivity(intent);

                    new AliLogBuilder().viewId(mView.mAliyunLogViewId).action("9").
                            groupId(mBean.groupId).imgCount(mBean.childs.size()).toUserId(mBean.authorId).sendLog();
                    return;
                }

                case R.id.collect: {
                    // Without a login token, the login guide opens instead and the card is left
                    // unchanged.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        return;
                    }

                    collect(v);
                    break;
                }
                // Any other id, such as the card itself or the image, passes the bean to the
                // search view.
                default:
                    mView.clickItem(mBean);
                    break;
            }
        }

        /**
         * Toggles collection optimistically: the bean and button change at once and are rolled
         * back if the request fails. The bean and its old values are captured in final locals
         * because this holder may be rebound to another bean before the reply arrives.
         */
        public void collect(final View v) {
            try {
                if (mIsCollecting) {
                    return;
                }
                // Only "1" counts as collected, matching the button state. Any other value,
                // including null, takes the collect branch.
                boolean isLike = !"1".equals(mBean.isCollect);
                final String groupId = mBean.groupId;
                final DetailPageBean bean = mBean;
                final String oldCollect = mBean.isCollect;
                // Uncollecting never takes the count below 0. wasPositive records whether that
                // clamp applied, so a rollback from 0 adds nothing back. For example, 4 becomes 3
                // and then 4 again on failure, while 0 stays 0 both times.
                final boolean wasPositive = mBean.collectNum > 0;
                if (isLike) {
                    mBean.collectNum = mBean.collectNum + 1;
                    mBean.isCollect = "1";
                } else {
                    mBean.collectNum = Math.max(0, mBean.collectNum - 1);
                    mBean.isCollect = "0";
                }
                setTvCollect();

                final boolean finalIsLike = isLike;
                ModelLike.like(mContext, groupId, "0", groupId, bean.authorId, isLike, new onDataResponseListener<Object>() {
                    // Reverses the optimistic change on the captured bean; the button is redrawn
                    // only if this holder still shows that bean.
                    private void restore() {
                        bean.isCollect = oldCollect;
                        if (finalIsLike) {
                            bean.collectNum = bean.collectNum - 1;
                        } else if (wasPositive) {
                            bean.collectNum = bean.collectNum + 1;
                        }
                        if (mBean == bean) {
                            setTvCollect();
                        }
                    }

                    @Override
                    public void onBegin() {
                        mIsCollecting = true;
                    }

                    @Override
                    public void onDataSucess(Object model) {
                        // On success the bean's new state and count are broadcast through EventBus
                        // and counted as an "img_like" event. They are also logged with action "1"
                        // for collect or "-1" for uncollect.
                        EventBus.getDefault().post(new EventCollectChange(bean.authorId, groupId, bean.isCollect, bean.collectNum));
                        UmengMaiDianManager.onEvent(mContext, "img_like");

                        if (finalIsLike) {
                            new AliLogBuilder().viewId(mView.mAliyunLogViewId).action("1").
                                    groupId(bean.groupId).imgCount(bean.childs.size()).toUserId(bean.authorId).sendLog();
                        } else {
                            new AliLogBuilder().viewId(mView.mAliyunLogViewId).action("-1").
                                    groupId(bean.groupId).imgCount(bean.childs.size()).toUserId(bean.authorId).sendLog();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsCollecting = false;
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mIsCollecting = false;
                        restore();
                        ToastManager.showShort(mContext, msg);
                    }

                    @Override
                    public void onNetError() {
                        mIsCollecting = false;
                        restore();
                        ToastManager.showNetErrorToast(mContext);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
