/*
 * Receives the notice list and single-notice details from NoticePresenter, on the main thread and
 * only for non-null results.
 */
package com.fenmelor.person.ui.main.view;

import com.fenmelor.common.mvp.LoadView;
import com.fenmelor.person.model.home.Notice;
import com.fenmelor.person.model.home.NoticeInfo;

import java.util.List;

public interface INoticeListView extends LoadView {
    void onNoticeList(List<Notice> noticeList);
    void onNoticeInfo(NoticeInfo noticeInfo);
}
