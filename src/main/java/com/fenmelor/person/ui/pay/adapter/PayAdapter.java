/*
 * Binds each PayInfo to an item_pay row that shows its icon, its name and a check box. The check
 * box is made non-clickable, so its ticked state mirrors item.isSelect() and changes only when the
 * data changes and the row is rebound.
 */
package com.fenmelor.person.ui.pay.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmelor.person.R;
import com.fenmelor.person.model.pay.PayInfo;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<PayInfo> {


    public PayAdapter(List<PayInfo> data) {
        super(R.layout.item_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayInfo item) {
        helper.setImageResource(R.id.pay_icon,item.getResId());
        helper.setText(R.id.pay_name,item.getName());
        CheckBox pay_select=helper.getView(R.id.pay_select);
        pay_select.setClickable(false);
        pay_select.setChecked(item.isSelect());
    }
}
