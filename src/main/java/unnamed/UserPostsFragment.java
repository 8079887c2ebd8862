package unnamed;

/**
 * The signed-in user's liked posts (MyLikePostActivity): workListType 3, opened in the story view of fromType 11.
 */
public class UserPostsFragment extends PostListFragment {
    @Override
    public int getWorkListType() {
        return 3;
    }

    @Override
    public int getFromType() {
        return 11;
    }
}
