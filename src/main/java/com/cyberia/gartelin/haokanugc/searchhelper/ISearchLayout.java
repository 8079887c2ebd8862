/*
 * Refreshable view for search results of type T: it holds the items, starts searches by key,
 * exposes its task, and shows or hides loading, error and empty prompts.
 */
package com.cyberia.gartelin.haokanugc.searchhelper;

import unnamed.Refreshable;

import java.util.List;

public interface ISearchLayout<T> extends Refreshable {

    void addData(List<T> data);

    List getData();

    BaseSearchTask getSearchTask();

    void search(String searchKeyStr);

    void showLoadingLayout();
    void showNetErrorLayout();
    void showDataErrorLayout();
    void showNoContentLayout();
    void dismissAllPromptLayout();
    void clearData();
}
