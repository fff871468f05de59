/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife and optionally join
 * the EventBus. onCreateView inflates the subclass's layout, binds it, registers when isStartEvent
 * returns true and consumes clicks on the root view; onDestroyView unbinds and unregisters under
 * the same condition, so isStartEvent should give the same answer both times. The toast helpers
 * post messages through EventBusUtil.
 */
package com.norletor.pretouch.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norletor.pretouch.utils.EventBusUtil;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private View layout;
    private int layout_id;
    Unbinder unbinder;

    private boolean isStartEvent;

    public View getLayout() {
        return layout;
    }

    public abstract int getLayout_id();

    public abstract boolean isStartEvent();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(getLayout_id(), null);
        unbinder = ButterKnife.bind(this, layout);
        if (isStartEvent()) {
            // A failed registration is printed and ignored, so the view is still returned.
            try {
                EventBusUtil.register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //拦截点击事件，防止穿透到下层
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; unbinder is assigned only there, so this
        // relies on a view having been created.
        unbinder.unbind();
        // Registered with each new view in onCreateView.
        if (isStartEvent()) {
            EventBusUtil.unregister(this);
        }
    }


    /**
     * The two toast helpers differ only in the code passed to EventBusUtil.postToast.
     */
    public void onErrorToast(String message) {
        EventBusUtil.postToast(1002, message);
    }

    public void onSuccessToast(String message) {
        EventBusUtil.postToast(1004, message);
    }

    /**
     * Replaces only the field read by getLayout; the view already bound and returned to the
     * framework stays as it was.
     */
    public void setLayout(View layout) {
        this.layout = layout;
    }

}
