/*
 * Base activity that sets up the layout, view binding, presenter and optional EventBus
 * registration before handing off to subclass hooks. onCreate fixes the order: content view,
 * ButterKnife binding, presenter creation and attachment, registration, then init, initView,
 * initData and initListener, and onDestroy unregisters under the same condition used to register.
 */
package com.norletor.pretouch.b;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.norletor.pretouch.playback.PlayerListener;
import com.norletor.pretouch.presenter.BasePresenter;
import com.norletor.pretouch.utils.EventBusUtil;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseMvpActivity<V extends PlayerListener, T extends BasePresenter<V>> extends SupportActivity {

    /**
     * MVP的P层实例
     */
    protected T presenter;

    /**
     * 初始化方法
     */
    protected abstract void init();

    /**
     * 是否使用EventBus
     */
    protected abstract boolean isRegisterEventBus();

    /**
     * 返回Layout的id
     */
    protected abstract int getLayoutId();

    /**
     * 绑定的Presenter
     */
    protected abstract T onBindPresenter();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 更新UI的方法
     */
    protected abstract void updateUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置view
        setContentView(getLayoutId());
        //绑定view
        ButterKnife.bind(this);
        //绑定presenter
        presenter = onBindPresenter();
        // A null presenter is allowed; attachment and setActivity are then skipped.
        if (presenter != null) {
            //设置View
            presenter.attachView((V) this);
            //Activity
            presenter.setActivity(this);
        }
        //是否注册eventbus
        if (isRegisterEventBus()) {
            // Registering before init means subscribers can receive events while the setup hooks
            // run.
            register();
        }
        // The hooks run after binding and presenter setup, so they may use bound views and the
        // presenter.
        init();
        initView();
        initData();
        initListener();
    }

    protected void register() {
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition as registration, after the superclass teardown.
        if (isRegisterEventBus()) {
            unRegister();
        }
    }

    protected void unRegister() {
        EventBusUtil.unregister(this);
    }

    /**
     * 事件监听
     */
    protected abstract void initListener();

    /**
     * 初始化View
     */
    protected abstract void initView();

}
