package com.gartelin.pictorial.ninetwo.haokanugc.story;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.viewholder.StoryNormalImageViewHolder;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.ModelLike;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import unnamed.LanguageUtil;
import unnamed.RemoveType;
import unnamed.ToastUtil;
import unnamed.UserManager;

/**
 * The pages of a story view: one full-screen picture per DetailPageBean with its author, text and
 * like and comment counts (layout cv_story_recycler_item). A tap on the picture shows or hides the
 * story view's floating comment bar; the heart likes or unlikes the story (as the Java version's
 * story page: the count changes at once and every story view hears of it; a refused like is
 * undone), the share button offers the system's share sheet for the story's link and a report of
 * the story, the comment icon and count open the story's comment page (as the Java version's
 * comment button; that page asks for a sign-in). As the Java version's row: the avatar and name
 * open the author's page, follow follows the author, the text's #tags and @people open the tag's
 * page or the person's, a long text shows two lines and the expand label the rest, the location
 * shows its place. Count and follow changes are bound as payloads, so the picture is not reloaded.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryHolder> {
    static final String PAYLOAD_COUNTS = "counts";

    /** The delete of a picture by its author. */
    public interface S1Callback {
        void onPrepare();

        void onDeleted(int index, DetailPageBean item);

        void onFinish();
    }

    /** The removal of a picture from a group or from the feed ("not interested"). */
    public interface S3Listener {
        void onPrepare();

        void onGroupImgRemoved(RemoveType removeType, int index, DetailPageBean item);

        void onFinish();
    }

    public interface OnFloatViewClickListener {
        void onShowFloat(boolean isInit);

        void onHideFloat(boolean isInit);
    }

    public Context mContext;
    public final List<DetailPageBean> mData;
    public final String mPageName;
    public int mSubscribeStatus;
    public boolean customStyle;
    public boolean preinstallMode;
    public String labelId = "";
    public boolean owner;
    public String albumId;
    public int albumRole;
    public boolean floatShown = true;
    public boolean resumed;
    /** The picture last set as wallpaper from this story. */
    public String setAsGroupId;
    /** Subscribe states of albums changed while the story is open: album id -> 1 subscribed, 2 not. */
    public final Map<Integer, Integer> albumSubscribe = new HashMap<>();

    public S1Callback deleteImgListener;
    public S3Listener groupImgRemoveListener;
    public OnFloatViewClickListener floatViewClickListener;

    public StoryAdapter(Context context, List<DetailPageBean> data, String pageName, int subscribeStatus) {
        mContext = context;
        mData = data;
        mPageName = pageName;
        mSubscribeStatus = subscribeStatus;
    }

    @NonNull
    @Override
    public StoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_story_recycler_item, parent, false);
        return new StoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryHolder holder, int position) {
        DetailPageBean item = mData.get(position);
        holder.pageData = item;
        if (mContext != null) {
            Glide.with(mContext).load(TextUtils.isEmpty(item.url) ? item.smallUrl : item.url).into(holder.image);
            Glide.with(mContext).load(item.authorUrl).circleCrop().into(holder.avatar);
        }
        holder.name.setText(item.authorName);
        bindText(holder, true);
        holder.location.setVisibility(TextUtils.isEmpty(item.poiTitle) ? View.GONE : View.VISIBLE);
        holder.location.setText(item.poiTitle);
        bindCounts(holder, item);
        holder.image.setOnClickListener(v -> toggleFloat());
        holder.like.setOnClickListener(v -> like(holder.pageData));
        holder.share.setOnClickListener(v -> more(holder));
        View.OnClickListener author = v -> PersonalCenterActivity.startPersonalCenterWithLoginCheck(mContext, holder.pageData.authorId);
        holder.avatar.setOnClickListener(author);
        holder.name.setOnClickListener(author);
        holder.follow.setOnClickListener(v -> follow(holder.pageData));
        holder.expand.setOnClickListener(v -> bindText(holder, false));
        View.OnClickListener comments = v -> CommentActivity.startWithDetailBean((android.app.Activity) mContext, holder.pageData.groupId, holder.pageData.authorId, holder.pageData);
        holder.comment.setOnClickListener(comments);
        holder.commentNum.setOnClickListener(comments);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindCounts(holder, mData.get(position));
        }
    }

    private void bindCounts(StoryHolder holder, DetailPageBean item) {
        holder.likeNum.setText(String.valueOf(item.collectNum));
        holder.commentNum.setText(String.valueOf(item.commentNum));
        holder.like.setSelected("1".equals(item.isCollect));
        holder.follow.setVisibility(item.isFllow == 0 && !TextUtils.equals(item.authorId, UserManager.getInstance().userId) ? View.VISIBLE : View.GONE);
    }

    /** The story's text with its #tags and @people opening their pages (as AutoLineTextView's), folded to two lines behind the expand label. */
    private void bindText(StoryHolder holder, boolean folded) {
        DetailPageBean item = holder.pageData;
        SpannableString text = new SpannableString(item.content == null ? "" : item.content);
        if (item.contentExtra != null) {
            for (AtPersonKeyWordBean word : item.contentExtra) {
                if (word.end > text.length()) {
                    continue;
                }
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openKeyword(word);
                    }
                }, word.start, word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.desc.setText(text);
        holder.desc.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        holder.desc.setMovementMethod(LinkMovementMethod.getInstance());
        holder.desc.setMaxLines(folded ? 2 : Integer.MAX_VALUE);
        holder.expand.setVisibility(View.GONE);
        if (folded) {
            holder.desc.post(() -> holder.expand.setVisibility(holder.desc.getLineCount() > 2 ? View.VISIBLE : View.GONE));
        }
    }

    /** A #tag (type 1) opens the tag's page, a person their page. */
    private void openKeyword(AtPersonKeyWordBean word) {
        if (word.type == 1) {
            mContext.startActivity(new Intent(mContext, TagActivity.class)
                    .putExtra(TagActivity.extraTagId, word.userId).putExtra(TagActivity.extraTagName, word.userName));
        } else {
            PersonalCenterActivity.startPersonalCenterWithLoginCheck(mContext, word.userId);
        }
    }

    /** Follows the story's author; a guest signs in first and the follow goes on after it, as on the Java version's row. */
    private void follow(DetailPageBean item) {
        if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.startLogin(mContext, () -> follow(item));
            return;
        }
        new UserFollowModel().followUser(mContext, item.authorId, true, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(BaseResultBody data) {
                for (DetailPageBean bean : mData) {
                    if (TextUtils.equals(bean.authorId, item.authorId)) {
                        bean.isFllow = 1;
                    }
                }
                notifyFollowChanged();
                EventBus.getDefault().post(new EventFollowUserChange(item.authorId, true));
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String msg) {
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onNetError() {
                ToastUtil.showNetError(mContext);
            }
        });
    }

    /** The share button's choices: the system's share sheet, or a report of the story at its position. */
    private void more(StoryHolder holder) {
        String[] items = {LanguageUtil.getString("shareTo", R.string.shareTo), LanguageUtil.getString("jubao", R.string.jubao)};
        new AlertDialog.Builder(mContext).setItems(items, (dialog, which) -> {
            if (which == 0) {
                share(holder.pageData);
            } else {
                JubaoActivity.startGroupReportAt(mContext, holder.pageData, mPageName, holder.getBindingAdapterPosition());
            }
        }).show();
    }

    /**
     * The stories whose like request runs: further taps change such a story here only, and the
     * answer then sends the state it shows, as on the Java version's page.
     */
    private final Set<String> liking = new HashSet<>();

    private void like(DetailPageBean item) {
        String wasCollect = item.isCollect;
        int wasNum = item.collectNum;
        boolean isAdd = !"1".equals(item.isCollect);
        item.isCollect = isAdd ? "1" : "0";
        item.collectNum = isAdd ? item.collectNum + 1 : Math.max(0, item.collectNum - 1);
        int sentNum = item.collectNum;
        notifyItemChanged(mData.indexOf(item), PAYLOAD_COUNTS);
        EventBus.getDefault().post(new EventCollectChange(item.authorId, item.groupId, item.isCollect, item.collectNum));
        if (liking.contains(item.groupId)) {
            return;
        }
        new ModelLike().like(mContext, item.groupId, isAdd, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
                liking.add(item.groupId);
            }

            @Override
            public void onDataSucess(Object data) {
                sync();
            }

            @Override
            public void onDataEmpty() {
                sync();
            }

            @Override
            public void onDataFailed(String msg) {
                liking.remove(item.groupId);
                undo();
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onNetError() {
                liking.remove(item.groupId);
                undo();
                ToastUtil.showNetError(mContext);
            }

            /**
             * The server took it: a story tapped again meanwhile is set back to what was sent and
             * tapped once more, so that what it shows is sent too.
             */
            private void sync() {
                liking.remove(item.groupId);
                if ("1".equals(item.isCollect) != isAdd) {
                    item.isCollect = isAdd ? "1" : "0";
                    item.collectNum = sentNum;
                    like(item);
                }
            }

            /** The server did not take it: the story shows what it held before. */
            private void undo() {
                item.isCollect = wasCollect;
                item.collectNum = wasNum;
                notifyItemChanged(mData.indexOf(item), PAYLOAD_COUNTS);
                EventBus.getDefault().post(new EventCollectChange(item.authorId, item.groupId, item.isCollect, item.collectNum));
            }
        });
    }

    /** The story's link (its share page, else its picture) to the system's share sheet. */
    private void share(DetailPageBean item) {
        if (mContext == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(item.shareUrl) ? item.url : item.shareUrl);
        Intent chooser = Intent.createChooser(send, null);
        if (!(mContext instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private void toggleFloat() {
        if (floatViewClickListener == null) {
            return;
        }
        floatShown = !floatShown;
        if (floatShown) {
            floatViewClickListener.onShowFloat(true);
        } else {
            floatViewClickListener.onHideFloat(true);
        }
    }

    public void setCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
    }

    public void setPreinstallMode(boolean preinstallMode) {
        this.preinstallMode = preinstallMode;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumRole(int albumRole) {
        this.albumRole = albumRole;
    }

    public void setOnDeleteImgListener(S1Callback listener) {
        deleteImgListener = listener;
    }

    public void setOnGourpImgRemoveListener(S3Listener listener) {
        groupImgRemoveListener = listener;
    }

    public void setOnFloatViewClickListener(OnFloatViewClickListener listener) {
        floatViewClickListener = listener;
    }

    public void onViewResume() {
        resumed = true;
        if (mContext != null) {
            Glide.with(mContext).resumeRequests();
        }
    }

    public void onViewPause() {
        resumed = false;
    }

    public void onViewDestroy() {
        deleteImgListener = null;
        groupImgRemoveListener = null;
        floatViewClickListener = null;
    }

    /** A new page was selected: the floating bar shows again for it. */
    public void onPageChanged() {
        if (!floatShown && floatViewClickListener != null) {
            floatShown = true;
            floatViewClickListener.onShowFloat(true);
        }
    }

    /** The pager came to rest: the pictures held back while it moved load now. */
    public void onScrollIdle() {
        if (mContext != null) {
            Glide.with(mContext).resumeRequests();
        }
    }

    /** Pictures of groups (albums) report under the group slide page. */
    public boolean shouldReportAsOtherPage(String groupId) {
        int index = indexOf(groupId);
        return index >= 0 && mData.get(index).getAlbumId() > 0 && !TextUtils.isEmpty(albumId);
    }

    public void notifyCollectChanged() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_COUNTS);
    }

    public void notifyNewCollectChanged() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_COUNTS);
    }

    public void notifyFollowChanged() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_COUNTS);
    }

    public void notifyCommentChanged(String groupId) {
        int index = indexOf(groupId);
        if (index >= 0) {
            notifyItemChanged(index, PAYLOAD_COUNTS);
        }
    }

    public void notifyRangeInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void notifyRangeAdded(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void notifyItemsInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void notifyItemRemovedAt(int index) {
        notifyItemRemoved(index);
    }

    public void notifyItemUpdated(int index) {
        notifyItemChanged(index);
    }

    /** The live wallpaper service was opened: the story's wallpapers are subscribed. */
    public void subscribeWallpaper() {
        mSubscribeStatus = 1;
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_COUNTS);
    }

    public void onSetAsClicked(String groupId) {
        setAsGroupId = groupId;
    }

    public void updateAlbumSubscribe(int albumId, int subscribeStatus) {
        albumSubscribe.put(albumId, subscribeStatus);
        notifyAlbum(albumId);
    }

    public void updateCollectionSubscribe(int albumId, boolean isAdd) {
        albumSubscribe.put(albumId, isAdd ? 1 : 2);
        notifyAlbum(albumId);
    }

    private void notifyAlbum(int albumId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i).getAlbumId() == albumId) {
                notifyItemChanged(i, PAYLOAD_COUNTS);
            }
        }
    }

    private int indexOf(String groupId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (TextUtils.equals(mData.get(i).groupId, groupId)) {
                return i;
            }
        }
        return -1;
    }

    public static class StoryHolder extends StoryNormalImageViewHolder {
        final ImageView image;
        final TextView name;
        final TextView desc;
        final TextView likeNum;
        final TextView commentNum;
        final View like;
        final View share;
        final View comment;
        final ImageView avatar;
        final View follow;
        final TextView expand;
        final TextView location;

        StoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageview_only);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            likeNum = itemView.findViewById(R.id.mTvLikeNum);
            commentNum = itemView.findViewById(R.id.mTvCommentNum);
            like = itemView.findViewById(R.id.mIvLike);
            share = itemView.findViewById(R.id.share_wallpaper);
            comment = itemView.findViewById(R.id.mIvComment);
            avatar = itemView.findViewById(R.id.iv_user_icon);
            follow = itemView.findViewById(R.id.follow);
            expand = itemView.findViewById(R.id.tv_expand);
            location = itemView.findViewById(R.id.tv_location);
        }
    }
}
