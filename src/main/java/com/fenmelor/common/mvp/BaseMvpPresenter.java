package com.fenmelor.common.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the attached view and the requests it started, which are unsubscribed
 * when the view detaches.
 */
public class BaseMvpPresenter<V> {
    private V mMvpView;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Only stores the view. Requests added earlier stay tracked and are unsubscribed on the next
     * detach.
     */
    public void attachView(V view) {
        mMvpView = view;
    }

    /**
     * Drops the view and unsubscribes every request added so far.
     */
    public void detachView() {
        mMvpView = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // An unsubscribed composite refuses new members, so a later attach starts a new one.
            mCompositeSubscription = null;
        }
    }

    /**
     * @return the attached view, or null after detachView
     */
    public V getMvpView() {
        return mMvpView;
    }

    protected void addSubscription(Subscription subscription) {
        // Created on first use, and again after a detach, so a reattached view's requests are
        // tracked in a new composite.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
}
