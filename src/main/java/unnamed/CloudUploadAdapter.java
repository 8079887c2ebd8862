package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;

import java.util.List;

/**
 * The guide's row of the pictures the new user picked to upload: each picture with a tick that
 * toggles it, and a last "add more" cell.
 */
public class CloudUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onAddMore();

        void onItemChanged(UploadBean uploadBean);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;
    private final android.content.Context context;
    private List<UploadBean> data;
    private final Listener listener;

    public CloudUploadAdapter(android.content.Context context, List<UploadBean> data, Listener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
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
                if (listener != null) listener.onAddMore();
            });
            return;
        }
        final UploadBean bean = data.get(position);
        ImageView image = holder.itemView.findViewById(R.id.iv_guide_cloud_image);
        final TextView tick = holder.itemView.findViewById(R.id.tv_guide_cloud_selected);
        String url = bean.imgList == null || bean.imgList.isEmpty() ? null : bean.imgList.get(0).imgUrl;
        Glide.with(context).load(url).into(image);
        tick.setSelected(bean.isSelected);
        holder.itemView.setOnClickListener(v -> {
            bean.isSelected = !bean.isSelected;
            tick.setSelected(bean.isSelected);
            if (listener != null) listener.onItemChanged(bean);
        });
    }
}
