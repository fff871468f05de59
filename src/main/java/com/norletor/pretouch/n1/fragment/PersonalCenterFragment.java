/*
 * Shows the signed-in user's avatar and either the member name or the member id, read through
 * MMKVUtils, above a vertical list of entries built from paired icon and title resource arrays.
 * ButterKnife binds the views in onCreateView and unbinds them in onDestroyView, and
 * onLazyInitView then fills the header and the list. Tapping list row 0 or 1 pushes the settings
 * or cloud fragment with start, while the back arrow or system back pops this fragment. The
 * sign-in text posts main event 1018 through EventBusUtil.
 */
package com.norletor.pretouch.n1.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b.BaseFragment;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.u.fragment.CloudFragment;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.adapter.MyCenterAdapter;
import com.norletor.pretouch.ui.bean.FunctionBean;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.ImageLoadUtils;
import com.norletor.pretouch.utils.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends BaseFragment {


    public static final int REQUEST_LOGIN = 106;
    public static final int REQUEST_EDIT = 107;
    public static final int REQUEST_AVATAR = 109;
    public static final int REQUEST_VIP = 789;
    public static final int REQUEST_PAY = 8888;
    private static final long DELAY_MILLIS = 3000L;
    @BindView(R.id.iv_mycenter_back)
    ImageView ivMycenterBack;
    @BindView(R.id.iv_profile_img)
    ImageView ivProfileImg;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.group_not_Login)
    Group groupNotLogin;
    @BindView(R.id.tv_profile_email)
    TextView tvProfileEmail;
    @BindView(R.id.ll_vip_card)
    LinearLayout llVipCard;
    @BindView(R.id.rl_cloud_and_set)
    RecyclerView rlCloudAndSet;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.tv_vip_limit)
    TextView tvVipLimit;
    @BindView(R.id.tv_vip_limit_tip)
    TextView tvVipLimitTip;
    Unbinder unbinder;
    private List<Integer> iconIds;
    private List<Integer> titleIds;
    private List<FunctionBean> items;
    private KProgressHUD progressHud;
    DiskCache presenter;
    TypedArray iconArray;
    TypedArray titleArray;
    private String cachedToken, cachedMemberId;


    public static PersonalCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Null-guarded, so it does nothing while progressHud is unassigned.
     */
    private void dismissProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    /**
     * Returning true marks the back press as consumed after popping this fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // A non-empty token is the only test for a signed-in state, and with no token the header
        // keeps its layout defaults. Only the isHWLogin branch hides the not-logged-in group,
        // while the other branch shows the id and leaves that group as it is.
        if (!TextUtils.isEmpty(MMKVUtils.getToken())) {
            if (MMKVUtils.isHWLogin()) {
                groupNotLogin.setVisibility(View.INVISIBLE);
                tvProfileEmail.setText(MMKVUtils.getMemberName());
                ImageLoadUtils.loadCircleImage(getContext(), MMKVUtils.getAvatar(), ivProfileImg);
            } else {
                ImageLoadUtils.loadCircleImage(getContext(), MMKVUtils.getAvatar(), ivProfileImg);

                // The label uses a full-width colon, so member id 123 shows as ID：123.
                tvProfileEmail.setText("ID：" + MMKVUtils.getMemberId());
            }

        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The spacing is 27dp converted to pixels, for example 81px at density 3.
        // addItemDecoration appends, so each call of this method adds one more decoration.
        rlCloudAndSet.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.BOTTOM, DisplayUtils.dp2px(getContext(), 27.f)));
        rlCloudAndSet.setLayoutManager(linearLayoutManager);
        // Icons and titles come from two separate arrays that are matched only by index.
        iconArray = getResources().obtainTypedArray(R.array.personal_cloud_set_imgs);
        iconIds = new ArrayList<>();
        for (int i = 0; i < iconArray.length(); i++) {
            iconIds.add(iconArray.getResourceId(i, 0));
        }
        //初始化文本数据
        titleArray = getResources().obtainTypedArray(R.array.personal_cloud_set_titles);
        titleIds = new ArrayList<>();
        for (int i = 0; i < titleArray.length(); i++) {
            titleIds.add(titleArray.getResourceId(i, 0));
        }
        items = new ArrayList<>();
        // The loop runs over the title count, so the icon array needs at least as many entries as
        // the title array, or iconIds.get(i) throws IndexOutOfBoundsException. Extra icons are
        // ignored, and an entry that is not a resource gives id 0.
        for (int i = 0; i < titleIds.size(); i++) {
            // 设置图片、标题
            FunctionBean item = new FunctionBean(iconIds.get(i), titleIds.get(i));
            items.add(item);
        }
        //创建适配器对象
        BaseQuickAdapter<FunctionBean, BaseViewHolder> adapter = new MyCenterAdapter(items);
        rlCloudAndSet.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 pushes the settings screen and 1 the cloud screen; 2 does nothing.
                switch (position) {
                    case 0:
                        start(NewSettingFragment.newInstance());
                        break;
                    case 1:
                        start(CloudFragment.newInstance());
                        break;
                    case 2:
                        break;
                }
            }
        });
    }


    /**
     * Shows nothing when the fragment is detached, the activity is finishing, or the HUD is null,
     * so the HUD is never shown over a closing screen.
     */
    private void showProgress() {
        if (getActivity() != null && progressHud != null && !getActivity().isFinishing()) {
            progressHud.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * All five ids are routed here; back and sign-in act.
     */
    @OnClick({R.id.iv_mycenter_back, R.id.iv_profile_img, R.id.tv_login, R.id.tv_profile_email, R.id.ll_vip_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mycenter_back:
                pop();
                break;
            case R.id.iv_profile_img:
                break;
            case R.id.tv_login:
                // MainActivity opens the sign-in screen (main event 1018).
                EventBusUtil.postMainEvent(1018);
                break;
            case R.id.tv_profile_email:
                break;
            case R.id.ll_vip_card:
                break;
        }
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_new_personal_center;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }
}
