/* Part of the Fragmentation replacement (not served; see me.yokeyword.fragmentation.Fragmentation): the transactions behind load, start, show/hide, pop and back. */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

class TransactionDelegate {

    /** Adds the screen to the container as a new entry of the back stack. */
    static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment to) {
        String tag = to.getClass().getName();
        commit(fm, fm.beginTransaction().add(containerId, (Fragment) to, tag).addToBackStack(tag));
    }

    /** Puts the new screen over {@code from} in the same container and hides {@code from}; pop undoes both. */
    static void start(Fragment from, ISupportFragment to) {
        FragmentManager fm = from.getParentFragmentManager();
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentAnimator animator = to.onCreateFragmentAnimator();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        commit(fm, ft.add(from.getId(), (Fragment) to, tag).hide(from).addToBackStack(tag));
    }

    /** Shows the screen and hides every other screen of its FragmentManager. */
    static void showHideFragment(FragmentManager fm, ISupportFragment show) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != show && fragment instanceof ISupportFragment) {
                ft.hide(fragment);
            }
        }
        commit(fm, ft);
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /** Offers the back press to the top visible screen, its own child screens first. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return dispatchBackPressed(fragment.getChildFragmentManager())
                        || ((ISupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            if (Fragmentation.getDefault().getHandler() != null) {
                Fragmentation.getDefault().getHandler().onException(
                        new IllegalStateException("Can not perform this action after onSaveInstanceState"));
            }
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }
}
