/*
 * Answers false for every request code and never reads the result data, so any activity result is
 * left for other code to handle.
 */
package com.norletor.pretouch.model.impl;

import android.content.Intent;

import com.norletor.pretouch.model.IUserModel;

/**
 * Signs in with the app's own account API (n1.activity.LoginActivity), which starts no activity for
 * a result, so no result is ever this model's.
 */
public class UserModelImpl implements IUserModel {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
