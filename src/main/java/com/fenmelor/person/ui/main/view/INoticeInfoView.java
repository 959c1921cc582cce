/*
 * Receives one notice's details; NoticePresenter targets INoticeListView, which declares the same
 * callback.
 */
package com.fenmelor.person.ui.main.view;

import com.fenmelor.common.mvp.LoadView;
import com.fenmelor.person.model.home.NoticeInfo;

public interface INoticeInfoView extends LoadView {
    void onNoticeInfo(NoticeInfo noticeInfo);
}
