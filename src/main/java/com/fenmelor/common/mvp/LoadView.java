package com.fenmelor.common.mvp;

/**
 * A view that can show and hide a loading state while a request runs.
 */
public interface LoadView {
    /**
     * Pairs with dismissLoading, which hides the state again.
     */
    void showLoading();

    void dismissLoading();
}
