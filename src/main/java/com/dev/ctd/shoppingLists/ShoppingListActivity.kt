/*
 * Hosts the ShoppingListFragment declared in the layout, under a toolbar with a custom title. The
 * up arrow finishes the activity.
 */
package com.dev.ctd.shoppingLists

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView

import com.dev.ctd.R

class ShoppingListActivity: AppCompatActivity() {

    lateinit var fragment: ShoppingListFragment
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Clears the default action bar title so only the custom toolbar_title text shows.
        title = ""
        val mTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mTitle.text = getString(R.string.shopping_list)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_list)
        setToolbar()

         // The cast throws if fragment2 is missing or is not a ShoppingListFragment.
         fragment= (supportFragmentManager.findFragmentById(R.id.fragment2) as ShoppingListFragment)

    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item?.itemId==android.R.id.home){
            finish()
        }
        // Returns false even after handling home, so the selection is still passed on for other
        // handling.
        return false
    }
}
