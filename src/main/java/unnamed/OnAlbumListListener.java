package unnamed;

import java.util.List;

/**
 * Listens to the plan-B album list (AlbumManager's albumListCache).
 */
public interface OnAlbumListListener {
    /** The album list is known (null or empty: none). */
    void onAlbumList(List<AlbumBean> list);

    /** Loading started; source 2 means there is nothing cached to show meanwhile. */
    void onStartSource(int source);
}
