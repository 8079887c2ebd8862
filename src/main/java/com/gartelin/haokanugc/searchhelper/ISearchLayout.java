/*
 * Contract a search result view offers its search task, covering starting a search, exposing the
 * task, clearing or appending results and switching prompt layouts.
 */
package com.gartelin.haokanugc.searchhelper;

import com.gartelin.foundation.base.ICustomView;

import java.util.List;

public interface ISearchLayout<T> extends ICustomView {
    void search(String searchKey);

    BaseSearchTask getSearchTask();

    void clearData();

    void addData(List<T> data);

    List getData();

    void showDataErrorLayout();

    void showNoContentLayout();

    void showNetErrorLayout();

    void showLoadingLayout();

    void dismissAllPromptLayout();
}
