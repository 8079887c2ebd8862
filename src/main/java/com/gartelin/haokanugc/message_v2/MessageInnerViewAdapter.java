/*
 * Turns a list of message records into RecyclerView rows: each record's type field picks either a
 * day-title row or a message row, and an optional single header slot holds an ad. A message row
 * builds its text in a SpannableStringBuilder from clickable user names, fixed wording chosen by
 * the type and a grey time suffix. It also shows one or two portraits and either one group image
 * or a horizontal strip driven by the nested ItemGroupImageAdapter. Taps open a profile, the fans
 * list, the comment screen, or a group-list page pushed through the owning MessageInnerView, and
 * most send an AliLogBuilder event. The message list and the header ad configs are shared state
 * that every holder reads when it binds and again when it is clicked.
 */
package com.gartelin.haokanugc.message_v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.bumptech.glide.Glide;
import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewGenerateBase;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.adsystem.gartelin.BeanAdRes;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.comment.CommentActivity;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonUtil;
import com.gartelin.haokanugc.usercenter.myfans.MyFansActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageInnerViewAdapter extends DefaultHFRecyclerAdapter {
    private BaseActivity mContext;
    /**
     * Replaced in the constructor by the caller's list itself, not a copy, so later changes to
     * that list show up in row counts and binds.
     */
    private List<ResponseBody_MessageV3.MessageV3> mData = new ArrayList<>();
    /**
     * Null or empty means there is no header row; see getHeaderItemCount and setHeaderAd for how
     * the two states switch.
     */
    private List<AdConfigBean> mHeaderAdConfigs;

    /**
     * Each Item0ViewHolder adds itself here in its constructor, so the list grows with every
     * message-row holder the RecyclerView creates.
     */
    private ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Circle crop with a 1-pixel light grey border, used for single portraits and for the second
     * of two portraits.
     */
    private GlideCircleBorderTransform mCircleTransform;
    /**
     * Circle crop with a 1dp white border, used only for the first portrait when two users are
     * shown.
     */
    private GlideCircleBorderTransform mCircleTransform1;

    /**
     * One span shared by every row; renderTvContent attaches it through CharacterStyle.wrap so the
     * same instance can colour the time text in many spannables.
     */
    ForegroundColorSpan mTimeColorSpan;

    /**
     * Owner view that receives MessageGroupListDetailPageView instances through startNavigatorView
     * when a group list is opened.
     */
    private MessageInnerView mView;

    onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener l){
        mOnItemClickListener = l;
    }

    /**
     * Builds the two portrait transforms and the time colour once, so binding rows does not create
     * them again.
     */
    public MessageInnerViewAdapter(BaseActivity context, MessageInnerView view, List<ResponseBody_MessageV3.MessageV3> data) {
        this.mContext = context;
        mData = data;
        mView = view;

        mCircleTransform = new GlideCircleBorderTransform(mContext, 1, 0xffd8d8d8);

        mCircleTransform1 = new GlideCircleBorderTransform(context, DisplayUtil.dip2px(context, 1), Color.WHITE);

        mTimeColorSpan = new ForegroundColorSpan(Color.parseColor("#ff999999"));
    }

    /**
     * Keeps the header slot in step with the configs: non-empty after empty inserts header 0,
     * non-empty after non-empty changes it, and empty or null after non-empty removes it. Empty
     * after empty sends no notification, so calling this repeatedly with null is harmless.
     */
    public void setHeaderAd(List<AdConfigBean> adConfigs) {
        if (adConfigs == null|| adConfigs.size() == 0) {
            if (mHeaderAdConfigs != null) {
                mHeaderAdConfigs = null;
                // The field is cleared before the removal notice so that getHeaderItemCount
                // already returns 0 when the adapter reacts.
                notifyHeaderItemRemoved(0);
            }
        } else {
            if (mHeaderAdConfigs == null || mHeaderAdConfigs.size() == 0) {
                mHeaderAdConfigs = adConfigs;
                // Any earlier empty list counts as no header, so an empty-then-filled sequence is
                // an insert rather than a change.
                notifyHeaderItemInserted(0);
            } else {
                mHeaderAdConfigs = adConfigs;
                notifyHeaderItemChanged(0);
            }
        }
    }

    @Override
    protected int getContentItemCount() {
        // Counts only content rows; the header slot is counted separately by getHeaderItemCount.
        return mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The record's type is used directly as the view type, so every type other than 999 shares
        // the message-row layout and Item0ViewHolder.
        return mData.get(position).type;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // 999 marks a day-title row
        if (viewType == 999) {
            // Inflating with parent and attachToRoot false keeps the row's layout params without
            // adding it to the RecyclerView here.
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_itemday, parent, false);
            return new ItemDayHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_item, parent, false);
            return new Item0ViewHolder(view);
        }
    }

    @Override
    protected int getHeaderItemCount() {
        // At most one header row exists no matter how many configs are given; the ad holder picks
        // one of them by rate when it binds.
        if (mHeaderAdConfigs != null && mHeaderAdConfigs.size() != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // Only one header kind exists, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_headerad, parent, false);
        return new ItemHeadeAdViewHolder(view);
    }

    /**
     * Holder for every non-day message row; mBean is swapped on each bind, and the click listeners
     * read mBean when they fire, so they always act on the record currently shown.
     */
    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener {
        private View mPortraitsView;
        private ImageView mIvPortrait;
        private ImageView mIvPortrait1;
        private ImageView mIvPortrait2;

        private View mCardGroup;
        private ImageView mIvGroup;
        private RecyclerView mGroupRecycleView;
        private TextView mTvContent;
        private ResponseBody_MessageV3.MessageV3 mBean;

        private final LinearLayoutManager mManager;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registers this holder in the adapter's shared mHolders list.
            mHolders.add(this);
            mPortraitsView = itemView.findViewById(R.id.portraits);
            mIvPortrait = (ImageView) mPortraitsView.findViewById(R.id.iv_portrait);
            mIvPortrait1 = (ImageView) mPortraitsView.findViewById(R.id.iv_portrait1);
            mIvPortrait2 = (ImageView) mPortraitsView.findViewById(R.id.iv_portrait2);

            mCardGroup = itemView.findViewById(R.id.groupcard);
            mIvGroup = (ImageView) itemView.findViewById(R.id.iv_group);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mGroupRecycleView = (RecyclerView) itemView.findViewById(R.id.groupsrecycle);
            // The strip scrolls horizontally and is given a fresh ItemGroupImageAdapter on each
            // bind with several groups.
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGroupRecycleView.setLayoutManager(mManager);
            mGroupRecycleView.setHasFixedSize(true);
            mGroupRecycleView.setItemAnimator(new DefaultItemAnimator());

            // Without LinkMovementMethod the ClickableSpans added for user names would not receive
            // taps.
            mTvContent.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Shared listener for rows that lead to a work; it returns without doing anything when the
         * bound record has no groups, so the groupList.get(0) below always has an element.
         */
        private View.OnClickListener goGroupFirstActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notHasGroup()) {
                    return;
                }

                // type 31 with groups opens the group list detail page, others open the comment page
                if (mBean.type == 31
                        && mBean.groupList != null && mBean.groupList.size() > 0) {
                    // Joins all group ids with commas, e.g. groups with ids 12 and 34 give
                    // "12,34".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < mBean.groupList.size(); i++) {
                        if (i != 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(mBean.groupList.get(i).groupId);
                    }

                    MessageGroupListDetailPageView pageView = new MessageGroupListDetailPageView(mContext);
                    // The page is pushed onto the owner view first and then initialised to start
                    // at index 0 with the joined id list.
                    mView.startNavigatorView(pageView);
                    pageView.init(mContext, 0, stringBuffer.toString());

                    new AliLogBuilder().action("34").sendLog();
                } else {
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    // Only the first group's id is passed, even if the record carries several
                    // groups.
                    intent.putExtra("gid", mBean.groupList.get(0).groupId);

                    // The listed types also pass the record's commentId so the comment screen can
                    // use it; every other type sends only the group id.
                    boolean needCommentId = false;
                    switch (mBean.type) {
                        case 0: //评论了我的作品
                        case 1: //回复评论
                        case 3: //点赞评论
                        case 6:
                        case 8:
                        case 33:
                        case 34:
                        case 35:
                        case 37:
                        case 38:
                            needCommentId = true;
                            break;
                        default:
                            break;
                    }
                    if (needCommentId) {
                        intent.putExtra("commentid", mBean.commentId);
                    }

                    // Every path through this branch sets headertype to 1 on the comment screen
                    // intent.
                    intent.putExtra("headertype", 1);
                    mContext.startActivity(intent);
                    new AliLogBuilder().action("23").sendLog();
                }


            }
        };

        /**
         * Shared by portraits, name spans and row clicks; type 20 records never navigate, so their
         * name spans and portraits do nothing when tapped.
         */
        private void startPersonActivity(String uid) {
            if (mBean.type == 20) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(mContext, PersonalCenterActivity.class);
            intent.putExtra("uid", uid);
            mContext.startActivity(intent);

            new AliLogBuilder().action("22").toUserId(uid).sendLog();
        }

        /**
         * Opens the first listed user's profile; used for type 11 rows and ignored when the record
         * has no users.
         */
        private View.OnClickListener goUserFirstActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notHasUser()) {
                    return;
                }

                startPersonActivity(mBean.userList.get(0).userId);
            }
        };

        /**
         * Opens the fans list of the logged-in account from HkAccount rather than of any user in
         * the message.
         */
        private View.OnClickListener goMyFansActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyFansActivity.class);
                intent.putExtra("uid", HkAccount.getInstance().mUID);
                mContext.startActivity(intent);

                new AliLogBuilder().action("35").sendLog();
            }
        };

        /**
         * True when there is no bound record, no user list, or an empty one.
         */
        private boolean notHasUser() {
            if (mBean == null || mBean.userList == null || mBean.userList.size() == 0) {
                return true;
            }
            return false;
        }

        /**
         * Same rule as notHasUser, applied to the group list.
         */
        private boolean notHasGroup() {
            if (mBean == null || mBean.groupList == null || mBean.groupList.size() == 0) {
                return true;
            }
            return false;
        }

        @Override
        public void renderView(int position) {
            // Must be set before the render helpers run, since they all read mBean.
            mBean = mData.get(position);
            renderPortrait();

            // No groups hides both the single card and the strip.
            if (notHasGroup()) {
                mCardGroup.setVisibility(View.GONE);
                mGroupRecycleView.setVisibility(View.GONE);
            } else if (mBean.groupList.size() > 1) {
                mGroupRecycleView.setVisibility(View.VISIBLE);
                mCardGroup.setVisibility(View.GONE);
                // A new adapter is built per bind because it holds a reference to this record's
                // group list.
                ItemGroupImageAdapter imageAdapter = new ItemGroupImageAdapter(mBean);
                mGroupRecycleView.setAdapter(imageAdapter);
            } else {
                // Exactly one group shows the single card with its small image, using the
                // placeholder colour while loading and on error.
                mCardGroup.setVisibility(View.VISIBLE);
                mGroupRecycleView.setVisibility(View.GONE);
                ResponseBody_MessageV3.MessageV3Group group = mBean.groupList.get(0);
                Glide.with(mContext)
                        .load(group.smallUrl)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.color.glide_placeholder)
                        .into(mIvGroup);
            }

            renderTvContent();
        }

        /**
         * Picks the portrait layout by priority: a complete follow user first, then no users, then
         * one user, then two users.
         */
        private void renderPortrait() {
            // All three follow fields must be non-empty; if any one is missing the code falls
            // through to the user-list cases.
            if (!TextUtils.isEmpty(mBean.followUserId) && !TextUtils.isEmpty(mBean.followUserName) && !TextUtils.isEmpty(mBean.followUserUrl)) {
                mIvPortrait.setVisibility(View.VISIBLE);
                mIvPortrait1.setVisibility(View.GONE);
                mIvPortrait2.setVisibility(View.GONE);
                Glide.with(mContext).load(mBean.followUserUrl)
                        .transform(mCircleTransform)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.drawable.ic_defaultportrait)
                        .into(mIvPortrait);
                // The listener reads mBean.followUserId when tapped, not when bound.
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
                mIvPortrait.setImageResource(R.drawable.ic_defaultportrait);
                // Clearing the listener stops a recycled holder from keeping an earlier row's
                // profile link.
                mIvPortrait.setOnClickListener(null);
            } else if (mBean.userList.size() == 1) {
                mIvPortrait.setVisibility(View.VISIBLE);
                mIvPortrait1.setVisibility(View.GONE);
                mIvPortrait2.setVisibility(View.GONE);
                // Declared final so the click listener keeps this user even if the holder is later
                // rebound.
                final ResponseBody_MessageV3.MessageV3User user = mBean.userList.get(0);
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
                // With two or more users only the first two are shown, in the pair of smaller
                // portraits; any further users have no portrait.
                mIvPortrait.setVisibility(View.GONE);
                mIvPortrait1.setVisibility(View.VISIBLE);
                mIvPortrait2.setVisibility(View.VISIBLE);

                // The first of the pair gets the white-border transform, the second the grey one.
                final ResponseBody_MessageV3.MessageV3User user1 = mBean.userList.get(0);
                Glide.with(mContext).load(user1.userUrl)
                        .transform(mCircleTransform1)
                        .placeholder(R.color.glide_placeholder)
                        .error(R.drawable.ic_defaultportrait)
                        .into(mIvPortrait1);
                mIvPortrait1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPersonActivity(user1.userId);
                    }
                });

                final ResponseBody_MessageV3.MessageV3User user2 = mBean.userList.get(1);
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
         * Appends the name as a bold, dark, non-underlined link to that user's profile; if either
         * the name or the uid is empty, nothing is appended, not even plain text.
         */
        private void addSpannableForClickUser(final SpannableStringBuilder spannableStringBuilder, String name, final String uid) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(uid)) {
                spannableStringBuilder.append(name, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // cancelPendingInputEvents, available from KitKat, drops the click already
                        // queued for the TextView, so tapping a name does not also run the row's
                        // click listener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            widget.cancelPendingInputEvents();
                        }
                        startPersonActivity(uid);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(0xff333333);
                        ds.setFakeBoldText(true);
                        ds.setUnderlineText(false);
                    }
                }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Appends the users' names in a form chosen from the list size and the count field; an
         * empty or missing list appends nothing, so the sentence starts with the fixed wording.
         */
        private void renderUsersForClick(SpannableStringBuilder spannableStringBuilder) {
            if (mBean.userList == null || mBean.userList.size() == 0) {
                return;
            }

            // Example: count 5 with at least two users gives "A 、B 和其他3位用户", where 3 is count
            // minus the two names shown.
            if (mBean.count > 3 && mBean.userList.size() > 1) {
                ResponseBody_MessageV3.MessageV3User user0 = mBean.userList.get(0);
                addSpannableForClickUser(spannableStringBuilder, user0.userName, user0.userId);
                if (mBean.userList.size() > 1) {
                    ResponseBody_MessageV3.MessageV3User user1 = mBean.userList.get(1);
                    addSpannableForClickUser(spannableStringBuilder, " 、" + user1.userName, user1.userId);
                }
                spannableStringBuilder.append(" 和其他");
                spannableStringBuilder.append(String.valueOf(mBean.count - 2));
                spannableStringBuilder.append("位用户");
            } else if (mBean.userList.size() == 1) {
                ResponseBody_MessageV3.MessageV3User user0 = mBean.userList.get(0);
                addSpannableForClickUser(spannableStringBuilder, user0.userName, user0.userId);
            } else if (mBean.userList.size() == 2) {
                ResponseBody_MessageV3.MessageV3User user0 = mBean.userList.get(0);
                addSpannableForClickUser(spannableStringBuilder, user0.userName, user0.userId);
                spannableStringBuilder.append(" 和 ");

                ResponseBody_MessageV3.MessageV3User user1 = mBean.userList.get(1);
                addSpannableForClickUser(spannableStringBuilder, user1.userName, user1.userId);
            } else if (mBean.userList.size() == 3) {
                ResponseBody_MessageV3.MessageV3User user0 = mBean.userList.get(0);
                addSpannableForClickUser(spannableStringBuilder, user0.userName + " 、", user0.userId);
                ResponseBody_MessageV3.MessageV3User user1 = mBean.userList.get(1);
                addSpannableForClickUser(spannableStringBuilder, user1.userName, user1.userId);
                spannableStringBuilder.append(" 和 ");

                ResponseBody_MessageV3.MessageV3User user2 = mBean.userList.get(2);
                addSpannableForClickUser(spannableStringBuilder, user2.userName, user2.userId);
            } else {
                ResponseBody_MessageV3.MessageV3User user0 = mBean.userList.get(0);
                addSpannableForClickUser(spannableStringBuilder, user0.userName + " 、", user0.userId);
                ResponseBody_MessageV3.MessageV3User user1 = mBean.userList.get(1);
                addSpannableForClickUser(spannableStringBuilder, user1.userName, user1.userId);
                spannableStringBuilder.append(" 和其他");
                spannableStringBuilder.append(String.valueOf(mBean.count - 2));
                spannableStringBuilder.append("位用户");
            }
        }

        /**
         * Builds the whole row text in order: names, wording chosen by type, optional content,
         * then the time; it also sets the text's and the whole row's click listeners to match the
         * type.
         */
        private void renderTvContent() {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Reset on every bind because type 20 raises the limit to 99 and holders are recycled.
            mTvContent.setMaxLines(4);
            switch (mBean.type) {
                case 0:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 评论了你的作品: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 1:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 回复了你的评论: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 2:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 赞了你的作品");
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 3:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 赞了你的评论: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 4:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 删除了评论");
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 5:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 分享了你的图片");
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 6:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 赞了你的回复");
                    // Content is added with a colon only when present, so an empty content leaves
                    // the sentence without a trailing colon.
                    if (!TextUtils.isEmpty(mBean.content)) {
                        spannableStringBuilder.append(": " + mBean.content);
                    }
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 7:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 删除了回复");
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 8:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 回复了你的回复: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 9:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 关注了你");
                    // Type 9 is the only type that leads to the fans list instead of a work.
                    mTvContent.setOnClickListener(goMyFansActivityListener);
                    itemView.setOnClickListener(goMyFansActivityListener);
                    break;
                case 10:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 在作品中提到了你: ");

                    // Only the first group's text is shown; if there are no groups, only the
                    // wording and the time appear.
                    if (mBean.groupList != null && mBean.groupList.size() > 0) {
                        ResponseBody_MessageV3.MessageV3Group group = mBean.groupList.get(0);
                        if (group.contentExtra != null && group.contentExtra.size() > 0) {
                            // Each mentioned user's name in the group text gets an
                            // AtPersonClickSpan through AtPersonUtil.setTextSpan, which is given
                            // the original text and returns the builder used for the next name.
                            SpannableStringBuilder contentBuilder = new SpannableStringBuilder(group.groupContent);
                            for (int j = 0; j < group.contentExtra.size(); j ++) {
                                AtPersonKeyWord info = group.contentExtra.get(j);
                                contentBuilder = AtPersonUtil.setTextSpan(group.groupContent, contentBuilder, info.userName, new AtPersonClickSpan(mContext, info));
                            }
                            spannableStringBuilder.append(contentBuilder);
                        } else {
                            spannableStringBuilder.append(group.groupContent);
                        }
                    }

                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 11:
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 在签名中提到了你: ");
                    // Type 11 rows open the first listed user's profile rather than a work.
                    mTvContent.setOnClickListener(goUserFirstActivityListener);
                    itemView.setOnClickListener(goUserFirstActivityListener);
                    break;
                case 30:
                    // Types 30 to 38 except 36 lead with the follow user's name and then place the
                    // user list after the verb; 36 also starts with the follow user but ends with
                    // the user list.
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 发布了");
                    // A missing or empty group list reads as 0 works instead of failing.
                    if (mBean.groupList == null || mBean.groupList.size() == 0) {
                        spannableStringBuilder.append("0");
                    } else {
                        spannableStringBuilder.append(String.valueOf(mBean.groupList.size()));
                    }
                    spannableStringBuilder.append("个作品");
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 31:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 赞了 ");
                    // With at most one group, the row names whose work was liked; with several, it
                    // shows only the number of works.
                    if (mBean.groupList == null || mBean.groupList.size() <= 1) {
                        renderUsersForClick(spannableStringBuilder);
                        spannableStringBuilder.append(" 的作品");
                    } else {
                        spannableStringBuilder.append(String.valueOf(mBean.groupList.size()));
                        spannableStringBuilder.append("个作品");
                    }
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 32:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 关注了 ");
                    renderUsersForClick(spannableStringBuilder);
                    // Type 32 links both the text and the row to the follow user's profile through
                    // mBean, read when the tap happens.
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
                case 33:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 赞了 ");
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 的评论");
                    if (!TextUtils.isEmpty(mBean.content)) {
                        spannableStringBuilder.append(": " + mBean.content);
                    }
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 34:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 评论了 ");
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 的作品: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 35:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 回复了 ");
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 的评论: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 36:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 在作品中提到了: ");
                    renderUsersForClick(spannableStringBuilder);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 20:
                    // Type 20 shows only the content with no names; the maxLines change and the
                    // extra setText are both covered by the final setText below, which adds the
                    // time.
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setMaxLines(99);
                    mTvContent.setText(spannableStringBuilder);
                    mTvContent.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                case 37:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 点赞了 ");
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 的回复: ").append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                case 38:
                    addSpannableForClickUser(spannableStringBuilder, mBean.followUserName, mBean.followUserId);
                    spannableStringBuilder.append(" 回复了 ");
                    renderUsersForClick(spannableStringBuilder);
                    spannableStringBuilder.append(" 的回复: ");
                    spannableStringBuilder.append(mBean.content);
                    mTvContent.setOnClickListener(goGroupFirstActivityListener);
                    itemView.setOnClickListener(goGroupFirstActivityListener);
                    break;
                // Unknown types get only the time suffix and keep whatever click listeners the
                // recycled holder already had.
                default:
                    break;
            }
            // Two spaces separate the time from the text before it; wrap gives each row its own
            // copy of the shared grey span.
            spannableStringBuilder.append("  " + MyDateTimeUtil.transTimeForMessageV3(mBean.msgtime),
                    CharacterStyle.wrap(mTimeColorSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spannableStringBuilder);
        }

        @Override
        public void onClick(View v) {
            // CommonUtil.isQuickClick filters repeated taps before anything is opened.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            int id = v.getId();
            if (id == R.id.iv_portrait) {
                // Any failure, such as an empty user list, is caught and ignored, so the tap
                // simply does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.userList.get(0).userId);
                    mContext.startActivity(intent);

                    new AliLogBuilder().action("22").toUserId(mBean.userList.get(0).userId).sendLog();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Header holder that fills its root view with an ad chosen by AdViewRouter from the adapter's
     * header configs.
     */
    class ItemHeadeAdViewHolder extends DefaultViewHolder {

        BeanAdRes mBeanAdRes;
        ViewGroup rootView;

        public ItemHeadeAdViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView.findViewById(R.id.rootview);
        }


        @Override
        public void renderView(int position) {
            // getAdConfigByRate picks one config from the list, and routerAdView renders it into
            // rootView and reports the outcome through the listener.
            AdViewRouter.routerAdView(mContext, rootView, AdViewRouter.getAdConfigByRate(mHeaderAdConfigs), new AdViewRouter.onAdRouterListener() {
                @Override
                public void onAdNo() {
                    // When no ad is available, setHeaderAd(null) removes the header row itself.
                    setHeaderAd(null);
                }

                @Override
                public void onAdSuccess(AdViewGenerateBase.IadViewHolder viewHolder) {
                }

                @Override
                public void onAdClose() {
                    // Closing the ad removes the header in the same way, so it stays hidden until
                    // setHeaderAd is called with configs again.
                    setHeaderAd(null);
                }

                @Override
                public void onADClicked() {

                }
            });
        }
    }

    public void onShowAd() {
    }

    /**
     * Day separator row whose title is the record's content text.
     */
    class ItemDayHolder extends DefaultViewHolder {
        TextView mTvTitle;

        public ItemDayHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void renderView(int position) {
            // Reads the same shared mData list as the message rows, by content position.
            ResponseBody_MessageV3.MessageV3 bean = mData.get(position);
            mTvTitle.setText(bean.content);
        }
    }

    /**
     * Adapter for the horizontal strip of a multi-group message; it uses the adapter's context and
     * owner view for loading images and opening pages.
     */
    public class ItemGroupImageAdapter extends DefaultHFRecyclerAdapter {
        private ResponseBody_MessageV3.MessageV3 mItemBean;
        List<ResponseBody_MessageV3.MessageV3Group> mGroupData;

        public ItemGroupImageAdapter(ResponseBody_MessageV3.MessageV3 bean) {
            mItemBean = bean;
            // Holds the record's own group list, not a copy, so the strip reflects that list as it
            // is when bound.
            mGroupData = mItemBean.groupList;
        }

        @Override
        protected int getContentItemCount() {
            // Called only when a record has more than one group, so there are always at least two
            // items.
            return mGroupData.size();
        }

        @Override
        protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_itemimages, parent, false);
            return new ImagesViewHolder(view);
        }

        class ImagesViewHolder extends DefaultViewHolder implements View.OnClickListener {

            ImageView mImageView;
            ResponseBody_MessageV3.MessageV3Group mGroup;

            public ImagesViewHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_recycle_group);
                // The holder is its own click listener, registered once on the image when the
                // holder is created.
                mImageView.setOnClickListener(this);
            }


            @Override
            public void renderView(int position) {
                // Remembers the bound group so a tap can find its index in the list.
                mGroup = mGroupData.get(position);
                Glide.with(mContext).load(mGroup.smallUrl).into(mImageView);
            }

            @Override
            public void onClick(View v) {
                if (CommonUtil.isQuickClick(v)) {
                    return;
                }

                // Joins all group ids the same way as the row listener, e.g. "12,34,56".
                StringBuffer stringBuffer = new StringBuffer();
                if (mGroupData != null && mGroupData.size() > 0) {
                    for (int i = 0; i < mGroupData.size(); i++) {
                        if (i != 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(mGroupData.get(i).groupId);
                    }
                    MessageGroupListDetailPageView pageView = new MessageGroupListDetailPageView(mContext);
                    mView.startNavigatorView(pageView);
                    // Unlike the row click, the page starts at the tapped image: indexOf returns
                    // the first group equal to mGroup, so tapping the third image of three passes
                    // 2.
                    pageView.init(mContext, mGroupData.indexOf(mGroup), stringBuffer.toString());
                    new AliLogBuilder().action("34").sendLog();
                }
            }
        }
    }
}
