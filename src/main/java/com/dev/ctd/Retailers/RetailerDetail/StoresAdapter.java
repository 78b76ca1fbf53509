/*
 * Shows a list of stores in a RecyclerView, one row per ModelStore. onCreateViewHolder inflates
 * store_list_item, and the ViewHolder binds its three text views. onBindViewHolder then fills them
 * with the store name, a joined address and a whole-number distance. The adapter keeps the
 * caller's list rather than a copy, and getItemCount reads its current size.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.R;

import java.util.List;

class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<ModelStore> storesList;
    
    StoresAdapter(Context context, List<ModelStore> storesList) {
        this.storesList = storesList;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Joins the non-empty address lines with ", " and adds no separator before the first kept
     * part. For example "12 Main St", "", "Springfield" becomes "12 Main St, Springfield", and "",
     * "Block B", "" becomes "Block B". If all three lines are empty the result is "".
     */
    private String formatAddress(ModelStore modelStore) {
        String tempString = !modelStore.address_line1.isEmpty() ? modelStore.address_line1 : "";
        tempString = !modelStore.address_line2.isEmpty() ? tempString.concat(tempString.isEmpty() ? "" : ", ").concat(modelStore.address_line2) : tempString;
        tempString = !modelStore.address_line3.isEmpty() ? tempString.concat(tempString.isEmpty() ? "" : ", ").concat(modelStore.address_line3) : tempString;
        return tempString;
    }
    
    @Override
    public int getItemCount() {
        return storesList.size();
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelStore modelStore = storesList.get(position);
        holder.name.setText(modelStore.name);
        final String address = formatAddress(modelStore);
        holder.address.setText(address);
        // Only an exact zero hides the label. INVISIBLE still reserves its space in the row
        // layout.
        if (modelStore.distance == 0) {
            holder.distance.setVisibility(View.INVISIBLE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
        }
        // The cast drops any fraction, so 3.7 shows as "3 Km" with "away" on the next line. The
        // text is set even while the label is hidden.
        holder.distance.setText(String.valueOf((int) modelStore.distance).concat(" Km \naway"));
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.store_list_item, parent, false));
    }
    
    /**
     * Holds the three row views, which ButterKnife binds by id when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.storeName) TextView name;
        @BindView(R.id.storeAddress) TextView address;
        @BindView(R.id.distance) TextView distance;
        
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
