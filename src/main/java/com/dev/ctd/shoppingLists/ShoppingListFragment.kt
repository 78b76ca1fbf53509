/*
 * Shows the user's shopping lists and serves as the view for ShoppingListPresenter, which is built
 * with this fragment and calls back through ShoppingListHelper for list data, the auth code, the
 * loader, messages, the create dialog and adapter changes. The fragment does the local-database
 * reads, inserts and deletes through DatabaseUtils. Creating and deleting a list start as
 * presenter calls from the dialog and the long-press handler. onCreateView must run before
 * onResume so the presenter exists, and setShoppingListAdapter must run before updateAdapterList,
 * since both fields are lateinit.
 */
package com.dev.ctd.shoppingLists

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import com.dev.ctd.Constants
import com.dev.ctd.R
import com.dev.ctd.databaseUtils.DatabaseUtils

import java.util.ArrayList

import org.json.JSONObject

/**
 * The lists screen, shown by ShoppingListActivity and from the dashboard drawer. The rows are read
 * from the local database on every resume, so changes made in the detail and setting screens show
 * when the user comes back.
 */
class ShoppingListFragment : Fragment(), ShoppingListHelper, ShoppingListAdapter.ShoppingListLongPressListener {

    /**
     * Built in onCreateView with this fragment as its view; onResume and the click handlers use
     * it, so none of them may run before onCreateView.
     */
    private lateinit var mPresenter: ShoppingListPresenter
    private lateinit var rootView: View
    /**
     * Assigned only in setShoppingListAdapter, so calling updateAdapterList before the first
     * adapter is set throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ShoppingListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_shopping_list, container, false)
        mPresenter = ShoppingListPresenter(this)
        // The layout manager is set once here; each later adapter swap in setShoppingListAdapter
        // reuses it.
        rootView.findViewById<RecyclerView>(R.id.shoppingLists).layoutManager = LinearLayoutManager(context)
        rootView.findViewById<View>(R.id.createList).setOnClickListener { mPresenter.onCreateListListener() }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        mPresenter.prepareListData()
    }

    override fun getShoppingListData(): List<ModelShoppingList> {
        return DatabaseUtils.getDatabaseInstance(context).getAllShoppingLists()
    }

    override fun getAuthCode(): String {
        // Falls back to an empty string when no auth code has been stored under
        // Constants.AUTH_CODE.
        return Constants.getSharedPreferences(context).getString(Constants.AUTH_CODE, "")
    }

    override fun showLoader() {
        rootView.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideLoader() {
        rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    override fun deleteShoppingList(list_id: String) {
        DatabaseUtils.getDatabaseInstance(context).deleteShoppingList(list_id)
    }

    /**
     * Stores the list the server created, then shows the lists again from the database.
     */
    override fun saveShoppingListObject(listObj: JSONObject?) {
        // Gson parses the JSON into one ModelShoppingList, which is wrapped in a one-item list
        // because insertShoppingList takes a list.
        val shoppingList = Constants.getGsonObject().fromJson(listObj.toString(), ModelShoppingList::class.java)
        DatabaseUtils.getDatabaseInstance(context).insertShoppingList(arrayListOf(shoppingList))
        mPresenter.prepareListData()
    }

    override fun setShoppingListAdapter(data: ArrayList<ModelShoppingList>) {
        // Each call builds a new adapter that replaces any earlier one; the field keeps it so
        // updateAdapterList can edit its rows.
        adapter = ShoppingListAdapter(context, data, this)
        rootView.findViewById<RecyclerView>(R.id.shoppingLists).adapter = adapter
    }

    override fun showCreateListDialog() {
        val nameEdit = EditText(context)
        nameEdit.hint = "List name"
        // Single-line text input that capitalises the first letter of each sentence typed.
        nameEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        val layout = RelativeLayout(context)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // setMargins takes pixels, not dp, so these 24 and 8 pixel margins look narrower on denser
        // screens.
        lp.setMargins(24, 8, 24, 8)
        nameEdit.layoutParams = lp
        layout.addView(nameEdit)
        // context!! throws if the fragment is no longer attached when the dialog is built.
        val dialog = AlertDialog.Builder(context!!)
                .setTitle("Create a new list")
                .setView(layout)
                .setPositiveButton("Create", null)
                .setNegativeButton("Cancel", null)
                .create()
        // The Create button is wired once the dialog shows, so an empty name keeps it open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Trimmed before the check, so "  Milk " is sent as "Milk" and a name of only
                // spaces counts as empty and shows the error.
                val name = nameEdit.text.toString().trim()
                if (name.isNotEmpty()) {
                    // Dismissed before the request starts, so the dialog closes whatever the
                    // request's outcome.
                    dialog.dismiss()
                    mPresenter.createNewListRequest(name)
                } else {
                    nameEdit.error = "Enter list name"
                }
            }
        }
        dialog.show()
    }

    override fun showMessage(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Drops the deleted list's row; the list itself is already gone from the database.
     */
    override fun updateAdapterList(model: ModelShoppingList, position: Int) {
        // position must be a valid index into adapter.data or removeAt throws;
        // notifyDataSetChanged then redraws every row instead of animating one removal.
        adapter.data.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onLongPress(model: ModelShoppingList, position: Int) {
        AlertDialog.Builder(context!!)
                .setTitle("Delete List !")
                .setMessage("Sure you want to delete this list?")
                .setPositiveButton("Yes") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // The dialog closes before the delete starts; No closes it with no action.
                    mPresenter.deleteListService(model, position)
                }
                .setNegativeButton("No", null)
                .create()
                .show()
    }
}
