/*
 * Base RxJava observer for the ApiService calls. Each item from onNext is passed to the subclass's
 * onSuccess. Each error is turned into a localized message and shown as a short toast through
 * showError. The toasts use the Context taken from BaseApp when the observer is built. onSubscribe
 * and onComplete do nothing, so this class keeps no Disposable.
 */
package com.norletor.pretouch.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.m1.BaseModel;
import com.norletor.pretouch.net.error.ApiException;
import com.norletor.pretouch.utils.ToastUtils;

import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * T is bounded by BaseModel so that showMessage can read the msg field of any response.
 */
public abstract class BaseObserver<T extends BaseModel> implements Observer<T> {

    Context context;

    public enum ErrorType {//网络错误的枚举
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        PARSE_ERROR,
        UNKNOWN_ERROR
    }

    protected BaseObserver() {
        // The Context is read once, at construction, and every toast and string lookup in this
        // class uses it.
        context = BaseApp.getAppContext();
    }

    //返回错误的方法
    public void showError(String errorMsg, int code) {
        ToastUtils.showToast(context, errorMsg, Toast.LENGTH_SHORT);
    }

    public void showMessage(T baseModel) {
        String msg = baseModel.msg;
        // TextUtils.isEmpty is also true for null, so a missing msg falls back to the
        // unknown-error string.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(context, R.string.mine_unknown_error, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onNext(T t) {
        // Every item goes straight to onSuccess. Checking the response's status is left to the
        // subclass.
        onSuccess(t);
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    //出现异常时回调
    @Override
    public void onError(Throwable e) {
        String errorMsg;
        // The value -1 stays unless the error is an ApiException, so a network or parse failure
        // always reaches showError with -1.
        int code=-1;
        // The checks run in order and the first type that matches wins. For example, a
        // SocketTimeoutException is an InterruptedIOException and shows the timeout text. A
        // retrofit HttpException, which comes from a non-2xx response, shows the bad-network text.
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            errorMsg = ((ApiException) e).getErrorMessage();
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            errorMsg = context.getResources().getString(R.string.mine_connect_error);
        } else if (e instanceof InterruptedIOException) {
            errorMsg = context.getResources().getString(R.string.mine_connect_timeout);
        } else if (e instanceof JSONException || e instanceof JsonParseException || e instanceof ParseException) {
            errorMsg = context.getResources().getString(R.string.mine_parse_error);
        } else if (e instanceof HttpException) {
            errorMsg = context.getResources().getString(R.string.mine_bad_network);
        } else {
            errorMsg = context.getResources().getString(R.string.mine_unknown_error);
        }
        // Every error ends up here, so an override of showError sees each failure exactly once.
        showError(errorMsg,code);
    }


    @Override
    public void onComplete() {

    }

    //回调成功的方法
    public abstract void onSuccess(T baseModel);

}
