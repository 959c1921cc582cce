// Stand-in for the Fragmentation library's SupportFragment: start() opens a fragment over this one, Back returns.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

/**
 * Fragment that can start another fragment in its own container.
 */
public class SupportFragment extends Fragment {
    public void start(SupportFragment toFragment) {
        start(toFragment, 0);
    }

    /**
     * Adds toFragment to this fragment's container and hides this one, on the back stack, so
     * popping it shows this one again. The launch mode is accepted and not used.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        getFragmentManager().beginTransaction()
                .add(getId(), toFragment, toFragment.getClass().getName())
                .hide(this)
                .addToBackStack(toFragment.getClass().getName())
                .commit();
    }
}
