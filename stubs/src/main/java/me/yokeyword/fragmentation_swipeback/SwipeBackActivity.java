// Stand-in for the Fragmentation library's SwipeBackActivity: no swipe gesture, only the priority flag.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity whose pages could be closed by a swipe.
 */
public class SwipeBackActivity extends SupportActivity {

    /**
     * Whether the swipe closes the activity before its fragments.
     */
    public boolean swipeBackPriority() {
        return true;
    }
}
