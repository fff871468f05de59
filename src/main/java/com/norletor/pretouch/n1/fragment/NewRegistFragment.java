/*
 * Lets a user register with a phone number, an SMS verification code and a password, then switches
 * the host LoginActivity to its login tab. Tapping the code button validates the phone, stores it
 * in the phone field and asks the server for a code. Only a successful reply starts a 60-second
 * countdown that keeps the button disabled. Tapping register reads the code and password, checks
 * all three values and sends them with the password hashed by AppMD5Util.getMD5. The network
 * callbacks hide the progress HUD on both success and error, and onDestroy disposes the countdown
 * so its callbacks stop updating the views.
 */
package com.norletor.pretouch.n1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b.BaseFragment;
import com.norletor.pretouch.m1.BaseModel;
import com.norletor.pretouch.m1.RegisterModel;
import com.norletor.pretouch.n1.activity.LoginActivity;
import com.norletor.pretouch.net.BaseObserver;
import com.norletor.pretouch.net.RequestHelper;
import com.norletor.pretouch.utils.AppMD5Util;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.RegexUtils;
import com.norletor.pretouch.utils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class NewRegistFragment extends BaseFragment {
    @BindView(R.id.et_name)
     EditText etPhone;
    @BindView(R.id.et_code)
     EditText etCode;
    @BindView(R.id.tv_code)
     TextView tvCode;
    @BindView(R.id.et_psd)
     EditText etPsd;
    @BindView(R.id.btn_register)
     Button btnRegister;
     @BindView(R.id.register_container)
     FrameLayout registerContainer;
    /**
     * Held so onDestroy can dispose the running countdown; each new countdown replaces it.
     */
    private DisposableObserver<Long> countDownObserver;
    private KProgressHUD progressHud;
    /**
     * These persist across clicks; phone stays null until the code button has been tapped.
     */
    String phone;
    String smsCode;
    String password;

    public static NewRegistFragment newInstance() {
        Bundle args = new Bundle();
        NewRegistFragment fragment = new NewRegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void register(String phone, String smsCode, String password) {
        showProgressIfAlive();
        // The password is sent only as its MD5 hash, while the phone and code go as entered after
        // trimming.
        RequestHelper.register(phone, AppMD5Util.getMD5(password), smsCode, new BaseObserver<RegisterModel>() {


            @Override
            public void showError(String msg, int code) {
                L.e("注册message---" + msg);
                L.e("code----" + code);
                hideLoading();
                ToastUtils.toast(msg);
            }


            @Override
            public void onSuccess(RegisterModel bean) {
                hideLoading();
                L.e("===注册成功" );
                ToastUtils.toast(bean.msg);
                // The cast assumes the host is LoginActivity, and any other host would throw
                // ClassCastException here. The null check covers a reply that arrives after the
                // fragment has detached.
                if (getActivity()!=null){
                    ((LoginActivity) getActivity()).selectLoginTab();
                }
            }
        });
    }

    private void showProgressIfAlive() {
        // Shows the HUD only when the activity exists, isn't finishing and the HUD is non-null;
        // otherwise the call does nothing.
        if (getActivity() != null && progressHud != null &&
                !getActivity().isFinishing())
            progressHud.show();
    }

    private void startCountDown() {
        tvCode.setEnabled(false);
        // Counts down 60 seconds on the code button, then re-enables it
        countDownObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long tick) {
                // interval(0, 1s) emits ticks 0, 1, 2 and so on, and take(60) stops after tick 59.
                // The text therefore runs from 59s at tick 0 down to 0s at tick 59, and onComplete
                // restores the label about 60 seconds after the tap.
                tvCode.setText(String.format("%ss", 60 - tick - 1));
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                tvCode.setText(getString(R.string.mine_get_code));
                tvCode.setEnabled(true);
            }
        };
        // interval emits on a background scheduler, so observeOn(mainThread) is needed before the
        // observer touches tvCode.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countDownObserver);
    }

    private void hideLoading() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    @Override
    public int getLayout_id() {
        return R.layout.register_fra;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    private void requestVerifyCode(String phone) {
        showProgressIfAlive();
        RequestHelper.sendVerification(phone, "5", new BaseObserver<BaseModel>() {

            @Override
            public void showError(String msg, int code) {
                // super.showError runs BaseObserver's own error handling before the HUD is hidden.
                super.showError(msg, code);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseModel model) {
                hideLoading();
                ToastUtils.toast(model.msg);
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button enabled for another try.
                startCountDown();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops further onNext and onComplete calls that would update tvCode after the
        // fragment is gone; the field is null if no code was ever requested.
        if (countDownObserver != null) {
            countDownObserver.dispose();
        }
    }


    @OnClick({R.id.tv_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // phone is assigned before the format check, so after a rejected number it keeps
                // that invalid value, and the register branch's own format check rejects it.
                phone=etPhone.getText().toString().trim();

                if (!RegexUtils.isCellPhone(phone)) {
                    ToastUtils.toast(getResources().getString(R.string.mine_name_error));
                    return;
                }
                requestVerifyCode(phone);
                break;
            case R.id.btn_register:
                // The checks run in this order: phone empty, phone format, code empty, password
                // empty. The first failure shows its toast and stops. For example, tapping
                // register before ever requesting a code leaves phone null, which
                // TextUtils.isEmpty treats as empty, so the mine_name_null toast appears.
                password=etPsd.getText().toString().trim();
                smsCode=etCode.getText().toString().trim();

                // phone holds the number entered when the code was requested
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toast(getResources().getString(R.string.mine_name_null));
                    break;
                }
                if (!RegexUtils.isCellPhone(phone)) {
                    ToastUtils.toast(getResources().getString(R.string.mine_name_error));
                    break;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.toast(getResources().getString(R.string.input_psd_tip));
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.toast(getResources().getString(R.string.mine_psd_null));
                    break;
                }
                register(phone, smsCode, password);
                break;
        }
    }
}
