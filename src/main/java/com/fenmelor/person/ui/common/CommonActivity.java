/*
 * Hosts one of several screens inside a single activity. Callers start it with a StartType and
 * optional extras, and onCreate loads the matching fragment as the root of fl_container. The type
 * travels in the intent under the act_type key, so newInstance and onCreate must use the same key.
 */
package com.fenmelor.person.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmelor.common.base.BaseActivity;
import com.fenmelor.person.R;
import com.fenmelor.person.ui.common.fragment.ChooseCityFragment;
import com.fenmelor.person.ui.login.fragment.LoginFragment;
import com.fenmelor.person.ui.main.fragment.NoticeFragment;
import com.fenmelor.person.ui.pay.fragment.PayFragment;
import com.fenmelor.person.ui.person.fragment.PersonInfoFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 通用的activity，增加fragment进行统一管理
 */
public class CommonActivity extends BaseActivity {
    public static void newInstance(Context context, StartType startType) {
        newInstance(context, startType, null);
    }

    /**
     * The bundle is merged into the same intent after act_type is set, so a bundle key named
     * act_type would replace the start type.
     */
    public static void newInstance(Context context, StartType startType, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("act_type", startType);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Only a fresh start loads a root fragment, so fragments restored after recreation are not
        // added a second time. A missing or unlisted type leaves the container empty.
        if (savedInstanceState == null) {
            StartType startType = (StartType) getIntent().getSerializableExtra("act_type");
            if (startType == StartType.ChooseCity) {
                loadRootFragment(R.id.fl_container, ChooseCityFragment.newInstance());
            } else if (startType == StartType.PersonInfo) {
                loadRootFragment(R.id.fl_container, PersonInfoFragment.newInstance());
            } else if (startType == StartType.Login) {
                loadRootFragment(R.id.fl_container, LoginFragment.newInstance());
            } else if (startType == StartType.Notice) {
                loadRootFragment(R.id.fl_container, NoticeFragment.newInstance());
            } else if (startType == StartType.Pay) {
                // Only Pay receives the intent extras, which hold act_type as well as the caller's
                // bundle.
                loadRootFragment(R.id.fl_container, PayFragment.newInstance(getIntent().getExtras()));
            }

        }
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

}
