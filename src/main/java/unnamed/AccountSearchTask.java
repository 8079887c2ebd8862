package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;

/** The search of the people page of the search screen (SearchAccountView): a SearchTask of people. */
public class AccountSearchTask extends SearchTask {
    public AccountSearchTask(Context context, String keyword, int type, SearchResultCallback<SearchResultBean> callback) {
        super(context, keyword, type, callback);
    }
}
