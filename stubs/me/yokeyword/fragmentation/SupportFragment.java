/*
 * Replacement for Fragmentation's SupportFragment (not served; see me.yokeyword.fragmentation.Fragmentation): a
 * screen that starts other screens over itself, pops itself, and gets onLazyInitView once, the first
 * time it is resumed while shown.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;
    private Bundle savedState;
    private boolean lazyInitDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyInit();
        }
    }

    /**
     * Visible here means only resumed and not hidden. The library's visibility tracking also
     * follows setUserVisibleHint, so a pager page that is resumed but not the current one gets
     * onLazyInitView sooner here.
     */
    private void lazyInit() {
        if (!lazyInitDone && isResumed() && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return _mActivity instanceof SupportActivity ? ((SupportActivity) _mActivity).onCreateFragmentAnimator() : null;
    }

    public void start(ISupportFragment toFragment) {
        TransactionDelegate.start(this, toFragment);
    }

    public void pop() {
        TransactionDelegate.pop(getParentFragmentManager());
    }

    public void hideSoftInput() {
        if (_mActivity == null) {
            return;
        }
        View view = getView() != null ? getView() : _mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
