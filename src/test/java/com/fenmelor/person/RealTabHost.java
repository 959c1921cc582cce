package com.fenmelor.person;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (whose default shadow keeps the tab views out of
 * the TabWidget), so the main screen's tab bar lays out and draws as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec gets an empty shadow as well, so its own indicator and content code runs unchanged.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
