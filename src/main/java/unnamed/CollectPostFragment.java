package unnamed;

/**
 * The signed-in user's collected posts (MyCollectPostActivity): workListType 4, opened in the story view of fromType 6.
 */
public class CollectPostFragment extends PostListFragment {
    @Override
    public int getWorkListType() {
        return 4;
    }

    @Override
    public int getFromType() {
        return 6;
    }
}
