// Stand-in for the Fragmentation library's SwipeBackFragment: no swipe gesture, the view is used as it is.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment whose page could be closed by a swipe.
 */
public class SwipeBackFragment extends SupportFragment {

    /**
     * Returns the view unchanged.
     */
    protected View attachToSwipeBack(View view) {
        // Fragmentation instead returns a swipe layout wrapping the view.
        return view;
    }
}
