package unnamed;

/**
 * What a list page hears from its loader (CommentData): positions are list indexes, without the
 * adapter's header rows. The prompt methods are the page's own (BaseCustomView).
 */
public interface ListEventListener {
    void onLoadBegin();

    /** The whole list was replaced. */
    void onDataChanged();

    /** count rows were appended from start on. */
    void onItemRangeChanged(int start, int count);

    /** The row the page was opened for sits at index: bring it into view. */
    void onItemAdded(int index);

    void onItemRangeRemoved(int start, int count);

    void onItemRemoved(int index);

    void onItemInserted(int index);

    void onItemChanged(int index);

    void showLoadingPrompt();

    void showPromptContent();

    void showEmptyPrompt();

    void showErrorPrompt();

    void showNetErrorPrompt();
}
