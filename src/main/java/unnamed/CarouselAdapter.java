package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture carousel guide's row: the wallpaper it was opened with (work type -1), the
 * pictures the user picked (2) and the "add" cell (1). A tap on the add cell is action 0, a tap
 * on a picture is action 2 (preview at its position among the pictures).
 */
public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ACTION_ADD = 0;
    public static final int ACTION_OTHER = 1;
    public static final int ACTION_PREVIEW = 2;

    public interface OnItemActionListener {
        void onAction(int action, int position, UploadBean item);
    }

    private final Context context;
    private final List<UploadBean> items;
    private final OnItemActionListener listener;

    public CarouselAdapter(Context context, List<UploadBean> items, OnItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<UploadBean> getItems() {
        return items;
    }

    /** The wallpapers of the row, without the add cell. */
    public List<UploadBean> getWallpaperItems() {
        List<UploadBean> wallpapers = new ArrayList<>();
        for (UploadBean item : items) {
            if (item.getWorkType() != 1) {
                wallpapers.add(item);
            }
        }
        return wallpapers;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.pic_item_carousel, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final UploadBean item = items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.pic_carousel_image);
        View add = holder.itemView.findViewById(R.id.pic_carousel_add);
        boolean isAdd = item.getWorkType() == 1;
        add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        image.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            Object source = item.getWorkType() == -1 ? CarouselUploadManager.wallpaperPath
                    : (item.imgList == null || item.imgList.isEmpty() ? null : item.imgList.get(0).getImgUrl());
            Glide.with(context).load(source).into(image);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (isAdd) {
                listener.onAction(ACTION_ADD, holder.getAdapterPosition(), item);
            } else {
                listener.onAction(ACTION_PREVIEW, getWallpaperItems().indexOf(item), item);
            }
        });
    }
}
