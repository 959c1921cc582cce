// Stand-in for the Fragmentation library's FragmentAnimator: a plain holder, transitions use the defaults.
package me.yokeyword.fragmentation.anim;

/**
 * Fragment transition animations; this stand-in carries none.
 */
public class FragmentAnimator {
}
