/* Replacement for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
