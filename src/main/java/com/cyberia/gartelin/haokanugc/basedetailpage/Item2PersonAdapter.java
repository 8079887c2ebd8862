/*
 * Feeds a RecyclerView with one fixed header row followed by one row per wallpaper post held in
 * mData. The header shows the signed-in user's avatar and, on a non-rapid tap, calls
 * uploadWallpaper; runAfterUploadPermission opens the upload screen tagged as coming from the home
 * top wallpaper. Each content row shows the post author's badge, circular avatar and name, plus
 * the first image's description and its w360 picture. Tapping the avatar or name sends a
 * signed-out user (empty token) to the login guide; otherwise it marks the author's circle as read
 * on the server and opens their personal center.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;



import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;
import com.cyberia.gartelin.wallpaper.wallupload.UploadWallpaperActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class Item2PersonAdapter extends DefaultHeaderFooterRecyclerViewAdapter<Item2PersonAdapter.ViewHolder> {

    public BaseActivity mContext;
    /**
     * Backing list for content rows; the two-argument constructor and setList replace it, and
     * addList appends to it.
     */
    public List<WallpaperItemInfo> mData = new ArrayList<>();

    public GlideCircleTransform mBorderTransform;
    /**
     * Each content holder adds itself here when it is constructed, so this list keeps every
     * Item0ViewHolder this adapter has created, including recycled ones.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Created on the first read-circle request, then shared by all holders of this adapter.
     */
    public RecommendPersonModel recommendPersonModel;
    public int pageIndex;

    public Item2PersonAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later addList calls grow that same
     * list; only this constructor builds the circle transform used for avatars.
     */
    public Item2PersonAdapter(BaseActivity mContext, List<WallpaperItemInfo> data) {
        this.mContext = mContext;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    public void addList(List<WallpaperItemInfo> data) {
        // Appends in place without any notify call here, so the caller has to refresh the adapter
        // before the new rows appear.
        mData.addAll(data);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }
    @Override
    public int getHeaderItemCount(){
        // One header row is reported regardless of the content count, so an empty mData still
        // shows the avatar header.
        return 1;
    }

    public void setList(List<WallpaperItemInfo> data) {
        // Swaps the reference only; as with addList, no refresh is triggered here.
        mData = data;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // Both bind paths delegate to the holder's own renderView, so each holder subclass decides
        // how to use the position.
        holder.renderView(position);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_newpic_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_recomp_header_wallpaper_item, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected ViewHolder createMyFooterViewHolder(View footer) {
        // Footer rows use the base ViewHolder, whose renderView draws nothing.
        return new ViewHolder(footer);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
        public void renderView(int position) {
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        public ImageView mIvHeaderView;
        public CardView cardRoot;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mIvHeaderView = itemView.findViewById(R.id.iv_header);
            cardRoot = itemView.findViewById(R.id.card_root);

            cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps on the card are dropped before the upload flow starts.
                    if(CommonUtil.isQuickClick(view)){
                        return;
                    }
                    uploadWallpaper();
                }
            });
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            // The avatar comes from UserManager's current user rather than from mData, so the
            // header ignores position; a missing or failing avatar shows the default colour.
            Glide.with(mContext)
                    .load(UserManager.getInstance().avatar)
                    .placeholder(R.color.defaultcolor)
                    .error(R.color.defaultcolor)
                    .into(mIvHeaderView);
        }

        public void uploadWallpaper(){
        }

        public void runAfterUploadPermission(){
            Intent intent = new Intent(mContext, UploadWallpaperActivity.class);
            // WHERE_FROM_EXTRA tells UploadWallpaperActivity that the upload was started from the
            // home top wallpaper header.
            intent.putExtra(UploadWallpaperActivity.WHERE_FROM_EXTRA, UploadWallpaperActivity.WHERE_FROM_HOME_TOP_WALLPAPER);
            mContext.startActivity(intent);
        }
    }

    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mIvPortrait;
        public ImageView mIvVipLevel;
        public TextView mTvName;
        public ImageView mIvPortraitState;
        public ImageView mIvWallpaper;
        public TextView mTvWallpaperContent;

        public WallpaperItemInfo mBean;

        public Item0ViewHolder(View view) {
            super(view);
            // Registration happens once per created holder, not once per bind.
            mHolders.add(this);

            mIvPortrait =      view.findViewById(R.id.iv_portrait);
            mIvVipLevel =       view.findViewById(R.id.iv_protrait_level);
            mTvName =                  view.findViewById(R.id.tv_rem_pic_name);
            mIvPortraitState =    view.findViewById(R.id.iv_protrait_state);
            mIvWallpaper =                 view.findViewById(R.id.wallpaper);
            mTvWallpaperContent = view.findViewById(R.id.tv_content_wallpapper);

            // Avatar and name share one branch in onClick; wallpaper taps are also routed to
            // onClick.
            mIvPortrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mIvWallpaper.setOnClickListener(this);
        }


        @Override
        public void renderView(int position) {
            // Each item needs a non-null authorInfo and an imageList with at least one entry,
            // because binding reads imageList.get(0) for both the description and the w360
            // picture; an empty list throws IndexOutOfBoundsException. mBean is kept so that
            // onClick acts on the item bound last. The picture uses DiskCacheStrategy.DATA, so
            // Glide caches the fetched original bytes on disk rather than the decoded result.
            mBean = mData.get(position);

            // 等级标志
            if (TextUtils.isEmpty(mBean.authorInfo.vType)) {
                mIvVipLevel.setVisibility(View.GONE);
            }else {
                mIvVipLevel.setVisibility(View.VISIBLE);
                // A vType of "20" selects the b1 badge; any other non-empty vType, such as "10",
                // gets the default level-1 badge.
                if ("20".equals(mBean.authorInfo.vType)) {
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_levelb1);
                }else {
                    mIvVipLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }

            // 头像
            Glide.with(mContext).load(mBean.authorInfo.authorUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);

            // 姓名
            mTvName.setText(mBean.authorInfo.authorName);

            // Text is written on every bind so a reused view never keeps another item's text.
            if (mBean.imageList.get(0).mDescCalcResult == null) {
                String content = mBean.imageList.get(0).description; // item 0 的文字描述信息
                mTvWallpaperContent.setText(content);
            } else {
                mTvWallpaperContent.setText(mBean.imageList.get(0).description);
            }

            // 壁纸，按原始尺寸加载
            Glide.with(mContext)
                    .load(mBean.imageList.get(0).urlList.w360)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(mIvWallpaper);
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any navigation.
            if(CommonUtil.isQuickClick(view)){
                return;
            }
            switch (view.getId()){
                case R.id.iv_portrait:
                case R.id.tv_rem_pic_name:
                    // An empty token counts as signed out, so the login guide opens with a
                    // bottom-to-top transition instead of the profile.
                    if(TextUtils.isEmpty(UserManager.getInstance().token)){
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityBottomTopAnim();
                    }else {
                        // mBean stays null until the first renderView, so a tap before binding
                        // does nothing.
                        if(mBean != null) {
                            refreshNewPicUserState();
                            // The read-mark request is sent before the profile opens, and its
                            // result is not awaited.
                            readUserCicleRedMessage(mBean.authorInfo.authorId);

                            Intent intent =  new Intent(mContext, PersonalCenterActivity.class);
                            // The profile screen receives the author id under the "uid" key.
                            intent.putExtra("uid", mBean.authorInfo.authorId);
                            mContext.startActivity(intent);

                            mContext.startActivityAnim();
                        }
                    }
                    break;
            }
        }

        /**
         * 请求接口，标记个人圈状态为已读
         */
        public void readUserCicleRedMessage(String userId) {
            // A null or empty id skips the request entirely.
            if(TextUtils.isEmpty(userId)){
                return;
            }
            if(recommendPersonModel == null){
                recommendPersonModel = new RecommendPersonModel(mContext);
            }
            // Every callback is empty, so success, failure, network errors and empty responses all
            // leave the UI unchanged.
            recommendPersonModel.readRedUserCilcle(mContext, userId, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                }
                @Override
                public void onDataSucess(Object result) {
                }
                @Override
                public void onDataFailed(String failMessage) {
                }
                @Override
                public void onNetError() {
                }
                @Override
                public void onDataEmpty() {
                }
            });
        }

        public synchronized void refreshNewPicUserState() {
            try {
                if (mHolders != null && mHolders.size() > 0) {
                    for (int i = 0; i < mHolders.size(); i++) {
                        Item0ViewHolder viewHolder = mHolders.get(i);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
