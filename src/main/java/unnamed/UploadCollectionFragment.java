package unnamed;

/**
 * The collections the user made (My uploads) in MyCollectionActivity: collection list type 1.
 */
public class UploadCollectionFragment extends CollectionListFragment {
    @Override
    public int getListType() {
        return 1;
    }
}
