/*
 * Keeps a weak reference to a view listener and offers network checks that report a missing
 * connection to it. attachView sets the reference and detachView clears it, after which getView
 * returns null, as it also does once the view is collected, so every caller null-checks. Both
 * checks read the Context stored by setActivity.
 */
package com.norletor.pretouch.presenter;

import android.content.Context;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.net.NetWorkUtils;
import com.norletor.pretouch.playback.PlayerListener;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends PlayerListener> {

    /**
     * Weak, so the presenter never keeps the view from being garbage collected.
     */
    private WeakReference<T> viewRef;

    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected T getView() {
        if (isViewAttached()) {
            return viewRef.get();
        } else {
            return null;
        }
    }
    private Context context;

    // Without a connection the attached view is told about the missing network
    public boolean isNetworkAvailable() {
        if (NetWorkUtils.isNetworkConnected(context, false)) return true;
        if (getView() != null) {
            getView().onProgress(R.string.err_no_network);
            getView().onPlay();
        }
        return false;
    }

    /**
     * Same check, but the view is only notified when _do is true; without a connection false is
     * returned either way.
     */
    public boolean isNetworkAvailable(boolean _do) {
        if (NetWorkUtils.isNetworkConnected(context, false)) return true;
        if (_do && getView() != null) {
            getView().onProgress(R.string.err_no_network);
            getView().onPlay();

        }
        return false;
    }
    public void setActivity(Context context) {
        this.context = context;
    }
}
