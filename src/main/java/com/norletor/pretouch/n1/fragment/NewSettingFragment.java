/*
 * Shows a back button and a vertical list of setting rows whose titles come from a string-resource
 * array, and turns a tap on each row position into an action. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView. The list is built later in onLazyInitView, so
 * the bound views must already exist when it runs. Rows 0 and 1 open UserAgreeActivity, the second
 * with IS_USER_AGREE set to true. Row 2 opens a store page for this app when some store can handle
 * it, or shows a toast otherwise, and row 3 opens ContactCustomerServiceActivity.
 */
package com.norletor.pretouch.n1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b.BaseFragment;
import com.norletor.pretouch.n1.activity.ContactCustomerServiceActivity;
import com.norletor.pretouch.ui.adapter.NewSettingAdapter;
import com.norletor.pretouch.ui.bean.SettingBean;
import com.norletor.pretouch.u.UserAgreeActivity;
import com.norletor.pretouch.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewSettingFragment extends BaseFragment {


    @BindView(R.id.rl_set)
    RecyclerView rlSet;
    Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private List<Integer> titleIds;
    private List<SettingBean> items;
    TypedArray titleArray;

    /**
     * The fragment takes no parameters, so the arguments Bundle stays empty.
     */
    public static NewSettingFragment newInstance() {
        Bundle args = new Bundle();
        NewSettingFragment fragment = new NewSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_new_setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view the base class has just inflated, and the Unbinder is kept so
        // onDestroyView can null the bound fields and remove the back-button listener.
        unbinder = ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws IllegalStateException, because the binding
        // clears its target on the first call.
        unbinder.unbind();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        rlSet.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        titleArray = getResources().obtainTypedArray(R.array.setting_titles_google);
        titleIds = new ArrayList<>();
        // Each array entry is read as a resource id, and an entry that is not a resource gives 0.
        for (int i = 0; i < titleArray.length(); i++) {
            titleIds.add(titleArray.getResourceId(i, 0));
        }
        items = new ArrayList<>();
        // One SettingBean per id in array order, so a row's adapter position equals its index in
        // setting_titles_google.
        for (int i = 0; i < titleIds.size(); i++) {
            SettingBean item = new SettingBean(titleIds.get(i));
            items.add(item);
        }
        //创建适配器对象
        BaseQuickAdapter<SettingBean, BaseViewHolder> adapter = new NewSettingAdapter(items);
        rlSet.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Positions follow the array order, so reordering setting_titles_google changes
                // which action a row triggers; any position above 3 matches no case and is
                // ignored.
                switch (position) {

                    case 0:

                        startActivity(new Intent(getActivity(), UserAgreeActivity.class));

                        break;

                    case 1:

                        startActivity(new Intent(getActivity(), UserAgreeActivity.class).putExtra("IS_USER_AGREE", true));

                        break;
                    case 2:
                        // The check uses the application context, while the store page is started
                        // from the hosting activity.
                        if (isMarketAvailable(BaseApp.getAppContext())) {
                            openMarketDetail(getActivity(), getActivity().getPackageName(), false);
                        } else {
                            ToastUtils.showToast(BaseApp.getAppContext(), R.string.mine_no_market, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 3:


                        startActivity(new Intent(getActivity(), ContactCustomerServiceActivity.class));


                        break;
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        pop();
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    public boolean isMarketAvailable(Context context) {
        Intent marketIntent = new Intent();
        marketIntent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {

            return false;
        } else {

            return true;

        }


    }


    public void openMarketDetail(Activity activity, String packageName, boolean isOpenHuawei) {
        if (activity == null) {
            return;
        }

        Uri localUri = Uri.parse("market://details?id=" + packageName);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (isOpenHuawei) {
                localIntent.setPackage("com.huawei.appmarket");
            }
            activity.startActivity(localIntent);

        } catch (Exception localException) {
            // Any store may take it then, as when no store package was asked for.
            localIntent.setPackage(null);
            activity.startActivity(localIntent);
        }
    }

    private void doNothing() {
    }

}
