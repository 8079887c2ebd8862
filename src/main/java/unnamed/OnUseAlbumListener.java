package unnamed;

/**
 * The answer to AlbumManager's albumListCache.useAlbum.
 */
public interface OnUseAlbumListener {
    void onResult(boolean isSuccess);
}
