package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.List;

/**
 * The pictorial guide's row of the user's own pictures: each with a tick that toggles it, and a
 * last "add" cell (as CloudUploadAdapter does for the Java version's guide).
 */
public class GuideCloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callback {
        void onItemSelectChanged(UploadBean bean);

        void onAddClick();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;
    private final Context context;
    private List<UploadBean> data;
    private final Callback callback;

    public GuideCloudAdapter(Context context, List<UploadBean> data, Callback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    /** Shows the given list (from now on the adapter reads this list). */
    public void setData(List<UploadBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (data == null ? 0 : data.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return data != null && position < data.size() ? TYPE_ITEM : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_guide_cloud_upload : R.layout.item_guide_cloud_add;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (callback != null) callback.onAddClick();
            });
            return;
        }
        final UploadBean bean = data.get(position);
        ImageView image = holder.itemView.findViewById(R.id.iv_guide_cloud_image);
        final TextView tick = holder.itemView.findViewById(R.id.tv_guide_cloud_selected);
        String url = bean.imgList == null || bean.imgList.isEmpty() ? null : bean.imgList.get(0).getImgUrl();
        Glide.with(context).load(url).into(image);
        tick.setSelected(bean.isSelected);
        holder.itemView.setOnClickListener(v -> {
            bean.isSelected = !bean.isSelected;
            tick.setSelected(bean.isSelected);
            if (callback != null) callback.onItemSelectChanged(bean);
        });
    }
}
