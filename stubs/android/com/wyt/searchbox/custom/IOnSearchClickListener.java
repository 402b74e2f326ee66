/* Replacement for SearchFragment (com.wyt.searchbox), which no registry serves: the callback with the keyword searched. */
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {

    void OnSearchClick(String keyword);
}
