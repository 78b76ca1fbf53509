/*
 * Shows one shopping list's items and lets the user add, check, change quantity of, sort and
 * delete them. It keeps three copies in step: the in-memory list behind the RecyclerView, the
 * local database, and the server through ListDetailPresenter. mDataItems is assigned only in
 * setItemsAdapter, so that callback must run before any handler reads the list. Typing three or
 * more characters asks the presenter to filter the coupon snapshot, and matches come back through
 * updateFilterAdapter. A new item is stored and shown at once with a timestamp temp_id, which
 * insertShoppingListItemObject later matches to take the server's id.
 */
package com.dev.ctd.shoppingLists.shoppingListDetail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dev.ctd.AllDeals.ModelCoupons
import com.dev.ctd.Constants
import com.dev.ctd.R
import com.dev.ctd.databaseUtils.DatabaseUtils
import com.dev.ctd.shoppingLists.ModelShoppingList
import com.dev.ctd.shoppingLists.getRecentList
import com.dev.ctd.shoppingLists.saveToRecentList
import com.dev.ctd.shoppingLists.extraAdapters.AlphabetiComparator
import com.dev.ctd.shoppingLists.extraAdapters.RecentItemsAdapter
import com.dev.ctd.shoppingLists.extraAdapters.RemainingItemComparator
import com.dev.ctd.shoppingLists.extraAdapters.SuggestedDealsAdapter
import com.dev.ctd.shoppingLists.extraAdapters.SuggestionClickListener
import com.dev.ctd.shoppingLists.listSetting.ListSettingActivity

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_list_detail.*

import org.json.JSONObject

class ListDetailActivity : AppCompatActivity(), ListDetailHelper,SuggestionClickListener, ItemClickListener {

    /**
     * Created in onCreate with this activity as its ListDetailHelper; handlers read currentList
     * and currentListId from it.
     */
    internal lateinit var mPresenter: ListDetailPresenter
    private lateinit var mTitle: TextView
    /**
     * This is the same ArrayList instance handed to ListItemsAdapter, so in-place edits followed
     * by notifyDataSetChanged are enough to redraw the rows.
     */
    private lateinit var mDataItems: ArrayList<ModelShoppingListItem>
    private lateinit var adapter: ListItemsAdapter
    private lateinit var filterDealsAdapter: SuggestedDealsAdapter
    /**
     * Clipped coupons followed by unclipped ones, loaded once in onCreate; the search filters this
     * snapshot and does not reload it.
     */
    private lateinit var allCoupons:List<ModelCoupons>
    /**
     * Holds the last filter result and starts empty, so the first suggestion adapter has nothing
     * to show.
     */
    private var mFilteredDeals:List<ModelCoupons> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_detail)
        mPresenter = ListDetailPresenter(this)
        // This sets mTitle, so it has to run before anything can call setPageTitle.
        setToolbar()
        mPresenter.getIntentData(intent)
        // Creating the empty adapter here initialises filterDealsAdapter, which
        // updateFilterAdapter later fills through updateArray instead of building a new adapter.
        setFilteredCouponsAdapter(mFilteredDeals)   //setting empty adapter first
        allCoupons = getAllCoupons()
        searchView.clearFocus()
        // The recent-items list is rebuilt from storage each time the search field gains focus, so
        // entries saved on Done show up next time.
        searchViewEdt.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    setRecentItemsAdapter()
                }
            }
        }
        searchViewEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only three or more characters start a search: "mil" filters, while "mi" leaves
                // the panel and its last results as they were. Only an emptied field hides the
                // panel.
                if (s.isNotEmpty() && s.length > 2) {
                    suggestionView.visibility = View.VISIBLE
                    mPresenter.getFilteredDeals(s.toString(),allCoupons)
                }
                if (s.isEmpty()) {
                    suggestionView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        searchViewEdt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Done is the only action handled here. A blank or spaces-only entry adds nothing,
                // but a non-blank entry is stored untrimmed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (searchViewEdt.text.toString().trim().isNotEmpty()) {
                        DatabaseUtils.getDatabaseInstance(this@ListDetailActivity)
                        val item = ModelShoppingListItem()
                        item.item_name = searchViewEdt.text.toString()
                        // Type "0" marks a typed entry; only type "1" ever gets a coupon_id, in
                        // onSuggestionItemClick.
                        item.item_type = "0"
                        item.item_id = "0"
                        // The millisecond timestamp is the key insertShoppingListItemObject uses
                        // to find this row when the server replies; item_id stays "0" until then.
                        item.temp_id = System.currentTimeMillis().toString()
                        item.list_id = mPresenter.currentListId
                        mPresenter.addListItemWebservice(item)
                        insertListItemModel(item)
                        showMessage("Added to list")
                        // Counts are recomputed after insertListItemModel, so the new item is
                        // counted as remaining.
                        setCounts(mPresenter.currentList)
                        saveToRecentList(searchViewEdt.text.toString(),this@ListDetailActivity)
                        suggestionView.visibility = View.GONE
                        searchViewEdt.setText("")
                        searchViewEdt.clearFocus()
                        Constants.hideKeyboard(searchViewEdt,this@ListDetailActivity)
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default Done
                // handling still runs.
                return false
            }
        })
        // Both sort options reorder mDataItems in place. Because the adapter shares that list, a
        // notify is enough, and later positions refer to the new order.
        sortList.setOnClickListener {
            val sheetView = LayoutInflater.from(this@ListDetailActivity).inflate(R.layout.bottom_sheet_sort, null, false)
            val sortDialog = BottomSheetDialog(this@ListDetailActivity)
            sortDialog.setContentView(sheetView)
            sortDialog.show()
            val tvRemaining = sheetView.findViewById<TextView>(R.id.remainingItem)
            val tvAlphabetical = sheetView.findViewById<TextView>(R.id.alphabetical)
            val tvCancel = sheetView.findViewById<TextView>(R.id.cancel)
            tvRemaining.setOnClickListener {
                sortDialog.dismiss()
                mDataItems.sortWith (RemainingItemComparator())
                adapter.notifyDataSetChanged()
            }
            tvAlphabetical.setOnClickListener {
                sortDialog.dismiss()
                mDataItems.sortWith (AlphabetiComparator())
                adapter.notifyDataSetChanged()
            }
            tvCancel.setOnClickListener { sortDialog.dismiss() }
        }
    }

    /**
     * A new layout manager and adapter are set on every call. With no saved entries, both the list
     * and its heading are hidden.
     */
    private fun setRecentItemsAdapter(){
        val recentList = getRecentList(applicationContext)
        listRecentItems.layoutManager = LinearLayoutManager(this)
        if (recentList.size > 0){
            listRecentItems.visibility = View.VISIBLE
            titleRecent.visibility = View.VISIBLE
            listRecentItems.adapter = RecentItemsAdapter(this,recentList)
        } else {
            listRecentItems.visibility = View.GONE
            titleRecent.visibility = View.GONE
        }
    }

    /**
     * The clicked item goes to the server through the presenter and to the database, then replaces
     * the entry at position. The adapter is not notified here; only the count text is refreshed.
     */
    override fun onItemClick(model: ModelShoppingListItem, position: Int) {
        mPresenter.updateListItemRequest(model,position)
        DatabaseUtils.getDatabaseInstance(this).updateShoppingListItem(arrayListOf(model))
        mDataItems[position] = model
        setCounts(mPresenter.currentList)
    }

    /**
     * Nothing is removed at this point; deletion waits for the user to confirm in deleteAlert.
     */
    override fun onItemLongClick(model: ModelShoppingListItem, position: Int): Boolean {
        deleteAlert(model,position)
        return true
    }

    override fun onInfoClick(model: ModelShoppingListItem, position: Int) {
        updateQuantityDialog(model,position)
    }

    /**
     * Appends to the end whatever sort is active, and writes to the database before the server's
     * reply.
     */
    private fun insertListItemModel(model: ModelShoppingListItem){
        DatabaseUtils.getDatabaseInstance(this).insertShoppingListItem(arrayListOf(model))
        mDataItems.add(model)
        adapter.notifyDataSetChanged()
    }

    override fun deleteItemFromDatabase(model: ModelShoppingListItem) {
        DatabaseUtils.getDatabaseInstance(this).deleteShoppingListItem(model)
    }

    /**
     * Clipped coupons come first in the result because the unclipped ones are appended to the
     * clipped list.
     */
    override fun getAllCoupons(): List<ModelCoupons> {
        val clippedList = Constants.getClippedCoupons(this)
        val unClippedList = Constants.getUnClippedCoupons(this)
        clippedList.addAll(unClippedList)
        return clippedList
    }

    /**
     * Gives an empty string when no auth code has been stored.
     */
    override val authCode: String? get() {
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "")
    }

    override fun getListItemsFromDatabase(list_id: String?): MutableList<ModelShoppingListItem> {
        return DatabaseUtils.getDatabaseInstance(this).getShoppingListItems(list_id)
    }

    override fun hideLoader() {
        progressBar.visibility = View.INVISIBLE
    }


    /**
     * The server's JSON is parsed with the shared Gson instance and given the separate image URL
     * before any use.
     */
    override fun insertShoppingListItemObject(itemJson: JSONObject?, imageUrl: String) {
        val item = Constants.getGsonObject().fromJson(itemJson.toString(), ModelShoppingListItem::class.java)
        item.image_url = imageUrl
        // The row shown for this item takes the server's id, so it can be checked and deleted in this visit.
        mDataItems.filter { it.temp_id == item.temp_id }.forEach { it.item_id = item.item_id; it.temp_id = "0" }
        // The server's copy, carrying its own item_id, is written to the database here.
        DatabaseUtils.getDatabaseInstance(this).insertShoppingListItem(arrayListOf(item))
    }

    override fun hideSuggestionView() {

    }

    override fun showSuggestionView() {

    }

    override fun showLoader() {
        progressBar.visibility = View.VISIBLE
    }

    override fun openSettingScreen(model: ModelShoppingList) {
        val intent = Intent(this, ListSettingActivity::class.java)
        intent.putExtra("model", model)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    override fun setCounts(model: ModelShoppingList) {
        var count = 0
        var hasCheckedItems = false
        for (item in mDataItems) {
            if (item.item_status == "0") {
                count++
            }
            if (item.item_status == "1") {
                hasCheckedItems = true
            }
        }
        if(count > 0) {
            countItems.visibility = View.VISIBLE

            if(hasCheckedItems) {
                if(count == 1)
                    countItems.text = "$count item remaining"
                else
                    countItems.text = "$count items remaining"
            } else {
                if(count == 1)
                    countItems.text = "$count item "
                else
                    countItems.text = "$count items"
            }
        } else {
            if(mDataItems.size > 0)
                countItems.text = "No item remaining"
            else
                countItems.text = "No items"
            countItems.visibility = View.VISIBLE
        }

        //to show shared with
        if (!model.shared_with.isEmpty()) {
            countSharedWith.visibility = View.VISIBLE
            // The text uses the size of shared_with, so three entries read "List shared with 3
            // people".
            countSharedWith.text = "List shared with ${model.shared_with.size} people"
        } else {
            countSharedWith.visibility = View.GONE
            countSharedWith.text = ""
        }

    }

    /**
     * Replaces both the adapter and the filterDealsAdapter field, so later updateArray calls go to
     * this new adapter.
     */
    override fun setFilteredCouponsAdapter(coupons: List<ModelCoupons>) {
        listSuggestDeals.layoutManager = LinearLayoutManager(this)
        filterDealsAdapter = SuggestedDealsAdapter(this, coupons)
        listSuggestDeals.adapter = filterDealsAdapter
    }

    override fun setItemsAdapter(listItems: List<ModelShoppingListItem>) {
        // The cast requires the caller to pass an actual ArrayList, otherwise it throws
        // ClassCastException. Every later in-place edit depends on this list being the one the
        // adapter holds.
        mDataItems = listItems as ArrayList<ModelShoppingListItem>
        itemsList.layoutManager = LinearLayoutManager(this)
        adapter = ListItemsAdapter(this, mDataItems)
        itemsList.adapter = adapter
    }

    override fun setPageTitle(list_name: String?) {
        mTitle.text = list_name
    }

    override fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    @SuppressLint("SetTextI18n")
    override fun updateFilterAdapter(coupons: List<ModelCoupons>) {
        // An empty result hides both the heading and the list. A non-empty one refreshes the
        // existing adapter instead of creating a new one.
        mFilteredDeals = coupons
        if(mFilteredDeals.isNotEmpty()) {
            listSuggestDeals.visibility = View.VISIBLE
            titleDeals.visibility = View.VISIBLE
            titleDeals.text = "Matching available deals"
            filterDealsAdapter.updateArray(mFilteredDeals)
        } else {
            titleDeals.text = "No matching deals found"
            titleDeals.visibility = View.GONE
            listSuggestDeals.visibility = View.GONE
        }
    }

    override fun updateNotifyAdapter(position: Int) {
        // position must lie between 0 and size-1, or removeAt throws. The count text is not
        // refreshed here.
        mDataItems.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun updateQuantityDialog(model: ModelShoppingListItem, position: Int) {
        val quantityEdit = EditText(this)
        quantityEdit.hint = "Quantity"
        quantityEdit.setText(model.item_qty)
        // The phone keypad is used for entry, but any text is accepted and stored as the quantity.
        quantityEdit.inputType = InputType.TYPE_CLASS_PHONE
        val layout = RelativeLayout(this)
        val lp = RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT )
        // setMargins takes pixels, so the 24 and 8 insets are not scaled for screen density.
        lp.setMargins(24,8,24,8)
        quantityEdit.layoutParams = lp
        layout.addView(quantityEdit)
        val dialog = AlertDialog.Builder(this@ListDetailActivity)
                .setTitle("Enter the quantity of the item")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("Submit",null)
                .setNegativeButton("Cancel",null)
                .create()
        // the submit button is wired up here so the dialog stays open on empty input
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val quantity = quantityEdit.text.toString().trim()
                if (quantity.isNotEmpty()) {
                    // The passed model is changed in place before the request, so the row object
                    // already holds the new quantity.
                    model.item_qty = quantity
                    mPresenter.updateListItemRequest(model, position)
                    updateQuantity(model, position)
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    /**
     * Only the database is updated here; mDataItems and the visible row are left as they are.
     */
    override fun updateShoppingListItemObject(itemJson: JSONObject?, imageUrl: String, position: Int) {
        val item = Constants.getGsonObject().fromJson(itemJson.toString(), ModelShoppingListItem::class.java)
        item.image_url = imageUrl
        DatabaseUtils.getDatabaseInstance(this).updateShoppingListItem(arrayListOf(item))
    }

    override fun onSuggestionItemClick(name: String, type: String, coupon_image: String, coupon_id: String) {
        suggestionView.visibility = View.GONE
        searchViewEdt.setText("")
        searchViewEdt.clearFocus()
        Constants.hideKeyboard(searchViewEdt,this)
        val db = DatabaseUtils.getDatabaseInstance(this)
        val item = ModelShoppingListItem()
        item.item_name = name
        item.item_type = type
        item.image_url = coupon_image
        item.item_id = "0"
        item.temp_id = System.currentTimeMillis().toString()
        item.list_id = mPresenter.currentListId
        // Only deals (type "1") get a coupon_id and a duplicate check. A deal already in the list
        // shows a message and adds nothing, while other types are always added.
        if (type == "1") {
            item.coupon_id = coupon_id
        }
        if (type == "1" && db.isContainedInList(item)) {
            showMessage("Deal already present in your list")
        } else {
            mPresenter.addListItemWebservice(item)
            insertListItemModel(item)
            showMessage("Added to list")
            setCounts(mPresenter.currentList)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is forced non-null, so a null menu would throw here.
        menuInflater.inflate(R.menu.menu_list_detail, menu!!)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reloads the list name from the database on return from another screen, such as the settings
     * screen, so a rename made there shows in the toolbar.
     */
    override fun onRestart() {
        super.onRestart()
        val list = DatabaseUtils.getDatabaseInstance(this).getListDetail(mPresenter.currentList.list_id)
        mTitle.text = list.list_name
    }

    /**
     * Handles settings and the Up arrow, and always returns true, so every item is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_list_setting) {
            mPresenter.onActionSettingClick()
        }
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Clearing the built-in title leaves the custom toolbar_title view as the only visible
        // name.
        title = ""
        mTitle = toolbar.findViewById(R.id.toolbar_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * A single shared listener that only dismisses; it serves as the No button of every delete
     * prompt.
     */
    private val deleteAlertNoListener : DialogInterface.OnClickListener = object : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            dialogInterface?.dismiss()
        }
    }

    private fun deleteAlert(model:ModelShoppingListItem,position:Int){
        val alertDialog = AlertDialog.Builder(this@ListDetailActivity)
        alertDialog
                .setTitle("Delete Item !")
                .setMessage("Sure you want to delete this item?")
                .setCancelable(false)
                .setPositiveButton("Yes", object: DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        dialogInterface?.dismiss()
                        // The dialog only asks the presenter to delete; removal from the screen
                        // happens in updateNotifyAdapter and from storage in
                        // deleteItemFromDatabase.
                        mPresenter.deleteItemService(model, position)
                    }
                })
                .setNegativeButton("No",deleteAlertNoListener)
                .create()
                .show()
    }

    /**
     * Called after the quantity request has been sent: it writes the item to the database,
     * replaces it at position and redraws, leaving counts unchanged.
     */
    fun updateQuantity(model: ModelShoppingListItem, position: Int) {
        val db = DatabaseUtils.getDatabaseInstance(this)
        db.updateShoppingListItem(arrayListOf(model))
        mDataItems[position] = model
        adapter.notifyDataSetChanged()
    }

}
