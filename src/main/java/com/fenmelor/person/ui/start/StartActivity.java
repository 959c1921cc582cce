package com.fenmelor.person.ui.start;

import android.os.Bundle;

import com.fenmelor.common.base.BaseActivity;
import com.fenmelor.person.R;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.start.fragment.GuideFragment;
import com.fenmelor.person.ui.start.fragment.StartFragment;

/**
 * The launcher: the guide on first use, else the start page; both go on to MainActivity.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // After recreation the fragment manager restores the page.
        if (savedInstanceState == null) {
            // First use is only checked on a fresh start, so a restored activity keeps its page
            // even if first use has since ended.
            loadRootFragment(R.id.fl_container, SettingPreferences.isFirstUse()
                    ? GuideFragment.newInstance() : StartFragment.newInstance());
        }
    }
}
