package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;

import java.util.List;

/**
 * The plan-B page's album cards, one page each: the cover (the camera album shows its picked
 * picture). A tap on a card is told to the OnClickImgListener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickImgListener {
        void onClickImg(int position, AlbumBean album);
    }

    private final Context context;
    private final List<AlbumBean> albums;
    private OnClickImgListener listener;

    /** The adapter shows (and setAlbums fills) the given list, the page's own. */
    public AlbumAdapter(Context context, List<AlbumBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setOnClickImgListener(OnClickImgListener listener) {
        this.listener = listener;
    }

    /** Shows these albums instead; reason only marks the log. */
    public void setAlbums(List<AlbumBean> list, String reason) {
        LogUtil.d("AlbumAdapter", "setAlbums " + (list == null ? 0 : list.size()) + " " + reason);
        if (list != albums) {
            albums.clear();
            if (list != null) {
                albums.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.pic_item_album_card, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumBean album = albums.get(position);
        ImageView cover = holder.itemView.findViewById(R.id.pic_album_cover);
        String url = album.type == 1 && !TextUtils.isEmpty(album.imgUrl) ? album.imgUrl : album.coverUrl;
        Glide.with(context).load(url).placeholder(R.drawable.radius_16_333333).into(cover);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickImg(holder.getAdapterPosition(), album);
            }
        });
    }
}
