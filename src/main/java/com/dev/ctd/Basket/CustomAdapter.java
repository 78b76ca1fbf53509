/*
 * Renders each clipped coupon as a row with its title, a savings line and an image. Tapping a row
 * opens a dialog that offers the coupon detail screen or removal. Removal is passed back through
 * UnClipListner along with the row's bound position. mData is the caller's own list, so when the
 * caller removes an entry and notifies the adapter, the rows follow.
 */
package com.dev.ctd.Basket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.R;
import com.squareup.picasso.Picasso;

import java.util.List;

class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {


    private List<ModelCoupons> mData;
    private LayoutInflater layoutInflater;
    /**
     * The currency code is read once in the constructor and reused for every row.
     */
    private String code;
    UnClipListner listner;
    Context mContext;

    CustomAdapter(Context context, List<ModelCoupons> data, UnClipListner listner) {
        this.mData = data;
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.code = Constants.getCurrencyCode(context);
        this.listner = listner;
    }


    @Override
    public int getItemCount() {
        // mData must be non-null, since its size is read directly.
        return mData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Any exception while binding is swallowed, which can leave a row only partly filled or
        // without a click listener.
        try {


            final ModelCoupons coupon = mData.get(position);
            holder.firstText.setText(coupon.coupon_title);
            // A formatted amount that starts with a dot gets a leading zero. For example, ".5"
            // becomes "0.5", shown as "Save " + code + " 0.5".
            String discount = Constants.formatAmount(coupon.coupon_discount);
            if (discount.startsWith("."))
                discount = "0" + discount;
            holder.secondText.setText("Save ".concat(code).concat(" ").concat(discount));
            // The placeholder shows until Picasso loads the image, and stays for a coupon without
            // one (Picasso throws on an empty path, which would leave the row half bound).
            Picasso.with(mContext).load(TextUtils.isEmpty(coupon.coupon_image) ? null : coupon.coupon_image).placeholder(R.drawable.ic_place_holder).into(holder.image);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.FireBaseAnalytics(mContext, R.string.DealClick);
                    // Index 0 opens the details and index 1 removes the deal. Passing -1 below
                    // means no item starts out checked.
                    final CharSequence[] dialogItem = {"View Coupon Detail", "Remove Deal from list"};
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select action");
                    builder.setSingleChoiceItems(dialogItem, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == 0) {
                                Constants.FireBaseAnalytics(mContext, R.string.ViewDealDetailsClick);
                                mContext.startActivity(new Intent(mContext, CouponDetailActivity.class).putExtra("coupon_detail", coupon));
                            } else if (which == 1) {
                                try {
                                    Constants.FireBaseAnalytics(mContext, R.string.RemoveDealClick);
                                } catch (Exception ignored) {
                                }
                                //listner for un clipping at selected position
                                listner.unClipService(coupon, position);
                            }
                            // The dialog closes after either choice, so a second removal needs a
                            // new tap.
                            dialogInterface.dismiss();

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });


        } catch (Exception ignored) {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView5)
        ImageView image;
        @BindView(R.id.textView5)
        TextView firstText;
        @BindView(R.id.textView6)
        TextView secondText;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = layoutInflater.inflate(R.layout.layout_list_item, parent, false);
        return new ViewHolder(view);
    }
}
