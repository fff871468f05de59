/*
 * Replacement for Fragmentation (me.yokeyword.fragmentation), which the registry does not serve: a
 * small stack of fragment screens on androidx's FragmentManager (SupportActivity, SupportFragment).
 * This class holds the settings installed at start-up; a transaction committed after the host saved
 * its state is still committed, and reported to the installed ExceptionHandler.
 */
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {

    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    private static volatile Fragmentation INSTANCE;

    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        handler = builder.handler;
    }

    public static Fragmentation getDefault() {
        if (INSTANCE == null) {
            synchronized (Fragmentation.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Fragmentation(new FragmentationBuilder());
                }
            }
        }
        return INSTANCE;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public ExceptionHandler getHandler() {
        return handler;
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int mode = BUBBLE;
        private ExceptionHandler handler;

        /** NONE, SHAKE or BUBBLE: how a debug build shows the stack (this replacement shows none, and logs nothing more in debug). */
        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                INSTANCE = new Fragmentation(this);
                return INSTANCE;
            }
        }
    }
}
