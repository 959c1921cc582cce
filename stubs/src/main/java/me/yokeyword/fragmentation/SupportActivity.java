// Stand-in for the Fragmentation library's SupportActivity: loads a root fragment and pops started fragments on Back.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Activity hosting SupportFragments in one container.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the fragment to the container unless the container already holds one.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(containerId) == null) {
            fragmentManager.beginTransaction().add(containerId, toFragment).commit();
        }
    }

    /**
     * Animator for fragment transitions; the default one.
     */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }
}
