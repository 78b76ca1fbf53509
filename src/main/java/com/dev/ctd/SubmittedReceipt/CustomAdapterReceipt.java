/*
 * Shows submitted receipts in a RecyclerView, one row per ModelReceipt, with the title, date, icon
 * and visibility chosen by the receipt's status code. A row's reSubmit view opens a non-cancelable
 * detail dialog, and its update button hands the receipt to the permissionsToOpenCamera listener
 * supplied by the owner. The adapter holds its list by reference, so after setArray or any change
 * to that list the caller must call notifyDataSetChanged before the rows refresh.
 */
package com.dev.ctd.SubmittedReceipt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.R;

import java.util.List;

class CustomAdapterReceipt extends RecyclerView.Adapter<CustomAdapterReceipt.ViewHolder> {

    /**
     * Implemented by the hosting screen, which receives the receipt chosen for resubmission.
     */
    public interface permissionsToOpenCamera {
        void openPermissions(ModelReceipt modelReceipt);
    }

    private List<ModelReceipt> data;
    private Context context;
    private LayoutInflater inflater;
    private permissionsToOpenCamera permission;

    CustomAdapterReceipt(Context context, List<ModelReceipt> data, permissionsToOpenCamera permission) {
        this.context = context;
        this.data = data;
        try{
            this.inflater = LayoutInflater.from(context);
            this.permission = permission;
        }catch (Exception e){
        }

    }

    /**
     * Because the dialog is not cancelable, Back and outside taps do nothing; only the close icon
     * or the update button dismiss it.
     */
    private void showReceiptDetailDialog(Activity activity, final ModelReceipt modelReceipt) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.receipt_detail_dialog);
        final AppCompatImageView close_dialog = dialog.findViewById(R.id.close_dialog);
        final Button btn_update = dialog.findViewById(R.id.btn_update);
        final TextView storeName = dialog.findViewById(R.id.storeName);
        final TextView receiptDate = dialog.findViewById(R.id.receiptDate);
        final TextView rejectReason = dialog.findViewById(R.id.rejectReason);
        // A missing or empty store name or rejection reason shows " - " instead.
        if (modelReceipt.store_name!= null && !modelReceipt.store_name.isEmpty()) {
            storeName.setText(modelReceipt.store_name);
        } else {
            storeName.setText(" - ");
        }

        if (modelReceipt.rejection_reason != null && !modelReceipt.rejection_reason.isEmpty()) {
            rejectReason.setText(modelReceipt.rejection_reason);
        } else {
            rejectReason.setText(" - ");
        }

        receiptDate.setText(Constants.dateFormatter(modelReceipt.created));

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.FireBaseAnalytics(context, R.string.ResubmitRecieptClick);
                // The dialog is dismissed before the callback, so it does not stay open while the
                // permission or camera flow starts.
                dialog.dismiss();
                permission.openPermissions(modelReceipt);
            }
        });
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setArray(List<ModelReceipt> array) {
        this.data = array;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final ModelReceipt receipt = data.get(position);
        // Status "2" shows a cancelled row with the creation date and the reSubmit view. Status
        // "1" shows a processed row with the processing time and the amount. Any other value shows
        // a pending row.
        switch (receipt.status) {
            case "2":
                viewHolder.titleStatus.setText("Receipt cancelled");
                viewHolder.dateTime.setText(Constants.dateFormatter(receipt.created));
                viewHolder.imageStatus.setImageResource(R.drawable.ic_red_reciept);
                viewHolder.reSubmit.setVisibility(View.VISIBLE);
                viewHolder.amount.setVisibility(View.GONE);
                // Views are recycled, so rows without an amount clear any text a previous
                // processed receipt may have set.
                viewHolder.amount.setText("");
                break;
            case "1":
                viewHolder.titleStatus.setText("Receipt processed");
                viewHolder.dateTime.setText(Constants.dateFormatter(receipt.processing_datetime));
                viewHolder.imageStatus.setImageResource(R.drawable.ic_blue_reciept);
                viewHolder.reSubmit.setVisibility(View.GONE);
                viewHolder.amount.setVisibility(View.VISIBLE);
                String amount = Constants.formatAmount(receipt.receipt_total);
                // A leading dot gets a zero, e.g. ".5" becomes "0.5". The row then shows "+ ", the
                // currency code, a space and the amount.
                if (amount != null && amount.startsWith(".")) {
                    amount = "0".concat(amount);
                }
                viewHolder.amount.setText("+ ".concat(Constants.getCurrencyCode(context)).concat(" ").concat(amount));
                break;
            default:
                viewHolder.titleStatus.setText("Receipt pending");
                viewHolder.dateTime.setText(Constants.dateFormatter(receipt.created));
                viewHolder.imageStatus.setImageResource(R.drawable.ic_grey_reciept);
                // INVISIBLE keeps the reSubmit view's space in pending rows, while processed rows
                // drop it with GONE.
                viewHolder.reSubmit.setVisibility(View.INVISIBLE);
                viewHolder.amount.setVisibility(View.GONE);
                viewHolder.amount.setText("");
                break;
        }
        // A new listener is set on every bind and captures this position's receipt, so a recycled
        // row never opens a stale receipt.
        viewHolder.reSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.FireBaseAnalytics(context, R.string.RecieptDetailsClick);
                // The cast requires the adapter to be built with an Activity context.
                showReceiptDetailDialog((Activity) context,receipt);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout parameters.
        View convertView = inflater.inflate(R.layout.receipt_items, viewGroup, false);
        return new ViewHolder(convertView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_status)
        ImageView imageStatus;
        @BindView(R.id.title_status)
        TextView titleStatus;
        @BindView(R.id.date_time)
        TextView dateTime;
        @BindView(R.id.re_submit)
        TextView reSubmit;
        @BindView(R.id.amount)
        TextView amount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
