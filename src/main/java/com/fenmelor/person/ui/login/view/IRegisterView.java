/*
 * Callbacks the register presenter calls after code and sign-up succeed.
 */
package com.fenmelor.person.ui.login.view;

import com.fenmelor.common.mvp.LoadView;

public interface IRegisterView extends LoadView {
    void getCodeSuccess();

    void registerSuccess();
}
