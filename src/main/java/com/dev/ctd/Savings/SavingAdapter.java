/*
 * Renders savings records as list rows. onCreateViewHolder inflates saving_adapter_list, and the
 * ViewHolder finds its text and image views once. onBindViewHolder fills those views from the
 * record at the given position. Date, amount and currency formatting are handed to Constants, and
 * the coupon image is loaded through Picasso.
 */
package com.dev.ctd.Savings;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SavingAdapter extends RecyclerView.Adapter<SavingAdapter.ViewHolder> {
    private Context mContext;
    private List<ModelSaving_detail> mList;
    
    SavingAdapter(Context context, List<ModelSaving_detail> arrayList) {
        this.mContext = context;
        this.mList = arrayList;
    }
    
    @Override
    public int getItemCount() {
        return mList.size();
    }
    
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView couponTitle, discount, date, retailerName;
        ImageView image;
        
        /**
         * Finds the row's views once, when the holder is created, so binding does no lookups; an
         * id missing from the layout leaves its field null.
         */
        public ViewHolder(View v) {
            super(v);
            
            image = v.findViewById(R.id.image);
            couponTitle = v.findViewById(R.id.coupon_title);
            discount = v.findViewById(R.id.discount);
            date = v.findViewById(R.id.date);
            retailerName = v.findViewById(R.id.retailer_name);
            
        }
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelSaving_detail saving = mList.get(position);
        holder.couponTitle.setText(saving.coupon_title);
        holder.retailerName.setText(saving.retailer_name);

        // If the date cannot be formatted, the exception is ignored and the date view keeps
        // whatever text it already had.
        try {
            holder.date.setText(Constants.dateFormatter(saving.redemption_date_time));
        }catch (Exception e){}

        // Builds text of the form "Saving " + currency code + " " + formatted amount, and the next
        // line makes it bold.
        holder.discount.setText("Saving ".concat(Constants.getCurrencyCode(mContext)).concat(" ").concat(Constants.formatAmount(saving.coupon_discount)));
        holder.discount.setTypeface(Typeface.DEFAULT_BOLD);

        // The placeholder drawable shows until the image arrives, and into() ties the request to
        // this row's ImageView.
        Picasso.with(mContext).load(saving.coupon_image).placeholder(R.drawable.ic_place_holder).into(holder.image);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    
        View view = LayoutInflater.from(mContext).inflate(R.layout.saving_adapter_list, parent, false);
        return new ViewHolder(view);
    }
    
}
