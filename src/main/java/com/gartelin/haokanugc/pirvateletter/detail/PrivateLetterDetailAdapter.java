/*
 * Renders a private-letter conversation in a header/footer RecyclerView, mapping each message bean
 * to a text, time, card or fallback row. getContentItemViewType turns a bean's server type and
 * sender into a view type. onCreateContentItemViewHolder then picks a layout and holder for that
 * view type. Each holder's renderView binds mData at the given position. All holders share the
 * caller's list, the activity context and one circle transform for avatars. A separate header
 * state, driven by setHeaderLoading and hideHeader, adds or removes a single loading row above the
 * messages.
 */
package com.gartelin.haokanugc.pirvateletter.detail;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.text.HtmlCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.JsonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.comment.CommentActivity;
import com.gartelin.haokanugc.tag.TagActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterDetailAdapter extends DefaultHFRecyclerAdapter {
    /**
     * View-type codes handed to RecyclerView. getContentItemViewType returns only the two text,
     * the time, the two card and the two other codes; the header row uses mHeaderStatus as its
     * view type instead.
     */
    public final int TYPE_MSG_TXT_SEND = 10; //发送
    public final int TYPE_MSG_TXT_RECEIVE = 11; //接收
    public final int TYPE_TIME = 20; //时间
    public final int TYPE_OTHER_RECEIVE = 100;
    public final int TYPE_OTHER_SEND = 101;
    public final int TYPE_MSG_CARD_PERSONCENTER_SEND = 103;
    public final int TYPE_MSG_CARD_PERSONCENTER_RECEIVE = 104;
    public final int TYPE_MSG_CARD_TAG_SEND = 105;
    public final int TYPE_MSG_CARD_TAG_RECEIVE = 106;
    public final int TYPE_MSG_CARD_ARTICLE_SEND = 107;
    public final int TYPE_MSG_CARD_ARTICLE_RECEIVE = 108;
    public final int TYPE_MSG_CARD_SEND = 109; //自定义card发送
    public final int TYPE_MSG_CARD_RECEIVE = 110; //自定义card接收

    private BaseActivity mContext;
    private GlideCircleTransform mBorderTransform;
    private PrivateLetterDetailView mLetterView;

    /**
     * The constructor replaces this empty list with the caller's reference. Changes the caller
     * makes to that list appear here once the adapter is notified.
     */
    private List<PrivateLetterDetailModel.PrivateLetterMsgBean> mData = new ArrayList<>();

    public PrivateLetterDetailAdapter(BaseActivity context, PrivateLetterDetailView letterView, List<PrivateLetterDetailModel.PrivateLetterMsgBean> data) {
        mContext = context;
        this.mData = data;
        this.mLetterView = letterView;

        // One circle transform is built here and reused by every avatar load in the holders below.
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Maps the server message type plus the sender to a view type. A bean with type 101 whose
        // fromUser equals the logged-in UID yields TYPE_MSG_TXT_SEND. Type 21 yields TYPE_TIME
        // whoever sent it. Type 103 from another user yields TYPE_MSG_CARD_RECEIVE. Any type not
        // listed here falls through to OtherType.
        PrivateLetterDetailModel.PrivateLetterMsgBean bean = mData.get(position);
        int msgType = bean.type;
        if (msgType == 10 || msgType == 101) {
            //文本
            String fromUser = bean.fromUser;
            if (fromUser.equals(HkAccount.getInstance().mUID)) {
                return TYPE_MSG_TXT_SEND;
            } else {
                return TYPE_MSG_TXT_RECEIVE;
            }
        } else if (msgType == TYPE_TIME || msgType == 21) {
            return TYPE_TIME;
        } else if (msgType == 102 ||
                msgType == 103 ||
                msgType == 104 ||
                msgType == 105) {
            String fromUser = bean.fromUser;
            if (fromUser.equals(HkAccount.getInstance().mUID)) {
                return TYPE_MSG_CARD_SEND;
            } else {
                return TYPE_MSG_CARD_RECEIVE;
            }
        } else {
            return OtherType(bean);
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Handles message types not recognised above, split by sender the same way as the text and
     * card branches. These rows show a fixed upgrade notice instead of the message content.
     */
    private int OtherType(PrivateLetterDetailModel.PrivateLetterMsgBean bean) {
        String fromUser = bean.fromUser;
        if (fromUser.equals(HkAccount.getInstance().mUID)) {
            return TYPE_OTHER_SEND;
        } else {
            return TYPE_OTHER_RECEIVE;
        }
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        // Send rows reuse item1 and receive rows reuse item2, for both text and unknown types;
        // only the holder class differs. The final else covers TYPE_OTHER_RECEIVE and any other
        // code.
        if (viewType == TYPE_TIME) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item3, parent, false);
            return new ItemTimeViewHolder(view);
        } else if (viewType == TYPE_MSG_TXT_SEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item1, parent, false);
            return new Item0ViewHolder(view);
        } else if (viewType == TYPE_MSG_TXT_RECEIVE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item2, parent, false);
            return new Item0ViewHolder(view);
        } else if (viewType == TYPE_MSG_CARD_SEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_cardsend, parent, false);
            return new ItemCardViewHolder(view);
        } else if (viewType == TYPE_MSG_CARD_RECEIVE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_cardreceive, parent, false);
            return new ItemCardViewHolder(view);
        } else if (viewType == TYPE_OTHER_SEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item1, parent, false);
            return new ItemOtherViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item2, parent, false);
            return new ItemOtherViewHolder(view);
        }
    }


    /**
     * Header state: 0 means no header row and 1 means a loading row. The value is also returned as
     * the header view type, so onCreateHeaderItemViewHolder receives the same number.
     */
    private int mHeaderStatus = 0; // 0-无 1-加载中
    public final void hideHeader() {
        try {
            // Removal is notified only when a header is present, so getHeaderItemCount and the
            // notify call agree. Exceptions thrown by the notify are caught and dropped.
            if (mHeaderStatus != 0) {
                mHeaderStatus = 0;
                notifyHeaderItemRemoved(0);
            }
        } catch (Exception e){
        }
    }

    public final void setHeaderLoading() {
        try {
            // From state 0 a header row is inserted, and any other state except 1 is updated in
            // place. When the state is already 1 nothing happens, so repeated calls never insert a
            // second header.
            if (mHeaderStatus == 0) {
                mHeaderStatus = 1;
                notifyHeaderItemInserted(0);
            } else if (mHeaderStatus != 1) {
                mHeaderStatus = 1;
                notifyHeaderItemChanged(0);
            }
        } catch (Exception e){
        }
    }

    @Override
    protected int getHeaderItemCount() {
        return mHeaderStatus==0?  0 : 1;
    }

    @Override
    protected int getHeaderItemViewType(int position) {
        return mHeaderStatus;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {

        View footerView = null;
        // Only view type 1 gets the loading layout. For any other type, or if inflation throws,
        // the holder is built around a null view.
        if (viewType == 1) {
            try {
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_loading, parent, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DefaultViewHolder(footerView);
    }

    class ItemTimeViewHolder extends DefaultViewHolder {
        PrivateLetterDetailModel.PrivateLetterMsgBean mBean;
        TextView mTvDesc;
        public ItemTimeViewHolder(View itemView) {
            super(itemView);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_content);

        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean = mData.get(position);
            // The server-provided content is shown as the time text with no formatting here.
            mTvDesc.setText(mBean.content);
        }
    }

    class ItemOtherViewHolder extends DefaultViewHolder {
        /**
         * Holds the bean bound by the last renderView. The avatar click reads it, so a recycled
         * row opens the user it currently shows.
         */
        PrivateLetterDetailModel.PrivateLetterMsgBean mBean;
        ImageView mIvProtrait;
        TextView mTvDesc;

        public ItemOtherViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_content);

            mIvProtrait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (CommonUtil.isQuickClick(view)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.fromUser);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean = mData.get(position);
            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvProtrait);

            // Fixed notice shown for every unrecognised type; the bean's content is not displayed.
            mTvDesc.setText("当前版本暂不支持查看此消息，请升级版本后查看。");
        }
    }

    /**
     * Shows a card parsed from the message's JSON content. A tap on the avatar opens the sender's
     * center, and a tap anywhere else on the row opens the card target chosen by the message type.
     */
    class ItemCardViewHolder extends DefaultViewHolder implements View.OnClickListener {
        PrivateLetterDetailModel.PrivateLetterMsgBean mBean;
        ImageView mImageView;
        ImageView mIvProtrait;
        TextView mTvTitle;
        TextView mTvInfo;

        PrivateLetterDetailModel.MsgCard mMsgCard;

        public ItemCardViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvInfo = (TextView) itemView.findViewById(R.id.tv_info);

            itemView.setOnClickListener(this);
            mIvProtrait.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean = mData.get(position);
            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvProtrait);


            // Reset before parsing so a recycled holder never keeps the previous row's card when
            // parsing fails.
            mMsgCard = null;
            try {
                // A parse failure is caught and only logged; the card views are then cleared.
                mMsgCard = JsonUtil.fromJson(mBean.content, PrivateLetterDetailModel.MsgCard.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mMsgCard != null) {
                Glide.with(mContext)
                        .load(mMsgCard.cardUrl)
                        .into(mImageView);

                mTvTitle.setText(mMsgCard.cardTitle);
                mTvInfo.setText(mMsgCard.cardContent);
            } else {
                // Loading null into Glide clears whatever image the recycled view still held.
                Glide.with(mContext)
                        .load((String) null)
                        .into(mImageView);

                mTvTitle.setText(null);
                mTvInfo.setText(null);
            }
        }

        @Override
        public void onClick(View view) {

            if (CommonUtil.isQuickClick(view)) {
                return;
            }
            if (view.getId() == R.id.iv_portrait) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.fromUser);
                mContext.startActivity(intent);
            } else {
                // Without a parsed card there is no target url to open.
                if (mMsgCard == null) {
                    return;
                }
                // Types 102 to 104 read an ID from a query parameter of the card url. For example,
                // a url ending in ?uid=42 opens the center for "42"; a missing or empty parameter
                // shows a toast instead. Type 105 opens the url itself, and only when isWebUrl
                // accepts it. Other types do nothing.
                if (mBean.type == 102) {
                    Uri uri = Uri.parse(mMsgCard.url);
                    String uid = uri.getQueryParameter("uid");
                    if (TextUtils.isEmpty(uid)) {
                        ToastManager.showShort(mContext, "ID无法解析");
                        return;
                    }
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", uid);
                    mContext.startActivity(intent);
                } else if (mBean.type == 103) {
                    Uri uri = Uri.parse(mMsgCard.url);
                    String tagid = uri.getQueryParameter("tagid");
                    if (TextUtils.isEmpty(tagid)) {
                        ToastManager.showShort(mContext, "ID无法解析");
                        return;
                    }
                    Intent intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, tagid);
                    mContext.startActivity(intent);
                } else if (mBean.type == 104) {
                    Uri uri = Uri.parse(mMsgCard.url);
                    String groupid = uri.getQueryParameter("groupid");
                    if (TextUtils.isEmpty(groupid)) {
                        ToastManager.showShort(mContext, "ID无法解析");
                        return;
                    }
                    // The group ID is sent as "gid", together with header type 1 and a fixed
                    // title.
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("gid", groupid);
                    intent.putExtra("headertype", 1);
                    intent.putExtra("title", "详情");
                    mContext.startActivity(intent);
                } else if (mBean.type == 105) {
                    if (!isWebUrl(mMsgCard.url)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, ActivityWebview.class);
                    intent.putExtra("url", mMsgCard.url);
                    mContext.startActivity(intent);
                }
            }
        }
    }


    class Item0ViewHolder extends DefaultViewHolder {
        PrivateLetterDetailModel.PrivateLetterMsgBean mBean;
        ImageView mIvProtrait;
        TextView mTvDesc;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_content);
            // Lets the ClickableSpans set for type 101 receive taps; without it the links render
            // but do not respond.
            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());

            mIvProtrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isQuickClick(view)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.fromUser);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean = mData.get(position);
            Glide.with(mContext)
                    .load(mBean.userUrl)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvProtrait);


            // Type 101 content is HTML. Each URLSpan is replaced by a ClickableSpan over the same
            // start and end. The new span colours the link without an underline and sends taps to
            // ActivityWebview after the isWebUrl check, so non-web links do nothing.
            if (mBean.type == 101) {
                Spanned spanned = HtmlCompat.fromHtml(mBean.content, HtmlCompat.FROM_HTML_MODE_LEGACY);
                // Spans can be swapped only on a Spannable result; otherwise the parsed text is
                // shown with the spans it came with.
                if (spanned instanceof Spannable) {
                    Spannable spanComment = (Spannable) spanned;
                    URLSpan[] urlSpans = spanComment.getSpans(0, spanComment.length(), URLSpan.class);
                    for (int j = 0; j < urlSpans.length; j++) {
                        // Captured as final so the click handler reads this span's own URL after
                        // the loop moves on.
                        final URLSpan urlspan = urlSpans[j];
                        int start = spanComment.getSpanStart(urlspan);
                        int end = spanComment.getSpanEnd(urlspan);
                        spanComment.removeSpan(urlspan);
                        spanComment.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(0xff2782d7);// 链接颜色
                                ds.setUnderlineText(false); // 消除下划线
                            }

                            @Override
                            public void onClick(View view) {
                                if (!isWebUrl(urlspan.getURL())) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, ActivityWebview.class);
                                intent.putExtra("url", urlspan.getURL());
                                mContext.startActivity(intent);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvDesc.setText(spanComment);
                } else {
                    mTvDesc.setText(spanned);
                }
            } else {
                // Every type other than 101 is shown as plain text, with no link handling.
                mTvDesc.setText(mBean.content);
            }
        }
    }
}
