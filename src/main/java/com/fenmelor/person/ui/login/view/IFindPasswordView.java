/*
 * Callbacks the find-password presenter calls after each successful request.
 */
package com.fenmelor.person.ui.login.view;

import com.fenmelor.common.mvp.LoadView;

public interface IFindPasswordView extends LoadView {
    void getCodeSuccess();
    void findPasswordSuccess();
}
