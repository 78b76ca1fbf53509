/*
 * Shows contacts as rows in a RecyclerView and reports a tapped row to whatever implements
 * ContactClickListener. The context passed in plays two roles: it supplies the layout inflater and
 * it receives click callbacks. Each bind fills the name and phone text views and sets a fresh
 * click handler on the row, so a recycled row always reports the contact now bound to it.
 */
package com.dev.ctd.shoppingLists.contacts

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dev.ctd.R

class ContactListAdapter(context: Context, var contacts: ArrayList<ContactModel>)
    :RecyclerView.Adapter<ContactListAdapter.ViewHolder>() {

    var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The context must implement ContactClickListener, otherwise this cast throws
     * ClassCastException when the adapter is built.
     */
    var listener: ContactClickListener = context as ContactClickListener

    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]

        val name = holder.itemView.findViewById<TextView>(R.id.userName)
        name.text = contact.name

        val phone = holder.itemView.findViewById<TextView>(R.id.userPhone)
        phone.text = contact.phone

        // Captures the contact for this position, replacing any handler left from the row's
        // earlier binding.
        holder.itemView.setOnClickListener {
            listener.onContactClick(contact)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = inflater.inflate(R.layout.item_shared_with_setting, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
