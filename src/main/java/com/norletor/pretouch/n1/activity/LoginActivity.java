/*
 * Switches one layout between two tabs: the login form, and a container that the register fragment
 * is loaded into on first use. Login checks the phone and password locally, then sends them
 * through RequestHelper. On success it writes the account to MMKV, broadcasts the token and
 * finishes, echoing the opener's type back. Only onSuccess is overridden here, so failed requests
 * are handled entirely by BaseObserver.
 */
package com.norletor.pretouch.n1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.l.ContentMessage;
import com.norletor.pretouch.m1.LoginModel;
import com.norletor.pretouch.n1.fragment.NewRegistFragment;
import com.norletor.pretouch.net.BaseObserver;
import com.norletor.pretouch.net.RequestHelper;
import com.norletor.pretouch.utils.AppMD5Util;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.RegexUtils;
import com.norletor.pretouch.utils.ToastUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Sign-in screen with a login tab and a register tab (NewRegistFragment, which comes back to the
 * login tab once registered). Started by ChannelMainActivity.openLoginActivity with POP_TO_TYPE,
 * the request it was opened for; a successful login keeps the account in MMKV, posts
 * ContentMessage 1001 and returns that type to the opener.
 */
public class LoginActivity extends SupportActivity {
    public static final String POP_TO_TYPE = "POP_TO_TYPE";

    /**
     * Defaults to 0 when the opener passed no extra. It is stored only so it can be echoed back in
     * the result.
     */
    private int popToType;
    private View loginLayout;
    private View registerContent;
    private TextView loginTab;
    private TextView registerTab;
    private EditText phoneView;
    private EditText passwordView;
    /**
     * Created on the first selectRegisterTab and then kept, so switching tabs back and forth
     * reuses one fragment.
     */
    private NewRegistFragment registFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        popToType = getIntent().getIntExtra(POP_TO_TYPE, 0);
        loginLayout = findViewById(R.id.login_layout);
        registerContent = findViewById(R.id.register_content);
        loginTab = findViewById(R.id.tv_tab_login);
        registerTab = findViewById(R.id.tv_tab_register);
        phoneView = findViewById(R.id.et_login_phone);
        passwordView = findViewById(R.id.et_login_password);
        loginTab.setOnClickListener(v -> selectLoginTab());
        registerTab.setOnClickListener(v -> selectRegisterTab());
        // Finishing without setResult leaves the opener with RESULT_CANCELED.
        findViewById(R.id.iv_login_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        // The screen always opens on the login tab, which also sets the starting tab colours.
        selectLoginTab();
    }

    public void selectLoginTab() {
        loginLayout.setVisibility(View.VISIBLE);
        registerContent.setVisibility(View.GONE);
        loginTab.setSelected(true);
        registerTab.setSelected(false);
        // The selected tab is drawn in blue and the other in screen_text. The selected flags and
        // colours must change together in both tab methods.
        loginTab.setTextColor(getResources().getColor(R.color.light_blue_40a9ff));
        registerTab.setTextColor(getResources().getColor(R.color.screen_text));
    }

    public void selectRegisterTab() {
        if (registFragment == null) {
            registFragment = NewRegistFragment.newInstance();
            // The null check above keeps this to a single load into the container for the life of
            // the activity.
            loadRootFragment(R.id.register_content, registFragment);
        }
        loginLayout.setVisibility(View.GONE);
        registerContent.setVisibility(View.VISIBLE);
        loginTab.setSelected(false);
        registerTab.setSelected(true);
        loginTab.setTextColor(getResources().getColor(R.color.screen_text));
        registerTab.setTextColor(getResources().getColor(R.color.light_blue_40a9ff));
    }

    private void login() {
        // Trimming lets input with surrounding spaces, such as a number typed with a trailing
        // space, pass the format check. The checks run in order (empty phone, phone format, empty
        // password), and the first failure shows its toast and stops, so only one message ever
        // appears.
        String phone = phoneView.getText().toString().trim();
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast(getString(R.string.mine_name_null));
            return;
        }
        if (!RegexUtils.isCellPhone(phone)) {
            ToastUtils.toast(getString(R.string.mine_name_error));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast(getString(R.string.mine_psd_null));
            return;
        }
        // Registration sends the password's MD5 (NewRegistFragment), so login sends the same.
        RequestHelper.localLogin(phone, AppMD5Util.getMD5(password), new BaseObserver<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                // The account is stored before the event is posted, so any listener that reads
                // MMKV when it receives event 1001 already sees the new values.
                MMKVUtils.setToken(model.data.token);
                MMKVUtils.setMemberId(model.data.memberId);
                MMKVUtils.setPhone(model.data.mobile);
                MMKVUtils.setMemberName(model.data.username);
                MMKVUtils.setAvatar(model.data.avatar);
                EventBusUtil.post(new ContentMessage(1001, model.data.token));
                // Echoes the type the screen was opened with; for example, an opener that passed 3
                // gets 3 back with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra(POP_TO_TYPE, popToType));
                finish();
            }
        });
    }
}
