/*
 * Shows the splash screen and decides what comes before the main screen. If privacy consent is
 * already stored, it checks the storage read permission; otherwise it shows the agreement
 * fragment, whose callback stores consent and then does the same check. Every path ends in
 * launchMainActivity, whether the permission is granted, denied or its rationale is refused.
 */
package com.norletor.pretouch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norletor.pretouch.listener.AgreeCallback;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.u.fragment.AppPrivacyPolicyAgreeFragment;
import com.norletor.pretouch.utils.PermissionUtils;

/**
 * @ClassName: NewSplashActivity
 * @Description: 闪屏页面
 */

public class NewSplashActivity extends me.yokeyword.fragmentation.SupportActivity implements pub.devrel.easypermissions.EasyPermissions.RationaleCallbacks {

    private PermissionUtils permissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);
        // Becomes true once the user has agreed, so the agreement fragment appears only until
        // then.
        if (PrivacyStorage.getPrivacy()) {
            requestStoragePermission();
        } else {
            AppPrivacyPolicyAgreeFragment appPrivacyPolicyAgreeFragment = AppPrivacyPolicyAgreeFragment.newInstance(agreementListener);
            loadRootFragment(R.id.fragment_content, appPrivacyPolicyAgreeFragment);
        }
    }

    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 123 and an empty rationale; the system result comes back through
            // onRequestPermissionsResult.
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "", 123, perms);
        } else {
            launchMainActivity();
        }
    }

    /**
     * Initialised as a field, which runs before onCreate, so it is non-null when handed to the
     * agreement fragment.
     */
    private AgreeCallback agreementListener = new AgreeCallback() {
        @Override
        public void onAgree(me.yokeyword.fragmentation.SupportFragment start) {
            PrivacyStorage.setPrivacy(true);
            requestStoragePermission();
        }
    };

    //Start the MainActivity automatically,
    //when the permissions were 1. Accepted 2.Denied 3.Denied & don't ask again
    private synchronized void launchMainActivity() {
        // finish removes the splash screen, so back navigation from MainActivity does not return
        // to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("test__", "onRequestPermissionsResult: ");
        // Forward results to EasyPermissions
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Runs whatever grantResults holds, so a denied permission still moves on to MainActivity.
        launchMainActivity();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // The system permission request follows; onRequestPermissionsResult opens MainActivity.
        Log.e("test_Permissions--->", "onRationaleAccepted" + requestCode);


    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e("test_Permissions--->", "onRationaleDenied" + requestCode);
        // If the user declines the rationale, no system request follows, so MainActivity is opened
        // here.
        launchMainActivity();
    }
}
