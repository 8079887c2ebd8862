package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a shared album (group) as a grid of images; a tap hands the picture's bean to
 * the click listener. pause/resume stop and restart image loading while the list is hidden.
 */
public class GroupImagesAdapter extends DefaultHFRecyclerAdapter {
    private final BaseActivity activity;
    private List<DetailPageBean> data;
    private final onItemClickListener listener;

    public GroupImagesAdapter(BaseActivity activity, List<DetailPageBean> data, onItemClickListener listener) {
        this.activity = activity;
        this.data = data == null ? new ArrayList<>() : data;
        this.listener = listener;
    }

    public void setData(List<DetailPageBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void pause() {
        if (!activity.isDestroyed()) {
            Glide.with(activity).pauseRequests();
        }
    }

    public void resume() {
        if (!activity.isDestroyed()) {
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    protected int getContentItemCount() {
        return data.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_image, parent, false));
    }

    private class ImageHolder extends DefaultViewHolder {
        private final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_group_image);
        }

        @Override
        public void renderView(int position) {
            final DetailPageBean bean = data.get(position);
            String url = bean.smallUrl != null && !bean.smallUrl.isEmpty() ? bean.smallUrl : bean.url;
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(url).placeholder(R.color.glide_placeholder).into(image);
            }
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            });
        }
    }
}
