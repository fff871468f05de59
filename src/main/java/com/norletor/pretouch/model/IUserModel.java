package com.norletor.pretouch.model;

import android.content.Intent;

/**
 * The presenters' account model.
 */
public interface IUserModel {
    /**
     * Returns true when the result belonged to a sign-in this model started.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
