/*
 * Coordinates sharing and unlock rewards for an activity. The constructor builds a vip dialog and
 * a reward share dialog, then caches a share icon. handleShareEvent reads a platform and a save
 * type from a TextMessage, checks that the matching app is installed (showing an alert if it is
 * not) and calls an empty per-platform hook. showShareVip rebuilds the reward dialog for a given
 * type and shows the vip dialog, whose share button opens that reward dialog. recordSaveType turns
 * the stored save type into a free-use credit or an unlock flag, then commits preferences.
 */
package com.norletor.pretouch.d1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentManager;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.ShareUtil;
import com.norletor.pretouch.utils.constants.Constants;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportActivity;

import java.io.File;

@SuppressLint("CheckResult")
public class ShareHelper {

    SupportActivity activity;

    /**
     * Save-type code read by recordSaveType. It starts at 100, which matches no case there, until
     * handleShareEvent or showShareVip sets a new value.
     */
    int saveType = 100;

    public ShareAppDialog rewardDialog;
    public ShareVipDialog vipDialog;
    private int platform;

    public File iconFile = new File(BaseApp.diskCacheDir, "ic_launcher.png");

    PrefHelper prefHelper;

    private static final int DEFAULT_ICON_SIZE = 150;

    public ShareHelper(SupportActivity activity) {
        this.activity = activity;
        initDialogs();
    }

    /**
     * Empty hooks that handleShareEvent calls once the install check for that platform passes.
     */
    public void onQqReady() {
    }

    public void onWechatReady() {
    }

    public void onQzoneReady() {
    }

    /**
     * Appends the current epoch milliseconds to text; null yields only the milliseconds. For
     * example, "a" at 1000 ms gives "a1000".
     */
    private String withTimestamp(String text) {
        if (text == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return text + System.currentTimeMillis();
    }

    public void handleShareEvent(TextMessage event) {
        // Index 0 holds the platform and index 1 the save type; an array shorter than two elements
        // throws. A platform code outside the three cases is stored and otherwise ignored.
        platform = event.getIdArray()[0];
        saveType = event.getIdArray()[1];

        switch (platform) {
            case ShareAppDialog.SharePlatform.PLATFORM_QQ:
                if (checkQqInstalled(false)) {
                    onQqReady();
                }
                break;
            case ShareAppDialog.SharePlatform.PLATFORM_QQZONE:
                if (checkQqInstalled(true)) {
                    onQzoneReady();
                }
                break;
            case ShareAppDialog.SharePlatform.PLATFORM_WECHAT:
                if (checkWechatInstalled()) {
                    onWechatReady();
                }
                break;
        }
    }


    public void initDialogs() {

        vipDialog = new ShareVipDialog();
        // The share button shows rewardDialog, which is assigned a few lines below. The dialog
        // must therefore exist before that button is clicked.
        vipDialog.setVipListener(view -> vipDialog.dismissAllowingStateLoss()).setShareListener(view -> {
            rewardDialog.show();
            vipDialog.dismissAllowingStateLoss();
        }).setVideoListener(view -> {
            L.e("shareAppUtils_init---");
            vipDialog.dismissAllowingStateLoss();
        });

        // The reward dialog is created with type 1006 here; showShareVip replaces it with one
        // built for its own type.
        rewardDialog = new ShareAppDialog(activity, 1006, null);
        prepareShareIcon();
        prefHelper = new PrefHelper();

    }

    public boolean checkQqInstalled(boolean checkQzone) {
        // If the main package is installed, both plain and zone sharing pass immediately.
        // Otherwise a single-button alert is prepared. For zone sharing, the second package also
        // counts, and if it is absent the message switches to the zone-specific text.
        if (ShareUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            return true;
        } else {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_SINGLE_BUTTON);
            dialog.setMessageRes(R.string.alert_no_install_qq).setConfirmTextRes(R.string.label_confirm);
            if (checkQzone) {
                if (ShareUtil.isAppInstalled(activity, "com.qzone")) {
                    return true;
                } else {
                    dialog.setMessageRes(R.string.alert_no_install_qqZone);
                }
            }
            dialog.show(activity.getSupportFragmentManager(), "install");
            return false;
        }
    }

    public boolean checkWechatInstalled() {
        if (!ShareUtil.isAppInstalled(activity, "com.tencent.mm")) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_SINGLE_BUTTON);
            dialog.setMessageRes(R.string.alert_no_install_wx).setConfirmTextRes(R.string.label_confirm);
            dialog.show(activity.getSupportFragmentManager(), "install");
            return false;
        }
        return true;
    }

    public void showActivityLog() {
        L.e("shareVipDialog.getActivity---" + vipDialog.getActivity());
    }

    public void prepareShareIcon() {
        saveShareIcon(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    // Decodes the share icon and caches it as a PNG file
    public void saveShareIcon(Consumer<Throwable> error, Action complete) {
        // The Observable has no scheduler, so both the decode and the PNG write inside subscribe
        // run synchronously on the calling thread.
        final Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
        // error receives any throwable from the write, and complete runs after it succeeds.
        // prepareShareIcon passes no-op handlers for both.
        Observable.fromArray(icon)
                .subscribe(bitmap -> {
                    FileUtils.viewForCachePNG(bitmap);
                }, error, complete);
    }

    public void recordSaveType() {
        L.e("saveType---" + saveType);
        // Codes 1005 and 1007 add one photo credit, 1006 and 1008 add one video credit, and 1009
        // and 1010 set a static unlock flag. Any other value, such as the initial 100, changes
        // nothing, though the commit below still runs.
        switch (saveType) {
            case 1005:
                L.e("SAVE_PHOTO----1005");
                MMKVUtils.addPhotoFreeCount(1);
                break;
            case 1006:
                MMKVUtils.addVideoFreeCount(1);
                break;
            case 1007:
                L.e("LOCK_PHOTO1007");
                MMKVUtils.addPhotoFreeCount(1);
                break;
            case 1008:
                MMKVUtils.addVideoFreeCount(1);
                break;
            case 1009:
                L.e("LOCK_FILTER----1009");
                Constants.IS_LOCK_ONE_FILTER = true;
                break;
            case 1010:
                L.e("LOCK_EFFECTS----");
                Constants.IS_LOCK_ONE_EFFECTS = true;

                break;
        }
        prefHelper.commit();
    }

    /**
     * Always reports the activity result as not handled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void showShareVip(int model, int type, FragmentManager fragmentManager) {
        // A new reward dialog is built on each call so that its type matches the saveType assigned
        // next.
        rewardDialog = new ShareAppDialog(activity, type, null);
        saveType = type;
        // Only a newly created vip dialog gets a share listener here. The vip and video listeners
        // below are reattached on every call.
        if (vipDialog == null) {
            vipDialog = new ShareVipDialog();
            vipDialog.setShareListener(view -> {
                rewardDialog.show();
                vipDialog.dismissAllowingStateLoss();
            });
        }

        // A dialog that is already visible returns here, after rewardDialog and saveType have
        // already been replaced.
        if (vipDialog.isVisible()) return;

        vipDialog.setVipListener(view -> {
            EventBusUtil.postMainEvent(1013);
            vipDialog.dismissAllowingStateLoss();
        }).setVideoListener(view -> {
            L.e("show_观看视频解锁");
            showActivityLog();
            vipDialog.dismissAllowingStateLoss();
        });
        vipDialog.setType(model);
        vipDialog.show(fragmentManager, "1");
    }

}
