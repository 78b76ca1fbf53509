/*
 * Shows each ModelShoppingList as a RecyclerView row with its name, item count, a status icon and
 * one chip per shared-with user. onCreateViewHolder inflates the row, and onBindViewHolder fills
 * it and attaches three handlers. Tapping the info icon opens ListSettingActivity, and tapping the
 * row opens ListDetailActivity; both pass the model as the "model" extra. A long press goes to the
 * ShoppingListLongPressListener that the adapter's owner supplies.
 */
package com.dev.ctd.shoppingLists

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dev.ctd.R
import com.dev.ctd.shoppingLists.listSetting.ListSettingActivity
import com.dev.ctd.shoppingLists.shoppingListDetail.ListDetailActivity

import java.util.ArrayList

class ShoppingListAdapter(
        var context: Context?,
        var data: ArrayList<ModelShoppingList>,
        var listener: ShoppingListLongPressListener) : RecyclerView.Adapter<ShoppingListAdapter.ViewHolder>() {
    /**
     * Created once from the constructor's context and reused to inflate both rows and shared-with
     * chips.
     */
    var inflater: LayoutInflater = LayoutInflater.from(context)!!

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only swaps the reference, so visible rows change once the caller notifies the RecyclerView
     * of the change.
     */
    fun updateArray(newData: ArrayList<ModelShoppingList>) {
        data = newData
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = model.list_name
        holder.itemView.findViewById<TextView>(R.id.itemCount).text = model.itemCount
        // Only the exact string "1" selects the default icon; any other value, including an empty
        // one, selects the other icon.
        if (model.list_status == "1") {
            holder.itemView.findViewById<ImageView>(R.id.itemIcon).
                    setImageResource(R.drawable.ic_shop_list_default)

        } else
            holder.itemView.findViewById<ImageView>(R.id.itemIcon).
                    setImageResource(R.drawable.ic_shopping_list)

        // Recycled rows still hold chips from their previous model, so the container is cleared
        // first. A row bound to a list shared with 3 people and then rebound to one shared with 1
        // would otherwise show 4.
        if (model.shared_with.isNotEmpty()) {
            holder.itemView.findViewById<LinearLayout>(R.id.sharedWith).removeAllViews()

            for (shared in model.shared_with) {
                // attachToRoot is false, so the chip takes its layout params from the container
                // but is added explicitly below.
                val view = inflater.inflate(R.layout.item_shared_with,
                        holder.itemView.findViewById<LinearLayout>(R.id.sharedWith), false)

                // Show the name when present, otherwise fall back to the phone number
                if (shared.name.isNotEmpty())
                    view.findViewById<TextView>(R.id.userName).text = shared.name
                else
                    view.findViewById<TextView>(R.id.userName).text = shared.phone

                holder.itemView.findViewById<LinearLayout>(R.id.sharedWith).addView(view)
            }

        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.sharedWith).
                    removeAllViews()
        }


        // Handlers are replaced on every bind, so each captures the model now bound rather than
        // one from an earlier use of the row.
        holder.itemView.findViewById<ImageView>(R.id.infoIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val settingIntent = Intent(context, ListSettingActivity::class.java)
                settingIntent.putExtra("model", model)
                // When context is null, nothing is started.
                context?.startActivity(settingIntent)
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, ListDetailActivity::class.java)
                intent.putExtra("model", model)
                context?.startActivity(intent)
            }

        })

        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Passes the position captured at bind time. Returning true consumes the long
                // press, so the row's click handler does not also fire.
                listener.onLongPress(model, position)
                return true
            }
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = inflater.inflate(R.layout.shopping_list_item, parent, false)

        return ViewHolder(view)
    }

    /**
     * Caches nothing, so every bind looks its views up again with findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Gets the bound model and its adapter position from a row's long press.
     */
    interface ShoppingListLongPressListener {
        fun onLongPress(model: ModelShoppingList, position: Int)
    }

}
