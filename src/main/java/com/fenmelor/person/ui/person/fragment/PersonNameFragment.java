/*
 * Shows the nickname edit screen: it inflates its layout, binds views, wraps the view for
 * swipe-back and sets its title when the page starts.
 */
package com.fenmelor.person.ui.person.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.person.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 修改昵称页面
 */

public class PersonNameFragment extends BaseFragment{

    /**
     * Takes no arguments, so no Bundle is set on the fragment.
     */
    public static SupportFragment newInstance() {
        PersonNameFragment fragment = new PersonNameFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_person_name, container, false);
        ButterKnife.bind(this, mainView);
        initView();
        // The swipe-back wrapper is returned in place of the inflated view, so the inflated layout
        // sits inside it.
        return attachToSwipeBack(mainView);
    }

    /**
     * Empty, so binding leaves no extra setup to run.
     */
    private void initView() {
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("修改昵称");
    }
}
