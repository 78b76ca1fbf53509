/*
 * Lists recent item names as plain text rows and reports a tap to the context, which must
 * implement SuggestionClickListener. A tap sends only the name. The type, image and id are fixed
 * values, so a listener can tell these rows apart from deal rows.
 */
package com.dev.ctd.shoppingLists.extraAdapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dev.ctd.R

class RecentItemsAdapter(var context: Context, var data: List<String>) : RecyclerView.Adapter<RecentItemsAdapter.ViewHolder>() {

    var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Throws ClassCastException at construction if the context lacks SuggestionClickListener.
     */
    var listener: SuggestionClickListener = context as SuggestionClickListener

    override fun getItemCount(): Int = data.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemName = data[position]

        holder.itemView.findViewById<TextView>(R.id.recentItem).text = itemName

        holder.itemView.setOnClickListener {
            // Type "0" with an empty image and id "0"; SuggestedDealsAdapter passes "1" and real
            // coupon values.
            listener.onSuggestionItemClick(itemName, "0", "", "0")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = inflater.inflate(R.layout.recent_shopping_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
