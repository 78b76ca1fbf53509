/*
 * Binds ModelShoppingListItem rows into shopping_list_detail_cell views for a RecyclerView, and
 * forwards info taps, taps and long presses to the hosting Context, which must implement
 * ItemClickListener. Each row holds the label twice, in title and titleCopy, and titleCopy is
 * shown only while the item's status string is "1". A tap toggles that status between "0" and "1"
 * on the shared item object, then reports the item to the listener. Checking plays the
 * slide_out_left animation on the copy; unchecking hides the copy and restores the two-line title
 * after a short delay.
 */
package com.dev.ctd.shoppingLists.shoppingListDetail

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.dev.ctd.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.shopping_list_detail_cell.view.*

import java.util.ArrayList

class ListItemsAdapter(val context: Context, private val mDataItems: ArrayList<ModelShoppingListItem>) :
  RecyclerView.Adapter<ListItemsAdapter.ViewHolder>() {

  /**
   * The cast runs when the adapter is constructed, so a Context that does not implement
   * ItemClickListener fails with ClassCastException before any row is bound.
   */
  private var listener: ItemClickListener = context as ItemClickListener

  var inflater: LayoutInflater = LayoutInflater.from(context)

  //region strikethrough animation
  private fun showStrikeWithAnimation(titleCopy: TextView?) {
    val animation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_left)
    titleCopy?.startAnimation(animation)
    // The copy is made visible in onAnimationStart, so it appears as the slide begins rather than
    // before the animation is set up.
    animation.setAnimationListener(

      object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
          titleCopy?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
      })
  }

  private fun TextView.startStrikeThroughAnimation(): ValueAnimator {

    val spannable = SpannableString(this.text)
    val span = StrikethroughSpan()
    val animator = ValueAnimator.ofInt(text.length)
    animator.addUpdateListener {
      spannable.setSpan(span, 0, it.animatedValue as Int, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      this.text = spannable
      this.invalidate()
    }
    animator.start()
    return animator
  }
  //endregion

  override fun getItemCount() = mDataItems.size

  @SuppressLint("SetTextI18n", "ResourceAsColor")
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    val item = mDataItems[position]

    // Holders are recycled, so with an empty URL any pending Picasso load for this ImageView is
    // cancelled first; otherwise an earlier row's image could land over the local placeholder.
    if (item.image_url.isNotEmpty()) {

      Picasso.with(context).load(item.image_url).placeholder(R.drawable.ic_place_holder).into(holder.itemView.itemIcon)
    } else {

      Picasso.with(context).cancelRequest(holder.itemView.itemIcon)
      holder.itemView.itemIcon.setImageResource(R.drawable.ic_list_placeholder)
    }

    //region setup views and listeners
    if (item.item_qty == "0" || item.item_qty.isEmpty()) {

      // A quantity of "0" or empty shows the bare name in both views.
      holder.itemView.title.text = item.item_name
      holder.itemView.titleCopy.text = item.item_name
    } else {

      // For example, name "Milk" with quantity "2" gives "Milk (2)".
      holder.itemView.title.text = "${item.item_name} (${item.item_qty})"
      holder.itemView.titleCopy.text = "${item.item_name} (${item.item_qty})"
    }

    try {

      // Because holders are reused, every bind resets the layout from the status. "1" gives a
      // single-line title with the copy visible; any other value gives two lines with the copy
      // invisible.
      if (item.item_status == "1") {

        holder.itemView.title.isSingleLine = true
        holder.itemView.titleCopy.visibility = View.VISIBLE
        holder.itemView.title.gravity = Gravity.CENTER_VERTICAL
      } else {

        holder.itemView.title.isSingleLine = false
        holder.itemView.title.gravity = Gravity.CENTER_VERTICAL
        holder.itemView.title.setLines(2)
        holder.itemView.titleCopy.visibility = View.INVISIBLE
      }
    } catch (ex: Exception) {

    }
    holder.itemView.infoIcon.setOnClickListener(object : View.OnClickListener {

      override fun onClick(v: View?) {
        // The position passed is the one captured at bind time.
        listener.onInfoClick(item, position)
      }
    })

    //endregion

    holder.itemView.setOnClickListener(object : View.OnClickListener {

      override fun onClick(v: View?) {

        // Only "0" counts as unchecked here; any other status, including "1", takes the uncheck
        // branch and becomes "0".
        if (item.item_status == "0") {

          item.item_status = "1"
          holder.itemView.title.isSingleLine = true

          holder.itemView.title.gravity = Gravity.CENTER_VERTICAL
          showStrikeWithAnimation(holder.itemView.titleCopy)
        } else {

          holder.itemView.titleCopy.visibility = View.INVISIBLE
          item.item_status = "0"

          // The Handler is created during a click, so it posts to the main thread's looper. It
          // waits 150 ms before switching back to the two-line title.
          val handler = Handler()
          handler.postDelayed(
            {
              holder.itemView.title.isSingleLine = false
              holder.itemView.title.setLines(2)
              holder.itemView.title.gravity = Gravity.CENTER_VERTICAL
            }, 150)
        }

        // The list entry is updated before the listener is told, so the listener sees the new
        // status.
        mDataItems[position] = item
        listener.onItemClick(item, position)
      }
    })

    holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {

      override fun onLongClick(v: View?): Boolean {

        // The listener's return value decides whether the long press is consumed.
        return listener.onItemLongClick(item, position)
      }
    })
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // attachToRoot is false because RecyclerView attaches item views itself.
    val view = inflater.inflate(R.layout.shopping_list_detail_cell, parent, false)
    return ViewHolder(view)
  }

  /**
   * Adds nothing to RecyclerView.ViewHolder; the cell's views are reached through synthetic
   * properties on itemView.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
