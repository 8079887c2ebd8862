package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;
import com.gartelin.pictorial.ninetwo.haokanugc.message.MessageInnerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one message-center list (MessageInnerView): day headers (type 999, the text in
 * content) and message rows with the users' avatars (a tap opens the first user's centre), the
 * users' names before the text, the time (msgtime in seconds) and the work's picture. The footer
 * shows loading, no more or an error (a tap retries).
 */
public class MessageAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private static final int TYPE_DAY = 999;
    private static final int TYPE_MESSAGE = 1;

    private final Activity mContext;
    private final List<ResponseBody_MessageV3.MessageV3> mData;
    private final List<ImageView> mImages = new ArrayList<>();

    public MessageAdapter(Activity context, MessageInnerView view, List<ResponseBody_MessageV3.MessageV3> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        return mData.get(position).type == TYPE_DAY ? TYPE_DAY : TYPE_MESSAGE;
    }

    public void showLoading() {
        setFooterLoading();
    }

    public void showError() {
        setFooterError();
    }

    public void showEmpty() {
        setFooterNoMore();
    }

    public void showNoMore() {
        setFooterNoMore();
    }

    /** count rows were appended at content position start. */
    public void notifyItemsAdded(int start, int count) {
        notifyContentItemRangeInserted(start, count);
    }

    /** Stops the image loads of the bound rows (the view is going away). */
    public void release() {
        if (mContext.isDestroyed()) {
            mImages.clear();
            return;
        }
        for (ImageView image : mImages) {
            Glide.with(mContext).clear(image);
        }
        mImages.clear();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DAY) {
            return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_itemday, parent, false));
        }
        return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_item, parent, false));
    }

    private class DayHolder extends DefaultViewHolder {
        final TextView title;

        DayHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }

        @Override
        public void renderView(int position) {
            title.setText(mData.get(position).content);
        }
    }

    private class MessageHolder extends DefaultViewHolder {
        final ImageView[] portraits = new ImageView[3];
        final ImageView group;
        final TextView content;
        final TextView time;
        ResponseBody_MessageV3.MessageV3 mBean;

        MessageHolder(View view) {
            super(view);
            portraits[0] = view.findViewById(R.id.iv_portrait);
            portraits[1] = view.findViewById(R.id.iv_portrait1);
            portraits[2] = view.findViewById(R.id.iv_portrait2);
            group = view.findViewById(R.id.iv_group);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.title);
            mImages.add(group);
            portraits[0].setOnClickListener(v -> {
                if (!ClickUtils.isFastClick(v) && mBean != null && mBean.userList != null && !mBean.userList.isEmpty()) {
                    PersonalCenterActivity.startPersonalCenter(mContext, mBean.userList.get(0).userId);
                }
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            List<ResponseBody_MessageV3.MessageV3User> users = mBean.userList;
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < portraits.length; i++) {
                ResponseBody_MessageV3.MessageV3User user = users != null && i < users.size() ? users.get(i) : null;
                portraits[i].setVisibility(user == null ? View.GONE : View.VISIBLE);
                if (user != null) {
                    Glide.with(mContext).load(user.userUrl)
                            .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                            .into(portraits[i]);
                    names.append(names.length() == 0 ? "" : ", ").append(user.userName);
                }
            }
            String text = mBean.content == null ? "" : mBean.content;
            content.setText(names.length() == 0 ? text : names + " " + text);
            time.setText(mBean.msgtime > 0 ? DateUtils.getRelativeTimeSpanString(mBean.msgtime * 1000) : "");
            String url = mBean.groupList != null && !mBean.groupList.isEmpty() ? mBean.groupList.get(0).smallUrl : null;
            group.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(url).into(group);
            }
        }
    }
}
