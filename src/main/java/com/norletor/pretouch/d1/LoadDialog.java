/*
 * Displays a loading dialog with a spinner and an optional title resource, and its cancel
 * behaviour and title can be changed before or after it is shown. Each fluent setter stores its
 * value and calls init, which applies the values only once the title view is bound. onCreateView
 * calls init again after binding, so values set before the view exists are applied then. onStart
 * gives the window a transparent background and 80 percent of the activity's decor width.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norletor.pretouch.R;

public class LoadDialog extends BaseDialogFragment {

    Unbinder unbinder;
    @StringRes
    int titleResId;
    /**
     * Both default to true, so the dialog can be dismissed by touch or back key unless a setter
     * turns that off.
     */
    boolean canceledOnTouchOutside = true;
    boolean cancelable = true;
    @BindView(R.id.progressBar)
    SpinKitView progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Attaches an empty argument bundle, and no arguments are read back in this class.
     */
    public static LoadDialog newInstance() {
        Bundle bundle = new Bundle();
        LoadDialog dialog = new LoadDialog();
        dialog.setArguments(bundle);
        return dialog;
    }





    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager, or a null manager.beginTransaction(), is ignored instead of being passed to super.
        if (manager != null && manager.beginTransaction() != null)
            super.show(manager, tag);

    }
    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Passing false makes init install a key listener that consumes the back key.
     */
    public LoadDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        init();
        return this;
    }

    public LoadDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        init();
        return this;
    }

    public LoadDialog setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        init();
        return this;
    }

    /**
     * Runs from each setter and from onCreateView. Before the view is bound tvTitle is null and
     * nothing happens, which leaves the stored values for the later call.
     */
    public  void init() {
        if (tvTitle != null) {
            // A title id of 0 keeps the layout's own text, so 0 means no title override.
            if (titleResId != 0){
                tvTitle.setText(titleResId);
            }
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (!cancelable) {
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true for the back key consumes it so the dialog is not
                        // cancelled, while every other key returns false and is handled normally.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the window width set in onStart decides the size.
        View view = inflater.inflate(R.layout.dialog_loading, null);
        unbinder = ButterKnife.bind(this, view);
        // Called after binding so that values given to the setters before the view existed reach
        // the title and the dialog.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls tvTitle, so later setter calls only store their values until the view is bound
        // again.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                getDialog(). getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Example: a 1000-pixel decor width gives an 800-pixel dialog. Errors such as a
                // null window are printed and ignored.
                dialog.getWindow().setLayout((int) (getActivity().getWindow().getDecorView().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
