/*
 * Fills each item_notice row with a notice's title, its publish time formatted by
 * DateUtil.parseDateMessage, and its detail rendered from HTML.
 */
package com.fenmelor.person.ui.main.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmelor.common.util.DateUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.model.home.Notice;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<Notice> {

    public NoticeAdapter(List<Notice> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice notice) {
        helper.setText(R.id.message_title, notice.getTitle());
        helper.setText(R.id.message_time, DateUtil.parseDateMessage(notice.getPublicTime()));
        TextView textView = helper.getView(R.id.message_content);
        // The detail is parsed as HTML, so tags in it become styling in the text view and do not
        // show as raw markup.
        textView.setText(Html.fromHtml(notice.getDetail()));
    }
}
