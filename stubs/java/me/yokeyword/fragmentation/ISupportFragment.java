// Stand-in for Fragmentation 1.3.x (not served): what a support Fragment implements (SupportFragment does;
// a Fragment with another base class holds a SupportFragmentDelegate and forwards its lifecycle to it).
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    ExtraTransaction extraTransaction();

    /**
     * Called once the fragment has entered (the main-loop turn after its view and Activity exist).
     */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /**
     * Called the first time the fragment is visible to the user (not hidden, selected in a pager, parent
     * visible); again after its view was recreated.
     */
    void onLazyInitView(Bundle savedInstanceState);

    /**
     * Back press: return true when consumed, false to let the Activity pop or close.
     */
    boolean onBackPressedSupport();
}
