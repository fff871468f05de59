/*
 * Presenter for the login screen that forwards activity results to a user model and turns
 * authentication callbacks into string-resource messages on the attached SeekListener. One
 * constructor also starts the AWS mobile client unless CloudClient.awsReady is already set. Each
 * callback re-reads getView into the view field and does nothing when no view is attached.
 */
package com.norletor.pretouch.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.norletor.pretouch.R;
import com.norletor.pretouch.model.IUserModel;
import com.norletor.pretouch.model.impl.UserModelImpl;
import com.norletor.pretouch.p.AuthCallback;
import com.norletor.pretouch.cloud.CloudClient;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.playback.SeekListener;

@SuppressLint("CheckResult")
public class LoginPresenter extends BasePresenter<SeekListener> implements AuthCallback  {

    IUserModel userModel;

    SeekListener view;

    public LoginPresenter(Activity context, Fragment fragment) {
            userModel = new UserModelImpl();
    }

    /**
     * startupHandler is only called when initialization runs here; if awsReady is already true it
     * is never invoked. The flag is set after the handler returns, so the handler still sees
     * awsReady as false.
     */
    public LoginPresenter(final Activity activity, final AWSStartupHandler startupHandler) {
        if (!CloudClient.awsReady) {
            AWSMobileClient.getInstance().initialize(activity, new AWSStartupHandler() {
                @Override
                public void onComplete(AWSStartupResult awsStartupResult) {
                    L.i("welcomeActivity : ==== 加载AWSMobileClient成功");
                    if (startupHandler != null) startupHandler.onComplete(awsStartupResult);
                    CloudClient.awsReady = true;
                }
            }).execute(); //initialize if necessary
        }
        userModel = new UserModelImpl();
    }

    @Override
    public void onLoginError(String error) {
        Log.e("Test_", "-----------------login :" + error);
        // Re-read on each callback because the view may have been detached or collected since the
        // last one.
        view = getView();
        if (view != null) view.onSeek(R.string.err_login_failed);
    }

    @Override
    public void onNetworkError() {
        view = getView();
        if (view != null) {
            view.onPlay();
            view.onProgress(R.string.err_wait_network);
        }
    }

    /**
     * Passes the result straight to the user model and returns its answer unchanged.
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return userModel.onActivityResult( requestCode,  resultCode,  data);
    }

    @Override
    public void onPasswordIncorrect() {
        view = getView();
        if (view != null) view.onSeek(R.string.err_pwd_incorrect);
    }

    @Override
    public void onUserNotFound() {
        view = getView();
        if (view != null) view.onSeek(R.string.err_not_find_user);
    }
}
