// Replacement for PersistentSearchView (com.wanderingcan.persistentsearch): a search bar (navigation icon, text
// field, end icon) over a menu of SearchMenuItem rows shown while the search is open, with the app's listeners.
package com.wanderingcan.persistentsearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PersistentSearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(CharSequence text);

        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged(CharSequence term);

        void onSearchOpened();
    }

    public interface OnIconClickListener {
        void OnNavigationIconClick();

        void OnEndIconClick();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(SearchMenuItem item);
    }

    private final ImageView mNavigationIcon;
    private final EditText mText;
    private final ImageView mEndIcon;
    private final SearchMenu mMenu;
    private boolean mSearchOpen;
    private OnSearchListener mSearchListener;
    private OnIconClickListener mIconClickListener;
    private OnMenuItemClickListener mMenuItemClickListener;

    public PersistentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int iconSize = (int) (48 * getResources().getDisplayMetrics().density);

        mNavigationIcon = new ImageView(context);
        mNavigationIcon.setScaleType(ImageView.ScaleType.CENTER);
        mNavigationIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIconClickListener != null) {
                    mIconClickListener.OnNavigationIconClick();
                }
            }
        });

        mEndIcon = new ImageView(context);
        mEndIcon.setScaleType(ImageView.ScaleType.CENTER);
        mEndIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIconClickListener != null) {
                    mIconClickListener.OnEndIconClick();
                }
            }
        });

        mText = new EditText(context);
        mText.setBackground(null);
        mText.setSingleLine(true);
        mText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any tap on the field opens the search, focused or not.
        mText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !mSearchOpen) {
                    openSearch();
                }
                return false;
            }
        });
        mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchListener == null) {
                    return;
                }
                if (s.length() == 0) {
                    mSearchListener.onSearchCleared();
                } else {
                    mSearchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        mText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter comes down and up: the search runs once, on the way down.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (mSearchListener != null) {
                    mSearchListener.onSearch(mText.getText().toString());
                }
                closeSearch();
                return true;
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(mNavigationIcon, new LayoutParams(iconSize, iconSize));
        bar.addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mEndIcon, new LayoutParams(iconSize, iconSize));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMenu = new SearchMenu(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onMenuItemClick((SearchMenuItem) v);
                }
            }
        });
        mMenu.setVisibility(GONE);
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SearchMenu getSearchMenu() {
        return mMenu;
    }

    public boolean isSearchOpen() {
        return mSearchOpen;
    }

    public void openSearch() {
        mSearchOpen = true;
        mMenu.setVisibility(VISIBLE);
        mText.requestFocus();
        if (mSearchListener != null) {
            mSearchListener.onSearchOpened();
        }
    }

    public void closeSearch() {
        mSearchOpen = false;
        mMenu.setVisibility(GONE);
        mText.clearFocus();
        if (mSearchListener != null) {
            mSearchListener.onSearchClosed();
        }
    }

    public void populateSearchText(CharSequence text) {
        mText.setText(text);
        mText.setSelection(text.length());
    }

    public void setNavigationDrawable(Drawable drawable) {
        mNavigationIcon.setImageDrawable(drawable);
    }

    // No end icon takes no room.
    public void setEndDrawable(Drawable drawable) {
        mEndIcon.setImageDrawable(drawable);
        mEndIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        mIconClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }
}
