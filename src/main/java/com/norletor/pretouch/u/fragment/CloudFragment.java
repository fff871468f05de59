/*
 * Shows the user's cloud backup screen. It loads a file listing (FilesBean), turns it into counts,
 * used-space text and a fill ratio, and starts backup and restore by posting messages on the event
 * bus. The listing comes from the shared FilesBeanManager if it is there, else from a network
 * download, then the disk cache, then FilesBean.getDefault(), and each of these routes calls
 * refreshStats. Progress and completion arrive later as TaskMessage events in onCloudEvent, which
 * updates the busy flags, the progress row and the result dialogs. The click handler checks the
 * uploading and downloading flags set there before it starts another job.
 */
package com.norletor.pretouch.u.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.RetouchNetwork;
import com.norletor.pretouch.b.BaseFragment;
import com.norletor.pretouch.b1.CloudBean;
import com.norletor.pretouch.b1.FileBean;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.d1.AlbumChooseDialog;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.n1.activity.OpenVipActivity;
import com.norletor.pretouch.manager.FilesBeanManager;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.net.NetWorkUtils;
import com.norletor.pretouch.utils.net.ProgressListener;
import com.norletor.pretouch.w.CircleView;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("StringFormatInvalid")
public class CloudFragment extends BaseFragment
{

    public static final String LOAD_PATH = "load_path";
    @BindView(R.id.back)
    ImageView             back;
    @BindView(R.id.st_recovery)
    SuperTextView         stRecovery;
    @BindView(R.id.st_start_backup)
    SuperTextView         stStartBackup;
    @BindView(R.id.st_account_type)
    SuperTextView         stAccountType;
    @BindView(R.id.st_space)
    SuperTextView         stSpace;
    @BindView(R.id.st_photo)
    SuperTextView         stPhoto;
    @BindView(R.id.st_other_content)
    SuperTextView         stOtherContent;
    @BindView(R.id.iv_pro)
    ImageView             ivPro;
    @BindView(R.id.circleView)
    CircleView            circleView;
    @BindView(R.id.tv_proportion)
    TextView              tvProportion;
    @BindView(R.id.st_cloud_tag)
    SuperTextView         stCloudTag;
    @BindView(R.id.linearLayout3)
    LinearLayout          linearLayout3;
    @BindView(R.id.view5)
    View                  view5;
    @BindView(R.id.linearLayout)
    LinearLayout          linearLayout;
    @BindView(R.id.view2)
    View                  view2;
    @BindView(R.id.linearLayout2)
    LinearLayout          linearLayout2;
    @BindView(R.id.view3)
    View                  view3;
    @BindView(R.id.st_backup_cloud)
    SuperTextView         stBackupCloud;
    @BindView(R.id.view4)
    View                  view4;
    @BindView(R.id.st_only_wifi)
    SuperTextView         stOnlyWifi;
    @BindView(R.id.rlLoad)
    RelativeLayout        rlLoad;
    @BindView(R.id.scrollView3)
    ScrollView            scrollView3;
    @BindView(R.id.tv_get_more_space)
    TextView              tvGetMoreSpace;
    /**
     * Holds the last accepted listing JSON under DISK_KEY_USER_CLOUD_INFO. It is written after a
     * good download, read when the download fails, and removed by event 1007.
     */
    DiskCache diskCache;
    /**
     * Rebuilt by refreshStats. Entries whose type equals "img" count in imgNum, and all others,
     * including entries with a null type, count in otherNum.
     */
    int       otherNum;
    int       imgNum;
    /**
     * Image URIs of every entry from the last refreshStats, duplicates included. Its size is the
     * used amount measured against getCapacity(), and an empty list blocks restore in the click
     * handler.
     */
    List<String> paths = new ArrayList<>();
    /**
     * Set true by event 1000 and false by 1001 or 1002. While it is true the backup click only
     * shows a toast.
     */
    boolean uploading;  //标记是否有上传任务在执行
    /**
     * Set true by event 1003 and false by 1004 or 1005. While it is true the restore click only
     * shows a toast.
     */
    boolean downloading;  //标记是否有下载任务在执行
    /**
     * Listing last obtained by onLazyInitView. Event 1007 sets it back to null.
     */
    FilesBean filesBean;

    /**
     * Attaches an empty argument bundle; nothing in this class reads from it.
     */
    public static CloudFragment newInstance()
    {
        Bundle args = new Bundle();
        CloudFragment fragment = new CloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the counts and paths from scratch on each call, so a null listing, as sent by event
     * 1007, resets the screen to zero usage. Example: 12 entries with capacity 50 give progress
     * 0.24 on circleView and the text "24.0%", because the rounded double prints a single decimal
     * when the second one is zero.
     */
    @SuppressLint("SetTextI18n")
    public void refreshStats(FilesBean fileBean)
    {
        imgNum = 0;
        otherNum = 0;
        paths = new ArrayList<>();
        // The circleView check also gates the counting: if the view is null, the counts stay zero
        // even when the listing is not null.
        if (fileBean != null && circleView != null)
        {
            List<FileBean> list = fileBean.getList();
            if (list != null)
            {
                for (FileBean item : list)
                {
                    // Each entry adds its URI whatever its type, so paths.size() always equals
                    // imgNum + otherNum.
                    paths.add(item.getImgUri());
                    if (TextUtils.equals(item.getType(), "img"))
                    {
                        imgNum++;
                    }
                    else
                    {
                        otherNum++;
                    }
                }
            }
        }

        Log.e("test_", "===imgNum:" + imgNum + ",otherNum:" + otherNum + ",paths:" + paths);
        // R.string.space is filled with the used count and the capacity, for example 12 and 50.
        stSpace.setRightString(getSafeString(R.string.space, paths.size(), getCapacity()));
        stPhoto.setCenterString(imgNum + "");
        L.e("stPhoto---" + stPhoto);
        stOtherContent.setCenterString(otherNum + "");
        // Float division keeps the fraction; integer division would give 0 for any count below
        // capacity. With more entries than capacity the ratio goes past 1.0.
        circleView.setProgress(paths.size() * 1f / getCapacity());
        L.e("circleView---" + circleView);
        double percent = (paths.size() * 1f / getCapacity()) * 100f;
        // Rounds half up to two places, for example 7 of 5000 gives 0.14. The BigDecimal is built
        // from the float result widened to double.
        percent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvProportion.setText(percent + "%");
        L.e("pahts.size()*1f/getLitt()*100----" + tvProportion);
    }

    /**
     * Calling getString on a fragment that is not attached throws IllegalStateException. When not
     * added, the application context's resources format the text instead, and a missing resource
     * there gives empty text instead of a crash.
     */
    private String getSafeString(@StringRes int res, Object... args)
    {
        String txt = "";
        if (isAdded())
        {
            txt = getString(res, args);
        }
        else
        {
            try
            {
                txt = BaseApp.getAppContext().getResources().getString(res, args);
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return txt;
    }

    /**
     * Pops this fragment and returns true, so the back press counts as handled.
     */
    @Override
    public boolean onBackPressedSupport()
    {
        pop();
        return true;
    }

    /**
     * Uses fade in and fade out for enter, exit, pop enter and pop exit.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator()
    {
        return new FragmentAnimator(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 监听云端任务事件（上传，下载，界面刷新，退出登录）
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    public void onCloudEvent(TaskMessage event)
    {
        // Any exception inside a branch is caught and printed, so it ends that branch early
        // without leaving this method.
        try
        {
            // Status, progress and total are read under the names what, success and fail. Only the
            // 1001 and 1002 branches use them, as format arguments, and fail != 0 selects the
            // failure texts.
            int what = event.getStatus();
            int success = event.getProgress();
            int fail = event.getTotal();
            Integer[] indexs = event.getIds();
            switch (event.getCode())
            {
                // Drops the in-memory listing and the cached JSON, then refreshStats(null) zeroes
                // the counts, paths and ring. FilesBeanManager keeps its own copy; this branch
                // does not change it.
                case 1007:
                    filesBean = null;
                    L.e("test_", "CloudEvent.LOGOUT===imgNum:" + imgNum + ",otherNum:" + otherNum + ",paths:" + paths);
                    if (diskCache != null)
                    {
                        diskCache.remove(Constants.DISK_KEY_USER_CLOUD_INFO);
                    }
                    refreshStats(null);
                    break;
                // Reapplies the account label rule used in onResume and reloads the stats from
                // FilesBeanManager. It is skipped when the activity or the label view is missing.
                case 1006:
                    if (_mActivity != null && stAccountType != null)
                    {
                        _mActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (MMKVUtils.getIsVInitFirstEnter())
                                {
                                    stAccountType.setRightString(getAccountTypeLabel());
                                    tvGetMoreSpace.setVisibility(View.GONE);
                                }
                                else
                                {
                                    stAccountType.setRightString(getString(R.string.label_account_type_basic));
                                    tvGetMoreSpace.setVisibility(View.VISIBLE);
                                }
                                // This local variable shadows the field, so the field filesBean is
                                // left unchanged.
                                FilesBean filesBean = FilesBeanManager.getInstance().getFilesBean();
                                L.e("CloudEvent.UPDATE_UI---");
                                refreshStats(filesBean);
                            }
                        });
                    }
                    break;
                // Upload progress: marks uploading, adopts the listing carried by the CloudBean so
                // the counts follow the upload, shows the row with the upload icon, and fills
                // upload_progress with index, sum and progress, for example 3, 10 and "40%".
                case 1000:
                    uploading = true;
                    CloudBean cb = event.getCloud();
                    if (cb != null && stStartBackup != null)
                    {
                        FilesBean fileBean = cb.getFilesBean();
                        if (fileBean != null)
                        {
                            FilesBeanManager.getInstance().setFilesBean(fileBean);
                            refreshStats(fileBean);
                        }
                        rlLoad.setVisibility(View.VISIBLE);
                        ivPro.setImageResource(R.drawable.ic_upcloud);
                        stStartBackup.setRightString(getString(R.string.upload_progress, cb.getIndex(), cb.getSum(), cb.getProgress() + "%"));
                    }
                    break;

                // Upload finished: clears the flag and the row, then shows a result dialog
                // whenever stStartBackup is bound. With fail == 0 the message is
                // alert_upload_success_t1. Otherwise it is t4, which lists the failed indices if
                // any were sent, or t2 if none were.
                case 1001:
                    uploading = false;
                    String msg = getString(R.string.alert_upload_success_t1, what);
                    StringBuffer failMsg = new StringBuffer();
                    if (fail != 0)
                    {
                        if (indexs != null && indexs.length != 0)
                        {
                            // Example: for ids that dedupe to 3 and 5, a non-Chinese locale builds
                            // "3th、5th、" and a Chinese locale builds "3、5、".
                            for (Object s : OtherUtils.removeDuplicates(indexs))
                            {
                                if (BaseApp.isChineseLocale())
                                {
                                    failMsg.append(s);
                                }
                                else
                                {
                                    failMsg.append(s + "th");
                                }
                                failMsg.append("、");
                            }
                            // Removes the final separator, turning "3th、5th、" into "3th、5th".
                            failMsg.deleteCharAt(failMsg.length() - 1);
                            msg = getString(R.string.alert_upload_success_t4, what, fail, success, failMsg.toString());
                        }
                        else
                        {
                            msg = getString(R.string.alert_upload_success_t2, what, fail, success);
                        }
                    }
                    if (stStartBackup != null)
                    {
                        stStartBackup.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                        // Shows the dialog through this fragment's fragment manager with an empty
                        // tag.
                        AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_SINGLE_BUTTON).setTitleRes(R.string.toast_upload_success).setMessage(msg)
                                           .setCancelTextRes(R.string.dialog_ok).show(getFragmentManager(), "");
                    }
                    break;
                // Builds the message the same way as 1001 but starts from t2. The dialog, titled
                // as a failure, appears only when fail != 0; with fail == 0 only the row is
                // cleared.
                case 1002:
                    uploading = false;
                    String msg1 = getString(R.string.alert_upload_success_t2, what, fail, success);
                    StringBuffer failMsg1 = new StringBuffer();
                    if (fail != 0)
                    {
                        if (fail == success)
                        {
                            msg1 = getString(R.string.alert_upload_success_t2, what, fail, success);
                        }
                        if (indexs != null && indexs.length != 0)
                        {
                            for (Object s : OtherUtils.removeDuplicates(indexs))
                            {
                                if (BaseApp.isChineseLocale())
                                {
                                    failMsg1.append(s);
                                }
                                else
                                {
                                    failMsg1.append(s + "th");
                                }
                                failMsg1.append("、");
                            }
                            failMsg1.deleteCharAt(failMsg1.length() - 1);
                            msg1 = getString(R.string.alert_upload_success_t4, what, fail, success, failMsg1.toString());
                        }
                    }
                    if (stStartBackup != null)
                    {
                        stStartBackup.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                        if (fail != 0)
                        {
                            AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_SINGLE_BUTTON).setTitleRes(R.string.alert_upload_failed_title).setMessage(msg1)
                                               .setCancelTextRes(R.string.dialog_ok).show(getFragmentManager(), "");
                        }
                    }
                    break;

                // Download progress: marks downloading, shows the row with the download icon and
                // fills download_progress with index, sum and progress.
                case 1003:
                    downloading = true;
                    CloudBean cb1 = event.getCloud();
                    Log.e("test_", "================ " + cb1);
                    if (cb1 != null && stRecovery != null)
                    {
                        rlLoad.setVisibility(View.VISIBLE);
                        ivPro.setImageResource(R.drawable.ic_downcloud);
                        stRecovery.setRightString(getString(R.string.download_progress, cb1.getIndex(), cb1.getSum(), cb1.getProgress() + "%"));

                        // At 100 percent it posts code 1007 through EventBusUtil.postMainEvent.
                        if (cb1.getProgress() == 100)
                        {
                            EventBusUtil.postMainEvent(1007);
                        }
                    }
                    break;
                // Download done: clears the flag, the restore text and the row.
                case 1004:
                    downloading = false;
                    if (stRecovery != null)
                    {
                        stRecovery.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                    }
                    break;
                // Download failed: clears the same state as 1004.
                case 1005:
                    downloading = false;
                    Log.e("test_", "下载失败！");
                    if (rlLoad != null)
                    {
                        stRecovery.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState)
    {
        // Shows the loading view first. Each branch below that sets filesBean finishes with
        // postHideProLoadView.
        EventBusUtil.postShowProLoadView();
        // Only the true case is applied here; onResume, which runs after this, sets both cases.
        if (MMKVUtils.getIsVInitFirstEnter())
        {
            stAccountType.setRightString(getAccountTypeLabel());
            tvGetMoreSpace.setVisibility(View.GONE);
        }
        /*
         * 先从内存中获取，没有则从网络下载配置json；
         * 下载失败时读取disk缓存，缓存也没有则使用默认值
         * */
        filesBean = FilesBeanManager.getInstance().getFilesBean();
        L.e("fileBean---" + filesBean);
        try
        {
            // If the cache directory cannot be opened, diskCache stays null. Its users check for
            // that first.
            diskCache = new DiskCache(Constants.DIR_DISK_USER);
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        // The download runs only when no listing is held in memory. Otherwise the else branch
        // shows the stored listing directly.
        if (filesBean == null)
        {
            String url = "https://files.example/cloud" + File.separator;
            String tag = OtherUtils.md5(MMKVUtils.getMemberId());
            tag = tag+ ".json";
            String url2 = url + OtherUtils.md5(MMKVUtils.getMemberId()) + "/" + tag;
            Log.e("test_", "-------------下载配置json链接： " + url2);

                // downloadConfigJson is keyed by the member id, and its progress callback only
                // logs.
                RetouchNetwork.downloadConfigJson(MMKVUtils.getMemberId(), new ProgressListener()
                {
                    @Override
                    public void onProgress(float progress)
                    {
                        Log.e("test_", "-------------下载进度： " + progress);
                    }
                }, new Consumer<String>()
                {
                    @Override
                    public void accept(String json2) throws Exception
                    {
                        // The response is accepted only if it contains "root". Otherwise it fails
                        // like a download, and the error callback below falls back.
                        if (json2 != null && json2.contains("root"))
                        {
                            // Gson maps the body onto FilesBean. A malformed body makes fromJson
                            // throw out of accept, the same way the throw below does.
                            filesBean = new Gson().fromJson(json2, FilesBean.class);
                            // Kept in memory for the next visit and for the restore and clear jobs.
                            FilesBeanManager.getInstance().setFilesBean(filesBean);
                            Log.e("Test_", "----------------" + filesBean.toString());
                            if (diskCache != null)
                            {
                                // Only a body that passed the "root" check is cached, so the
                                // fallback reads the last accepted body.
                                diskCache.put(Constants.DISK_KEY_USER_CLOUD_INFO, json2);
                            }
                            L.e("new consumer<string>---");
                            refreshStats(filesBean);
                            L.e("new consumer<string>1---");
                            EventBusUtil.postHideProLoadView();
                        }
                        else
                        {
                            throw new IllegalStateException("no cloud list: " + json2);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        throwable.printStackTrace();
                        String json2 = null;
                        // Without a cache, the only possible result is the default listing.
                        if (diskCache != null)
                        {
                            json2 = diskCache.get(Constants.DISK_KEY_USER_CLOUD_INFO);
                        }
                        if (json2 != null && json2.contains("root"))
                        {
                            filesBean = new Gson().fromJson(json2, FilesBean.class);
                        }
                        else
                        {
                            // Used when the cache is missing, has no entry, or its entry lacks
                            // "root".
                            filesBean = FilesBean.getDefault();
                        }
                        // The result is stored in FilesBeanManager, so a later visit that finds it
                        // there skips the download.
                        FilesBeanManager.getInstance().setFilesBean(filesBean);
                        L.e("test_", "    ====json is null" + (json2 == null) + "," + json2);
                        refreshStats(filesBean);
                        EventBusUtil.postHideProLoadView();
                    }
                });
        }
        else
        {
            L.e("filesBean!=null----" + filesBean);
            refreshStats(filesBean);
            EventBusUtil.postHideProLoadView();
        }

        // The backup switch starts from the saved setting. Only the off styling is applied at
        // start, so with backup on the tag card keeps its layout styling.
        stBackupCloud.setSwitchIsChecked(new PrefHelper().isBackupSetting());
        if (!new PrefHelper().isBackupSetting())
        {
            stCloudTag.getShapeBuilder().setShapeSolidColor(getContext().getResources().getColor(R.color.blue_900));
            stCloudTag.setLeftTextColor(Color.WHITE);
            stCloudTag.setLeftBottomTextColor(Color.WHITE);
            stCloudTag.setLeftString(getString(R.string.cloud_close));
            stCloudTag.setLeftBottomString(getString(R.string.cloud_close_tag));
        }
        stOnlyWifi.setSwitchIsChecked(new PrefHelper().isOnlyWifi());
        // A toggle is saved at once with commit and restyles the tag card. On shows
        // label_cloud_tag2/3 in black on white; off shows cloud_close in white on blue_900.
        stBackupCloud.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                new PrefHelper().setBackupSetting(isChecked).commit();
                if (isChecked)
                {
                    stCloudTag.setLeftString(getString(R.string.label_cloud_tag2));
                    stCloudTag.setLeftBottomString(getString(R.string.label_cloud_tag3));
                    stCloudTag.getShapeBuilder().setShapeSolidColor(Color.WHITE);
                    stCloudTag.setLeftTextColor(Color.BLACK);
                    stCloudTag.setLeftBottomTextColor(Color.BLACK);
                }
                else
                {
                    stCloudTag.getShapeBuilder().setShapeSolidColor(getContext().getResources().getColor(R.color.blue_900));
                    stCloudTag.setLeftTextColor(Color.WHITE);
                    stCloudTag.setLeftBottomTextColor(Color.WHITE);
                    stCloudTag.setLeftString(getString(R.string.cloud_close));
                    stCloudTag.setLeftBottomString(getString(R.string.cloud_close_tag));
                }
            }
        });
        // This switch is only saved here; the backup click reads it when the user starts a backup.
        stOnlyWifi.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOnlyWifi)
            {
                new PrefHelper().setOnlyWifi(isOnlyWifi).commit();
            }
        });
    }

    @Override
    public int getLayout_id()
    {
        // The layout whose ids the @BindView fields refer to.
        return R.layout.fragment_cloud;
    }

    @Override
    public boolean isStartEvent()
    {
        return true;
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so returning from OpenVipActivity checks
        // MMKVUtils.getIsVInitFirstEnter() again and updates the label and the upgrade link.
        super.onResume();
        if (MMKVUtils.getIsVInitFirstEnter())
        {
            stAccountType.setRightString(getAccountTypeLabel());
            tvGetMoreSpace.setVisibility(View.GONE);
        }
        else
        {
            stAccountType.setRightString(getString(R.string.label_account_type_basic));
            tvGetMoreSpace.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked()
    {
        // The back button pops the fragment, just like a back press.
        pop();
    }

    public int getCapacity()
    {
        // Returns 5000 only when the token is non-null and the getIsVInitFirstEnter flag is true;
        // any other case gives 50, so the flag alone with no token still gives 50.
        return (MMKVUtils.getToken() != null && MMKVUtils.getIsVInitFirstEnter()) ? 5000 : 50;
    }

    //上传完成之前，禁止其他上传操作; 下载完成之前，禁止其他下载操作

    @OnClick({R.id.st_recovery, R.id.st_start_backup, R.id.tv_get_more_space})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_get_more_space:
                // Opens the upgrade screen only while the flag is false, the same case in which
                // the link is shown.
                if (!MMKVUtils.getIsVInitFirstEnter())
                {
                    startActivity(new Intent(getActivity(), OpenVipActivity.class));
                }
                break;
            case R.id.st_start_backup:
                // Checks run in this order: backup switch on, no upload flagged, then the network.
                // With only-wifi set, a non-wifi connection gets a dialog; otherwise any
                // connection is enough. The uploading flag becomes true only when event 1000
                // arrives, not here.
                if (!stBackupCloud.getSwitchIsChecked())
                {
                    EventBusUtil.postToast(1000, R.string.err_close_cloud);
                    return;
                }
                if (uploading)
                {
                    EventBusUtil.postToast(1000, R.string.toast_upload_ing);
                    return;
                }
                if (new PrefHelper().isOnlyWifi())
                {
                    if (!NetWorkUtils.isWifiConnnection(_mActivity))
                    {
                        AlertDialogFragment wifi = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_SINGLE_BUTTON);
                        wifi.setTitleAndMessageRes(R.string.alert_tag, R.string.alert_wifi_tag);
                        wifi.setCancelTextRes(R.string.dialog_ok);
                        wifi.show(getFragmentManager(), "wifi");
                        return;
                    }
                }
                else
                {
                    if (!NetWorkUtils.isNetworkConnected(_mActivity, true))
                    {
                        return;
                    }
                }
                AlbumChooseDialog upload = new AlbumChooseDialog(_mActivity, new AlbumChooseDialog.AlbumSelectListener()
                {
                    @Override
                    public void onAlbumSelected(AlbumChooseDialog dialog, AlbumBean albumBean)
                    {
                        // listFiles returns null when the folder does not exist or cannot be read,
                        // so both null and empty give the empty-album toast.
                        File file = new File(Constants.ALBUM, albumBean.getAlbumName());
                        File[] files = file.listFiles();
                        if (files == null || files.length == 0)
                        {
                            EventBusUtil.postToast(1000, R.string.toast_album_empty);
                        }
                        else
                        {
                            ArrayList<String> list = new ArrayList<>();
                            // Every entry's absolute path is sent, subfolders included, in
                            // whatever order listFiles returns, and that order is not guaranteed.
                            for (File f : files)
                            {
                                list.add(f.getAbsolutePath());
                            }
                            // Passes the path list on as TextMessage code 1005.
                            EventBusUtil.post(new TextMessage(1005, list));
                        }
                        dialog.dismiss();
                    }
                });
                upload.show();
                break;
            case R.id.st_recovery:
                // Restore needs a non-empty paths list from the last refreshStats, no download
                // flagged and a network connection. An empty list shows a toast with code 1002.
                if (paths.size() == 0)
                {
                    EventBusUtil.postToast(1002, R.string.toast_download_failed);
                    return;
                }
                if (downloading)
                {
                    EventBusUtil.postToast(1000, R.string.toast_download_ing);
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(_mActivity, true))
                {
                    return;
                }
                AlbumChooseDialog download = new AlbumChooseDialog(_mActivity, new AlbumChooseDialog.AlbumSelectListener()
                {
                    @Override
                    public void onAlbumSelected(AlbumChooseDialog dialog, AlbumBean albumBean)
                    {
                        // Dismisses the dialog before posting, and sends only the target album
                        // folder as TextMessage code 1006.
                        dialog.dismiss();
                        File file = new File(Constants.ALBUM, albumBean.getAlbumName());
                        EventBusUtil.post(new TextMessage(1006, file.getAbsolutePath()));
                    }
                });
                download.show();

                break;
        }
    }

    private String getAccountTypeLabel()
    {
        // Fixed label, shown wherever the getIsVInitFirstEnter flag is true.
        return "vip";
    }

}
