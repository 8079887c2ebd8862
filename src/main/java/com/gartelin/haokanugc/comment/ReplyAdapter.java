/*
 * Builds a RecyclerView list with one comment as an optional header row and its replies as content
 * rows, on top of a header/footer adapter base class. The header row exists only while mHeadData
 * is non-null; content rows come straight from mData by position. Both holder kinds load a
 * portrait with Glide, pick a level badge from the head comment's vType, and toggle likes locally
 * before sending them through ModelLike. Name and portrait taps open PersonalCenterActivity and
 * log the visit. Other taps and long presses go out through the two listener interfaces, which the
 * host sets after construction.
 */
package com.gartelin.haokanugc.comment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.commonmodel.ModelLike;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.foundation.util.NumToChineseUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends DefaultHeaderFooterRecyclerViewAdapter<ReplyAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list reference, so both sides share one list,
     * and clear() empties the caller's list too.
     */
    private List<ResponseBody_ReplyList.Reply> mData = new ArrayList<>();
    private BaseActivity mContext;

    /**
     * Null means no header row; reply rows also read vType from it, so it must be non-null
     * whenever a reply row is bound.
     */
    private ResponseBody_CommentList.Comment mHeadData;
    /**
     * May be null, which turns off the author icon on every reply row.
     */
    private String mGroup_Userid;
    public ReplyAdapter(BaseActivity context, List<ResponseBody_ReplyList.Reply> data, ResponseBody_CommentList.Comment head, String group_userid) {
        this.mContext = context;
        this.mData = data;
        mHeadData = head;
        this.mGroup_Userid = group_userid;

        // The transform and colour span are made once here and shared by every bind instead of
        // being allocated per row.
        mBorderTransform = new GlideCircleTransform(mContext);
        // #ff666666 is an opaque grey in the AARRGGBB form that Color.parseColor accepts.
        mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff666666"));
    }

    /**
     * Passing null drops the header row, because getHeaderItemCount then returns 0;
     * notifyDataSetChanged rebinds every row either way.
     */
    public void setHeadData(ResponseBody_CommentList.Comment headData) {
        mHeadData = headData;

        notifyDataSetChanged();
    }

    /**
     * Removes the header and all replies in one refresh; since mData is the caller's list, the
     * caller sees it empty afterwards.
     */
    public void clear() {
        mHeadData = null;
        mData.clear();

        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemCount() {
        // Content positions passed to onBindContentItemViewHolder index mData directly, so this
        // count bounds them.
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_comment_replyview_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // Dispatches to Item0ViewHolder.renderView, which reads mData at this position.
        holder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        // The header is either absent or a single row, so header positions are only ever 0.
        return null == mHeadData ? 0 : 1;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_comment_replyview_header, parent, false);
        return new ItemHeaderViewHolder(view);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * Returns a base holder whose renderView does nothing, so a footer bound through it shows
     * whatever its layout already holds.
     */
    public ViewHolder createMyFooterViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Common base for every row kind, letting the bind methods call renderView without knowing
     * which subclass they hold.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

    /**
     * Row for one reply; it keeps the bound Reply in mBean so click, like and long-press handlers
     * act on the same object the row shows.
     */
    class Item0ViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvLike;

        /**
         * Records the position last passed to renderView; nothing else in this class reads it.
         */
        public int mPos;
        private ResponseBody_ReplyList.Reply mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);

            mIvProtrait = (ImageView)itemView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = (ImageView)itemView.findViewById(R.id.iv_protrait_level);
            // The portrait, the name and the like count get their own handlers; taps anywhere else
            // on the row fall through to the default branch of onClick.
            mIvProtrait.setOnClickListener(this);
            mTvName = (TextView)itemView.findViewById(R.id.tv_name);
            mTvName.setOnClickListener(this);
            mTvContent = (TextView)itemView.findViewById(R.id.tv_content);
            mTvTime = (TextView)itemView.findViewById(R.id.tv_time);

            mTvLike = (TextView)itemView.findViewById(R.id.tv_like);
            mTvLike.setOnClickListener(this);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;

            // Clears the image left over from a recycled row so it doesn't show while Glide loads
            // the new portrait.
            mIvProtrait.setImageBitmap(null);
            // An empty or null fromUserUrl loads the bundled default portrait instead, still
            // through the shared transform.
            if (TextUtils.isEmpty(mBean.fromUserUrl))
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            else
                Glide.with(mContext).load(mBean.fromUserUrl).bitmapTransform(mBorderTransform).into(mIvProtrait);

            // The badge follows the head comment, not the reply: vType "20" picks ic_vip_levelb2,
            // any other value picks ic_vip_level2, and an empty vType hides the badge.
            if ("20".equals(mHeadData.vType)) {
                mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb2));
            } else {
                mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level2));
            }
            mIvProtraitLevel.setVisibility(TextUtils.isEmpty(mHeadData.vType) ? View.GONE : View.VISIBLE);

            mTvContent.setText(mBean.content);
            // isLike == 1 marks the count as selected; like() later treats any value other than 0
            // as liked.
            mTvLike.setText(NumToChineseUtil.numToStringW(mBean.likeNum));
            mTvLike.setSelected(mBean.isLike==1);
            // The timestamp is scaled down by 1000 first, so 1500000000000 reaches translateDate
            // as 1500000000.
            mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createtime / 1000L));

            // replyType 1 shows only the sender's name; any other value adds " 回复 " and the target
            // user's name after it.
            if (mBean.replyType == 1) {
                 // CharacterStyle.wrap gives each append its own wrapper around the shared grey
                 // span, because one span object can be attached only once within a Spannable.
                 SpannableStringBuilder stringBuilder = new SpannableStringBuilder()
                        .append(mBean.fromUserName, CharacterStyle.wrap(mForegroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(mGroup_Userid != null) {
                    // fromUid must be non-null here whenever mGroup_Userid is set, because equals
                    // is called on it.
                    if (mBean.fromUid.equals(mGroup_Userid)) {
                        Drawable d = mContext.getResources().getDrawable(R.drawable.ic_author);
                        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with
                        // no intrinsic size, so the next line clamps them to 0.
                        int intrinsicWidth = d.getIntrinsicWidth();
                        int intrinsicHeight = d.getIntrinsicHeight();
                        //参数4位置的边界，如果不设置是没有图片显示的
                        d.setBounds(0, 0, intrinsicWidth > 0 ? intrinsicWidth : 0, intrinsicHeight > 0 ? intrinsicHeight : 0);
                        // The image span covers the single "-" character appended here, placing
                        // the icon right after the sender's name.
                        stringBuilder.append("-",new HkImageSpan(d),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                mTvName.setText(stringBuilder);
            } else {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder()
                        .append(mBean.fromUserName, CharacterStyle.wrap(mForegroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(mGroup_Userid != null) {
                    if (mBean.fromUid.equals(mGroup_Userid)) {
                        Drawable d = mContext.getResources().getDrawable(R.drawable.ic_author);
                        int intrinsicWidth = d.getIntrinsicWidth();
                        int intrinsicHeight = d.getIntrinsicHeight();
                        //参数4位置的边界，如果不设置是没有图片显示的
                        d.setBounds(0, 0, intrinsicWidth > 0 ? intrinsicWidth : 0, intrinsicHeight > 0 ? intrinsicHeight : 0);
                        stringBuilder.append("-",new HkImageSpan(d),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The author icon, when present, goes between the sender's name and " 回复 ", so it
                // marks the sender and not the target.
                stringBuilder.append(" 回复 ")
                        .append(mBean.targetUserName, CharacterStyle.wrap(mForegroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvName.setText(stringBuilder);
            }
        }

        @Override
        public void onClick(View v) {
            // A click that CommonUtil.isQuickClick flags is dropped before any branch runs.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.iv_portrait:{
                    if (null != mBean) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        // The profile screen receives the sender's id under the "uid" extra;
                        // startActivityAnim runs only after startActivity.
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        // Logs the profile visit with the current account's id and the visited
                        // sender's id.
                        AliyunMaidianManager.getInstance().sendLogUser("2",null,"19", HkAccount.getInstance().mUID,mBean.fromUid);
                    }
                    break;
                }
                case R.id.tv_like:{
                    MyAnimationUtil.clickBigSmallAnimation(v);
                    like();
                    break;
                }
                default:{
                    // Taps on the row background hand the bound reply to the listener, if one is
                    // set.
                    if(mOnReplyClickListener != null){
                        mOnReplyClickListener.onReplyClick(mBean);
                    }
                    break;
                }
            }
        }

        /**
         * Updates the UI first and only then sends the request.
         */
        public void like() {
            if (mBean != null) {
                // Any isLike other than 0 counts as liked, so it turns to 0; for example isLike 0
                // with likeNum 4 becomes isLike 1 and likeNum 5.
                int isLike = (mBean.isLike == 0) ? 1 : 0;
                mBean.isLike = isLike;
                if (isLike != 0)
                    mBean.likeNum += 1;
                else
                    mBean.likeNum = Math.max(mBean.likeNum -1, 0);
                mTvLike.setText(NumToChineseUtil.numToStringW(mBean.likeNum));
                mTvLike.setSelected(mBean.isLike==1);

                // Type "2" with the reply's id is sent here, whereas the header sends "1" with the
                // comment's id. No callback changes isLike or likeNum back, so the local toggle
                // stays if the request fails.
                ModelLike.like(mContext, mBean.commentTargetId, "2", mBean.replayId, mBean.fromUid, isLike != 0, new onDataResponseListener<Object>() {
                    @Override
                    public void onDataSucess(Object a) {
                    }

                    @Override
                    public void onDataFailed(String errorJsonResult) {
                        // The server's error text is appended after the "失败:" prefix.
                        ToastManager.showShort(mContext, "失败:" + errorJsonResult);
                    }

                    @Override
                    public void onDataEmpty() {

                    }

                    @Override
                    public void onNetError() {
                        ToastManager.showNetErrorToast(mContext);
                    }

                    @Override
                    public void onBegin() {

                    }
                });
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android doesn't follow it with a normal
            // click, whether or not a listener is set.
            if(mOnLongDeleteClickListener != null)
                mOnLongDeleteClickListener.onDeleteClick(mBean);
            return true;
        }
    }

    /**
     * Header row for the parent comment; it reads mHeadData on each bind and click rather than
     * keeping its own copy, and it has no long-press handler.
     */
    class ItemHeaderViewHolder extends ViewHolder implements View.OnClickListener {

        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvLike;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);

            mIvProtrait = (ImageView)itemView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = (ImageView)itemView.findViewById(R.id.iv_protrait_level);
            mIvProtrait.setOnClickListener(this);
            mTvName = (TextView)itemView.findViewById(R.id.tv_name);
            mTvName.setOnClickListener(this);
            mTvContent = (TextView)itemView.findViewById(R.id.tv_content);
            mTvTime = (TextView)itemView.findViewById(R.id.tv_time);

            mTvLike = (TextView)itemView.findViewById(R.id.tv_like);
            mTvLike.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        /**
         * The position is ignored: this is only bound while getHeaderItemCount returns 1, which
         * keeps mHeadData non-null here.
         */
        @Override
        public void renderView(int position) {
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mHeadData.userUrl))
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            else
                Glide.with(mContext).load(mHeadData.userUrl).bitmapTransform(mBorderTransform).into(mIvProtrait);

            if ("20".equals(mHeadData.vType)) {
                mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb2));
            } else {
                mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level2));
            }
            mIvProtraitLevel.setVisibility(TextUtils.isEmpty(mHeadData.vType) ? View.GONE : View.VISIBLE);

            mTvName.setText(mHeadData.userName);
            mTvContent.setText(mHeadData.content);
            // The header's count comes from collectNum, which is also the field its like()
            // toggles.
            mTvLike.setText(NumToChineseUtil.numToStringW(mHeadData.collectNum));
            mTvLike.setSelected(mHeadData.isLike==1);
            mTvTime.setText(MyDateTimeUtil.translateDate(mHeadData.createtime / 1000L));
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.iv_portrait:{
                    if (null != mHeadData) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        // The comment author's fromUid is passed under the same "uid" extra the
                        // reply rows use.
                        intent.putExtra("uid", mHeadData.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                        AliyunMaidianManager.getInstance().sendLogUser("2",null,"19", HkAccount.getInstance().mUID,mHeadData.fromUid);
                    }
                    break;
                }
                case R.id.tv_like:{
                    MyAnimationUtil.clickBigSmallAnimation(v);
                    like();
                    break;
                }
                default:{
                    if(mOnReplyClickListener != null){
                        // A tap on the header background calls onCommentClick, which takes no
                        // argument, since the listener can reach the comment through its own
                        // state.
                        mOnReplyClickListener.onCommentClick();
                    }
                    break;
                }
            }
        }

        public void like() {
            if (mHeadData != null) {
                // Same toggle and floor-at-0 rule as the reply rows, applied to isLike and
                // collectNum.
                int isLike = (mHeadData.isLike == 0) ? 1 : 0;
                mHeadData.isLike = isLike;
                if (isLike != 0)
                    mHeadData.collectNum += 1;
                else
                    mHeadData.collectNum = Math.max(mHeadData.collectNum -1, 0);
                mTvLike.setText(NumToChineseUtil.numToStringW(mHeadData.collectNum));
                mTvLike.setSelected(mHeadData.isLike==1);

                // Sends like type "1" with the comment's targetId and commentId; errors only raise
                // toasts.
                ModelLike.like(mContext, mHeadData.targetId, "1", mHeadData.commentId, mHeadData.fromUid, isLike != 0, new onDataResponseListener<Object>() {
                    @Override
                    public void onDataSucess(Object a) {
                    }

                    @Override
                    public void onDataFailed(String errorJsonResult) {
                        ToastManager.showShort(mContext, "失败:" + errorJsonResult);
                    }

                    @Override
                    public void onDataEmpty() {

                    }

                    @Override
                    public void onNetError() {
                        ToastManager.showNetErrorToast(mContext);
                    }

                    @Override
                    public void onBegin() {

                    }
                });
            }
        }
    }

    /**
     * Both methods are called only when a listener is set; onCommentClick comes from header taps
     * and onReplyClick from reply row taps.
     */
    public interface onReplyClickListener {
        void onCommentClick();
        void onReplyClick(ResponseBody_ReplyList.Reply reply);
    }

    /**
     * Called only from reply row long presses, with the bound Reply.
     */
    public interface onLongDeleteClickListener {
        void onDeleteClick(ResponseBody_ReplyList.Reply reply);
    }

    /**
     * Null until setOnReplyClickListener is called; every call site checks it first.
     */
    onReplyClickListener mOnReplyClickListener;
    public void setOnReplyClickListener(onReplyClickListener listener){
        mOnReplyClickListener = listener;
    }

    /**
     * Null until setOnLongDeleteClickListener is called; long presses are still consumed while it
     * is unset.
     */
    onLongDeleteClickListener mOnLongDeleteClickListener;
    public void setOnLongDeleteClickListener(onLongDeleteClickListener listener){
        mOnLongDeleteClickListener = listener;
    }

    /**
     * Both are assigned in the constructor, before any holder can be bound.
     */
    GlideCircleTransform mBorderTransform;
    ForegroundColorSpan mForegroundColorSpan;
}
