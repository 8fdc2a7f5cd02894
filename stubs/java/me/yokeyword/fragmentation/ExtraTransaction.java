// Stand-in for Fragmentation 1.3.x (not served): the less common fragment changes.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    private final SupportFragmentDelegate from;

    ExtraTransaction(SupportFragmentDelegate from) {
        this.from = from;
    }

    /**
     * Adds the fragment on top of this one in the same container and back stack, leaving this one shown
     * beneath it.
     */
    public void startDontHideSelf(ISupportFragment to) {
        from.start(to, false);
    }
}
