/*
 * Shows a subscription screen backed by the billing library. On lazy initialisation, init builds
 * the purchase and acknowledgement listeners and the billing client, then connects. When the
 * connection succeeds, querySkuDetails starts two asynchronous queries, one for subscriptions and
 * one for in-app items, and both append their results to skuDetailsList, which the horizontal
 * RecyclerView's adapter was given. Purchases reported as bought go to handlePurchase for
 * acknowledgement.
 */
package com.norletor.pretouch;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norletor.pretouch.b.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionFragment extends BaseFragment {

    @BindView(R.id.iv_hw_sub_close)
    ImageView ivHwSubClose;
    @BindView(R.id.recycler_vip_item)
    RecyclerView recyclerVipItem;
    @BindView(R.id.tv_start_now)
    TextView tvStartNow;
    @BindView(R.id.tv_purchase_notes)
    TextView tvPurchaseNotes;
    @BindView(R.id.tv_subscrib_tip)
    TextView tvSubscribTip;
    VipSkuAdapter adapter;
    BillingClient billingClient;
    /**
     * A single list shared by the adapter and both query callbacks; results from the two queries
     * can arrive in either order.
     */
    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    PurchasesUpdatedListener purchaseListener;
    AcknowledgePurchaseResponseListener acknowledgeListener;
    @BindString(R.string.vip_huawei_tag5)
    String purchaseNotes;


    /**
     * The listeners are created first because the builder below registers purchaseListener and
     * handlePurchase uses acknowledgeListener.
     */
    private void init() {
        // 确认购买的监听
        acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                Log.e("test__", "onAcknowledgePurchaseResponse==> " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
            }
        };

        //多次购买成功监听
        purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                Log.e("test__", "PurchasesUpdatedListener: ==== 支付结果回调 ===");
                Log.e("test__", "PurchasesUpdatedListener: billingResult.responseCode == " + billingResult.getResponseCode());
                Log.e("test__", "PurchasesUpdatedListener: billingResult.debugMessage == " + billingResult.getDebugMessage());
                // A response code of 0 is the library's OK. Only state 1, purchased, reaches
                // handlePurchase; states 2 (pending) and 0 (unspecified) are only logged.
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == 1) {
                            handlePurchase(purchase);
                        } else if (purchase.getPurchaseState() == 2) {
                            Log.e("test__", "PurchasesUpdatedListener: PENDING");
                        } else if (purchase.getPurchaseState() == 0) {
                            Log.e("test__", "PurchasesUpdatedListener: UNSPECIFIED_STATE");
                        }
                    }
                }
            }
        };

        //建立客户端
        billingClient = BillingClient.newBuilder(getContext())
                .setListener(purchaseListener) //购买成功的监听
                .enablePendingPurchases().build();

        // The connection is asynchronous; product queries start only from onBillingSetupFinished
        // with code 0, and a disconnect does nothing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    querySkuDetails();
                } else {
                    Log.e("test__", "获取商品列表失败 ==  " + billingResult.getDebugMessage() + " ResponseCode " + billingResult.getResponseCode());
                }
            }
        });
    }


    private void handlePurchase(Purchase purchase) {
        // Null is ignored. A purchase is sent for acknowledgement only when isAcknowledged() is false, and
        // acknowledgeListener receives the result.
        if (purchase == null) {
            return;
        }
        Log.e("test__", "是否确认过账单-》》 " + purchase.isAcknowledged() + "------" + purchase.getOriginalJson());
        if (!purchase.isAcknowledged()) {
            // Acknowledge the purchase
            //构建参数 --> token
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            // 使用客户端确认
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }
    }


    @Override
    public boolean isStartEvent() {
        return false;
    }

    private void initRecyclerView() {
        // Hands skuDetailsList to the adapter before any query result has arrived.
        adapter = new VipSkuAdapter();
        adapter.setSkuDetails(skuDetailsList);
        recyclerVipItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerVipItem.setAdapter(adapter);
    }

    /**
     * 实例化
     */
    public static SubscriptionFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 查询商品
     */
    private void querySkuDetails() {
        Log.e("test__", "开始拉取商品");
        // 设置商品的 ID
        ArrayList<String> skuList = new ArrayList<> ();

        //设置商品的类型为 订阅商品
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList)
                .setType("subs");
        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull  BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.e("test__", "billingResult.responseCode == " + billingResult.getResponseCode());
                        Log.e("test__", "billingResult.debugMessage == " + billingResult.getDebugMessage());
                        // The callback parameter shadows the field, hence the qualified
                        // SubscriptionFragment.this to reach the shared list.
                        SubscriptionFragment.this.skuDetailsList.addAll(skuDetailsList);

                    }
                });

        //设置商品的类型为 内购商品
        skuList.clear();
        params.setSkusList(skuList)
                .setType("inapp");
        //获取商品详情
        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.e("test__", "billingResult.responseCode == " + billingResult.getResponseCode());
                        Log.e("test__", "billingResult.debugMessage == " + billingResult.getDebugMessage());
                        SubscriptionFragment.this.skuDetailsList.addAll(skuDetailsList);


                    }
                });
    }


    @Override
    public int getLayout_id() {
        return R.layout.fragment_huawei_subscription;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Binding and the billing connection start only when the fragment is first shown, and the
        // adapter is attached right after init.
        super.onLazyInitView(savedInstanceState);
        init();
        initRecyclerView();
    }


    @OnClick({R.id.tv_start_now, R.id.tv_purchase_notes, R.id.iv_hw_sub_close})
    public void onViewClicked(View view) {
        // Only the close button acts, by popping this fragment; clicks on the other two bound
        // views match no case and do nothing.
        switch (view.getId()) {
            case R.id.iv_hw_sub_close:
                onBackPressedSupport();
                break;
        }
    }
}
