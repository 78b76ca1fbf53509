/*
 * Shows categories as RecyclerView rows. onCreateViewHolder inflates a category_item row, and
 * onBindViewHolder writes the category's name into its title TextView and wires a tap on the whole
 * row to the listener. The adapter keeps the caller's list itself rather than a copy, so later
 * changes to that list show once the adapter is notified.
 */
package com.dev.ctd.AllDeals;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.ctd.R;

import java.util.List;

/**
 * The category filter list: one row per category, a tap hands that category to the listener.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<ModelCategory> categories;
    private final CategoryClickListener listener;

    CategoriesAdapter(Context context, List<ModelCategory> categories, CategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ViewHolder(inflater.inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the click listener below captures the category of this bind. The listener is
        // replaced on every bind, so a recycled row reports the category it currently shows.
        final ModelCategory category = categories.get(position);
        holder.name.setText(category.category_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.title);
        }
    }
}
