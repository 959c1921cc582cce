package com.fenmelor.person.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.person.R;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.pay.event.PayEvent;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebView;

/**
 * A web tab of the main screen; shows the page at the "url" argument.
 */
public class OrderFragment extends BaseFragment {
    @BindView(R.id.webview)
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, mainView);
        // Registered with the view: the tab host destroys the view of a hidden tab, and a tab
        // shown again loads its page anew.
        BusProvider.getInstance().register(this);
        WebViewActivity.initWebView(webView, getActivity());
        // The arguments must hold "url"; without arguments this line throws.
        webView.loadUrl(getArguments().getString("url"));
        return mainView;
    }

    /**
     * A finished payment changes the order, so the page is loaded again.
     */
    @Subscribe
    public void onPayEvent(PayEvent payEvent) {
        // Reached only while the view exists, because registration lasts from onCreateView to
        // onDestroyView.
        webView.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so events stop once the WebView is gone.
        BusProvider.getInstance().unregister(this);
    }
}
