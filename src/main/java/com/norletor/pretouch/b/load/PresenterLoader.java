/*
 * Keeps one presenter from its factory and delivers that same instance every time loading starts.
 * A reset drops it, so the next start builds a new one.
 */
package com.norletor.pretouch.b.load;

import android.content.Context;

import androidx.loader.content.Loader;

import com.norletor.pretouch.presenter.BasePresenter;

/**
 * Delivers the presenter its factory builds. The loader outlives the fragment's view and its
 * recreation, so the presenter is built once and handed again on every start.
 */
public class PresenterLoader<T extends BasePresenter> extends Loader<T> {
    private final PresenterFactory<T> factory;
    private T presenter;

    public PresenterLoader(Context context, PresenterFactory<T> factory) {
        super(context);
        this.factory = factory;
    }

    @Override
    protected void onStartLoading() {
        if (presenter == null) {
            presenter = factory.create();
        }
        // Delivery happens right away inside onStartLoading, so the callbacks' onLoadFinished runs
        // during the start.
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        presenter = null;
    }
}
