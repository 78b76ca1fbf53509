/*
 * Shows the retailers as RecyclerView rows, each with a name and an icon chosen by its type code.
 * For type "0" the icon is a barcode and a click logs analytics, then opens BarCodeActivity. For
 * "1" it is a camera and a click opens ScanReceiptPermissionActivity, then logs analytics. For "3"
 * it is a scan icon and a click opens ScanBarCodeActivity without analytics. Each click passes the
 * row's ModelRedeem as the RETAILER_MODEL extra. Codes are matched ignoring case. A row with any
 * other code gets no icon set here, and its click opens nothing.
 */
package com.dev.ctd.Redeem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.ctd.Barcode.BarCodeActivity;
import com.dev.ctd.Constants;
import com.dev.ctd.NewBarcodeScan.ScanBarCodeActivity;
import com.dev.ctd.R;
import com.dev.ctd.ScanRecipt.ScanReceiptPermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    /**
     * The empty list is replaced in the constructor by the caller's list itself, not a copy.
     * Changes the caller later makes to that list show up in getItemCount and onBindViewHolder.
     */
    private List<ModelRedeem> arrayList = new ArrayList<>();
    private Context context;
   

    RedeemAdapter(Context context, List<ModelRedeem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's model, even after the
        // holder is rebound.
        final ModelRedeem model = arrayList.get(position);
        holder.retailerName.setText(model.name);
        if (model.type.equalsIgnoreCase("0")) {
            holder.retailerImage.setImageResource(R.drawable.ic_barcode);
        } else if (model.type.equalsIgnoreCase("1")) {
            holder.retailerImage.setImageResource(R.drawable.ic_icon_camera);
        }else if (model.type.equalsIgnoreCase("3")) {
            holder.retailerImage.setImageResource(R.drawable.ic_scanbarscan);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.type.equalsIgnoreCase("1")) {
                    Intent i = new Intent(context, ScanReceiptPermissionActivity.class);
                    i.putExtra(Constants.RETAILER_MODEL, model);
                    context.startActivity(i);
                    // The analytics call is wrapped so that a logging failure cannot undo the
                    // screen change that has already started.
                    try {
                        Constants.FireBaseAnalytics(context, R.string.RecieptScanRetailerSelected);
                    } catch (Exception e) {

                    }
                } else if (model.type.equalsIgnoreCase("0")) {
                    try {
                        Constants.FireBaseAnalytics(context, R.string.BarcodeRetailerSelected);
                    } catch (Exception e) {

                    }
                    Intent i = new Intent(context, BarCodeActivity.class);
                    i.putExtra(Constants.RETAILER_MODEL, model);
                    context.startActivity(i);
                }else if (model.type.equalsIgnoreCase("3")) {

                    Intent i = new Intent(context, ScanBarCodeActivity.class);
                    i.putExtra(Constants.RETAILER_MODEL, model);
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false so the row is not attached to the parent here, since RecyclerView attaches
        // each row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.redeem_list, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView retailerName;
        ImageView retailerImage;

        public ViewHolder(View itemView) {
            super(itemView);
            retailerName = itemView.findViewById(R.id.retailer_name);
            retailerImage = itemView.findViewById(R.id.image);
        }
    }

   
}
