/*
 * Binds each home product to an item_home_tab row: the product's name goes into the text view, and
 * Glide loads its icon into the image view.
 */
package com.fenmelor.person.ui.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmelor.person.R;
import com.fenmelor.person.model.home.HomeProduct;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeProduct> {

    public HomeAdapter(List<HomeProduct> data) {
        super(R.layout.item_home_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeProduct homeItem) {
        helper.setText(R.id.text, homeItem.getName());
        ImageView imageView= helper.getView(R.id.image);
        // Glide takes its context from the image view itself, so the adapter keeps no context of
        // its own.
        Glide.with(imageView.getContext()).load(homeItem.getIcon()).into(imageView);
    }
}
