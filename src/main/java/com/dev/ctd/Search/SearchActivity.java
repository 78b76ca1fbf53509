/*
 * Shows a coupon search screen: a persistent search bar with a keyword history, and a two-column
 * grid of matching coupons. The activity implements the view side of SearchContract and hands each
 * network step to SearchPresenter, which calls back into it to show loaders, fill the grid or open
 * dialogs. A search runs when a term is submitted or a history item is tapped; both paths store
 * the term in searchText, which the presenter reads back through getSearchKeyWord. Searches that
 * return coupons add the keyword to a history list kept as JSON in shared preferences, capped at
 * 20 entries. Clipping a coupon goes through the presenter and then marks it clipped in mainArray,
 * and onResume merges clipped state saved elsewhere back into the grid.
 */
package com.dev.ctd.Search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.AllDeals.AllDealsAdapter;
import com.dev.ctd.AllDeals.ClipListener;
import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.google.gson.Gson;
import com.wanderingcan.persistentsearch.PersistentSearchView;
import com.wanderingcan.persistentsearch.SearchMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements SearchContract.View, ClipListener {
    private SearchPresenter mPresenter;
    @BindView(R.id.search_bar)
    PersistentSearchView mSearchView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.noDataView)
    LinearLayout noDataView;

    @BindView(R.id.searched_coupons_list)
    RecyclerView searchedList;

    private Dialog dialogBrand;
    /**
     * Last submitted or tapped term; it is set before each presenter search call so that
     * getSearchKeyWord returns it.
     */
    private CharSequence searchText;
    private AllDealsAdapter adapter;

    /**
     * True while a search request is in flight; the presenter sets and clears it, and
     * onBackPressed passes it to Constants.onBackLogic.
     */
    private boolean isServiceRunning=false;
    /**
     * Coupons shown in the grid, with ads from Constants.embedAds mixed in; the adapter is built
     * from this list, so its positions are the positions used by implementAfterClipLogic and
     * onResume.
     */
    private List<ModelCoupons> mainArray;


    /**
     * Runs from onDestroy; if no result was ever shown, the adapter is null and nothing is
     * counted.
     */
    private void calculateImpressions() {
        if (adapter!=null){
            Constants.calculateTotalImpressions(this,adapter.getArray());
        }
    }

    /**
     * Sets the window's soft input mode to always hidden; used after a history item is tapped and
     * the search closes.
     */
    private void hideKeyboard() {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Adds the keyword to the stored history unless an entry equal to it ignoring case already
     * exists; a duplicate keeps its old place and is not moved to the front. For example, with
     * history ["milk", "Eggs"], saving "eggs" changes nothing, while saving "bread" gives
     * ["bread", "milk", "Eggs"].
     */
    private void savingSearchedKeywords(final String searchKeyword) {
        SharedPreferences preferences = Constants.getSharedPreferences(this);
        // A missing key reads as "[]", an empty JSON list, so a first save takes the size-zero
        // branch below.
        String searchPrefs = preferences.getString(Constants.SEARCH_KEYWORDS, "[]");
        ArrayList<String> searchList = Constants.ConvertStringToList(searchPrefs);

        // A null list from the converter aborts the save and leaves the stored history untouched.
        if (searchList == null){
           return;
        }

        // Only an explicitly stored empty string reaches the else branch, which starts a new
        // one-item list.
        if (!searchPrefs.equalsIgnoreCase("")) {
            if (searchList.size() > 0) {
                boolean alreadySaved = false;
                for (int i = 0; i < searchList.size(); i++) {
                    if (searchList.get(i).equalsIgnoreCase(searchKeyword)) {
                        alreadySaved = true;
                    }
                }
                if (!alreadySaved) {
                    searchList.add(0, searchKeyword);
                }
            } else {
                // An empty list needs no duplicate check, so the keyword is simply appended.
                searchList.add(searchKeyword);
            }
        } else {
            searchList = new ArrayList<>();
            searchList.add(searchKeyword);
        }

        // The newest keyword is first, so the trim below keeps the 20 newest.
        int maxLimit = 20;
        // Worked example: 20 stored keywords plus a new one at index 0 make 21, and subList(0, 20)
        // drops the oldest; copying into a new ArrayList detaches the result from the longer list.
        if (searchList.size() > maxLimit) {
            searchList = new ArrayList<>(searchList.subList(0, maxLimit));
        }
        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        // The list is written back as a JSON array string, the same form getSearchKeyWordPrefs
        // reads; apply() writes it asynchronously.
        String list = gson.toJson(searchList);
        prefsEditor.putString(Constants.SEARCH_KEYWORDS, list);
        prefsEditor.apply();
    }



    /**
     * An empty result empties the grid and shows noDataView.
     */
    private void settingAdapter(JSONArray data) {
        // A null array leaves the previous grid and noDataView as they were.
        if (data !=null){
            mainArray = Constants.parseCouponsResponse(data.toString());
            if (mainArray.size()==0){
                noDataView.setVisibility(View.VISIBLE);
            }else{
                noDataView.setVisibility(View.GONE);
            }

            // Ads are inserted after the no-data check, so noDataView reflects only the parsed
            // coupons.
            Constants.embedAds(mainArray, Constants.getAds(SearchActivity.this));
            // A new adapter and layout manager are made for each result instead of updating the
            // old adapter.
            adapter = new AllDealsAdapter(SearchActivity.this, mainArray, SearchActivity.this);
            GridLayoutManager layoutManager = new GridLayoutManager(SearchActivity.this, 2);
            searchedList.setLayoutManager(layoutManager);
            searchedList.setAdapter(adapter);
            searchedList.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void setSearchListener(final ArrayList<String> searchList) {
        mSearchView.setOnSearchListener(new PersistentSearchView.OnSearchListener() {
            @Override
            public void onSearch(CharSequence text) {
                // The term must be stored before searchCoupons runs, because the presenter reads
                // it back through getSearchKeyWord.
                searchText = text;
                mSearchView.setNavigationDrawable(ContextCompat.getDrawable(SearchActivity.this, R.drawable.arrow_back));
                mPresenter.searchCoupons();
            }

            @Override
            public void onSearchCleared() {
                // Menu item -1 is the live entry that onSearchTermChanged keeps in step with the
                // typed text; clearing the field removes it.
                mSearchView.getSearchMenu().removeSearchMenuItem(mSearchView.getSearchMenu().getSearchMenuItem(-1));
                mSearchView.setNavigationDrawable(ContextCompat.getDrawable(SearchActivity.this, R.drawable.arrow_back));
            }

            @Override
            public void onSearchClosed() {
                // The drawable is cleared first and then set again to the back arrow.
                mSearchView.setNavigationDrawable(null);
                mSearchView.setNavigationDrawable(ContextCompat.getDrawable(SearchActivity.this, R.drawable.arrow_back));
            }

            @Override
            public void onSearchTermChanged(CharSequence term) {
                try {
                    // The first keystroke adds item -1 with a history icon and later keystrokes
                    // only retitle it; any exception from these menu calls is swallowed.
                    if (mSearchView.getSearchMenu().getSearchMenuItem(-1) != null) {
                        mSearchView.getSearchMenu().getSearchMenuItem(-1).setTitle(term.toString());
                    } else {
                        mSearchView.getSearchMenu().addSearchMenuItem(-1, term.toString(), 0).setIcon(R.drawable.ic_history);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onSearchOpened() {
            }
        });
    }

    @Override
    public void addingSearchMenuSuggestions(final ArrayList<String> searchList) {
        try {
            // History entries become menu items with ids 0, 1, 2 and so on in stored order, newest
            // first; a null list throws inside the try and adds nothing.
            if (searchList.size()>0){
                for (int i =0;i<searchList.size();i++){
                    mSearchView.getSearchMenu().addSearchMenuItem(i, "" + searchList.get(i)).setIcon(R.drawable.ic_history);
                }
            }
        }catch (Exception ignored){
        }

    }

    @Override
    public void setNavigationIconListener() {
        mSearchView.setOnIconClickListener(new PersistentSearchView.OnIconClickListener() {
            @Override
            public void OnNavigationIconClick() {
                // Closes an open search before leaving, then finishes the activity with a fade-out
                // transition.
                if (mSearchView.isSearchOpen()) {
                    mSearchView.closeSearch();
                }
                mSearchView.setNavigationDrawable(ContextCompat.getDrawable(SearchActivity.this, R.drawable.arrow_back));
                finish();
                overridePendingTransition(R.anim.fadeout, R.anim.fadeout);
            }

            @Override
            public void OnEndIconClick() {

            }
        });
    }

    @Override
    public String getAuthCode() {
        // An empty string is returned when no auth code is stored.
        return Constants.getSharedPreferences(SearchActivity.this).getString(Constants.AUTH_CODE, "");

    }

    @Override
    public CharSequence getSearchKeyWord() {
        return searchText;
    }

    @Override
    public ArrayList<String> getSearchKeyWordPrefs() {
        SharedPreferences preferences = Constants.getSharedPreferences(this);
        // Unlike savingSearchedKeywords, a missing key reads as an empty string here, and the
        // converter's result for it is passed on as is.
        String searchPrefs = preferences.getString(Constants.SEARCH_KEYWORDS, "");
        return Constants.ConvertStringToList(searchPrefs);
    }

    @Override
    public void hideBrandLoader() {
        if (dialogBrand!=null){
            dialogBrand.dismiss();
        }
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Called by the presenter after a successful clip, sometimes 500 ms later. It marks the coupon
     * clipped, lets Constants.changeAfterClip record it, replaces the entry at position and
     * redraws the grid, then flags that a clip happened. Any exception, such as a position outside
     * mainArray, is swallowed and the grid is not refreshed.
     */
    @Override
    public void implementAfterClipLogic(ModelCoupons coupon , int position) {
        try{
        coupon.clipped = "1";
        Constants.changeAfterClip(coupon,this);
        mainArray.set(position, coupon);
        adapter.setArray(mainArray);
        adapter.notifyDataSetChanged();
        Constants.setClippedOrNot(SearchActivity.this, true);
        }catch (Exception ignored){

        }


    }

    @Override
    public void setHistoryItemClickListener() {
        mSearchView.setOnMenuItemClickListener(new PersistentSearchView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(SearchMenuItem menuItem) {
                // Tapping a history item runs the same search as submitting text: searchText is
                // set, the bar shows the term, and the presenter searches.
                searchText = menuItem.getTitle();
                mSearchView.populateSearchText(menuItem.getTitle());
                mPresenter.searchCoupons();
                // The search panel closes and the keyboard hides after the request has been
                // queued.
                mSearchView.closeSearch();
                hideKeyboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel; only a back press with the panel already closed
        // runs the shared back logic.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            Constants.onBackLogic(this,isServiceRunning);
        }
    }

    @Override
    public void onCouponsClip(ModelCoupons coupon, int position) {
        try {
            mPresenter.clipCouponWebservice(coupon,position);
        }catch (Exception ignored){

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // The presenter is created after binding because setupSearchView at once calls back into
        // the bound search view.
        mPresenter = new SearchPresenter(SearchActivity.this);
        mPresenter.setupSearchView();
        Constants.FireBaseAnalytics(this,R.string.SearchScreen);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Impressions for the coupons last shown are counted when the screen is destroyed.
        calculateImpressions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only once a result has been shown; it swaps in clipped copies from
        // Constants.getClippedCoupons so coupons clipped on another screen show as clipped here.
        if (adapter != null) {
            List<ModelCoupons> clippedCoupons = Constants.getClippedCoupons(this);
            if (clippedCoupons == null) {
                return;
            }

            List<ModelCoupons> parsedArray = new ArrayList<>();
            for (final ModelCoupons item : mainArray) {
                boolean match = false;
                for (final ModelCoupons clippedCoupon : clippedCoupons) {
                    // Ids are compared ignoring case; the first clipped match replaces the item,
                    // otherwise the original is kept, so the order and length of mainArray stay
                    // the same. For example, mainArray [A, B] with clipped [B'] becomes [A, B'].
                    if (item.coupon_id.equalsIgnoreCase(clippedCoupon.coupon_id)) {
                        parsedArray.add(clippedCoupon);
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    parsedArray.add(item);
                }
            }
            mainArray = parsedArray;
            adapter.setArray(mainArray);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The keyword is saved to history only when the search returned data. A null or empty array
     * saves nothing.
     */
    @Override
    public void setAdapter(final JSONArray data,final String searchText) {
        if (data !=null && data.length()>0){
            savingSearchedKeywords(searchText);
        }
        settingAdapter(data);
    }

    @Override
    public void setIsServiceRunning(boolean serviceRunning) {
        isServiceRunning = serviceRunning;
    }

    @Override
    public void settingSearchView() {
        mSearchView.setEndDrawable(null);
        // The search opens at once, so the screen starts ready for typing.
        mSearchView.openSearch();
        mSearchView.setNavigationDrawable(ContextCompat.getDrawable(this, R.drawable.arrow_back));
    }

    @Override
    public void showBrandLoader() {
        try {
            dialogBrand = new Dialog(SearchActivity.this);
            dialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable: only hideBrandLoader closes it, once the clip call ends.
            dialogBrand.setCancelable(false);
            dialogBrand.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogBrand.setContentView(R.layout.loader_dialog);
            dialogBrand.show();
        }catch (Exception ignored){

        }
    }
    @Override
    public void showDialog(JSONObject object,String authCode) {
        try {
            String  activityType= object.optString("activity_type");
            // activity_type picks the promotion dialog: "1" the quiz, "2" the small image, and any
            // other value, including a missing field read as an empty string, the full image
            // dialog.
            if (activityType.equalsIgnoreCase("1")){
                Constants.showPromotionQuizDialog(this,object,authCode);
            }else if (activityType.equalsIgnoreCase("2")){
                Constants.showPromotionSmallImageDialog(this,object,authCode);
            }else{
                Constants.showPromotionImageDialog(this,object,authCode);
            }
        }catch (Exception ignored){

        }
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetworkError() {
        // A failed search request opens the network error screen on top of this one.
        startActivity(new Intent(this,NetworkErrorActivity.class));
    }


}
