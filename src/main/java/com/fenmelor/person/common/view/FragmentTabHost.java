package com.fenmelor.person.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bottom tab host of the main screen; the support library's FragmentTabHost does the work.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
