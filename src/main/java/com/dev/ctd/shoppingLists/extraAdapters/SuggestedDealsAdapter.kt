/*
 * Shows suggested coupons with an image, title and discount, and reports taps to the context as a
 * SuggestionClickListener. A tap always notifies the listener. When the coupon's clipped field is
 * "0", the tap also posts a CouponClipEvent on the shared bus from Constants. updateArray swaps in
 * a new list and redraws every row.
 */
package com.dev.ctd.shoppingLists.extraAdapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dev.ctd.AllDeals.ModelCoupons
import com.dev.ctd.Constants
import com.dev.ctd.R
import com.squareup.picasso.Picasso

class SuggestedDealsAdapter(var context: Context, var data: List<ModelCoupons>) : RecyclerView.Adapter<SuggestedDealsAdapter.ViewHolder>() {

    var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The context must implement SuggestionClickListener, or construction fails with
     * ClassCastException.
     */
    var listener: SuggestionClickListener = context as SuggestionClickListener

    /**
     * Replaces the whole list; notifyDataSetChanged rebinds all visible rows, since no per-item
     * change is computed.
     */
    fun updateArray(values: List<ModelCoupons>) {
        data = values
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val coupon = data[position]

        // The placeholder shows until the coupon image loads.
        val image = Picasso.with(context).load(coupon.coupon_image).placeholder(R.drawable.ic_place_holder)
        image.into(holder.itemView.findViewById<ImageView>(R.id.couponImage))

        holder.itemView.findViewById<TextView>(R.id.dealTitle).text = coupon.coupon_title

        // For example, a coupon_discount of "15" shows as "Save AED 15".
        holder.itemView.findViewById<TextView>(R.id.dealDiscount).text = "Save AED ${coupon.coupon_discount}"

        holder.itemView.setOnClickListener {

            // Type "1" with the coupon's image and id; RecentItemsAdapter sends "0" and blanks.
            listener.onSuggestionItemClick(coupon.coupon_title, "1", coupon.coupon_image,coupon.coupon_id)

            // Only coupons whose clipped value is exactly "0" are posted for clipping; any other
            // value skips the event.
            if(coupon.clipped == "0") {
                Constants.getBus().post(CouponClipEvent(coupon))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = inflater.inflate(R.layout.filtered_deals_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
