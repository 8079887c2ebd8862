/*
 * Shows a list of messages, each row built from one message bean in mData, whose type field is
 * also the row's view type. Type 999 becomes a one-line day title; any other type becomes a full
 * row in Item0ViewHolder. That row has a portrait area, a group image area and a rich text line.
 * The group area is either one thumbnail card or a horizontal list run by ItemGroupImageAdapter.
 * The text line is assembled from templates, with clickable user names and a grey time at the end.
 * Taps open a user's personal center, the comment screen, the current user's fans list, or a big
 * image flow view pushed through MessageInnerView.startNavigatorView. The circle transforms and
 * the time colour are made once in the constructor and shared by every row.
 */
package com.cyberia.gartelin.haokanugc.message_v2;


import unnamed.UserManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.TextSpanUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.comment.CommentActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3.MessageV3Group;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3.MessageV3User;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.usercenter.myfans.MyFansActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;

public class MessageInnerViewAdapter extends DefaultHFRecyclerAdapter {

    /**
     * The constructor assigns the caller's list to this field by reference. The adapter therefore
     * reads the caller's list directly, and positions passed to the holders index straight into
     * it.
     */
    public List<ResponseBody_MessageV3.MessageV3> mData = new ArrayList<>();
    /**
     * Every Item0ViewHolder appends itself here in its constructor, and nothing in this class
     * removes entries. Day rows (ItemDayHolder) are not added.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    /**
     * Used for single portraits and for the second of two portraits. It draws a 1-unit light-grey
     * border.
     */
    public GlideCircleBorderTransform mCircleTransform;
    /**
     * Used only for the first portrait when two are shown, giving it a white 1dp border.
     */
    public GlideCircleBorderTransform mWhiteBorderCircleTransform;
    /**
     * Applied to the trailing time text. Each use wraps it with CharacterStyle.wrap, because one
     * style object may cover only a single region of a Spanned.
     */
    public ForegroundColorSpan mTimeColorSpan;

    /**
     * Used for Glide loads, layout inflation and starting activities. It must be set before any
     * holder is created, since holder constructors read it.
     */
    public BaseActivity mContext;
    public onItemClickListener mOnItemClickListener;
    /**
     * Host that receives the big image flow view when a multi-group message is tapped.
     */
    public MessageInnerView mView;

    /**
     * Row holder for every view type except 999. All click listeners it installs read mBean when
     * the tap happens, not when the listener was made. After recycling, a tap therefore acts on
     * the item most recently bound to this holder.
     */
    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {

        public View mPortraitsView;
        public ImageView mIvPortrait, mIvPortrait1, mIvPortrait2;

        public View mCardGroup;
        public ImageView mIvGroup;

        public TextView mTvContent;

        public RecyclerView mGroupRecycleView;
        public final LinearLayoutManager mManager;

        public ResponseBody_MessageV3.MessageV3 mBean;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registers the holder with the outer adapter as soon as RecyclerView creates it,
            // before any item is bound.
            MessageInnerViewAdapter.this.mHolders.add(this);
            mPortraitsView = itemView.findViewById(R.id.portraits);
            mIvPortrait = (ImageView) mPortraitsView.findViewById(R.id.iv_portrait);
            mIvPortrait1 = (ImageView) mPortraitsView.findViewById(R.id.iv_portrait1);
            mIvPortrait2 = (ImageView) mPortraitsView.findViewById(R.id.iv_portrait2);

            mCardGroup = itemView.findViewById(R.id.groupcard);
            mIvGroup = (ImageView) itemView.findViewById(R.id.iv_group);

            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);

            mGroupRecycleView = itemView.findViewById(R.id.groupsrecycle);
            // The nested group list scrolls horizontally and uses the outer mContext, which the
            // adapter constructor has already set.
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGroupRecycleView.setLayoutManager(mManager);
            // Fixed size lets the nested list skip re-measuring itself when its adapter content
            // changes. Each bind swaps in a whole new adapter instead.
            mGroupRecycleView.setHasFixedSize(true);
            mGroupRecycleView.setItemAnimator(new DefaultItemAnimator());

            // Without a movement method, the ClickableSpans placed on user names would draw but
            // not respond to taps.
            mTvContent.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * True when no bean is bound yet, or its groupList is null or empty. Both the group
         * rendering and goGroupFirstActivityListener use it as a guard.
         */
        private boolean notHasGroup() {
            if (mBean == null || mBean.groupList == null || mBean.groupList.size() == 0) {
                return true;
            }
            return false;
        }

        /**
         * Same test as notHasGroup, applied to userList. For example, a bean whose userList is an
         * empty list gives true.
         */
        private boolean notHasUser() {
            if (mBean == null || mBean.userList == null || mBean.userList.size() == 0) {
                return true;
            }
            return false;
        }

        /**
         * mBean has to be set first, because the portrait, group and text steps and every click
         * listener read it instead of taking the position. The group step sets visibility on both
         * the card and the nested list in every branch, so a recycled row never keeps the previous
         * item's group layout.
         */
        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            //Portrait
            renderPortrait();

            //Group
            if (notHasGroup()) {
                mCardGroup.setVisibility(View.GONE);
                mGroupRecycleView.setVisibility(View.GONE);
            } else {
                // Two or more groups go to the horizontal list. A fresh ItemGroupImageAdapter is
                // built on every bind and reads this bean's groupList.
                if (mBean.groupList.size() > 1) {
                    mGroupRecycleView.setVisibility(View.VISIBLE);
                    mCardGroup.setVisibility(View.GONE);

                    ItemGroupImageAdapter adapter = new ItemGroupImageAdapter(mBean);
                    mGroupRecycleView.setAdapter(adapter);
                } else {
                    // Exactly one group is shown as a single thumbnail card. It uses the
                    // placeholder colour while loading and also on error.
                    mCardGroup.setVisibility(View.VISIBLE);
                    mGroupRecycleView.setVisibility(View.GONE);

                    MessageV3Group group = mBean.groupList.get(0);
                    Glide.with(mContext).load(group.smallUrl)
                            .placeholder(R.color.glide_placeholder)
                            .error(R.color.glide_placeholder)
                            .into(mIvGroup);
                }
            }

            //Content
            renderTvContent();
        }

        /**
         * Chooses portraits in a fixed order of precedence. If followUserId, followUserName and
         * followUserUrl are all non-empty, only the follow user's portrait is shown. Otherwise,
         * with no users the default drawable is shown and its click is cleared. With one user,
         * that user's portrait is shown. With two or more users, the first two are shown as a pair
         * and any further users are ignored. Every branch sets all three visibilities, so no view
         * keeps state from a recycled row.
         */
        private void renderPortrait() {

            //有默认用户，则只显示默认用户头像
            if (!TextUtils.isEmpty(mBean.followUserId) && !TextUtils.isEmpty(mBean.followUserName) && !TextUtils.isEmpty(mBean.followUserUrl)) {
                mIvPortrait.setVisibility(View.VISIBLE);
                mIvPortrait1.setVisibility(View.GONE);
                mIvPortrait2.setVisibility(View.GONE);
                Glide.with(mContext).load(mBean.followUserUrl)
                        .transform(mCircleTransform)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.drawable.ic_defaultportrait)
                        .into(mIvPortrait);
                // Reads mBean.followUserId at tap time. It goes through startPersonActivity, which
                // does nothing for type 20.
                mIvPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPersonActivity(mBean.followUserId);
                    }
                });
            } else if (notHasUser()) {
                mIvPortrait.setVisibility(View.VISIBLE);
                mIvPortrait1.setVisibility(View.GONE);
                mIvPortrait2.setVisibility(View.GONE);
                // The default drawable is set directly, with no Glide load, so no network request
                // is made for rows that have no users.
                mIvPortrait.setImageResource(R.drawable.ic_defaultportrait);
                // Clears the listener so a recycled row does not keep opening a user from a
                // previously bound message.
                mIvPortrait.setOnClickListener(null);
            } else if (mBean.userList.size() == 1) {
                mIvPortrait.setVisibility(View.VISIBLE);
                mIvPortrait1.setVisibility(View.GONE);
                mIvPortrait2.setVisibility(View.GONE);

                // The user is captured here, so the click opens this user even if mBean is later
                // rebound. The follow-user branch instead reads mBean at tap time.
                MessageV3User user = mBean.userList.get(0);
                Glide.with(mContext).load(user.userUrl)
                        .transform(mCircleTransform)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.drawable.ic_defaultportrait)
                        .into(mIvPortrait);
                mIvPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPersonActivity(user.userId);
                    }
                });

            } else {
                // Reached only when userList has at least two entries. That makes get(1) below
                // within range.
                mIvPortrait.setVisibility(View.GONE);
                mIvPortrait1.setVisibility(View.VISIBLE);
                mIvPortrait2.setVisibility(View.VISIBLE);

                final MessageV3User user1 = mBean.userList.get(0);
                Glide.with(mContext).load(user1.userUrl)
                        .transform(mWhiteBorderCircleTransform)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.drawable.ic_defaultportrait)
                        .into(mIvPortrait1);
                mIvPortrait1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPersonActivity(user1.userId);
                    }
                });
                final MessageV3User user2 = mBean.userList.get(1);
                Glide.with(mContext).load(user2.userUrl)
                        .transform(mCircleTransform)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.drawable.ic_defaultportrait)
                        .into(mIvPortrait2);
                mIvPortrait2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPersonActivity(user2.userId);
                    }
                });
            }

        }

        /**
         * Opens the first listed user's page, and does nothing when there are no users. The text
         * line and the whole row use it for type 11.
         */
        public View.OnClickListener goUserFirstActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notHasUser()) return;
                startPersonActivity(mBean.userList.get(0).userId);
            }
        };
        /**
         * Main row action for most types. Types 31 and 2 open the big image flow over all of the
         * message's groups. Every other type opens CommentActivity for the first group. Nothing
         * happens when the message has no groups.
         */
        public View.OnClickListener goGroupFirstActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notHasGroup()) {
                    return;
                }
                // The null and size checks repeat what notHasGroup has already ensured, so in
                // practice only the type picks this branch.
                if ((mBean.type == 31 || mBean.type == 2) && mBean.groupList != null && mBean.groupList.size() > 0) {
                    // Joins the group ids with commas in list order. For example, groups with ids
                    // 12, 40 and 7 give "12,40,7". The flow view then opens at index 0, the first
                    // of these.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < mBean.groupList.size(); i++) {
                        if (i != 0) {
                            buffer.append(",");
                        }
                        buffer.append(mBean.groupList.get(i).groupId);
                    }
                    MessageGroupListBigImageFlowView view = new MessageGroupListBigImageFlowView(mContext);
                    view.openAt(mContext, 0, buffer.toString());
                    mView.startNavigatorView(view);

                    // Logs event action "34" after the flow view has been pushed onto the host.
                    new EventTrackLogBuilder().action("34").sendLog();

                } else {
                    // The comment screen gets the first group's id as "gid" and a fixed
                    // "headertype" of 1.
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("gid", mBean.groupList.get(0).groupId);
                    intent.putExtra("headertype", 1);

                    boolean ishotreply = false;
                    // Types 0, 1, 3, 6, 8, 33, 34, 35, 37 and 38 add the message's commentId as
                    // "commentid". Any other type that reaches here, such as 4, 5, 7, 10, 30 or
                    // 36, opens the comment screen without it. Types 2 and 31 never reach this
                    // switch.
                    switch (mBean.type) {
                        case 0:
                        case 6:
                            ishotreply = true;
                            break;
                        case 1:
                        case 3:
                            ishotreply = true;
                            break;
                        case 8:
                            ishotreply = true;
                            break;
                        case 33:
                            ishotreply = true;
                            break;
                        case 34:
                            ishotreply = true;
                            break;
                        case 35:
                            ishotreply = true;
                            break;
                        case 37:
                        case 38:
                            ishotreply = true;
                            break;
                        default:
                            ishotreply = false;
                            break;
                    }

                    if (ishotreply) {
                        intent.putExtra("commentid", mBean.commentId);
                    }
                    mContext.startActivity(intent);

                    // Logs event action "23" after the comment screen is started.
                    new EventTrackLogBuilder().action("23").sendLog();
                }
            }
        };
        /**
         * Opens the fans list of the signed-in user, whose id is read from UserManager at tap
         * time. Only type 9 installs it. It ignores mBean entirely.
         */
        public View.OnClickListener goMyFansActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyFansActivity.class);
                intent.putExtra("uid", UserManager.getInstance().userId);
                mContext.startActivity(intent);

                new EventTrackLogBuilder().action("35").sendLog();
            }
        };

        /**
         * Rebuilds the whole text from an empty builder on every bind. The line limit is reset to
         * 4 first, because type 20 raises it to 99 and holders are reused. Each listed type sets
         * both the text and row click listeners. A type with no case appends nothing before the
         * time and leaves the listeners as they were.
         */
        private void renderTvContent() {
            SpannableStringBuilder span = new SpannableStringBuilder();
            mTvContent.setMaxLines(4);

            switch (mBean.type) {
                // Types 0, 1, 2, 3, 6 and 8 build their text from a template in renderMessageType
                // and open the group action on tap.
                case 0:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 1:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 2:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 3:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                // Names come first as clickable spans, then the deleted-comment string, with no
                // space between them. Type 7 below follows the same pattern with its own string.
                case 4: {
                    renderUsersForClick(span);
                    span.append(MultiLang.getString("commentDelete", R.string.commentDelete));
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                // Unlike types 4 and 7, this type puts a single space between the names and the
                // shared-photo string.
                case 5:
                    renderUsersForClick(span);
                    span.append(" ");
                    span.append(MultiLang.getString("sharedYourPhoto", R.string.sharedYourPhoto));
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 6:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 7: {
                    renderUsersForClick(span);
                    span.append(MultiLang.getString("deleteReply", R.string.deleteReply));
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 8:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                // Same template logic as the other counted types, but taps go to the current
                // user's fans list instead of a group.
                case 9:
                    renderMessageType(span, mBean.type);
                    mTvContent.setOnClickListener(goMyFansActivityListener);
                    itemView.setOnClickListener(goMyFansActivityListener);
                    break;
                case 10: {
                    // With no group, only the time is shown. If there are no users, the template
                    // gets an empty name, so only the group's content is filled in.
                    if (mBean.groupList != null && mBean.groupList.size() > 0) {
                        MessageV3Group group = mBean.groupList.get(0);
                        String content = MultiLang.getStubText("messageTypeText10", R.string.messageTypeText10, notHasUser() ? "" : mBean.userList.get(0).userName, group.groupContent);
                        span.append(content);
                        LogHelper.e("mingming", "groupContent:" + group.groupContent);
                        // Each at-mention in the group's contentExtra becomes an AtPersonClickSpan
                        // through TextSpanUtil, matched by that person's userName within content.
                        List<AtPersonKeyWordBean> keyWord = group.contentExtra;
                        if (keyWord != null && keyWord.size() > 0) {
                            for (int i = 0; i < group.contentExtra.size(); i++) {
                                AtPersonKeyWordBean keyWord1 = group.contentExtra.get(i);
                                TextSpanUtil.setTextSpan(content, span, keyWord1.userName, new AtPersonClickSpan(mContext, keyWord1));
                            }
                        }
                        // The first user's name is made clickable last. renderUserSpanClick finds
                        // it by its first occurrence in content.
                        if (mBean.userList != null && mBean.userList.size() != 0) {
                            renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        }
                    }
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 11: {
                    // When there is no user only the time is shown.
                    if (mBean.userList != null && mBean.userList.size() > 0) {
                        // The template receives the first user's name and the message content. The
                        // name's span offsets are found in that formatted string.
                        String content = MultiLang.getStubText("messageTypeText11", R.string.messageTypeText11, mBean.userList.get(0).userName, mBean.content);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                    }
                    mTvContent.setOnClickListener(goUserFirstActivityListener);
                    itemView.setOnClickListener(goUserFirstActivityListener);
                    break;
                }
                // Shows the raw content with up to 99 lines and no click listeners. The setText
                // here is replaced at the end of the method, once the time has been appended.
                case 20:
                    span.append(mBean.content);
                    mTvContent.setMaxLines(99);
                    mTvContent.setText(span);
                    mTvContent.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                case 30: {
                    String group30;
                    // For more than one group, the "_more" template is filled with the group
                    // count. For example, three groups pass "3". Otherwise the plain template gets
                    // "1", or "0" when groupList is null.
                    if (mBean.groupList != null && mBean.groupList.size() > 1) {
                        group30 = MultiLang.getStubText("messageTypeText30_more", R.string.messageTypeText30_more, mBean.followUserName, String.valueOf(mBean.groupList.size()));
                    } else {
                        group30 = MultiLang.getStubText("messageTypeText30", R.string.messageTypeText30, mBean.followUserName, String.valueOf(mBean.groupList == null ? 0 : mBean.groupList.size()));
                    }
                    span.append(group30);
                    // Makes followUserName clickable inside the formatted string. This works
                    // because the string was appended to an empty builder, so offsets in group30
                    // match offsets in span.
                    renderUserSpanClick(span, group30, mBean.followUserName, mBean.followUserId);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 31: {
                    //用户a 赞了n天帖子
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(" ");
                    span.append(MultiLang.getString("thumbUp", R.string.thumbUp));
                    span.append(" ");
                    if (mBean.groupList != null && mBean.groupList.size() > 1) {
                        span.append(String.valueOf(mBean.groupList.size()));
                        span.append(MultiLang.getString("gePosts", R.string.gePosts));
                    } else {
                        renderUsersForClick(span);
                        span.append(MultiLang.getString("dePosts", R.string.dePosts));
                    }
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 32: {
                    // The follow user's name is followed by the followed string and the listed
                    // users. Both the text and the row open the follow user's page. Tapping a
                    // listed name's span opens that user instead.
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(MultiLang.getString("followedWithSpace", R.string.followedWithSpace));
                    renderUsersForClick(span);
                    mTvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPersonActivity(mBean.followUserId);
                        }
                    });
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPersonActivity(mBean.followUserId);
                        }
                    });
                    break;
                }
                case 33: {
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(" ");
                    // The follow user's name is appended as a clickable span and then passed to
                    // the template again. The template's own copy of the name is not clickable.
                    String content = MultiLang.getStubText("likeTheCommentFrom", R.string.likeTheCommentFrom, mBean.followUserName, mBean.content);
                    span.append(content);
                    span.append(" ");
                    mTvContent.setOnClickListener(this.goGroupFirstActivityListener);
                    itemView.setOnClickListener(this.goGroupFirstActivityListener);
                    break;
                }
                case 34: {
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(MultiLang.getString("userComment", R.string.userComment));
                    // The listed users are appended as clickable names between the comment string
                    // and the posted string, followed by the raw content.
                    renderUsersForClick(span);      //将userid放进span了
                    span.append(MultiLang.getString("postedWithSpace", R.string.postedWithSpace));
                    span.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 35: {
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(" ");
                    String content = MultiLang.getStubText("repliedAComment", R.string.repliedAComment, mBean.followUserName, mBean.content);
                    span.append(content);
                    span.append(" ");
                    mTvContent.setOnClickListener(this.goGroupFirstActivityListener);
                    itemView.setOnClickListener(this.goGroupFirstActivityListener);
                    break;
                }
                case 36: {
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    // The follow user is followed by the related-post string and then the listed
                    // users as clickable names. No content is appended for this type.
                    span.append(MultiLang.getString("releatedPostMaohao", R.string.releatedPostMaohao));
                    renderUsersForClick(span);      //将userid放进span了
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 37: {
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(" ");
                    span.append(MultiLang.getString("thumbUp", R.string.thumbUp));
                    span.append(" ");
                    renderUsersForClick(span);
                    // The reply label and the raw content are appended after the thumb-up string
                    // and the listed users.
                    span.append(MultiLang.getString("replyMaohao", R.string.replyMaohao)).append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
                case 38: {
                    addSpannableForClickUser(span, mBean.followUserName, mBean.followUserId);
                    span.append(" ");
                    span.append(MultiLang.getString("replyWithSpace", R.string.replyWithSpace));
                    span.append(" ");
                    renderUsersForClick(span);      //将userid放进span了
                    span.append(MultiLang.getString("replyMaohao", R.string.replyMaohao));
                    span.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                }
            }

            // Two spaces separate the time from the text. The grey colour comes from a wrapped
            // copy of mTimeColorSpan, and the exclusive flags keep text appended later from
            // inheriting it. The time is appended for every type, including type 20 and types with
            // no case.
            span.append("  " + MyDateTimeUtil.transTimeForMessageV3(mContext, mBean.msgtime), CharacterStyle.wrap(mTimeColorSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(span);
        }

        /**
         * Appends username as one clickable region that opens userid's page. When either argument
         * is empty, nothing is appended at all, not even the separators some callers build into
         * the name. For example, a user with an empty id disappears from the line, along with its
         * " 、" separator.
         */
        private void addSpannableForClickUser(SpannableStringBuilder span, String username, String userid) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userid)) return;
            span.append(username, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Cancels the text view's pending click, so a tap on a name opens only that
                    // user and not also the text's own click listener.
                    widget.cancelPendingInputEvents();
                    startPersonActivity(userid);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws names in dark grey, with fake bold and no underline, instead of the
                    // default link style.
                    ds.setColor(0xff333333);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }

        /**
         * Fills the templated text for types 0, 1, 2, 3, 6, 8 and 9. It returns before appending
         * anything when there are no users, so those rows show only the time. Every branch appends
         * to a builder that is still empty, which is what lets renderUserSpanClick use offsets
         * from content directly.
         */
        private void renderMessageType(SpannableStringBuilder span, int type) {
            if (mBean.userList == null || mBean.userList.size() == 0) return;
            switch (type) {
                case 0: {
                    // Type 0 uses one template with the first user's name and the message content.
                    String content = MultiLang.getStubText("messageTypeText0", R.string.messageTypeText0, mBean.userList.get(0).userName, mBean.content);
                    span.append(content);
                    renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                    break;
                }
                case 1:
                // Types 1 and 8 share a single template and differ only in the other behaviour the
                // type selects, such as the comment id extra.
                case 8: {
                    String content = MultiLang.getStubText("messageTypeText1", R.string.messageTypeText1, mBean.userList.get(0).userName, mBean.content);
                    span.append(content);
                    renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                    break;
                }
                case 2: {
                    String content;
                    // Branch order is the same for types 2, 3/6 and 9. Count over 3 with two or
                    // more users gives two names plus count - 2. One or two users give their names.
                    // Exactly three users use the "_four" template with all three names. Anything
                    // else falls back to the two-name form.
                    if (mBean.count > 3 && mBean.userList.size() > 1) {
                        // For example, count 9 with 2 users passes the two names and "7". Count 5
                        // with 4 users passes the first two names and "3".
                        content = MultiLang.getStubText("messageTypeText2_three", R.string.messageTypeText2_three, mBean.userList.get(0).userName, mBean.userList.get(1).userName, String.valueOf(mBean.count - 2));
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    } else if (mBean.userList.size() == 1) {
                        content = MultiLang.getStubText("messageTypeText2_one", R.string.messageTypeText2_one, mBean.userList.get(0).userName);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                    } else if (mBean.userList.size() == 2) {
                        content = MultiLang.getStubText("messageTypeText2_two", R.string.messageTypeText2_two, mBean.userList.get(0).userName, mBean.userList.get(1).userName);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    } else if (mBean.userList.size() == 3) {
                        content = MultiLang.getStubText("messageTypeText2_four", R.string.messageTypeText2_four, mBean.userList.get(0).userName, mBean.userList.get(1).userName, mBean.userList.get(2).userName);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(2).userName, mBean.userList.get(2).userId);
                    } else {
                        // Also reached with four or more users when count is 3 or less. For
                        // example, count 3 with 4 users passes "1".
                        content = MultiLang.getStubText("messageTypeText2_three", R.string.messageTypeText2_three, mBean.userList.get(0).userName, mBean.userList.get(1).userName, String.valueOf(mBean.count - 2));
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    }
                    break;
                }
                case 3:
                case 6: {
                    String content;
                    if (mBean.count > 3 && mBean.userList.size() > 1) {
                        // Type 3/6 templates pass the same names and counts as type 2, plus the
                        // message content. The "_three" fallback below also adds it.
                        content = MultiLang.getStubText("messageTypeText3_three", R.string.messageTypeText3_three, mBean.userList.get(0).userName, mBean.userList.get(1).userName, String.valueOf(mBean.count - 2));
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    } else if (mBean.userList.size() == 1) {
                        content = MultiLang.getStubText("messageTypeText3_one", R.string.messageTypeText3_one, mBean.userList.get(0).userName, mBean.content);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                    } else if (mBean.userList.size() == 2) {
                        content = MultiLang.getStubText("messageTypeText3_two", R.string.messageTypeText3_two, mBean.userList.get(0).userName, mBean.userList.get(1).userName, mBean.content);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    } else if (mBean.userList.size() == 3) {
                        // With exactly three users, all three names and the content fill the
                        // "_four" template, and each name gets its own clickable span.
                        content = MultiLang.getStubText("messageTypeText3_four", R.string.messageTypeText3_four, mBean.userList.get(0).userName, mBean.userList.get(1).userName, mBean.userList.get(2).userName, mBean.content);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(2).userName, mBean.userList.get(2).userId);
                    } else {
                        content = MultiLang.getStubText("messageTypeText3_three", R.string.messageTypeText3_three, mBean.userList.get(0).userName, mBean.userList.get(1).userName, String.valueOf(mBean.count - 2), mBean.content);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    }
                    break;
                }
                case 9: {
                    String content;
                    if (mBean.count > 3 && mBean.userList.size() > 1) {
                        // Type 9 templates take only names and counts, with no content, matching
                        // type 2's argument shape.
                        content = MultiLang.getStubText("messageTypeText9_three", R.string.messageTypeText9_three, mBean.userList.get(0).userName, mBean.userList.get(1).userName, String.valueOf(mBean.count - 2));
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    } else if (mBean.userList.size() == 1) {
                        content = MultiLang.getStubText("messageTypeText9_one", R.string.messageTypeText9_one, mBean.userList.get(0).userName);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                    } else if (mBean.userList.size() == 2) {
                        content = MultiLang.getStubText("messageTypeText9_two", R.string.messageTypeText9_two, mBean.userList.get(0).userName, mBean.userList.get(1).userName);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    } else if (mBean.userList.size() == 3) {
                        content = MultiLang.getStubText("messageTypeText9_four", R.string.messageTypeText9_four, mBean.userList.get(0).userName, mBean.userList.get(1).userName, mBean.userList.get(2).userName);
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(2).userName, mBean.userList.get(2).userId);
                    } else {
                        content = MultiLang.getStubText("messageTypeText9_three", R.string.messageTypeText9_three, mBean.userList.get(0).userName, mBean.userList.get(1).userName, String.valueOf(mBean.count - 2));
                        span.append(content);
                        renderUserSpanClick(span, content, mBean.userList.get(0).userName, mBean.userList.get(0).userId);
                        renderUserSpanClick(span, content, mBean.userList.get(1).userName, mBean.userList.get(1).userId);
                    }
                    break;
                }
            }
        }

        /**
         * Appends the listed users directly as clickable spans instead of through a template. It
         * follows the same branch order as renderMessageType. With no users it appends nothing.
         * For example, count 6 with users A and B gives "A", then " 、B", then the and-others
         * string, "4" and weiUsers.
         */
        private void renderUsersForClick(SpannableStringBuilder span) {
            if (mBean.userList == null || mBean.userList.size() == 0) {
                return;
            }

            // The separator goes before the second name here, but after the first name in the
            // three-user and fallback branches. In both cases it sits inside a clickable region.
            if (mBean.count > 3 && mBean.userList.size() > 1) {
                MessageV3User user = mBean.userList.get(0);
                addSpannableForClickUser(span, user.userName, user.userId);
                // Always true here, because the branch already requires more than one user.
                if (mBean.userList.size() > 1) {
                    MessageV3User user1 = mBean.userList.get(1);
                    addSpannableForClickUser(span, " 、" + user1.userName, user1.userId);
                }
                // The remaining count is count minus the two names shown. For example, count 4
                // shows "2".
                span.append(" " + MultiLang.getString("andOthers", R.string.andOthers) + " ");
                span.append(String.valueOf(mBean.count - 2));
                span.append(MultiLang.getString("weiUsers", R.string.weiUsers));
            } else if (mBean.userList.size() == 1) {
                final MessageV3User user = mBean.userList.get(0);
                addSpannableForClickUser(span, user.userName, user.userId);
            } else if (mBean.userList.size() == 2) {
                // Two users are joined by the localized "and" string, which sits outside either
                // clickable name.
                final MessageV3User user = mBean.userList.get(0);
                addSpannableForClickUser(span, user.userName, user.userId);
                span.append(MultiLang.getSpaceString("and", R.string.and, "beforeAndAfter"));
                final MessageV3User user1 = mBean.userList.get(1);
                addSpannableForClickUser(span, user1.userName, user1.userId);
            } else if (mBean.userList.size() == 3) {
                final MessageV3User user = mBean.userList.get(0);
                addSpannableForClickUser(span, user.userName + " 、", user.userId);
                final MessageV3User user1 = mBean.userList.get(1);
                addSpannableForClickUser(span, user1.userName, user1.userId);
                span.append(MultiLang.getSpaceString("and", R.string.and, "beforeAndAfter"));
                final MessageV3User user2 = mBean.userList.get(2);
                addSpannableForClickUser(span, user2.userName, user2.userId);
            } else {
                MessageV3User user = mBean.userList.get(0);
                addSpannableForClickUser(span, user.userName + " 、", user.userId);
                MessageV3User user1 = mBean.userList.get(1);
                addSpannableForClickUser(span, user1.userName, user1.userId);
                span.append(" " + MultiLang.getString("andOthers", R.string.andOthers) + " ");
                span.append(String.valueOf(mBean.count - 2));
                span.append(MultiLang.getString("weiUsers", R.string.weiUsers));
            }
        }

        /**
         * Marks the first occurrence of userName in content as a clickable span covering the same
         * offsets in span. For example, content "Ann liked your photo" with name "Ann" covers 0 to
         * 3. This is correct only when content was appended to an empty builder, which holds for
         * every caller here. If a name appears earlier in the text, or two users share a name, the
         * span lands on that first occurrence. An empty name or content, or a name not found, adds
         * no span.
         */
        private void renderUserSpanClick(SpannableStringBuilder span, String content, String userName, final String userId) {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(content)) {
                return;
            }
            int index = content.indexOf(userName);
            int index2 = index + userName.length();
            // The end offset is computed before this check, but it is used only when the name was
            // actually found.
            if (index == -1) return;
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.cancelPendingInputEvents();
                    startPersonActivity(userId);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Uses the same look as addSpannableForClickUser, so templated and appended
                    // names appear alike.
                    ds.setColor(0xff333333);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, index, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }

        /**
         * Handles a tap whose view id is the single portrait by opening the first listed user's
         * page and logging action "9". Rapid repeat taps are dropped by CommonUtil.isQuickClick.
         * Any exception, such as one from an empty user list, is caught and ignored.
         */
        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            if (v.getId() == R.id.iv_portrait) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userList.get(0).userId);
                    mContext.startActivity(intent);

                    new EventTrackLogBuilder()
                            .action("9")
                            .toUserId(mBean.userList.get(0).userId)
                            .sendLog();
                } catch (Exception e) {
                }
                return;
            }
        }

        /**
         * Every name and portrait tap in this holder goes through here. It does nothing for type
         * 20. Otherwise it opens the personal center with uid and logs action "9" with that user
         * as the target.
         */
        private void startPersonActivity(String uid) {
            if (mBean.type == 20) return;
            Intent intent = new Intent();
            intent.setClass(mContext, PersonalCenterActivity.class);
            intent.putExtra("uid", uid);
            mContext.startActivity(intent);

            new EventTrackLogBuilder()
                    .action("9")
                    .toUserId(uid)
                    .sendLog();
        }
    }

    /**
     * Row for view type 999. It shows only the bound message's content as a title and has no click
     * handling.
     */
    public class ItemDayHolder extends DefaultViewHolder {

        public TextView mTvTitle;

        public ItemDayHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void renderView(int position) {
            mTvTitle.setText(mData.get(position).content);
        }
    }

    /**
     * Adapter for the horizontal thumbnail list shown when one message has two or more groups. It
     * reads that message's groupList by reference, and its item count is that list's size.
     */
    public class ItemGroupImageAdapter extends DefaultHFRecyclerAdapter {

        public List<MessageV3Group> mGroupData;
        public ResponseBody_MessageV3.MessageV3 mItemBean;

        public ItemGroupImageAdapter(ResponseBody_MessageV3.MessageV3 itemBean) {
            super();
            mItemBean = itemBean;
            mGroupData = mItemBean.groupList;
        }

        @Override
        public int getContentItemCount() {
            return mGroupData.size();
        }

        /**
         * One thumbnail. Its own click listener is installed once, and the tapped group is the one
         * last bound to this holder.
         */
        public class ImagesViewHolder extends DefaultViewHolder implements View.OnClickListener {
            public ImageView mImageView;
            public MessageV3Group mGroup;

            public ImagesViewHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_recycle_group);
                mImageView.setOnClickListener(this);
            }

            @Override
            public void renderView(int position) {
                mGroup = mGroupData.get(position);
                // Loads with no placeholder or error image, unlike the single-group card.
                Glide.with(MessageInnerViewAdapter.this.mContext).load(mGroup.smallUrl).into(mImageView);
            }

            @Override
            public void onClick(View view) {
                if (CommonUtil.isQuickClick(view)) {
                    return;
                }
                // Joins all group ids in order, then opens the flow view at the tapped group's
                // index. For example, tapping the third of groups 4, 8 and 15 opens "4,8,15" at
                // index 2. indexOf matches by equals, so if equal groups repeat, the first match
                // is used.
                StringBuffer buffer = new StringBuffer();
                if (mGroupData != null && mGroupData.size() > 0) {
                    for (int i = 0; i < mGroupData.size(); i++) {
                        if (i != 0) {
                            buffer.append(",");
                        }
                        buffer.append(mGroupData.get(i).groupId);
                    }
                    // The view is created with the outer adapter's context, and the outer mView
                    // pushes it. The same view is used by the row-level group action.
                    MessageGroupListBigImageFlowView groupListView = new MessageGroupListBigImageFlowView(MessageInnerViewAdapter.this.mContext);
                    groupListView.openAt(MessageInnerViewAdapter.this.mContext, mGroupData.indexOf(mGroup), buffer.toString());
                    mView.startNavigatorView(groupListView);

                    // Logs the same event action "34" as the row-level big image flow.
                    new EventTrackLogBuilder().action("34").sendLog();
                }
            }
        }

        @Override
        public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            // Every thumbnail uses the same layout, and viewType is ignored.
            View inflate = LayoutInflater.from(MessageInnerViewAdapter.this.mContext).inflate(R.layout.cv_messageinnerview_itemimages, parent, false);
            return new ImagesViewHolder(inflate);
        }
    }

    /**
     * Must receive a non-null data list, since the item count and view types read it directly. The
     * host view is kept for pushing the big image flow view.
     */
    public MessageInnerViewAdapter(BaseActivity context, MessageInnerView view, List<ResponseBody_MessageV3.MessageV3> data) {
        mContext = context;
        mData = data;
        mView = view;
        // mCircleTransform draws a 1-unit light-grey border. mWhiteBorderCircleTransform converts 1dp to
        // pixels for the screen density and uses a white border.
        mCircleTransform = new GlideCircleBorderTransform(mContext, 1, 0xFFd8d8d8);   //portrait crop
        mWhiteBorderCircleTransform = new GlideCircleBorderTransform(mContext, DisplayUtil.dip2px(mContext, 1.0f), Color.WHITE);   //portrait crop
        // A single grey style object, reused through CharacterStyle.wrap on every bind.
        mTimeColorSpan = new ForegroundColorSpan(Color.parseColor("#ff999999"));
    }

    /**
     * The message's type doubles as the view type, so each distinct type gets its own recycling
     * pool. Only 999 selects a different layout.
     */
    @Override
    public int getContentItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 999 inflates the day-title layout. Every other value, including types with no case in
     * renderTvContent, inflates the full message row.
     */
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 999) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_itemday, parent, false);
            return new ItemDayHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_item, parent, false);
            return new Item0ViewHolder(inflate);
        }
    }

}
