/*
 * Lets a dialog fragment be shown again through show, even after it has been dismissed, by
 * removing it and re-adding it under the given tag. Subclasses such as AlertDialogFragment get
 * this behaviour for every call to show.
 */
package com.norletor.pretouch.d1;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norletor.pretouch.utils.AnalyticsHelper;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {

        @Override
        public void show(FragmentManager manager, String tag) {
            // A null manager is ignored silently.
            if (manager == null) {
                return;
            }
            try {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
                // 通过反射重置对话框内部的显示状态字段，再重新添加
                Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
                Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
                dismissField.setAccessible(true);
                dismissField.setBoolean(this, false);
                shownByMeField.setAccessible(true);
                shownByMeField.setBoolean(this, true);
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } catch (Exception e) {
                // If either field lookup fails, the exception is reported and the add never runs,
                // so the fragment stays removed and nothing is shown.
                AnalyticsHelper.report(e);
            }
        }


}
