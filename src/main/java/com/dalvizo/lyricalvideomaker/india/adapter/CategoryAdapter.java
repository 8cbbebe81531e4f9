/*
 * Shows a list of categories as rows with a title and an image, and reports taps back to a single
 * listener. The adapter reads the list it was given directly, so changes to that list appear only
 * after its owner notifies the adapter. On a tap, selectedPosition is set to the row before the
 * listener receives the index and the whole list, so the listener can already read the new value.
 */
package com.dalvizo.lyricalvideomaker.india.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Called unguarded on every tap, so setOnCategoryClickListener must run before any row can be
     * tapped.
     */
    OnCategoryClickListener listener;
    ArrayList<CategoryItem> categories;
    /**
     * Index of the last tapped row; starts at 0 and changes only in handleClick, never while
     * binding.
     */
    public int selectedPosition = 0;

    private void handleClick(int position, View view) {
        selectedPosition = position;
        listener.onCategoryClick(position, categories);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.listener = onCategoryClickListener;
    }

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem category = categories.get(position);
        holder.title.setText(category.getCategory());

        // Rows with an empty image URL show the placeholder, not what the recycled view last showed.
        if(!TextUtils.isEmpty(category.getImageUrl())) {
            // Picasso shows the gradient placeholder until the download finishes, then swaps in
            // the image.
            RequestCreator requestCreator = Picasso.get().load(category.getImageUrl());
            requestCreator.placeholder(R.drawable.cat_bg_gradient);
            requestCreator.into(holder.image);
        } else {
            // Cancelling stops a still-pending load, started when this recycled view showed
            // another row, from later replacing the placeholder.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.cat_bg_gradient);
        }

        // The captured position is the one passed to this bind, and the listener receives it as
        // the index into categories.
        holder.itemView.setOnClickListener(view -> handleClick(position, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final View divider;
        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.cat_img);
            title = view.findViewById(R.id.cat_title);
            divider = view.findViewById(R.id.view);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int index, ArrayList<CategoryItem> categoryItems);
    }
}
