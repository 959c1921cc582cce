/*
 * Shows the launch screen. It fades the logo in over 1.5 seconds, and after 2 seconds opens
 * MainActivity with a slide-in transition and finishes the activity.
 */
package com.fenmelor.person.ui.start.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.person.R;
import com.fenmelor.person.ui.main.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 启动页
 */

public class StartFragment extends BaseFragment{

    @BindView(R.id.logoImage)
    ImageView logoImage;
    private Unbinder unbinder;

    public static SupportFragment newInstance(){
        return new StartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.fragment_start, container, false);
        // The Unbinder is kept so onDestroyView can release the bound view.
        unbinder = ButterKnife.bind(this, main);
        logoImage.animate().alphaBy(0).alpha(1).setDuration(1500);
        // The delay is 2000 ms, so the 1500 ms fade has finished before the screen changes.
        logoImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unbinding in onDestroyView sets logoImage to null, so if the view is gone before
                // the delay ends, the navigation is skipped.
                if (logoImage != null) {
                    openActivity(getActivity(), MainActivity.class);
                    getActivity().overridePendingTransition(R.anim.base_slide_right_enter
                            , R.anim.alpha_exit);
                    getActivity().finish();
                }
            }
        }, 2000);
        return main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
