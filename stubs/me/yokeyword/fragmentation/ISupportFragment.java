/* Replacement for Fragmentation's ISupportFragment (not served; see me.yokeyword.fragmentation.Fragmentation): a screen of the stack. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {

    /** Runs once, the first time the screen is shown. */
    void onLazyInitView(Bundle savedInstanceState);

    /** True when the screen handled the back press itself. */
    boolean onBackPressedSupport();

    /** The animations of this screen's entry and exit; null for none. */
    FragmentAnimator onCreateFragmentAnimator();
}
