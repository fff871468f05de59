/*
 * Shows a confirmation dialog with a title, a message and a checkbox, and reports the checkbox
 * state to a caller-supplied listener when confirm is pressed. Views are bound to the annotated
 * fields when the view is created and released through the stored Unbinder when it is destroyed.
 * onStart sizes the window to 80 percent of the host activity's decor width and turns off
 * back-press and outside-touch cancelling. Cancel dismisses the dialog, while confirm only calls
 * the listener.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norletor.pretouch.R;

public class AllowAddDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_message)
    TextView dialogMessage;
    @BindView(R.id.cb_allow)
    CheckBox cbAllow;
    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R.id.dialog_confirm)
    TextView dialogConfirm;
    Unbinder unbinder;
    /**
     * Receives true when the checkbox is ticked at the moment confirm is pressed.
     */
    public  interface OnConfirmListener{
        void onConfirm(boolean isAdd);
    }

    OnConfirmListener confirmListener;

    /**
     * Returns this so it can be chained after construction. With no listener set, confirm does
     * nothing.
     */
    public AllowAddDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the dialog's width comes from onStart rather than from the
        // layout root's parameters.
        View view = inflater.inflate(R.layout.dialog_checkbox, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners. This needs the bind from onCreateView to
        // have run, because a second unbind on the same binder throws.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialog_tran;
                // For a 1080-pixel-wide decor view the dialog is 864 pixels wide. An exception
                // here, such as a null window, is printed and the dialog keeps its default window
                // settings.
                dialog.getWindow().setLayout((int) (getActivity().getWindow().getDecorView().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                // With both set to false, neither the back key nor a touch outside closes the
                // dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @OnClick({R.id.dialog_cancel, R.id.dialog_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                // Allows state loss so dismissing still works after the host has saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_confirm:
                if (confirmListener != null) {
                    // Passes whether the checkbox is ticked, and the dialog stays open unless the
                    // listener dismisses it.
                    confirmListener.onConfirm(cbAllow.isChecked());
                }
                break;
        }
    }
}
