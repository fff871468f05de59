/*
 * Presenter for the registration screen that turns RegisterContract callbacks into calls on the
 * attached ScreenListener, showing a string resource for a failed or repeated registration. Both
 * callbacks do nothing when no view is attached.
 */
package com.norletor.pretouch.presenter;

import android.util.Log;

import com.norletor.pretouch.R;
import com.norletor.pretouch.model.IUserModel;
import com.norletor.pretouch.model.impl.UserModelImpl;
import com.norletor.pretouch.p.RegisterContract;
import com.norletor.pretouch.playback.ScreenListener;

public class RegisterPresenter extends BasePresenter<ScreenListener> implements RegisterContract {
    IUserModel userModel;

    ScreenListener view;

    public RegisterPresenter() {
        userModel = new UserModelImpl();
    }

    @Override
    public void onRegisterError(String error) {
        // The error text is only logged; the view is shown the generic wait-for-network message
        // instead.
        Log.e("Test_", "-------------" + error);
        view = getView();
        if (view != null) {
            view.onFullscreen();
            view.onProgress(R.string.err_wait_network);
        }
    }

    @Override
    public void onRegisterAgain() {
       view = getView();
        if (view != null) {
            view.onProgress(R.string.register_again);
            view.onExitFullscreen();
        }
    }
}
