/*
 * Screen that lists contacts and returns the one the user picks to the screen that started it. On
 * creation it sets the layout, then a ContactsPresenter pulls the list through getContactList and
 * pushes it back through setContactAdapter. Tapping a contact puts it into the result Intent and
 * closes the screen. The home arrow closes it with no result set.
 */
package com.dev.ctd.shoppingLists.contacts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView
import com.dev.ctd.Constants
import com.dev.ctd.R

class ContactsActivity : AppCompatActivity(), ContactHelper, ContactClickListener {

    private lateinit var mPresenter: ContactsPresenter

    @SuppressLint("SetTextI18n")
    private fun setToolbar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Clears the default action bar title so only the custom toolbar TextView shows a title.
        title = ""

        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbarTitle.text = "Contacts"
    }

    /**
     * Returns the shared list held in Constants, not a copy, so the adapter shows whatever that
     * list holds.
     */
    override fun getContactList(): ArrayList<ContactModel> {
        return Constants.mContacts
    }

    /**
     * The caller gets the contact from the "model" extra along with RESULT_OK.
     */
    override fun onContactClick(model: ContactModel) {

        val intent = Intent()
        intent.putExtra("model", model)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)
        // The layout must already be set, because the presenter calls setContactAdapter, which
        // looks up the RecyclerView.
        mPresenter = ContactsPresenter(this)
        mPresenter.prepareContactsList()
        setToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null) {
            if (item.itemId == android.R.id.home) {
                finish()
            }
        }
        // Returns true for every item, so no menu selection is passed on to other handlers.
        return true
    }

    override fun setContactAdapter(contacts: ArrayList<ContactModel>) {

        // The layout manager is set before the adapter; without one the RecyclerView lays out no
        // rows.
        findViewById<RecyclerView>(R.id.contactListView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.contactListView).adapter = ContactListAdapter(this, contacts)
    }
}
