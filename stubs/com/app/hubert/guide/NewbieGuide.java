/*
 * Replacement for NewbieGuide (com.app.hubert.guide), which no registry serves (JitPack only): a
 * guide overlay over an activity, page by page. Only the members this app calls.
 */
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
