package unnamed;

/** An @-mention search: the word typed after '@' and where it stands in the text. */
public final class SearchParams {

    public static final class Builder {
        public final String keyword;
        public final int start;
        public final int end;

        public Builder(String keyword, int start, int end) {
            this.keyword = keyword;
            this.start = start;
            this.end = end;
        }
    }

    private SearchParams() {
    }
}
