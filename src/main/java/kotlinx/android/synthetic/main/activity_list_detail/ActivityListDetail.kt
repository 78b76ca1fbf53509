// What the Kotlin Android Extensions plugin generated for layout activity_list_detail, written by hand.
package kotlinx.android.synthetic.main.activity_list_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dev.ctd.R

/**
 * Each property runs findViewById on every read, with no caching, so repeated reads repeat the
 * view-tree search; the declared type sets the generic result type of findViewById.
 */
val Activity.searchView: LinearLayout get() = findViewById(R.id.searchView)
val Activity.searchViewEdt: EditText get() = findViewById(R.id.searchViewEdt)
val Activity.suggestionView: LinearLayout get() = findViewById(R.id.suggestionView)
val Activity.sortList: TextView get() = findViewById(R.id.sortList)
val Activity.listRecentItems: RecyclerView get() = findViewById(R.id.listRecentItems)
val Activity.titleRecent: TextView get() = findViewById(R.id.titleRecent)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.countItems: TextView get() = findViewById(R.id.countItems)
val Activity.countSharedWith: TextView get() = findViewById(R.id.countSharedWith)
val Activity.listSuggestDeals: RecyclerView get() = findViewById(R.id.listSuggestDeals)
val Activity.titleDeals: TextView get() = findViewById(R.id.titleDeals)
/**
 * These lookups search the activity's current view tree, so they find these views only after
 * activity_list_detail has been set as its content.
 */
val Activity.itemsList: RecyclerView get() = findViewById(R.id.itemsList)
