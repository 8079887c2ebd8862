/*
 * Turns a list of ResponseBody_Message.Messager records into message rows in a header/footer
 * RecyclerView adapter that has no header rows. Each content row is inflated from
 * cv_messageview_item into an Item0ViewHolder. Its renderView picks the avatar, badge, group image
 * and wording from the record's type and fields. The footer gets a plain ViewHolder whose
 * renderView does nothing. Taps go through Item0ViewHolder.onClick: the avatar opens
 * PersonalCenterActivity for the sender, type 11 rows open it for fromId, and other rows go to the
 * registered onItemClickListener when the record has a groupId.
 */
package com.cyberia.gartelin.haokanugc.message_detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class MessageAdapter extends DefaultHeaderFooterRecyclerViewAdapter<MessageAdapter.ViewHolder> {

    public BaseActivity mContext;
    /**
     * Starts empty, but the constructor replaces it with the caller's own list reference, so later
     * changes the caller makes to that list show up in the row count and in renderView.
     */
    public List<ResponseBody_Message.Messager> mData = new ArrayList<>();
    public GlideCircleTransform mBorderTransform;
    public ArrayList<ResponseBody_Message.Messager> mSetReadList = new ArrayList<>();
    public onItemClickListener mOnItemClickListener;
    /**
     * Each Item0ViewHolder adds itself here in its constructor, so this list grows by one for
     * every holder RecyclerView creates and keeps them all referenced.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public MessageAdapter(BaseActivity context, List<ResponseBody_Message.Messager> data) {
        this.mContext = context;
        mData = data;
        // One circular transform, built once and shared by every avatar load in renderView.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public int getContentItemCount() {
        // Content rows map one-to-one to mData entries, so the content position handed to
        // renderView is used directly as an index into mData.
        return mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        // Returns no holder, which pairs with getHeaderItemCount returning 0.
        return null;
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int itemViewType) {
        // attachToRoot is false, so the parent supplies layout params while RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageview_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // The footer view is wrapped in the base ViewHolder, whose empty renderView leaves the
        // footer exactly as inflated.
        return new ViewHolder(footerView);
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder viewHolder, int position) {
        // Dispatches to the holder's own renderView, so Item0ViewHolder fills itself from mData
        // while the base holder does nothing.
        viewHolder.renderView(position);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);
    }


    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    /**
     * Base type for every row holder; renderView is the hook the adapter calls on bind, and this
     * default leaves the view untouched.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public void renderView(int position) {
        }
    }


    /**
     * One message row that acts as its own click listener for both the whole row and the avatar.
     */
    public class Item0ViewHolder extends MessageAdapter.ViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public View mIvLike;
        public View mRedPoint;
        public ImageView mIvGroup;
        public ImageView mIvProtraitLevel;

        /**
         * Record and position from the latest renderView; both change whenever RecyclerView
         * rebinds this holder to another row, and onClick reads mBean.
         */
        public ResponseBody_Message.Messager mBean;
        public int mPos;

        public Item0ViewHolder(View view) {
            super(view);
            // The avatar has its own listener, so a tap on it reaches onClick with the iv_portrait
            // id instead of the row's id.
            view.setOnClickListener(this);
            mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mIvProtrait.setOnClickListener(this);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            // Placeholder time text shown until renderView replaces it with the formatted
            // createTime.
            mTvTime.setText(MultiLang.getString("just",R.string.just));
            mIvLike = view.findViewById(R.id.iv_like);
            mIvGroup = (ImageView) view.findViewById(R.id.iv_group);
            mRedPoint = view.findViewById(R.id.iv_readpoint);
            mIvProtraitLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mHolders.add(this);
        }


        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;
            // Clears the previous row's avatar so a recycled holder does not show a stale picture
            // while Glide loads the new one.
            mIvProtrait.setImageBitmap(null);

            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(mBorderTransform);

            // A non-empty userUrl wins. Without one, type 20 (the system-message type in the
            // switch below) gets the notice icon and every other type the default portrait, all
            // drawn through the circle transform.
            if(TextUtils.isEmpty(mBean.userUrl)) {
                if (mBean.type == 20) {
                    Glide.with(mContext).load(R.drawable.ic_notice_header).apply(options).into(mIvProtrait);
                } else {
                    Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(options).into(mIvProtrait);
                }
            }else{
                Glide.with(mContext).load(mBean.userUrl).apply(options).into(mIvProtrait);
            }

            // An empty vType hides the badge; vType "20" shows the levelb1 icon and any other
            // non-empty value shows level1.
            if(TextUtils.isEmpty(mBean.vType)){
                mIvProtraitLevel.setVisibility(View.GONE);
            }else{
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb1);
                }else{
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level1);
                }
            }

            // The group image is loaded without the circle transform.
            Glide.with(mContext).load(mBean.groupUrl).into(mIvGroup);

            // The type decides the title text and whether the content line and like icon show. For
            // example, type 2 shows userName, a space and the msgLikePost string, hides the
            // content and shows the like icon. An unlisted type such as 5 falls to default and
            // shows the messageDelete string. Every case sets the visibility of both views,
            // because holders are reused.
            switch (mBean.type) {
                case 0:
                    mTvName.setText(MultiLang.getString("messagePost",R.string.messagePost));
                    mTvContent.setText(mBean.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                case 2:
                    mTvName.setText(mBean.userName + " " + MultiLang.getString("msgLikePost",R.string.msgLikePost));
                    mTvContent.setText("");
                    mTvContent.setVisibility(View.GONE);
                    mIvLike.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTvName.setText(mBean.userName + " " + MultiLang.getString("likedYourComment",R.string.likedYourComment));
                    mTvContent.setText("");
                    mTvContent.setVisibility(View.GONE);
                    mIvLike.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mTvName.setText(mBean.userName + " " + MultiLang.getString("messageYou",R.string.messageYou));
                    mTvContent.setText(mBean.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                case 8:
                    mTvName.setText(mBean.userName + " " + MultiLang.getString("messageYou",R.string.messageYou));
                    mTvContent.setText(mBean.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                case 4:
                    // Types 4 and 7 use the record's own content as the title when it is present,
                    // and fall back to the msgAlleged string otherwise.
                    if(TextUtils.isEmpty(mBean.content)) {
                        mTvName.setText(MultiLang.getString("msgAlleged",R.string.msgAlleged));
                    }else{
                        mTvName.setText(mBean.content);
                    }
                    mTvContent.setText("");
                    mTvContent.setVisibility(View.GONE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                case 7:
                    if(TextUtils.isEmpty(mBean.content)) {
                        mTvName.setText(MultiLang.getString("msgAlleged",R.string.msgAlleged));
                    }else{
                        mTvName.setText(mBean.content);
                    }
                    mTvContent.setText("");
                    mTvContent.setVisibility(View.GONE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                // Types 10 and 11 share the msgAtUser wording; in onClick, only type 11 opens the
                // personal center for fromId.
                case 10:
                case 11:
                    mTvName.setText(mBean.userName + " " + MultiLang.getString("msgAtUser",R.string.msgAtUser));
                    mTvContent.setVisibility(View.GONE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                case 20:
                    mTvName.setText(MultiLang.getString("systemMessage",R.string.systemMessage));
                    mTvContent.setText(mBean.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvLike.setVisibility(View.GONE);
                    break;
                default:
                    mTvName.setText(MultiLang.getString("messageDelete",R.string.messageDelete));
                    mTvContent.setText("");
                    mTvContent.setVisibility(View.GONE);
                    mIvLike.setVisibility(View.GONE);
                    break;
            }
            // createTime is divided by 1000 with integer division before formatting, for example
            // 90,500 becomes 90, so translateDate receives a value one thousandth of the stored
            // one.
            mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createTime / 1000L));
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v))//防止重复点击
                return;
            // Only the avatar id is matched; a tap on the row itself falls to default.
            switch (v.getId()) {
                case R.id.iv_portrait:
                    // Opens the sender's personal center with userId under "uid", then runs the
                    // activity's start animation after the launch.
                    if(mBean!=null) {
                        Intent i = new Intent(mContext, PersonalCenterActivity.class);
                        i.putExtra("uid", mBean.userId);
                        mContext.startActivity(i);
                        mContext.startActivityAnim();
                    }
                    break;
                default:
                    // Type 11 opens the personal center for fromId rather than userId. Other types
                    // need a groupId: without one, a short toast says the post was deleted and the
                    // listener is not called.
                    if(mBean.type == 11) {
                        Intent i = new Intent(mContext, PersonalCenterActivity.class);
                        i.putExtra("uid", mBean.fromId);
                        mContext.startActivity(i);
                        mContext.startActivityAnim();
                    }else {
                        if (TextUtils.isEmpty(mBean.groupId)) {
                            ToastManager.showShort(mContext, MultiLang.getString("thePostAlreadyDelete",R.string.thePostAlreadyDelete));
                            return;
                        }
                        // The listener is optional and receives the whole record, so the caller
                        // decides where the tap leads.
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onItemClick(mBean);
                    }
                    break;
            }
        }
    }
}
