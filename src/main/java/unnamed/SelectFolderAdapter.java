package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;

import java.util.ArrayList;

/**
 * The folder list of the picture pickers: cover, name with picture count, and a check on the
 * selected folder; a tap hands the folder to the item click listener.
 */
public class SelectFolderAdapter extends RecyclerView.Adapter<SelectFolderAdapter.FolderHolder> {
    private final Context context;
    private final ArrayList<SelectFolderBean> data;
    private ItemClickListener listener;

    public SelectFolderAdapter(Context context, ArrayList<SelectFolderBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.activity_selectfolder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        SelectFolderBean bean = data.get(position);
        holder.bean = bean;
        holder.name.setText(bean.folderName + " (" + bean.imgCount + ")");
        holder.checked.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
        Glide.with(context).load(bean.getCoverUrl()).centerCrop().into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView checked;
        final ImageView cover;
        final TextView name;
        SelectFolderBean bean;

        FolderHolder(View itemView) {
            super(itemView);
            checked = itemView.findViewById(R.id.checked);
            cover = itemView.findViewById(R.id.iv_foloericon);
            name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(v -> {
                if (listener != null && bean != null) {
                    listener.onItemClick(bean);
                }
            });
        }
    }
}
