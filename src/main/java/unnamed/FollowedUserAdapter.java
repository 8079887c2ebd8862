package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;

import java.util.List;

/**
 * The users the current user follows (AddWallpaperFollowedActivity): portrait and name per row;
 * a tap hands the row's user to the listener. The list is the caller's, held by reference.
 */
public class FollowedUserAdapter extends DefaultHFRecyclerAdapter {

    public interface OnItemClickListener {
        void onItemClick(BasePersonBean bean);
    }

    private final BaseActivity activity;
    private final List<BasePersonBean> data;
    private final RequestOptions requestOptions;
    private OnItemClickListener listener;

    public FollowedUserAdapter(BaseActivity activity, List<BasePersonBean> data) {
        this.activity = activity;
        this.data = data;
        requestOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(activity))
                .error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentItemCount() {
        return data.size();
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_wallpaper_followed_user, parent, false));
    }

    private class ItemHolder extends DefaultViewHolder implements View.OnClickListener {
        private final ImageView portrait;
        private final TextView name;
        private BasePersonBean bean;

        ItemHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.iv_protrait);
            name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            bean = data.get(position);
            name.setText(bean.userName);
            Object image = TextUtils.isEmpty(bean.userUrl) ? R.drawable.ic_defaultportrait : bean.userUrl;
            Glide.with(activity).load(image).apply(requestOptions).into(portrait);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v) || bean == null || listener == null) {
                return;
            }
            listener.onItemClick(bean);
        }
    }
}
