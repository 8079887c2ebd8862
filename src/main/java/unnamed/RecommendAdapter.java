package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.http.bean.GuideRecommendBean;

import java.util.List;

/** The guide's row of recommended users: avatar and name; a tap toggles the user's selection. */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callback {
        void onItemSelectChanged(GuideRecommendBean bean);
    }

    private final Context context;
    private List<GuideRecommendBean> data;
    private final Callback listener;

    public RecommendAdapter(Context context, List<GuideRecommendBean> data, Callback listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /** Shows the given list (from now on the adapter reads this list). */
    public void setData(List<GuideRecommendBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guide_recommend, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GuideRecommendBean bean = data.get(position);
        ImageView avatar = holder.itemView.findViewById(R.id.iv_guide_recommend_avatar);
        TextView name = holder.itemView.findViewById(R.id.tv_guide_recommend_name);
        Glide.with(context).load(bean.userUrl).placeholder(R.drawable.ic_defaultportrait).into(avatar);
        name.setText(bean.userName);
        holder.itemView.setSelected(bean.isSelected);
        holder.itemView.setOnClickListener(v -> {
            bean.isSelected = !bean.isSelected;
            v.setSelected(bean.isSelected);
            if (listener != null) listener.onItemSelectChanged(bean);
        });
    }
}
