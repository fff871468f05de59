/*
 * Replacement for Fragmentation's SupportActivity (not served; see me.yokeyword.fragmentation.Fragmentation): an
 * AppCompatActivity hosting a stack of screens. Back goes to the top screen first; if it does not
 * take it, the top entry is popped, and with one entry left the activity finishes.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRootFragment(getSupportFragmentManager(), containerId, toFragment);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        TransactionDelegate.showHideFragment(getSupportFragmentManager(), showFragment);
    }

    @Override
    public void onBackPressed() {
        if (!TransactionDelegate.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            TransactionDelegate.pop(getSupportFragmentManager());
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /** The screens' animations unless a screen gives its own; null for none. */
    public FragmentAnimator onCreateFragmentAnimator() {
        // Returns null, so screens start without animation; the library's default here is
        // DefaultVerticalAnimator.
        return null;
    }
}
