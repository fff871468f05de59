package com.norletor.pretouch.d1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.MMKVUtils;

public class RateDialog extends BaseDialogFragment {


    @BindView(R.id.rate_title)
    TextView rateTitle;

    Unbinder unbinder;

    // Only shown while the user has not rated yet
    @Override
    public void show(FragmentManager manager, String tag) {
        // Both the stored flag and a non-null result from manager.beginTransaction() are required; otherwise the
        // call is dropped and nothing is shown.
        if (MMKVUtils.gettoGrade() && manager != null && manager.beginTransaction() != null){
            super.show(manager, tag);
        }
    }

    /**
     * Opens the store details page for packageName and ignores a null activity. If the first start
     * throws, it retries once with no package set; when that fails too, no store opens.
     */
    public void openMarket(Activity activity, String packageName,
                           boolean isHuaWeiStore) {
        if (activity == null) {
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // The fixed store package applies only when requested; otherwise the first attempt and
            // the retry send the same intent.
            if (isHuaWeiStore) {
                intent.setPackage("com.huawei.appmarket");
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // With no package set, any app that handles market URIs can take the intent.
            intent.setPackage(null);
            try {
                activity.startActivity(intent);
            } catch (Exception noStore) {
                noStore.printStackTrace();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate,container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this,view);
        String appName = getString(R.string.app_name);
        // dlg_rate_msg must hold one format placeholder, which receives the app name.
        rateTitle.setText(String.format(getString(R.string.dlg_rate_msg), appName));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null){
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialog_tran;
        }
    }

    @OnClick({R.id.rate_later, R.id.rate_now})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.rate_now:
                // The flag is cleared before the store opens, so later show calls skip the dialog
                // even if opening the store throws.
                MMKVUtils.settoGrade(false);
                openMarket(getActivity(), getContext().getPackageName(), false);
                dismiss();
                break;
            case R.id.rate_later:
                dismiss();
                break;
        }
    }
}
