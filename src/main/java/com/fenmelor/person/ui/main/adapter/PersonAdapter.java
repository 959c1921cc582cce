/*
 * Builds a list from PersonItem data with two row kinds: a head row with the user name and avatar,
 * and setting-style rows whose background, icon, arrow and right-hand text depend on the row's
 * adapter position. The same class supplies divider size and color per position to a
 * FlexibleDividerDecoration that takes it as provider, so gaps and row shapes are keyed to the
 * same fixed positions.
 */
package com.fenmelor.person.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmelor.common.util.DisplayUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.model.home.PersonItem;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PersonAdapter extends BaseMultiItemQuickAdapter<PersonItem>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.ColorProvider {

    public PersonAdapter(List<PersonItem> data) {
        super(data);
        // Each item's view type picks its layout: type 1 inflates the head layout and type 2 the
        // ordinary row layout.
        addItemType(1, R.layout.item_person_head);
        addItemType(2, R.layout.item_person);
    }

    protected void convert(BaseViewHolder helper, PersonItem item) {
        switch (helper.getItemViewType()) {
            case 2:
                FrameLayout frameLayout = helper.getView(R.id.item_main);
                int adapterPosition = helper.getAdapterPosition();
                // Position picks the shape: 1 and 3 get rounded tops, 2 and 7 rounded bottoms, 0
                // is rounded all round, and any other position is plain white. Every branch sets a
                // background, so a recycled view never keeps an old shape.
                if (adapterPosition == 1 || adapterPosition == 3) {
                    frameLayout.setBackgroundResource(R.drawable.shape_person_top);
                } else if (adapterPosition == 2 || adapterPosition == 7) {
                    frameLayout.setBackgroundResource(R.drawable.shape_person_bottom);
                } else if (adapterPosition == 0) {
                    frameLayout.setBackgroundResource(R.drawable.shape_person_all);
                } else {
                    frameLayout.setBackgroundResource(R.color.white);
                }
                helper.setText(R.id.item_text, item.getItemName());
                // A resource id of 0 means no icon, so a recycled row hides an earlier one.
                if (item.getResId() != 0) {
                    helper.setVisible(R.id.item_image, true);
                    helper.setImageResource(R.id.item_image, item.getResId());
                } else {
                    helper.setVisible(R.id.item_image, false);
                }
                // The right arrow is hidden at positions 3 and 4 and shown everywhere else; both
                // branches set it because views are recycled.
                if (adapterPosition == 3 || adapterPosition == 4) {
                    helper.setVisible(R.id.item_right_image, false);
                } else {
                    helper.setVisible(R.id.item_right_image,true);
                }
                // Right-hand text appears only at position 4, and only when the item has some;
                // otherwise it is cleared, so for example position 5 shows nothing even when its
                // item has text.
                if (!TextUtils.isEmpty(item.getItemStr()) && adapterPosition == 4) {
                    helper.setText(R.id.item_right_text, item.getItemStr());
                } else {
                    helper.setText(R.id.item_right_text, "");
                }
                break;
            case 1:
                helper.setText(R.id.user_name, item.getItemName());
                // Without a head URL the default avatar is shown; with one, Glide loads it cropped
                // to a circle.
                if (TextUtils.isEmpty(item.getHeadUrl())) {
                    ImageView imageView = helper.getView(R.id.head_view);
                    imageView.setImageResource(R.mipmap.default_head);
                } else {
                    Glide.with(helper.getConvertView().getContext()).load(item.getHeadUrl())
                            .bitmapTransform(new CropCircleTransformation(helper.getConvertView().getContext()))
                            .into((ImageView) helper.getView(R.id.head_view));
                }
                break;
        }
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        // Positions 0 and 2 get a 10 dp gap converted to pixels; every other position gets a 1 px
        // line.
        return position == 2 || position == 0 ? DisplayUtil.dip2px(10) : 1;
    }

    @Override
    public int dividerColor(int position, RecyclerView recyclerView) {
        // The 10 dp gaps at positions 0 and 2 are drawn in main_color and all other lines in
        // divider_line, matching the sizes from dividerSize.
        if (position == 2 || position == 0)
            return recyclerView.getResources().getColor(R.color.main_color);
        return recyclerView.getResources().getColor(R.color.divider_line);
    }
}
