/*
 * Callback the login presenter calls once a non-null user returns.
 */
package com.fenmelor.person.ui.login.view;

import com.fenmelor.common.mvp.LoadView;

public interface ILoginView extends LoadView{
    void loginSuccess();
}
