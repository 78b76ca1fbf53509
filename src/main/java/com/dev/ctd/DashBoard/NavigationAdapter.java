/*
 * Renders the navigation entries as nav_item rows, each with the entry's title string and icon.
 * The row at position 1 gets the current clipped-coupon count appended. Because the count is read
 * from Constants on every bind, refreshing the adapter updates it.
 */
package com.dev.ctd.DashBoard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.R;

import java.util.List;

class NavigationAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<ModelNavigation> menuItems;

    NavigationAdapter(Context context, List<ModelNavigation> items)
    {
        this.context=context;
        this.menuItems=items;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused; a new one is inflated only when none is given. It is not
        // attached here because the list view adds it itself.
        if(convertView == null)
        {
            convertView=inflater.inflate(R.layout.nav_item, parent, false);
        }
        TextView titleTextView= convertView.findViewById(R.id.title);
        ImageView icon= convertView.findViewById(R.id.icon);
        ModelNavigation item= menuItems.get(position);
        if(position ==1)
        {
            // the clipped deals entry shows the number of clipped coupons
            List<ModelCoupons> clippedCoupons=Constants.getClippedCoupons(context);
            // With three clipped coupons the text becomes the label followed by " (3)".
            titleTextView.setText(context.getString( item.title).concat(" (".concat(String.valueOf(clippedCoupons.size())).concat(")")));
        }
        else
            titleTextView.setText(context.getString( item.title));
        icon.setImageResource(item.icon);
        return convertView;
    }
}
