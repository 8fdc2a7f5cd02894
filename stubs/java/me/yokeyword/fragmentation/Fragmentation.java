// Stand-in for Fragmentation 1.3.x (me.yokeyword:fragmentation, not served): the global settings.
// In debug mode the delegates log the fragment stack after each change (the stack view of the
// BUBBLE mode is shown in the log, not as a floating button).
package me.yokeyword.fragmentation;

public class Fragmentation {
    public static final int NONE = 0;
    public static final int BUBBLE = 2;

    private static volatile Fragmentation sDefault = new Fragmentation(new FragmentationBuilder());

    private final boolean debug;
    private final int mode;

    private Fragmentation(FragmentationBuilder builder) {
        this.debug = builder.debug;
        this.mode = builder.mode;
    }

    public static Fragmentation getDefault() {
        return sDefault;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public boolean isDebug() {
        return debug;
    }

    public int getMode() {
        return mode;
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int mode = NONE;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            sDefault = new Fragmentation(this);
            return sDefault;
        }
    }
}
