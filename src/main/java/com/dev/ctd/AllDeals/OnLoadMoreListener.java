/*
 * Callback with no arguments or result, invoked through onLoadMore.
 */
package com.dev.ctd.AllDeals;

public interface OnLoadMoreListener {
    void onLoadMore();
}
