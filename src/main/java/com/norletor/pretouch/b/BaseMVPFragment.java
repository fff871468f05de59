/*
 * Base for fragments built on a presenter, a ButterKnife-bound layout and optional EventBus
 * registration. The presenter is made once in onCreate and attached to the fragment, then attached
 * again in each onCreateView and detached in onDestroyView, so it follows the view's lifetime
 * while surviving view recreation. Subclass setup is deferred to onLazyInitView, which calls
 * initView and then initData.
 */
package com.norletor.pretouch.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norletor.pretouch.playback.PlayerListener;
import com.norletor.pretouch.presenter.BasePresenter;
import com.norletor.pretouch.utils.EventBusUtil;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Declares View.OnTouchListener without defining onTouch, so a concrete subclass must supply it;
 * onCreateView makes this fragment the root view's touch listener.
 */
public abstract class BaseMVPFragment<V extends PlayerListener, T extends BasePresenter<V>> extends SupportFragment implements View.OnTouchListener {

    protected View rootLayout;
    Unbinder unbinder;
    protected T presenter;


    protected abstract boolean isRegistEventBus();

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建presenter
        presenter = createPresenter();
        // Created once per fragment instance before any view exists, so it outlives view
        // recreation; onCreateView attaches it again to each new view.
        if (presenter != null) {
            // The unchecked cast relies on the subclass also implementing the view type V.
            presenter.attachView((V) this);
            presenter.setActivity(_mActivity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with attach set to false gives the root its layout params while
        // leaving attachment to the fragment manager.
        rootLayout = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootLayout);
        rootLayout.setOnTouchListener(this);
        if (isRegistEventBus()) {
            registerEvent();
        }
        // onDestroyView detaches, so a view recreated from the back stack attaches again.
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        return rootLayout;

    }

    @Override
    public void onDestroyView() {
        // Teardown runs in one try block, so an exception in any step is printed and the later
        // steps, such as unregistering or detaching the presenter, are skipped.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            super.onDestroyView();
            //onDestroyView的时候隐藏软键盘
            hideSoftInput();
            // Mirrors the registration in onCreateView; isRegistEventBus must return the same
            // answer at both points.
            if (isRegistEventBus()) {
                unRegister();
            }
            if (presenter != null) {
                presenter.detachView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void registerEvent() {
        EventBusUtil.register(this);
    }

    protected void unRegister() {
        EventBusUtil.unregister(this);
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // initView runs before initData, so data loading can use the views it prepares.
        initView();
        initData();
    }


    /**
     * These helpers take string resource ids rather than text, unlike the ones in BaseFragment.
     */
    public void Error(int msgId) {
        EventBusUtil.postToast(1002, msgId);
    }

    public void Success(int msgId) {
        EventBusUtil.postToast(1004, msgId);
    }
}
