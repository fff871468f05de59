/*
 * Subclasses supply the layout, the presenter and the init hooks. The base inflates and binds the
 * view, registers with the event bus on request, and runs the hooks lazily. The presenter is built
 * once by a PresenterLoader through onBindPresenter, so it survives view recreation. It is
 * attached when the loader delivers it and again on each start, and detached when the view is
 * destroyed.
 */
package com.norletor.pretouch.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norletor.pretouch.b.load.PresenterFactory;
import com.norletor.pretouch.b.load.PresenterLoader;
import com.norletor.pretouch.playback.PlayerListener;
import com.norletor.pretouch.presenter.BasePresenter;
import com.norletor.pretouch.utils.EventBusUtil;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Variant whose presenter comes from a Loader under BASE_LOADER_ID and arrives in onLoadFinished
 * instead of being created in onCreate.
 */
public abstract class BaseLoaderMVPFragment<V extends PlayerListener, T extends BasePresenter<V>> extends SupportFragment implements View.OnTouchListener, LoaderManager.LoaderCallbacks<T> {

    /**
     * Loader ids are unique per LoaderManager, so a subclass that starts other loaders on the same
     * manager must not reuse this id.
     */
    public static final int BASE_LOADER_ID = 100;
    protected View rootLayout;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    protected T presenter;
//是否注册事件分发
    protected abstract boolean isRegistEventBus();

    protected abstract int getLayoutId();

    protected abstract T onBindPresenter();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void updateUI();

    protected abstract void initListener();


    /**
     * Back always pops this fragment and reports the press as handled.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the callbacks for BASE_LOADER_ID. presenter stays null until
        // onLoadFinished runs.
        getLoaderManager().initLoader(BASE_LOADER_ID, null, this);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached. The container only supplies layout params.
        rootLayout = inflater.inflate(getLayoutId(), container, false);
        // ButterKnife fills the subclass's annotated view fields from rootLayout. The Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootLayout);
        rootLayout.setOnTouchListener(this);
        // Registration is tied to the view. onDestroyView unregisters under the same check, so
        // isRegistEventBus must give the same answer both times.
        if (isRegistEventBus()) {
            register();
        }
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            // As in BaseMVPFragment, an exception in any step skips the remaining teardown.
            super.onDestroyView();
            hideSoftInput();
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

    protected void register() {
        EventBusUtil.register(this);
    }

    protected void unRegister() {
        EventBusUtil.unregister(this);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // By this point onCreateView has bound the views, so the hooks can use the bound fields.
        super.onLazyInitView(savedInstanceState);
        // Hook order is init, then initView, initData and initListener.
        init();
        initView();
        initData();
        initListener();
    }

    @NonNull
    @Override
    public Loader<T> onCreateLoader(int id, @Nullable Bundle args) {
        // The LoaderManager calls this only when it has no loader under this id, so
        // onBindPresenter runs once per loader and not once per view.
        return new PresenterLoader<>(getContext(), new PresenterFactory<T>() {
            @Override
            public T create() {
                // If this returns null, PresenterLoader calls it again on every start, because its
                // cached presenter stays null.
                return onBindPresenter();
            }
        });
    }

    /**
     * Attaches the delivered presenter. A null result leaves the fragment without one.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<T> loader, T data) {
        presenter = data;
        if (presenter != null) {
            // The unchecked cast to V holds only when the subclass implements its own V.
            presenter.attachView((V) this);
            // The activity is passed on every attach, so after a recreation the presenter gets the
            // new activity.
            presenter.setActivity(_mActivity);
        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<T> loader) {
        // Only drops the reference. detachView is not called here.
        presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-attaches on every start, because onDestroyView detaches. This way a recreated view
        // gets the presenter again.
        if (presenter != null) {
            presenter.attachView((V) this);
            presenter.setActivity(_mActivity);
        }
    }

    /**
     * Returning false lets touches on the root go on to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //  不作处理
        return false;
    }
}
