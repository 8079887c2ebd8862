package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.http.exception.ApiException;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.AlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.http.models.GetCollectionListApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The collections of MyCollectionActivity (arguments "userId", "pageName"): pages of 30 from
 * GetCollectionListApi with the subclass's list type, loaded again while the list scrolls near its
 * end, and read again when a collection is made; a tap opens the collection in AlbumDetailActivity.
 */
public abstract class CollectionListFragment extends Fragment {
    public final List<PersonalCenterAlbumInfoBean> collections = new ArrayList<>();
    public GetCollectionListApi api;
    public String userId;
    public String pageName;
    public int pageIndex = 1;
    public boolean hasMore = true;
    public boolean loading;
    public RecyclerView recyclerView;

    /** type of GetCollectionListApi.getCollectionList. */
    public abstract int getListType();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            pageName = getArguments().getString("pageName");
        }
        api = new GetCollectionListApi(requireContext());
        recyclerView = new RecyclerView(requireContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CollectionAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() + 5 >= collections.size()) {
                    loadPage();
                }
            }
        });
        loadPage();
        EventBus.getDefault().register(this);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** A collection was made: the list is read again from its first page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionCreated(EventCreateCollectionSuccess event) {
        collections.clear();
        pageIndex = 1;
        hasMore = true;
        recyclerView.getAdapter().notifyDataSetChanged();
        loadPage();
    }

    public void loadPage() {
        loading = true;
        api.getCollectionList(userId, pageIndex, getListType(), new HttpObserver<CollectionListResult>() {
            @Override
            public void onSuccess(CollectionListResult result) {
                loading = false;
                int oldSize = collections.size();
                collections.addAll(result.getResult());
                pageIndex++;
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyItemRangeInserted(oldSize, result.getResult().size());
                }
            }

            @Override
            public void onFailure(ApiException error) {
                loading = false;
                // An empty page (code 6) ends the list; other failures let the next scroll retry.
                if (error.getCode() == 6) {
                    hasMore = false;
                }
            }
        });
    }

    public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PersonalCenterAlbumInfoBean bean = collections.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            Glide.with(row).load(bean.getAlbumUrl()).into((ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(bean.getAlbumName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    AlbumDetailActivity.start(v.getContext(), bean.getAlbumId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }
    }
}
