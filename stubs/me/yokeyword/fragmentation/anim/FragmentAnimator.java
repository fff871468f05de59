/* Replacement for Fragmentation's FragmentAnimator (not served; see me.yokeyword.fragmentation.Fragmentation): the four anim resources of a screen change. */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {

    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
