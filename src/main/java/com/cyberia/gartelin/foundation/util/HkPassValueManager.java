package com.cyberia.gartelin.foundation.util;

import java.util.ArrayList;

/** Hands a list of posts from one page to the big-image page it opens (too big for an intent). */
public class HkPassValueManager {
    private static final HkPassValueManager INSTANCE = new HkPassValueManager();
    private ArrayList<?> mList;

    public static HkPassValueManager getInstance() {
        return INSTANCE;
    }

    public void setList(ArrayList<?> list) {
        mList = list;
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getList() {
        return (ArrayList<T>) mList;
    }
}
