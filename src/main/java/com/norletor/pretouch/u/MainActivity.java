/*
 * Hosts the main screen: onCreate binds the views, registers on the event bus, loads
 * NewMainFragment as the root fragment and sets up the cloud, network, update, purchase, share and
 * file-picker helpers. After that, EventBus messages delivered on the main thread drive the
 * activity. TypedMessage codes swap the root fragment for an image or video editor. TextMessage
 * codes toggle the two loading covers, start the upload, download and delete services, show
 * dialogs or open the login and VIP screens. FloatMessage codes start purchases or show restore
 * toasts, and ToastEvent codes pick the toast style.
 */
package com.norletor.pretouch.u;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.update.UpdateUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biggerlens.network.BLNetwork;
import com.biggerlens.network.NetProcesser;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.ChannelMainActivity;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.cloud.CloudClient;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.d1.RateDialog;
import com.norletor.pretouch.d1.ShareHelper;
import com.norletor.pretouch.l.FloatMessage;
import com.norletor.pretouch.manager.FilesBeanManager;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.l.ToastEvent;
import com.norletor.pretouch.l.TypedMessage;
import com.norletor.pretouch.n1.activity.OpenVipActivity;
import com.norletor.pretouch.n1.fragment.NewMainFragment;
import com.norletor.pretouch.s.DeleteService;
import com.norletor.pretouch.s.DownloadService;
import com.norletor.pretouch.s.UploadService;
import com.norletor.pretouch.filepick.FileChooser;
import com.norletor.pretouch.u.fragment.ImageEditFragment;
import com.norletor.pretouch.u.fragment.VideoEditFragment;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.PurchaseUtil;
import com.norletor.pretouch.utils.jniutil.JniUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import es.dmoral.toasty.Toasty;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends SupportActivity {

    private static final String logTag = "test_";

    private SharedPreferences prefs;
    /**
     * Static, so it outlives this instance; it holds what the "FIRST" key said before onCreate
     * overwrote it with false, which makes it true only for the first creation when the key is
     * missing.
     */
    private static Boolean isFirstOpen;
    /**
     * Name of the SharedPreferences file holding the "FIRST" key.
     */
    private final String firstOpenPrefName = "firstOpen";


    DiskCache mainHelper;
    /**
     * Source-retained, so these are only names for two of the int codes used in the switches
     * below, while the other codes stay literals. One number means different things per message
     * type: 1001 hides the load view for a TextMessage but picks the warning style for a
     * ToastEvent.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventCodes {
        int CODE_1001 =1001;
        int CODE_1002 =1002;
    }
    /**
     * Full-screen cover shown by TextMessage 1000 and hidden after a delay by 1001.
     */
    @BindView(R.id.loadView)
    View loadView;
    /**
     * Second cover, shown by TextMessage 1002 and hidden after a delay by 1003.
     */
    @BindView(R.id.loadProBarView)
    View loadProBarView;
    @BindView(R.id.id_content)
    FrameLayout idContent;

    /**
     * The NewMainFragment root; TextMessage 1009 and 1010 bring it back with showHideFragment.
     */
    ISupportFragment mainFragment;

    @BindView(R.id.ad_container)
    FrameLayout adContainer;
    @BindView(R.id.spreadAppLayout_stub)
    ViewStub spreadAppLayoutStub;
    @BindView(R.id.spin_kit_loadview)
    SpinKitView spinKitLoadview;
    @BindView(R.id.spin_kit_pro_bar)
    SpinKitView spinKitProBar;
    /**
     * When non-null and visible, back presses are ignored; showOverlayHandler is what makes it
     * visible.
     */
    View overlay;
    PrefHelper prefHelper;
    private PurchaseUtil purchaseUtil;
    AlertDialogFragment uploadFailedDialog;
    private RateDialog rateDialog;

    ShareHelper shareHelper;

    private boolean isBusy;
    ChannelMainActivity channelMain;


    /**
     * Any message sent here, whatever its what value, makes the overlay visible. The handler is
     * built during construction on the main thread, so it runs on the main looper.
     */
    @SuppressLint("HandlerLeak")
    Handler showOverlayHandler = new Handler() {
        public void handleMessage(Message message) {
            if(overlay!=null){
                overlay.setVisibility(View.VISIBLE);
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileChooser opens its picker from this activity (the provider set in onCreate).
        FileChooser.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns without doing anything while the overlay is visible, so back has no effect then;
     * otherwise the Fragmentation library's default back handling runs.
     */
    @Override
    public void onBackPressedSupport() {
        if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
            return;
        }else{
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        L.e("Oncreate_MainActivity====");
        super.onCreate(bundle);
        // Constructed only for what its constructor does; the instance is not kept.
        new JniUtils();
        setContentView(R.layout.activity_main);
        // Fills the @BindView fields through MainActivity_ViewBinding, which searches the decor
        // view, so this must come after setContentView.
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy; events posted before this point never reach this
        // activity.
        EventBusUtil.register(this);
        prefHelper=new PrefHelper();
        prefHelper.enterApp().commit();
        channelMain=new ChannelMainActivity(this);
        // A recreated activity gets its main screen back with the restored fragments.
        mainFragment = (ISupportFragment) getSupportFragmentManager().findFragmentByTag(NewMainFragment.class.getName());
        // Only a fresh start loads the root, so a restored NewMainFragment is not stacked under a
        // second copy.
        if (mainFragment == null) {
            loadRootFragment(R.id.id_content,mainFragment=NewMainFragment.newInstance());
        }

        // Fallback lookups in case binding left these null; the click listeners below would throw
        // on a null view.
        if (this.loadView == null) {
            this.loadView = findViewById(R.id.loadView);
        }
        if (this.loadProBarView == null) {
            this.loadProBarView = findViewById(R.id.loadProBarView);
        }
        // 拦截加载视图下方的点击
        this.loadView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        this.loadProBarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        CloudClient.initInstance(this);

        // Built once with STYLE_CONFIRM_ONLY and reused for every event 1008, which sets the
        // message again before each show.
        this.uploadFailedDialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_CONFIRM_ONLY)
                .setTitleRes(R.string.alert_upload_failed_title)
                .setConfirmAndCancelTextRes(R.string.alert_upload_failed_confirm, R.string.alert_upload_failed_cancel)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int style, EditText inputView) {
                        // The positive button leads to the VIP purchase screen; both buttons
                        // dismiss with state loss allowed.
                        startActivity(new Intent(MainActivity.this, OpenVipActivity.class));
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int style, EditText inputView) {
                        dialog.dismissAllowingStateLoss();
                    }
                });

        // Created before showRateDialogIfNeeded, which shows this instance without a null check.
        rateDialog = new RateDialog();
        showRateDialogIfNeeded();
        BLNetwork.getInstance().init(this);
        // The network layer gets "ch" for a Chinese locale and "en" for any other.
        NetProcesser.getInstance().setLanguadge(BaseApp.isChineseLocale()?"ch":"en");
        UpdateUtils.init();
        purchaseUtil=new PurchaseUtil(this);
        shareHelper=new ShareHelper(this);
        // The callback only calls the default, so it adds no behaviour; false keeps it to
        // fragments of this manager, not their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks(){
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
            }
        },false);
        // Captured in a local so the anonymous provider can hand FileChooser this activity.
        MainActivity activity=this;
        FileChooser.getInstance().setActivityProvider(new FileChooser.ActivityProvider() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        });

        // The read uses the application context and the write below uses the activity, but both
        // open the same file by name, so the write replaces the flag just read.
        prefs = BaseApp.getAppContext().getSharedPreferences(
                firstOpenPrefName,Context.MODE_PRIVATE);
        // Defaults to true, so a missing key counts as a first open; apply() then stores false
        // asynchronously.
        isFirstOpen =prefs.getBoolean("FIRST",true);
        prefs=getSharedPreferences(firstOpenPrefName,Context.MODE_PRIVATE);
        prefs.edit().putBoolean("FIRST", false).apply();
        // Comes after showRateDialogIfNeeded, so that check saw the first-app value from before
        // this launch.
        prefHelper.setFirstApp(false);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //设置默认Fragment动画
        return new FragmentAnimator(R.anim.anim_fragmet_in, R.anim.anim_fragmet_out, R.anim.anim_fragmet_in, R.anim.anim_fragmet_out);
    }

    /**
     * Unregistering stops the bus from calling into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }


    /**
     * Replaces the content container's root with an editor. Code 1000 opens ImageEditFragment on
     * the message's URI. Code 1001 opens VideoEditFragment on the message's string and the
     * external cache directory path. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentEvent(TypedMessage event) {
        switch (event.getCode()) {
            case 1000:
                Log.e("test","event.getUri---"+ event.getUri());
                loadRootFragment(R.id.id_content,ImageEditFragment.newInstance(event.getUri()));
                break;
            case EventCodes.CODE_1001:
                loadRootFragment(R.id.id_content,VideoEditFragment.newInstance(event.getString(),getExternalCacheDir().getPath()));
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches TextMessage codes on the main thread. For the delayed hides, getCount is the
     * delay in milliseconds; for example, a 1001 with count 500 hides loadView half a second
     * later. The service starts pass FilesBeanManager's current FilesBean as an extra, so each
     * service gets the same file list.
     */
    @SuppressLint("StringFormatMatches")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TextMessage event) {
        switch (event.getCode()) {
            case 1000:
                loadView.setVisibility(View.VISIBLE);
                AnalyticsHelper.logInfo(getClass().getName(),"SHOW_LOAD_VIEW");
                break;
            case EventCodes.CODE_1001:
                AnalyticsHelper.logInfo(getClass().getName(),"HIDE_LOAD_VIEW");
                // Pending hides aren't tracked or cancelled, so a 1000 that arrives before the
                // delay ends is still followed by this hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadView.setVisibility(View.GONE);
                    }
                },event.getCount());
                break;
            case EventCodes.CODE_1002:
                loadProBarView.setVisibility(View.VISIBLE);
                break;
            case 1003:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProBarView.setVisibility(View.GONE);
                    }
                },event.getCount());
                break;
            case 1005:
                // UploadService receives the cloud list in memory (it falls back to it when the
                // cloud's own can't be read), plus the path list under "load_path".
                Intent uploadIntent = new Intent(this, UploadService.class);
                uploadIntent.putExtra(FilesBean.class.getName(), FilesBeanManager.getInstance().getFilesBean());
                uploadIntent.putStringArrayListExtra("load_path",event.getList());
                startService(uploadIntent);
                break;
            case 1006:
                // The download service gets the message text as "PATH" plus the same FilesBean
                // extra.
                Intent downloadIntent = new Intent(this, DownloadService.class);
                downloadIntent.putExtra("PATH", event.getText());
                downloadIntent.putExtra(FilesBean.class.getName(), FilesBeanManager.getInstance().getFilesBean());
                startService(downloadIntent);
                break;
            case 1008:
                // Reuses the single dialog from onCreate and formats its message with the count: a
                // count of 3 fills the string's placeholder with 3.
                if (this.uploadFailedDialog != null) {
                    this.uploadFailedDialog.setMessage(getString(R.string.alert_upload_failed_msg, event.getCount()));
                    this.uploadFailedDialog.show(getSupportFragmentManager(), "");
                }
                break;
            // 1010 and 1009 do the same thing: bring the root fragment back into view.
            case 1010:
                showHideFragment(mainFragment);
                break;
            case 1009:
                showHideFragment(mainFragment);
                break;
            case 1013:
                // The VIP buttons of the unlock prompts; the text names the free uses ("photo" or
                // "video") the VIP screen offers to buy when the user leaves it without paying.
                startActivity(new Intent(this, OpenVipActivity.class).putExtra("showFreeCount", true).putExtra("type", event.getText()));
                break;
            case 1014:// Rate
                // Exceptions from show are caught and printed instead of reaching the event bus.
                try {
                    if (rateDialog == null) {
                        rateDialog = new RateDialog();
                    }
                    rateDialog.show(getSupportFragmentManager(), getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Starts the delete service with the member id under "MAIL"; it returns instead of
            // breaking, with the same effect because nothing follows the switch.
            case 10118:
                Intent deleteIntent = new Intent(this, DeleteService.class);
                deleteIntent.putExtra("MAIL", MMKVUtils.getMemberId());
                deleteIntent.putExtra(FilesBean.class.getName(), FilesBeanManager.getInstance().getFilesBean());
                startService(deleteIntent);
                return;
            case 1016:
                shareHelper.handleShareEvent(event);
                break;
            // Opens login with the fixed value 1005, while 1011 passes the message's own count.
            case 1018:
                channelMain.openLoginActivity(1005);
                break;
            case 1017:
                // Needs exactly two ids, passed in order to showShareVip; a null array returns
                // early and any other length is ignored.
                if(event.getIdArray() == null){
                    return;
                }
                if(event.getIdArray().length==2){
                    shareHelper.showShareVip(event.getIdArray()[0],event.getIdArray()[1],getSupportFragmentManager());
                }
                break;
            case 1011:
                //登录
                L.e("MainActivity显示登录界面---");
                channelMain.openLoginActivity(event.getCount());
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 starts a purchase with the message's integer and float, and only if purchaseUtil
     * exists. Codes 2 and 6 call onToastEvent directly, with the success (1004) and error (1002)
     * styles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(FloatMessage event){
        switch (event.getCode()){
            case 0:
                if(this.purchaseUtil!=null) {
                    this.purchaseUtil.purchase(this,event.getInteger(), event.getFloat());
                }
                break;
            case 2:
                onToastEvent(new ToastEvent(1004,R.string.label_purchase_sub_restore));
                break;
            case 6:
                onToastEvent(new ToastEvent(EventCodes.CODE_1002, R.string.label_purchase_sub_restore_fail));
                break;
            default:
                break;
        }
    }

    /** 提示*/
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onToastEvent(ToastEvent toastEvent){
            // Literal text wins over the resource id; a message with neither (resId 0) shows
            // nothing.
            String string=null;
            if (toastEvent.getText()!=null){
                string=toastEvent.getText();
            }else{
                if(toastEvent.getResId()==0) return;
                string = getResources().getString(toastEvent.getResId());
            }
            // The code picks the Toasty style: 1000 info, 1001 warning, 1002 error, 1003 normal,
            // 1004 success. Each shown toast is also logged to analytics with its text, and other
            // codes show nothing.
            switch (toastEvent.getCode()){
                case 1000:
                    Toasty.info(this,string,Toast.LENGTH_SHORT ).show();
                    AnalyticsHelper.logInfo(getClass().getName(),"----SHOW_TOAST_I------>"+string);
                    break;
                case EventCodes.CODE_1001:
                    Toasty.warning(this,string,Toast.LENGTH_SHORT ).show();
                    AnalyticsHelper.logInfo(getClass().getName(),"----SHOW_TOAST_W------>"+string);
                    break;
                case EventCodes.CODE_1002:
                    Toasty.error(this,string,Toast.LENGTH_SHORT ).show();
                    AnalyticsHelper.logInfo(getClass().getName(),"----SHOW_TOAST_E------>"+string);
                    break;
                case 1003:
                    Toasty.normal(this,string,Toast.LENGTH_SHORT ).show();
                    AnalyticsHelper.logInfo(getClass().getName(),"----SHOW_TOAST_N------>"+string);
                    break;
                case 1004:
                    Toasty.success(this,string,Toast.LENGTH_SHORT ).show();
                    AnalyticsHelper.logInfo(getClass().getName(),"----SHOW_TOAST_S------>"+string);
                    break;
                default:break;
            }
        }

        /**
         * Skips the dialog on the first app run or once getRateApp is true. On a first run it also
         * commits the first-app flag as false, so the next launch without a rating reaches the
         * show call. It uses its own PrefHelper rather than the field, and rateDialog must already
         * be set.
         */
        public void showRateDialogIfNeeded() {
        PrefHelper prefHelper = new PrefHelper();
        if(prefHelper.getFristApp()||prefHelper.getRateApp()){
            prefHelper.setFirstApp(false).commit();
            return;
        }
        rateDialog.show(getSupportFragmentManager(), "");
    }
}
