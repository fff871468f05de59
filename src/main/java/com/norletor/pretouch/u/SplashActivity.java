/*
 * Runs the launch screen. init starts a chain: it shows the privacy-consent fragment while consent
 * is still pending, then the guide on a first run, then requests all permissions. Opening
 * MainActivity then finishes this activity. Exceptions along the consent path fall through to
 * proceedAfterPolicy, so launch still continues. The LoginPresenter reports through the
 * SeekListener callbacks, which close the loading dialog, show a toast and also go on to
 * permissions. Once AWS startup completes, a cloud switch is fetched and saved as the show-guide
 * preference.
 */
package com.norletor.pretouch.u;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norletor.pretouch.ChannelMainActivity;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b.BaseMvpActivity;
import com.norletor.pretouch.listener.AgreeCallback;
import com.norletor.pretouch.cloud.CloudClient;
import com.norletor.pretouch.cloud.ConfigSwitch;
import com.norletor.pretouch.d1.LoadDialog;
import com.norletor.pretouch.l.ContentMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.playback.SeekListener;
import com.norletor.pretouch.presenter.LoginPresenter;
import com.norletor.pretouch.u.fragment.AppPrivacyPolicyAgreeFragment;
import com.norletor.pretouch.u.fragment.GuideFragment;
import com.norletor.pretouch.utils.CircleWaveBounce;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.PermissionUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.ToastUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.functions.Consumer;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseMvpActivity<SeekListener, LoginPresenter> implements EasyPermissions.RationaleCallbacks,SeekListener {

    private static long splashDelay = 3000;
    private PermissionUtils permissionUtils;
    LoadDialog loadDialog;
    @BindView(R.id.include_login_stub)
    ViewStub includeLoginStub;
    /**
     * Spin kit彩色刷新视图
     */
    @BindView(R.id.spinKitView)
    SpinKitView spinKitView;

    private PrefHelper prefHelper;
    private ChannelMainActivity channelMain;
    int timeout = 5 * 1000;


    @Override

    public void onRationaleAccepted(int requestCode) {
        Log.e("test_Permissions--->", "onRationaleAccepted");
    }




    /**
     * Closes the loading dialog, shows the given message and still goes on to permissions;
     * onUserEvent calls it with the failed-login text.
     */
    @Override
    public void onSeek(int messageRes) {
        onPlay();
        showToast(messageRes);
        proceedAfterPolicy();
    }

    /**
     * Dismisses with state loss allowed, so it doesn't throw after state is saved, and clears the
     * field so showLoadingDialog builds a fresh dialog.
     */
    @Override
    public void onPlay() {
        if(loadDialog !=null){
            loadDialog.dismissAllowingStateLoss();
            loadDialog =null;
        }
    }

    /**
     * Only logs and goes on; unlike the other callbacks it leaves the loading dialog open.
     */
    @Override
    public void onProgress(int messageRes) {
        L.e("onError:"+messageRes);
        proceedAfterPolicy();
    }

    @Override
    public void onBuffering(int messageRes) {
        L.e("onSuccess:"+messageRes);
        onPlay();
        showToast(messageRes);
        proceedAfterPolicy();
    }

    /**
     * Called by onUserEvent when a login token is stored.
     */
    @Override
    public void onReplay() {
        onPlay();
        showToast(R.string.login_success);
        proceedAfterPolicy();
    }



    public void onLoginLoading() {
        showLoadingDialog(R.string.load_login);
    }


    /**
     * Declining the rationale still opens the main screen, without the permissions.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e("test_Permissions--->", "onRationaleDenied");
        openMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test_Permissions--->", "onActivityResult requestCode:" + requestCode);
        // The presenter sees every result first; only then is the settings-screen request code
        // checked.
        presenter.onActivityResult(requestCode, resultCode, data);
        // 从权限设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            openMainActivity();

        }
    }

    /**
     * 显示隐私政策同意提示框
     */
    private AgreeCallback showPolicyCallback=new AgreeCallback() {
        @Override
        public void onAgree(SupportFragment fragment) {
            try{
                loadRootFragment(R.id.fragment_content,AppPrivacyPolicyAgreeFragment.newInstance(skipPolicyCallback));
            }catch (Exception e){
                e.printStackTrace();
                proceedAfterPolicy();
            }

        }
    };
    /**
     * 隐私政策同意提示框，同意且不展示
     */
    private AgreeCallback skipPolicyCallback=new AgreeCallback() {
        @Override
        public void onAgree(SupportFragment fragment) {
            try{
                prefHelper.NotShowPrivacyPolicyAgreeFragment().commit();
                // The first run shows the guide next; its last page goes on (finishCallback).
                if (prefHelper.getFristApp()) {
                    fragment.start(GuideFragment.newInstance(finishCallback));
                } else {
                    proceedAfterPolicy();
                }
            }catch (Exception e){
                e.printStackTrace();
                proceedAfterPolicy();
            }

        }
    };
    @SuppressLint("CheckResult")
    private AgreeCallback finishCallback = new AgreeCallback() {
        @Override
        public void onAgree(SupportFragment fragment) {
            proceedAfterPolicy();
        }
    };
    /**
     * 显示隐私政策提示框并打开主界面
     */
    private void checkPrivacyAndLaunch() {
        // Without a PrefHelper the consent step is skipped.
        try{
            if(prefHelper==null){
                proceedAfterPolicy();
               return;
            }
            // The home screen opens only after the consent (skipPolicyCallback), asked once.
            if (prefHelper.isShowPrivacyPolicyAgreeFragment()) {
                showPolicyCallback.onAgree(null);
            } else {
                proceedAfterPolicy();
            }
        }catch (Exception e){
            proceedAfterPolicy();
        }
    }

    /**
     * Every path of the launch flow ends here. Because the permission callback ignores the
     * outcome, the main screen opens whether or not permissions are granted.
     */
    public void proceedAfterPolicy() {
        requestPermissions();
    }

    /**
     * Null until init runs; the AWS callback checks it before reading it.
     */
    private AtomicBoolean initialized = null;

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initialized = new AtomicBoolean(true);
        checkPrivacyAndLaunch();
        }
    /**
     * If a dialog is already visible, only its title changes, so repeated loading events don't
     * stack dialogs. Otherwise a new dialog is shown that outside taps can't cancel but back can,
     * tagged with its title string.
     */
    public void showLoadingDialog(int resId) {
        if(loadDialog!=null&&loadDialog.isVisible()){
            loadDialog.setTitleResId(resId);
            return;
        }
            loadDialog = LoadDialog.newInstance();
        loadDialog.setTitleResId(resId).setDialogCanceledOnTouchOutside(false).setDialogCancelable(true).show(getSupportFragmentManager(), getString(resId));
    }
    public void showToast(int resId) {
        ToastUtils.showToast(getApplicationContext(), resId,Toast.LENGTH_SHORT);
    }

    /**
     * finish right after startActivity keeps the splash out of the back stack, so back from the
     * main screen doesn't return here.
     */
    private  synchronized void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void requestPermissions() {
        // Each call builds a new PermissionUtils, replacing the one onRequestPermissionsResult
        // forwards to. The callback ignores getSuccess, so a denial also opens the main screen.
        permissionUtils = new PermissionUtils(this);
        permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
            @Override
            public void afterGet(int requestCode, boolean getSuccess) {
                openMainActivity();
            }
        });
        permissionUtils.requestAllPermissions(0);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the PermissionUtils set by requestPermissions, which runs before any request
        // can produce a result.
        permissionUtils.setRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        prefHelper=new PrefHelper();
        super.onCreate(bundle);
        // Uses the bound spinKitView, so it has to follow super.onCreate, where the base class
        // sets up the layout.
        spinKitView.setIndeterminateDrawable(new CircleWaveBounce());
        L.e("splashActivity=====");
        if(!prefHelper.getFristApp()){
            channelMain=new ChannelMainActivity(this);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(R.anim.alpha_fade_in, R.anim.alpha_fade_out, R.anim.alpha_fade_in, R.anim.alpha_fade_out);
    }

    @Override
    protected void onDestroy() {
        L.e("SplashActivity执行onDestory----");
        super.onDestroy();
        finish();
    }

    /**
     * Public because the presenter's view (playback.PlayerListener) declares it.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected  void onRestart(){
        L.e("执行onReStart---");
        super.onRestart();
    }
    /**
     * Priority 100 makes this run before lower-priority subscribers of ContentMessage with the
     * same thread mode. Code 1001 counts as a successful login only when a non-empty token is
     * stored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onUserEvent(ContentMessage message) {
        L.showLog("---------VipInfo-----------onUserEvent-");
        switch (message.getCode()) {
            case 1001:
                //邮箱登录
                L.i("邮箱登录");
                if(!TextUtils.isEmpty(MMKVUtils.getToken())) {
                    onReplay();
                }else {
                    onSeek(R.string.err_login_failed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 1002 opens the login loading dialog, or retitles it if one is already visible, and 1003
     * closes it. MainActivity reads the same codes with other meanings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TextMessage event) {
        switch (event.getCode()) {
            case 1002:
                onLoginLoading();
                break;
            case 1003:
                onPlay();
                break;
            default:
                break;
        }
    }
    @Override
    protected LoginPresenter onBindPresenter() {
        // When AWS startup completes, the switch named retouch_show_guide_sub is fetched and
        // stored as the show-guide preference. A failed fetch is only logged and leaves the stored
        // value unchanged.
        return new LoginPresenter(this, new AWSStartupHandler() {
            @SuppressLint("CheckResult")
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                CloudClient.getInstance() .fetchSwitch("retouch_show_guide_sub").subscribe(new Consumer<ConfigSwitch>() {
                    @Override
                    public void accept(ConfigSwitch configSwitch) throws Exception {
                        L.e("----拉取开关-》"+configSwitch.getEnabled());
                        new PrefHelper().setShowGuideFragment(configSwitch.getEnabled()).commit();
                        if(initialized!=null){
                            initialized.get();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.e("----拉取开关失败-》"+throwable.getMessage());
                    }
                });



            }
        });
    }
}
