/*
 * Callback invoked with the ModelCategory that was clicked.
 */
package com.dev.ctd.AllDeals;

public interface CategoryClickListener {
    void onClick(ModelCategory model);
}
