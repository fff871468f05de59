/*
 * Shows a dialog with four payment buttons and a close icon, and each of them dismisses the dialog
 * and then calls its own OnPayListener. The listeners are supplied through setters or the public
 * fields. setupClickListeners runs in onCreateView after binding and attaches one lambda per view
 * that reads its listener field at click time, so a listener set after the view exists is still
 * used. onStart sizes the window to 80 percent of the activity's decor width and blocks back-press
 * cancelling.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norletor.pretouch.R;

public class FreeCountDialog extends BaseDialogFragment {
    Unbinder unbinder;
    @BindView(R.id.btn_pay20)
    Button pay20;
    @BindView(R.id.btn_pay40)
    Button pay40;
    @BindView(R.id.btn_pay120)
    Button pay120;
    @BindView(R.id.btn_pay300)
    Button pay300;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Each listener is read only when its view is clicked and is called directly, so it must be
     * set before that view can be pressed.
     */
    public OnPayListener closeListener, pay20Listener, pay40Listener, pay120Listener, pay300Listener;

    /**
     * Must run after ButterKnife.bind, because the button fields are null until then.
     */
    private void setupClickListeners() {
        ivClose.setOnClickListener(view -> {
            // Dismisses before notifying, so the listener runs after the dialog has started
            // closing.
            getDialog().dismiss();

            closeListener.onPay();
        });
        pay20.setOnClickListener(view -> {
            getDialog().dismiss();

            pay20Listener.onPay();
        });
        pay40.setOnClickListener(view -> {
            getDialog().dismiss();
            pay40Listener.onPay();
        });
        pay120.setOnClickListener(view -> {
            getDialog().dismiss();
            pay120Listener.onPay();
        });
        pay300.setOnClickListener(view -> {
            getDialog().dismiss();
            pay300Listener.onPay();
        });
    }

    public void setCloseListener(OnPayListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setPay120Listener(OnPayListener pay120Listener) {
        this.pay120Listener = pay120Listener;
    }

    public void setPay20Listener(OnPayListener pay20Listener) {
        this.pay20Listener = pay20Listener;
    }

    public void setPay300Listener(OnPayListener pay300Listener) {
        this.pay300Listener = pay300Listener;
    }

    public void setPay40Listener(OnPayListener pay40Listener) {
        this.pay40Listener = pay40Listener;
    }

    public interface OnPayListener {
        void onPay();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_free_count, null);
        // Binding comes before setupClickListeners, which needs the bound views.
        unbinder = ButterKnife.bind(this, view);
        setupClickListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialog_tran;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(000000));
                // For a 1000-pixel decor width the dialog is 800 pixels wide. Any exception here
                // is printed and the default window settings remain.
                dialog.getWindow().setLayout((int) (getActivity().getWindow().getDecorView().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                // Back presses do not close the dialog, which leaves the close icon and the pay
                // buttons as the ways out.
                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
