/*
 * A two-button dialog fragment offering a video option and a vip option. After setListener and
 * show, onCreateView inflates the layout. onActivityCreated then blocks cancel-on-outside-touch,
 * sizes the window and wires both buttons, and each button calls the listener and then dismisses
 * the dialog.
 */
package com.norletor.pretouch.d1;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norletor.pretouch.R;

public class ShareVipDialogFragment extends DialogFragment {

    TextView videoButton, vipButton;

    private ShareVipListener listener;

    private void configureWindow() {
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = win.getAttributes();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Width is 80% of the display width, truncated. For example, 1080 pixels gives 864.
        int width = (int) (screenWidth * 0.8);
        winParams.width = width;
        win.setAttributes(winParams);
        win.getAttributes().gravity = Gravity.CENTER;
    }

    private void initView() {
        vipButton = getDialog().findViewById(R.id.btn_vip);
        videoButton = getDialog().findViewById(R.id.tv_video);

        // listener is not null-checked, so it must be set before either button is tapped. The
        // callback runs before dismissal.
        videoButton.setOnClickListener(view -> {
            listener.onVideoClick();
            dismiss();
        });

        vipButton.setOnClickListener(view -> {
            listener.onVipClick();
            dismiss();
        });
    }

    public void setListener(ShareVipListener listener) {
        this.listener = listener;
    }


    /**
     * This runs after onCreateView, so both buttons exist in the dialog when initView looks them
     * up.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        configureWindow();
        initView();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share_vip, container, false);
    }


    public interface ShareVipListener {
        void onVideoClick();

        void onVipClick();
    }
}
