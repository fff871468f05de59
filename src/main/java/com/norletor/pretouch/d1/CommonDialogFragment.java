/*
 * A confirm/cancel dialog fragment: callers set optional content, confirm and cancel texts and a
 * listener before showing it. onCreateView inflates the layout, then onActivityCreated sizes the
 * window and binds the texts and click handlers. Each button calls the listener and then dismisses
 * the dialog, and texts left null or empty keep whatever the layout defines.
 */
package com.norletor.pretouch.d1;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

public class CommonDialogFragment extends DialogFragment {
    TextView contentView;

    private String contentText, confirmText, cancelText;
    TextView cancelButton, confirmButton;

    private CommonDialogListener listener;

    private void configureWindow() {
        Window win = getDialog().getWindow();
        // Only the layout's own background shows.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = win.getAttributes();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Width is 70% of the display width, truncated to an int. For example, a 1080-pixel-wide
        // screen gives (int)(756.0) = 756 pixels.
        int width = (int) (screenWidth * 0.7);
        winParams.width = width;
        win.setAttributes(winParams);
        win.getAttributes().gravity = Gravity.CENTER;
    }

    private void initView() {
        cancelButton = getDialog().findViewById(R.id.dialog_cancel);
        confirmButton = getDialog().findViewById(R.id.dialog_confirm);
        contentView = getDialog().findViewById(R.id.dialog_content);

        // The empty checks let the layout's default labels stand for any text that was never set
        // or was set to an empty string.
        if (!TextUtils.isEmpty(contentText)) contentView.setText(contentText);

        if (!TextUtils.isEmpty(confirmText)) confirmButton.setText(confirmText);

        if (!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);

        // listener is not null-checked, so setListener must be called before either button is
        // tapped. The callback runs before the dialog is dismissed.
        confirmButton.setOnClickListener(view -> {
            listener.onConfirm();
            dismiss();
        });

        cancelButton.setOnClickListener(view -> {
            listener.cancel();
            dismiss();
        });
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * This runs after onCreateView, so the dialog already holds the inflated views that initView
     * looks up. Touches outside the window do not close it.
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
        return inflater.inflate(R.layout.dialog_common, container, false);
    }


    /**
     * Button callbacks. cancel fires only from the cancel button's click handler.
     */
    public interface CommonDialogListener {
        void onConfirm();

        void cancel();
    }
}
