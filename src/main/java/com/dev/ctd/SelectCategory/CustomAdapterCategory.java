/*
 * Shows one row per Model_Category_Interest, with its name and a tick or plus icon, and flips the
 * row's check flag on tap. The adapter keeps the very list it is given and returns it from
 * getInterestList. The activity therefore reads the user's choices straight from the flags changed
 * here. Each tap logs an add or remove analytics event and redraws the whole list.
 */
package com.dev.ctd.SelectCategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.R;

import java.util.ArrayList;

class CustomAdapterCategory extends RecyclerView.Adapter<CustomAdapterCategory.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The empty list is replaced by the constructor argument, so it only matters before
     * construction finishes.
     */
    private ArrayList<Model_Category_Interest> array_interest = new ArrayList<>();

    CustomAdapterCategory(Context context, ArrayList<Model_Category_Interest> array_interest) {
        mContext = context;
        this.array_interest = array_interest;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return array_interest.size();
    }

    /**
     * Returns the live backing list, not a copy, so callers see the latest check flags.
     */
    ArrayList<Model_Category_Interest> getInterestList() {
        return array_interest;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Model_Category_Interest model = array_interest.get(position);
        holder.itemText.setText(model.category_name);
        // model is already the element at position, so the set calls leave the list unchanged;
        // only the icon choice depends on check.
        if (array_interest.get(position).check) {
            model.check = true;
            array_interest.set(position, model);
            holder.addImage.setImageResource(R.mipmap.ic_tick_foreground);
        } else {
            model.check = false;
            array_interest.set(position, model);
            holder.addImage.setImageResource(R.mipmap.ic_add_foreground);
        }

        // The position is read at click time through getAdapterPosition, because the bound
        // position can be stale. NO_POSITION (-1) makes get throw, and the catch ignores that tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (array_interest.get(holder.getAdapterPosition()).check) {
                        Constants.FireBaseAnalytics(mContext, R.string.RemoveCategoryClick);
                        model.check = false;
                        array_interest.set(holder.getAdapterPosition(), model);
                        // Rebinds every row so that the tapped row's icon switches between tick
                        // and plus.
                        notifyDataSetChanged();
                    } else {
                        Constants.FireBaseAnalytics(mContext, R.string.AddCategoryClick);
                        model.check = true;
                        array_interest.set(holder.getAdapterPosition(), model);
                        notifyDataSetChanged();
                    }
                } catch (Exception ignored) {
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_layout, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView3)
        TextView itemText;
        @BindView(R.id.imageView2)
        ImageView addImage;
        @BindView(R.id.imageView4)
        ImageView checkImage;

        /**
         * Views are bound once per holder here, and onBindViewHolder then reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
