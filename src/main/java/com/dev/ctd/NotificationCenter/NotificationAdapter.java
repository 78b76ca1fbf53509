/*
 * Shows stored notifications as rows in a RecyclerView list. onCreateViewHolder inflates
 * notification_list_item into a ViewHolder. onBindViewHolder parses the row's JSON data string and
 * formats its amount, then picks an icon and title text by the notification's type string and sets
 * the formatted date. Tapping a row hands its notification to the NotificationMessageListener,
 * which is the Context passed to the constructor. setData swaps in a whole new list and redraws
 * every row.
 */
package com.dev.ctd.NotificationCenter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.R;

import java.util.List;

import org.json.JSONObject;

class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>{

    /**
     * The list reference the caller passed in; getItemCount and onBindViewHolder read it directly
     * by position.
     */
    private List<ModelNotification> data;
    private final LayoutInflater inflater;
    private NotificationMessageListener listener;


    NotificationAdapter(Context context, List<ModelNotification> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        // The cast requires the Context to implement NotificationMessageListener, and any other
        // Context throws ClassCastException here, at construction.
        listener = (NotificationMessageListener)context;}

    @Override
    public int getItemCount() {
        return this.data.size();}

    void setData(List<ModelNotification> data){
        this.data = data;
        // notifyDataSetChanged rebinds every visible row, since the old and new lists are not
        // compared.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ModelNotification notification = data.get(position);
        // If notification.data does not parse, jsonObject stays null and amount stays "0.00",
        // because formatAmount is only reached after a successful parse.
        JSONObject jsonObject = null;
        String amount = "0.00";
        try {
            jsonObject = new JSONObject(notification.data);
            // optString gives an empty string when "amount" is absent, and that empty string goes
            // to formatAmount unchanged.
            amount = Constants.formatAmount(jsonObject.optString("amount"));
            // Adds the leading zero that a bare fraction lacks, so ".50" becomes "0.50"; the null
            // check covers a null return from formatAmount.
            if(amount!=null && amount.startsWith(".")){
                amount = "0"+amount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type strings "0" to "17" each pick an icon. Message-style types take the title from the
        // JSON "message" field, and money types build it from amount. A type outside that range
        // matches no case, so the holder keeps whatever icon and title it already had.
        switch (notification.type){
            case "0":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_coupon);
                    // When jsonObject is null this call throws, and the catch leaves the title
                    // unchanged after the icon has already been set.
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "1":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_coupon);
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "2":
                try {
                holder.icon.setImageResource(R.drawable.ic_msg_coupon);
                holder.title.setText(jsonObject.optString("message"));
                } catch (Exception e){
                    e.printStackTrace(); }
                break;
            case "3":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_web);
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){ e.printStackTrace();}
                break;
            case "4":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_coupon);
                    holder.title.setText(jsonObject.optString("message"));}
                catch (Exception e){ e.printStackTrace(); }
                break;
            case "5":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText("AED " + amount + " has been credited to your mobile number.");
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "6":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText("AED " + amount + " has been credited to your bank account.");
                }catch (Exception e){e.printStackTrace(); }
                break;
            case "7":
                try {
                holder.icon.setImageResource(R.drawable.ic_msg_money);
                holder.title.setText("Your request for withdrawal of AED " + amount + " has been cancelled and the amount has been refunded to your wallet.");}
                catch (Exception e){ e.printStackTrace(); }
                break;
            case "8":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_referral);
                    // Uses both the referral's "name" and amount; an absent name shows as an empty
                    // string inside the sentence.
                    holder.title.setText("Congratulations! Your referral " + jsonObject.optString("name") + " has just joined Clip The Deal. Once they use their first coupon to save, you will earn AED " + amount + ".");
                }catch (Exception e){e.printStackTrace(); }
                break;
            case "9":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText("Congratulations! You have earned AED " + amount + " for your first redemption.");
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "10":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText("Congratulations! You have earned AED " + amount + " from your referral " + jsonObject.optString("name") + ".");
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "11":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    // Only the exact string "0.00", which is also the default when parsing fails,
                    // selects the no-valid-coupons text; any other amount reports a credit.
                    if (amount!=null && amount.equals("0.00")) {
                        holder.title.setText("Oops! No valid coupons found in one of your submitted receipt");
                    } else {
                        holder.title.setText("Congratulations! AED " + amount + " has been added to your wallet against your submitted receipt.");
                    }
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "12":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_receipt);
                    holder.title.setText("One of your receipt has been cancelled - " + jsonObject.optString("message"));
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "13":
                // The text here is fixed, so this branch reads neither jsonObject nor amount.
                holder.icon.setImageResource(R.drawable.ic_msg_coupon);
                holder.title.setText("You have successfully redeemed some coupons on ClipTheDeal.");
                break;
            case "14":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "15":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){e.printStackTrace(); }
                break;
            case "16":
                try {
                    holder.icon.setImageResource(R.drawable.ic_msg_money);
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){ e.printStackTrace(); }
                break;
            case "17":
                try {
                    holder.icon.setImageResource(R.drawable.ic_shop_list_white);
                    holder.title.setText(jsonObject.optString("message"));
                }catch (Exception e){ e.printStackTrace(); }
                break;
        }
        // Set for every row whatever its type, from the notification's own date field rather than
        // its JSON data.
        holder.date.setText(Constants.dateFormatter(notification.date));

        // notification is final, so the click handler reports the item that was bound at this
        // position when the listener was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {listener.onMessageClick(notification);}
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself, while parent still
        // supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.notification_list_item, parent, false));

    }

    /**
     * The fields are filled from notification_list_item by ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.date) TextView date;
        @BindView(R.id.notification_icon) AppCompatImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
