package unnamed;

/**
 * The signed-in user's own posts (MyAllPostActivity): workListType 2, opened in the story view of fromType 10.
 */
public class AllPostFragment extends PostListFragment {
    @Override
    public int getWorkListType() {
        return 2;
    }

    @Override
    public int getFromType() {
        return 10;
    }
}
