/*
 * Shows retailer names in a RecyclerView. Each row opens RetailerDetailActivity with the tapped
 * retailer. The list passed to the constructor is shown directly and is not copied.
 */
package com.dev.ctd.Retailers;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Retailers.RetailerDetail.RetailerDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RetailerAdapter extends RecyclerView.Adapter<RetailerAdapter.ViewHolder> {
    /**
     * The empty initial list is always replaced by the constructor's argument.
     */
    private List<ModelRetailer> arrayList = new ArrayList<>();
    /**
     * Used both to inflate rows and to start the detail activity; the fragment passes its
     * activity.
     */
    private Context context;

    RetailerAdapter(Context context, List<ModelRetailer> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so each row's listener keeps the retailer bound to that position.
        final ModelRetailer retailer = arrayList.get(position);
        holder.retailerName.setText(retailer.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An analytics failure is ignored so that the tap still opens the detail screen.
                try {
                    Constants.FireBaseAnalytics(RetailerAdapter.this.context, R.string.SelectRetailerClick);
                } catch (Exception ignored) {}
                Intent intent = new Intent(RetailerAdapter.this.context, RetailerDetailActivity.class);
                // Passed as a Parcelable under the key "retailer"; the detail screen must read it
                // back under the same key.
                intent.putExtra("retailer", retailer);
                RetailerAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, which RecyclerView requires of
        // onCreateViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.retailer_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView retailerName;

        public ViewHolder(View itemView) {
            super(itemView);
            retailerName = itemView.findViewById(R.id.retailer_name);
        }
    }
}
