/*
 * Renders one private-letter conversation in a header/footer RecyclerView, choosing a layout and
 * holder for each message from its raw type and from whether fromUser is the current user. Raw
 * types 10 and 101 become text bubbles, and 101 content is parsed as HTML with its links
 * redirected. Types 20 and 21 become time rows. Types 102 to 105 become cards whose JSON content
 * is parsed into a MsgCard and opened by type on click. Any other type gets a fixed notice row.
 * getContentItemViewType and onCreateContentItemViewHolder must agree on the view-type constants,
 * and the header is a single loading row toggled through mHeaderStatus.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.detail;




import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.MsgCard;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.comment.CommentActivity;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import android.text.Html;
import androidx.annotation.NonNull;

public class PrivateLetterDetailAdapter extends DefaultHFRecyclerAdapter {

    /**
     * getContentItemViewType returns only TYPE_MSG_TXT_SEND/RECEIVE, TYPE_TIME,
     * TYPE_MSG_CARD_SEND/RECEIVE and TYPE_OTHER_SEND/RECEIVE; the values 10 and 101 also double as
     * raw bean types tested there.
     */
    public final int TYPE_MSG_TXT_SEND = 10;
    public final int TYPE_MSG_TXT_RECEIVE = 11;
    public final int TYPE_TIME = 20; // 其他时间
    public final int TYPE_OTHER_RECEIVE = 100; // 其他消息
    public final int TYPE_OTHER_SEND = 101; // 其他消息

    public final int TYPE_MSG_CARD_PERSONCENTER_SEND=103;
    public final int TYPE_MSG_CARD_PERSONCENTER_RECEIVE=104;

    public final int TYPE_MSG_CARD_TAG_SEND=105;
    public final int TYPE_MSG_CARD_TAG_RECEIVE=106;

    public final int TYPE_MSG_CARD_ARTICLE_SEND=107;
    public final int TYPE_MSG_CARD_ARTICLE_RECEIVE=108;

    public final int TYPE_MSG_CARD_SEND=109;
    public final int TYPE_MSG_CARD_RECEIVE=110;

    public BaseActivity mContext;
    public PrivateLetterDetailView mLetterView;
    public List<PrivateLetterMsgBean> mData=new ArrayList<>();

    /**
     * One circle crop shared by every avatar load in this adapter.
     */
    public GlideCircleTransform mBorderTransform;

    public PrivateLetterDetailAdapter(BaseActivity ctx,PrivateLetterDetailView letterView, List<PrivateLetterMsgBean> msgBeans){
        this.mContext=ctx;
        this.mData=msgBeans;
        this.mLetterView=letterView;
        mBorderTransform=new GlideCircleTransform(ctx);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    /**
     * Maps the raw bean.type to a view type and picks the side by comparing fromUser with the
     * current user's id. Example: a raw 101 message sent by the current user returns
     * TYPE_MSG_TXT_SEND (10), which gets the item1 layout and an Item0ViewHolder that parses HTML;
     * the same message from someone else returns 11 and the item2 layout. Raw 102 to 105 share one
     * card type per side, and the card click handler tells them apart later.
     */
    @Override
    public int getContentItemViewType(int position) {
        PrivateLetterMsgBean bean=mData.get(position);
        int type = bean.type;
        if(type== TYPE_MSG_TXT_SEND || type==TYPE_OTHER_SEND){
            if(bean.fromUser.equals(UserManager.getInstance().userId))
                return TYPE_MSG_TXT_SEND;
            else
                return TYPE_MSG_TXT_RECEIVE;
        }
        else if(type==20 || type==21)
            return TYPE_TIME;
        else if(type==102||type==103||type==104||type==105){
            if(bean.fromUser.equals(UserManager.getInstance().userId))
                return TYPE_MSG_CARD_SEND;
            else
                return TYPE_MSG_CARD_RECEIVE;
        }
        else {
            return OtherType(bean);
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Picks the side for any raw type not handled above; either result leads to
     * ItemOtherViewHolder in onCreateContentItemViewHolder.
     */
    private int OtherType(PrivateLetterMsgBean bean){
        if(bean.fromUser.equals(UserManager.getInstance().userId))
            return TYPE_OTHER_SEND;
        else
            return TYPE_OTHER_RECEIVE;
    }

    /**
     * There is at most one header row, present whenever mHeaderStatus is non-zero. Its view type
     * is the status itself, so status 1 gives the loading layout.
     */
    @Override
    public int getHeaderItemCount() {
        return mHeaderStatus==0?0:1;
    }

    @Override
    public int getHeaderItemViewType(int position){
        return mHeaderStatus;
    }

    /**
     * 0 means no header and 1 means loading. Change it only through hideHeader and
     * setHeaderLoading, which pair each change with the matching notify call so RecyclerView's
     * item count stays consistent.
     */
    public int mHeaderStatus=0;
    public final void hideHeader(){
        try {
            // Notifies only when a header was present; removing position 0 matches the count
            // dropping from 1 to 0. Notify failures are printed and swallowed.
            if(mHeaderStatus!=0) {
                mHeaderStatus = 0;
                notifyItemRemoved(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void setHeaderLoading(){
        try {
            // From hidden, the count goes from 0 to 1, so the row is inserted at 0. From another
            // non-zero status the row already exists and is only redrawn. When already loading,
            // nothing happens.
            if(mHeaderStatus==0){
                mHeaderStatus = 1;
                notifyItemInserted(0);
            }
            else if(mHeaderStatus!=1) {
                mHeaderStatus = 1;
                notifyItemChanged(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {

        public ImageView mIvProtrait;
        public TextView mTvDesc;
        public PrivateLetterMsgBean mBean;

        public Item0ViewHolder(View view) {
            super(view);
            mIvProtrait=(ImageView)view.findViewById(R.id.iv_protrait);
            mTvDesc=(TextView)view.findViewById(R.id.tv_content);
            // LinkMovementMethod is what lets the ClickableSpans set in renderView receive taps.
            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            mTvDesc.setGravity(Gravity.START);
            // Lets the bubble background mirror in right-to-left layouts.
            mTvDesc.getBackground().setAutoMirrored(true);

            mIvProtrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonUtil.isQuickClick(v))
                        return;
                    Intent intent=new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.fromUser);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean=mData.get(position);

            Glide.with(mContext).load(mBean.userUrl).placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform).into(mIvProtrait);

            // Only raw type 101 content is treated as HTML; raw 10 text is shown as-is.
            if(mBean.type==TYPE_OTHER_SEND) {
                String content = mBean.content;

                // Flag 0 is legacy HTML mode.
                Spanned spanned = Html.fromHtml(content, 0);
                if(spanned instanceof Spannable) {
                    Spannable spannable = (Spannable) spanned;
                    URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
                    // Each URLSpan is swapped for a ClickableSpan over the same range. mark is
                    // captured so the click can still read the original URL after the span is
                    // removed from the text.
                    for (int i = 0; i < urls.length; i++) {
                        final URLSpan mark = urls[i];
                        int start = spannable.getSpanStart(mark);
                        int end = spannable.getSpanEnd(mark);
                        spannable.removeSpan(mark);
                        // Web links open in the in-app web view instead of the default handler
                        spannable.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Links that are not web links fall back to the original URLSpan's
                                // own click behaviour.
                                if (!isWebUrl(mark.getURL())) {
                                    mark.onClick(widget);
                                    return;
                                }
                                Intent intent = new Intent(mContext, ActivityWebview.class);
                                intent.putExtra("url", mark.getURL());
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Links are drawn in a fixed ARGB colour without an underline.
                                ds.setColor(0xff2782d7);
                                ds.setUnderlineText(false);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvDesc.setText(spannable);
                }
                else {
                    // A result that is not Spannable has no spans to rewrite and is shown
                    // directly.
                    mTvDesc.setText(spanned);
                }
            }
            else
                mTvDesc.setText(mBean.content);
        }
    }

    public class ItemOtherViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {

        public ImageView mIvProtrait;
        public TextView mTvDesc;
        public PrivateLetterMsgBean mBean;

        public ItemOtherViewHolder(View view) {
            super(view);
            mIvProtrait=(ImageView)view.findViewById(R.id.iv_protrait);
            mTvDesc=(TextView)view.findViewById(R.id.tv_content);

            mIvProtrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonUtil.isQuickClick(v))
                        return;
                    Intent intent=new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.fromUser);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean=mData.get(position);

            Glide.with(mContext).load(mBean.userUrl).placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform).into(mIvProtrait);
            // Shows a fixed notice instead of the message content for raw types this adapter does
            // not render.
            mTvDesc.setText("当前版本暂不支持查看此消息，请升级版本后查看。");
        }
    }

    /**
     * 时间类布局
     */
    public class ItemTimeViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {

        public TextView mTvDesc;
        public PrivateLetterMsgBean mBean;

        public ItemTimeViewHolder(View view) {
            super(view);
            mTvDesc=(TextView)view.findViewById(R.id.tv_content);
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mBean=mData.get(position);
            // The bean's content is shown verbatim as the time label.
            mTvDesc.setText(mBean.content);
        }
    }

    public class ItemCardViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public ImageView mIvProtrait;
        public TextView mTvTitle;
        public TextView mTvInfo;
        public ImageView mImageView;

        public PrivateLetterMsgBean mBean;
        public MsgCard mMsgCard;

        public ItemCardViewHolder(View view) {
            super(view);

            mImageView=(ImageView)view.findViewById(R.id.imageview);
            mIvProtrait=(ImageView)view.findViewById(R.id.iv_protrait);
            mTvTitle=(TextView)view.findViewById(R.id.tv_title);
            mTvInfo=(TextView)view.findViewById(R.id.tv_info);

            // Both the whole card and the avatar route to onClick, which tells them apart by view
            // id.
            view.setOnClickListener(this);
            mIvProtrait.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(CommonUtil.isQuickClick(view))
                return;
            // An avatar tap opens the sender's profile even when the card JSON failed to parse.
            if(view.getId()==R.id.iv_protrait) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.fromUser);
                mContext.startActivity(intent);
                return;
            }
            // Without a parsed card there is no target to open.
            if(mMsgCard==null)
                return;
            int type=mBean.type;
            // The raw type picks which query parameter of the card URL is read: 104 reads groupid
            // and opens comments, 103 reads tagid and opens the tag page, 102 reads uid and opens
            // a profile, and 105 uses the URL itself. Example: a 103 card whose URL query holds
            // tagid=7 opens TagActivity with tag id "7", while a missing or empty parameter shows
            // the idNotView toast instead.
            if(type==104){
                String groupId = Uri.parse(mMsgCard.url).getQueryParameter("groupid");
                if(TextUtils.isEmpty(groupId)) {
                    ToastManager.showShort(mContext, MultiLang.getString("idNotView",R.string.idNotView));
                    return;
                }
                CommentActivity.launchWithTitle(mContext, groupId,
                        1, MultiLang.getString("detailInfo",R.string.detailInfo));

            }
            else if(type==103){
                String tagid = Uri.parse(mMsgCard.url).getQueryParameter("tagid");
                if(TextUtils.isEmpty(tagid)) {
                    ToastManager.showShort(mContext, MultiLang.getString("idNotView",R.string.idNotView));
                    return;
                }
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra(TagActivity.EXTRA_TAG_ID, tagid);
                mContext.startActivity(intent);
            }
            else if(type==102){
                String uid = Uri.parse(mMsgCard.url).getQueryParameter("uid");
                if(TextUtils.isEmpty(uid)) {
                    ToastManager.showShort(mContext, MultiLang.getString("idNotView",R.string.idNotView));
                    return;
                }
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", uid);
                mContext.startActivity(intent);
            }
            else if(type==105){
                // Card URLs that are not web URLs are handed to the system as ACTION_VIEW; a
                // failure, such as no activity matching, is printed and ignored.
                if (!isWebUrl(mMsgCard.url)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mMsgCard.url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Intent intent = new Intent(mContext, ActivityWebview.class);
                intent.putExtra("url", mMsgCard.url);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void renderView(int position) {
            super.renderView(position);

            mBean=mData.get(position);
            Glide.with(mContext).load(mBean.userUrl).placeholder(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform).into(mIvProtrait);

            // Reset first so that a parse failure on a recycled holder cannot leave the previous
            // card bound and clickable.
            mMsgCard=null;
            try {
                mMsgCard= JsonUtil.fromJson(mBean.content, MsgCard.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(mMsgCard!=null) {
                Glide.with(mContext).load(mMsgCard.cardUrl).into(mImageView);
                mTvTitle.setText(mMsgCard.cardTitle);
                mTvInfo.setText(mMsgCard.cardContent);
            }
            else {
                // Loading null clears the image, and the texts are blanked, so a recycled row
                // never shows an earlier card.
                Glide.with(mContext).load((String) null).into(mImageView);
                mTvTitle.setText("");
                mTvInfo.setText("");
            }
        }
    }

    /**
     * Reverses getContentItemViewType: send types use the item1 and cardsend layouts, and receive
     * types use item2 and cardreceive. Any type not listed, including TYPE_OTHER_RECEIVE, falls
     * through to item2 with ItemOtherViewHolder.
     */
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType==TYPE_TIME) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item3, parent, false);
            return new ItemTimeViewHolder(view);
        }
        else if(viewType==TYPE_MSG_TXT_SEND)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item1, parent, false);
            return new Item0ViewHolder(view);
        }
        else if(viewType==TYPE_MSG_TXT_RECEIVE)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item2, parent, false);
            return new Item0ViewHolder(view);
        }

        else if(viewType==TYPE_MSG_CARD_SEND)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_cardsend, parent, false);
            return new ItemCardViewHolder(view);
        }
        else if(viewType==TYPE_MSG_CARD_RECEIVE)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_cardreceive, parent, false);
            return new ItemCardViewHolder(view);
        }

        else if(viewType==TYPE_OTHER_SEND) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item1, parent, false);
            return new ItemOtherViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.cv_privateletterdetail_item2, parent, false);
        return new ItemOtherViewHolder(view);
    }

    /**
     * Only header view type 1 inflates a layout, reusing the loading-footer layout as the header;
     * inflation errors are printed.
     */
    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View inflate=null;
        try {
            if (viewType == 1) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_loading, parent, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new DefaultHFRecyclerAdapter.DefaultViewHolder(inflate);
    }

}
