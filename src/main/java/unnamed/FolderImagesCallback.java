package unnamed;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives one page of a folder's pictures from SelectImgDataSource: whether more pages follow,
 * the page itself, and the uris found gone from the folders meanwhile.
 */
public interface FolderImagesCallback extends onDataResponseListener<Object> {
    void onHasMore(boolean hasMore);

    void onComplete(List<SelectImgBean> list, int page);

    void onUrisRemoved(ArrayList<String> uriList);
}
