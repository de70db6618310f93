// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): what an
// activity run by a SupportActivityDelegate gives it.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();

    /** Back, once no fragment has taken it. */
    void onBackPressedSupport();
}
