/*
 * Drives the category grid of the home header and links it to the product list. Each cell shows a
 * category name and icon; the cell at selectPosition is colored with main_color and the rest dark
 * gray. A tap moves the selection, recolors the grid and passes that category's products to
 * HomeAdapter. selectPosition is the only selection state and is public, so other code reads it
 * directly.
 */
package com.fenmelor.person.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmelor.person.R;
import com.fenmelor.person.model.home.HomeCategory;

import java.util.List;

/**
 * Category grid in the home header; tapping a category selects it and shows its products in
 * the home list.
 */
public class HomeHeadAdapter extends BaseAdapter {
    private List<HomeCategory> list;
    private final Context context;
    private final HomeAdapter homeAdapter;
    /**
     * Index of the selected category, read by HomeFragment on product clicks.
     */
    public int selectPosition = 0;

    public HomeHeadAdapter(List<HomeCategory> list, Context context, HomeAdapter homeAdapter) {
        this.list = list;
        this.context = context;
        this.homeAdapter = homeAdapter;
    }

    /** A new list starts at its first category, whose products HomeFragment then shows. */
    public void setData(List<HomeCategory> list) {
        this.list = list;
        selectPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the color and click listener of its previous position, so both are
        // set again on every call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_head, parent, false);
        }
        HomeCategory category = list.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        text.setText(category.getName());
        text.setTextColor(position == selectPosition
                ? ContextCompat.getColor(context, R.color.main_color) : Color.DKGRAY);
        Glide.with(context).load(category.getIcon()).into(image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping cell 2 sets selectPosition to 2, redraws every cell so only
                // cell 2 is colored, and shows the products of list.get(2).
                selectPosition = position;
                notifyDataSetChanged();
                homeAdapter.setNewData(list.get(position).getProductList());
            }
        });
        return convertView;
    }
}
