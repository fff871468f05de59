/*
 * Shows a horizontal list of VIP packages fetched from the server, lets the user pick one and a
 * payment channel, and creates an order for it. A back-press gate separately offers fixed-price
 * bundles of free photo or video uses. Selection state lives in activity fields (productId,
 * payType, selectedPosition); the list's view holder writes them and createOrder reads them.
 * Payment outcomes arrive two ways. A broadcast with action "success_mass" or "fail_mass" can
 * trigger a status query using the stored order numbers. PayHelper's callback credits free uses to
 * the counter chosen by the "type" intent extra. Views must be bound in onCreate before
 * loadVipList runs, because its callback writes to tvPayPrice and the recycler.
 */
package com.norletor.pretouch.n1.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aracoix.mortgage.utils.payUtils.BaseHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.pretouch.R;
import com.norletor.pretouch.d1.FreeCountDialog;
import com.norletor.pretouch.m1.PayOrderModel;
import com.norletor.pretouch.m1.PayStatusModel;
import com.norletor.pretouch.m1.VipListModel;
import com.norletor.pretouch.m1.WxPayModel;
import com.norletor.pretouch.account.adpter.viewholder.CenterLayoutManager;
import com.norletor.pretouch.net.BaseObserver;
import com.norletor.pretouch.net.RequestHelper;
import com.norletor.pretouch.payment.helper.PayHelper;
import com.norletor.pretouch.utils.AppMD5Util;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.ToastUtils;
import com.norletor.pretouch.w.AutoFitTextView;
import com.yanzhenjie.album.mvp.BaseActivity;

public class OpenVipActivity extends BaseActivity {

    /**
     * Sent unchanged to createVipOrder; onViewClicked switches this value and both check boxes
     * together, so the ticked box always matches it.
     */
    public String payType = "1";//默认支付类型 1：支付宝，2：微信
    @BindView(R.id.rb_ali)
    CheckBox rbAli;
    @BindView(R.id.ll_ali)
    LinearLayout llAli;
    @BindView(R.id.rb_wx)
    CheckBox rbWx;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindString(R.string.vest_vip_title_tag_lantu)
    String vipTitle;
    @BindView(R.id.vip_item_recycler)
    RecyclerView rvMain;
    @BindView(R.id.tv_pay_price)
    AutoFitTextView tvPayPrice;
    @BindView(R.id.ll_purchase_notes)
    LinearLayout llPurchaseNotes;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    private VipAdapter vipAdapter;

    /**
     * Package id sent by createOrder; set from the first package after loading and from each
     * tapped item.
     */
    private String productId;
    /**
     * This and orderNo are written only by the non-"1" branch of createOrder and read by the
     * receiver's status query; until then both stay null.
     */
    private String outTradeNo;

    private String orderNo;

    CenterLayoutManager layoutManager;

    /**
     * Registered in onCreate for the two actions and unregistered in onDestroy; any action other
     * than "success_mass" only shows the failure toast.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null && data.getAction() != null) {
                if (data.getAction().equals("success_mass")) {
                    ToastUtils.toast(getString(R.string.label_pay_success));
                    // Confirms the order with the server; the query's success handler is what
                    // closes the screen on this path.
                    queryPayStatus(orderNo, outTradeNo);
                } else {
                    ToastUtils.toast(getString(R.string.label_pay_err_failed));
                }
            }
        }
    };

    @SuppressLint("ResourceType")
    private void startPay(int freeCount,float price,AppCompatActivity activity, final PayOrderModel.DataBean data, BaseHelper.BaseCallback<PayStatusModel> statusCallback) {
        if (data == null) {
            return;
        }
        // Holds the application's label resource id from PackageManager; if the lookup throws, the
        // throwable is ignored and the value stays 0.
        int icon = 0;
        try {
            final PackageManager packageManager = getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            icon = packageInfo.applicationInfo.labelRes;
        } catch (final Throwable e) {
        }

      PayHelper.Companion.pay(activity, 1, new PayHelper.PayCallback() {
          @Override
          public void onSuccess() {
              ToastUtils.toast("支付成功");
              // Any type other than "photo", including a missing extra, credits the video counter
              // instead.
              if("photo".equals(getIntent().getStringExtra("type"))){
                 MMKVUtils.addPhotoFreeCount(freeCount);
              }else {
                  MMKVUtils.addVideoFreeCount(freeCount);
              }
              Log.e("OpenVipActivity", "支付成功,增加"+getIntent().getStringExtra("type")+"次数为："+freeCount+"  当前剩余次数为：");

              finish();
          }

          @Override
          public void onError(@NonNull String msg) {
              ToastUtils.toast(msg);
              Log.e("OpenVipActivity", "失败"+msg);
          }
      },price,getResources().getString(icon));
    }

    private void checkPayInfo(String payInfo, String orderNo, String outTradeNo) {
        // Shows the failure toast only when the payload is null or empty; the order numbers passed
        // in are not read.
        if (TextUtils.isEmpty(payInfo)) {
            ToastUtils.toast(getString(R.string.label_pay_err_failed));
        }
    }

    private KProgressHUD progressHud;

    private void hideProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    /**
     * Signs the request with the MD5 of orderNo followed directly by outTradeNo, e.g. "A1" and
     * "B2" hash "A1B2". On success it clears stored order data, hides the spinner, shows the
     * server's message and closes; on error it only hides the spinner after the base handler.
     */
    private void queryPayStatus(String orderNo, String outTradeNo) {
        showProgress();
        RequestHelper.queryPayStatus(MMKVUtils.getToken(), orderNo, AppMD5Util.getMD5(orderNo + outTradeNo), new BaseObserver<PayStatusModel>() {
            @Override
            public void showError(String msg, int code) {
                super.showError(msg, code);
                hideProgress();
            }

            @Override
            public void onSuccess(final PayStatusModel data) {
                MMKVUtils.setOrderData(null, null);
                hideProgress();
                ToastUtils.toast(data.msg);
                finish();
            }
        });
    }

    /**
     * Appends the server's packages to the adapter. When more than one arrives, the first becomes
     * the default product and its subtitle shows as the price, matching selectedPosition 0. A
     * single package is listed but leaves productId unset until tapped.
     */
    private void loadVipList() {
        showProgress();
        RequestHelper.getVipPackages(MMKVUtils.getToken(), new BaseObserver<VipListModel>() {
            @Override
            public void showError(String msg, int code) {
                super.showError(msg, code);
                hideProgress();
            }

            @Override
            public void onSuccess(VipListModel data) {
                hideProgress();
                if (data.data != null && data.data.size() > 0) {
                    vipAdapter.addAll(data.data);
                    if (data.data.size() > 1) {
                        VipListModel.DataBean dataBean = data.data.get(0);
                        productId = dataBean.pid;
                        tvPayPrice.setText(data.data.get(0).subtitle);
                        rvMain.smoothScrollToPosition(3);
                    }
                }
            }
        });
    }

    /**
     * Requests an order for productId over the selected channel. For payType "1" the payload only
     * passes through checkPayInfo. For any other value the order numbers are stored for the later
     * status query and the payload is parsed as JSON into WxPayModel.
     */
    private void createOrder() {
        showProgress();
        RequestHelper.createVipOrder(MMKVUtils.getToken(), payType, productId, new BaseObserver<PayOrderModel>() {
            @Override
            public void showError(String msg, int code) {
                super.showError(msg, code);
                hideProgress();
            }

            @Override
            public void onSuccess(PayOrderModel data) {
                hideProgress();
                if (payType.equals("1")) {
                    if (data.data != null) {
                        checkPayInfo(data.data.payInfo, data.data.orderNo, data.data.outTradeNo);
                    }
                } else {
                    if (data.data != null) {
                        String wxData = data.data.payInfo;
                        orderNo = data.data.orderNo;
                        outTradeNo = data.data.outTradeNo;
                        WxPayModel wxPayModel = new com.google.gson.Gson().fromJson(wxData, WxPayModel.class);
                    }
                }
            }
        });
    }

    /**
     * 下单并按指定价格购买指定数量的免费次数
     */
    private void buyFreeCount(int freeCount,float price){
        // Orders with fixed type "0" and product "1" regardless of the selected package, then
        // starts payment for the given count and price. No spinner is shown, and showError is not
        // overridden here.
        RequestHelper.createVipOrder(MMKVUtils.getToken(), "0", "1", new BaseObserver<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel data) {
                startPay(freeCount,price,OpenVipActivity.this, data.data, new BaseHelper.BaseCallback<PayStatusModel>() {
                    @Override
                    public void onResult(@NonNull PayStatusModel data) {
                        super.onResult(data);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.open_vip_layout);
        ButterKnife.bind(this);
        // Created once and reused; showProgress and hideProgress do nothing while it is null.
        progressHud = KProgressHUD.create(OpenVipActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true).setAnimationSpeed(1).setDimAmount(0.2f);

        layoutManager=new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(layoutManager);
        // The layout manager gets the recycler before any item tap can call scrollToCenter.
        layoutManager.setRecyclerView(rvMain);
        vipAdapter = new VipAdapter(this);
        rvMain.setAdapter(vipAdapter);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("success_mass");
        intentFilter.addAction("fail_mass");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching payResultReceiver.
        registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // Runs last so the views, adapter and HUD already exist when the response arrives.
        loadVipList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        finish();
    }

    @OnClick({R.id.ll_pay,R.id.ll_purchase_notes,R.id.ll_wx,R.id.ll_ali})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ali://选择支付宝
                rbAli.setChecked(true);
                rbWx.setChecked(false);
                payType = "1";
                break;
            case R.id.ll_wx://选择微信
                rbAli.setChecked(false);
                rbWx.setChecked(true);
                payType = "2";
                break;
            case R.id.ll_purchase_notes://购买须知
                startActivity(new Intent(this,UserPurchaseAgreementActivity.class));
                break;
            case R.id.ll_pay://立即购买
                // An empty or missing token posts event (1011, 1002) instead of ordering; every
                // bundle in showFreeCountDialog uses the same guard.
                if (TextUtils.isEmpty(MMKVUtils.getToken())) {
                    EventBusUtil.postMainEvent(1011, 1002);
                } else {
                    createOrder();
                }
                break;
        }
    }


    /**
     * Creates a VipViewHolder for every row; the overriding OnBindViewHolder only delegates to the
     * base class.
     */
    public class VipAdapter extends RecyclerArrayAdapter<VipListModel.DataBean> {

        public VipAdapter(Context context) {
            super(context);
        }

        @Override
        public void OnBindViewHolder(BaseViewHolder holder, int position) {
            super.OnBindViewHolder(holder, position);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new VipViewHolder(parent);
        }
    }

    /**
     * Adapter position of the highlighted package, shared by all holders; starts at 0 to match the
     * default product chosen in loadVipList.
     */
    private int selectedPosition = 0;

    private void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class VipViewHolder extends BaseViewHolder<VipListModel.DataBean> {
        private LinearLayout llRoot;
        private TextView tvTitle, tvDetail, tvNum, tvTop;

        public VipViewHolder(ViewGroup parent) {
            super(parent, R.layout.vip_item);
            llRoot = $(R.id.ll_root);
            tvNum = $(R.id.tv_num);
            tvTitle = $(R.id.tv_title);
            tvDetail = $(R.id.tv_detail);
            tvTop = $(R.id.tv_top);

            itemView.setOnClickListener((v) -> {
                onItemClick(v);
            });
        }

        private void onItemClick(View v) {
            // Records the tapped position and redraws every row so the old highlight clears. It
            // then copies the item's pid and subtitle into productId and the price label before
            // centring the row.
            int layoutPosition = getAdapterPosition();
            setSelectedPosition(layoutPosition);
            vipAdapter.notifyDataSetChanged();
            VipListModel.DataBean dataBean = vipAdapter.getAllData().get(layoutPosition);
            productId = dataBean.pid;
            tvPayPrice.setText(dataBean.subtitle);
            layoutManager.scrollToCenter(layoutPosition);
        }

        @Override
        public void setData(VipListModel.DataBean data) {
            // The top tag shows only on the second row (position 1), whatever the data.
            tvTop.setVisibility(getAdapterPosition() == 1 ? View.VISIBLE : View.GONE);
            llRoot.setBackgroundResource(getAdapterPosition() == selectedPosition ? R.drawable.white_shape : R.drawable.gray_shape);
            tvNum.setText(data.subject);
            tvTitle.setText(data.title);
            tvDetail.setText(data.subtitle);
        }
    }

    private void showProgress() {
        // Skipped while the activity is finishing, so the HUD never appears over a closing screen.
        if (progressHud == null || isFinishing()) {
            return;
        }
        progressHud.show();
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * 需要判断是否优免费次数，不先进行提示
     */
    @Override
    public void onBackPressed() {
        // Back leaves directly when "showFreeCount" is false, when no "type" is given, or when the
        // matching photo or video counter is above zero. Otherwise the purchase dialog appears.
        // E.g. showFreeCount=true, type "video" and video count 0 give the dialog, as does any
        // other non-empty type.
        if(getIntent().getBooleanExtra("showFreeCount",false)){
            if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
                if(getIntent().getStringExtra("type").equals("photo")){
                    if( MMKVUtils.getPhotoFreeCount()>0){
                        super.onBackPressed();
                    }else {
                        //给与提升购买
                        showFreeCountDialog();
                    }
                }else if(getIntent().getStringExtra("type").equals("video")){
                    if( MMKVUtils.getVideoFreeCount()>0){
                        super.onBackPressed();
                    }else {
                        //给与提升购买
                        showFreeCountDialog();
                    }
                }else {
                    showFreeCountDialog();
                }
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }
    //显示免费购买次数的弹窗
    private void showFreeCountDialog(){
        // Each tier passes uses and price to buyFreeCount: 20 for 8, 40 for 10, 120 for 18, 300
        // for 30, each behind the same token check as ll_pay.
        FreeCountDialog freeDialog = new FreeCountDialog();
        freeDialog.setPay20Listener(new FreeCountDialog.OnPayListener() {
            @Override
            public void onPay() {
                //跳转8元购买
                if (TextUtils.isEmpty(MMKVUtils.getToken())) {
                    EventBusUtil.postMainEvent(1011, 1002);
                } else {
                    buyFreeCount(20,8);
                }
            }
        });

        freeDialog.setPay40Listener(new FreeCountDialog.OnPayListener() {
            @Override
            public void onPay() {
                //跳转10元购买
                if (TextUtils.isEmpty(MMKVUtils.getToken())) {
                    EventBusUtil.postMainEvent(1011, 1002);
                } else {
                    buyFreeCount(40,10);
                }
            }
        });
        freeDialog.setPay120Listener(new FreeCountDialog.OnPayListener() {
            @Override
            public void onPay() {
                //跳转18元购买
                if (TextUtils.isEmpty(MMKVUtils.getToken())) {
                    EventBusUtil.postMainEvent(1011, 1002);
                } else {
                    buyFreeCount(120,18);
                }
            }
        });
        freeDialog.setPay300Listener(new FreeCountDialog.OnPayListener() {
            @Override
            public void onPay() {
                //跳转30元购买
                if (TextUtils.isEmpty(MMKVUtils.getToken())) {
                    EventBusUtil.postMainEvent(1011, 1002);
                } else {
                    buyFreeCount(300,30);
                }
            }
        });
        // Closing the dialog finishes the activity rather than leaving it open, so a zero count
        // cannot return to this screen.
        freeDialog.setCloseListener(new FreeCountDialog.OnPayListener() {
            @Override
            public void onPay() {
                //退出界面
                finish();
            }
        });
        freeDialog.show(getSupportFragmentManager(),"");
    }
}
