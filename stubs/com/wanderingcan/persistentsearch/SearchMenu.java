// Replacement for the search menu of PersistentSearchView (com.wanderingcan.persistentsearch): the column of
// SearchMenuItem rows under the search bar, found again by their ids.
package com.wanderingcan.persistentsearch;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SearchMenu extends LinearLayout {

    private final View.OnClickListener mRowClick;

    SearchMenu(Context context, View.OnClickListener rowClick) {
        super(context);
        setOrientation(VERTICAL);
        mRowClick = rowClick;
    }

    public SearchMenuItem addSearchMenuItem(int id, String title) {
        return addSearchMenuItem(id, title, getChildCount());
    }

    public SearchMenuItem addSearchMenuItem(int id, String title, int position) {
        SearchMenuItem item = new SearchMenuItem(getContext(), id, title);
        item.setOnClickListener(mRowClick);
        addView(item, position);
        return item;
    }

    public SearchMenuItem getSearchMenuItem(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            SearchMenuItem item = (SearchMenuItem) getChildAt(i);
            if (item.mItemId == id) {
                return item;
            }
        }
        return null;
    }

    public void removeSearchMenuItem(SearchMenuItem item) {
        removeView(item);
    }
}
