// Stand-in for Fragmentation 1.3.x (not served): what an Activity implements to host support fragments
// (SupportActivity does; an Activity with another base class holds a SupportActivityDelegate and forwards).
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    FragmentAnimator onCreateFragmentAnimator();

    /**
     * Called when no fragment took the back press: pops the stack, or closes the Activity at the root.
     */
    void onBackPressedSupport();
}
