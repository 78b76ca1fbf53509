/*
 * Feeds SpinnerItem labels into a spinner through the custom_spinner_items layout. Row 0 keeps the
 * layout's own text color and every later row gets the black text color. This marks the first
 * entry as the prompt, which the presenter treats as no choice.
 */
package com.dev.ctd.Wallet.Withdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.ctd.R;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter {

    private List<SpinnerItem> data;
    private LayoutInflater inflater;
    private Context context;

    CustomSpinnerAdapter(Context context, List<SpinnerItem> list) {
        this.context = context;
        this.data = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items carry no id of their own, so the position serves as one.
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused.
        View row = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView textView = row.findViewById(R.id.e_title);

        SpinnerItem item = data.get(position);
        textView.setText(item.item);
        if (position != 0) {
            Resources resources = this.context.getResources();
            textView.setTextColor(resources.getColor(R.color.colorBlackText));
        }

        return row;
    }
}
