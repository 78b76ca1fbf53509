// Replacement for SearchMenuItem (com.wanderingcan.persistentsearch): one clickable row of a PersistentSearchView's
// menu, with an id, a title and an icon.
package com.wanderingcan.persistentsearch;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SearchMenuItem extends TextView {

    final int mItemId;

    SearchMenuItem(Context context, int id, String title) {
        super(context);
        mItemId = id;
        float density = context.getResources().getDisplayMetrics().density;
        setText(title);
        setTextSize(16);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight((int) (48 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        setCompoundDrawablePadding((int) (16 * density));
    }

    public CharSequence getTitle() {
        return getText();
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setIcon(int iconRes) {
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
