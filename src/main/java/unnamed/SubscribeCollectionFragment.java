package unnamed;

/**
 * The collections the user subscribed to (My subscriptions) in MyCollectionActivity: collection list type 2.
 */
public class SubscribeCollectionFragment extends CollectionListFragment {
    @Override
    public int getListType() {
        return 2;
    }
}
