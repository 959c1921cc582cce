/*
 * Receives the result string of a successful head image upload.
 */
package com.fenmelor.person.ui.person.view;

import com.fenmelor.common.mvp.LoadView;

/**
 * 个人信息view接口
 */

public interface IPersonView extends LoadView{

    void onUploadSuccess(String data);
}
